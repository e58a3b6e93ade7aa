import java.util.Vector;

/**
 * A joint of the robot: the degrees of freedom that one statement group of
 * the robot file gives it.
 *
 * @see Degree
 */
public class Joint {
   /**
    * The degrees of this joint, in the order of the robot file.
    */
   protected Vector degrees = new Vector();

   /**
    * Adds the next degree of this joint.
    * @param degree The degree.
    */
   public void addDegree(Degree degree) {
      degrees.addElement(degree);
   }

   /**
    * Returns the number of degrees.
    */
   public int countDegrees() {
      return(degrees.size());
   }

   /**
    * Returns a degree, counted from 1.
    * @param index The number of the degree, from 1 to countDegrees().
    */
   public Degree getDegree(int index) {
      return((Degree) degrees.elementAt(index - 1));
   }
}
