import java.util.Hashtable;
import java.util.Vector;

/**
 * The joints of the robot and the names of their variables.
 *
 * @see Joint
 */
public class JointVariables {
   /**
    * The joints, in the order of the robot file.
    */
   protected Vector joints = new Vector();
   /**
    * The table from each variable's name to its degree. It stays the same
    * object for the life of the robot, so that a command parser that was
    * given it names the degrees of each model loaded later.
    */
   protected Hashtable nameTable = new Hashtable();

   /**
    * Adds the next joint.
    * @param joint The joint.
    */
   public void addJoint(Joint joint) {
      joints.addElement(joint);
   }

   /**
    * Returns the number of joints.
    */
   public int countJoints() {
      return(joints.size());
   }

   /**
    * Returns a joint, counted from 1.
    * @param index The number of the joint, from 1 to countJoints().
    */
   public Joint getJoint(int index) {
      return((Joint) joints.elementAt(index - 1));
   }

   /**
    * Returns the table from each variable's name to its degree. Degrees of
    * type 2 have no variable and are not in it.
    */
   public Hashtable getNameTable() {
      return(nameTable);
   }

   /**
    * Takes the joints of a newly parsed model and fills the name table with
    * their variables in place of the old ones.
    * @param variables The joints of the new model.
    */
   public void load(JointVariables variables) {
      joints = variables.joints;
      nameTable.clear();
      for (int i = 0; i++ < countJoints(); ) {
         Joint joint = getJoint(i);
         for (int j = 0; j++ < joint.countDegrees(); ) {
            Degree degree = joint.getDegree(j);
            if (degree.getType() != 2) nameTable.put(degree.getName(), degree);
         }
      }
   }
}
