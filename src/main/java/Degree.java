import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

/**
 * One degree of freedom of a joint. A degree of type 0 turns about its axis
 * by its variable, in degrees; type 1 slides along its axis by its variable;
 * type 2 is a fixed slide along its axis by its home value, such as the
 * length of a link. Each degree moves all that follows it in the robot.
 *
 * @see Joint
 */
public class Degree {
   /**
    * The name of the degree's variable.
    */
   protected String name;
   /**
    * The type: 0 turns, 1 slides, 2 is fixed.
    */
   protected int type;
   /**
    * The axis: 0 X, 1 Y, 2 Z.
    */
   protected int axis;
   /**
    * The home value, which is also the starting value.
    */
   protected double home;
   /**
    * The current value.
    */
   protected double variable;
   /**
    * The transform of the model that places all that follows this degree.
    */
   protected TransformGroup transformGroup = new TransformGroup();

   /**
    * Creates a degree at its home value.
    * @param name The name of its variable.
    * @param type The type: 0 turns, 1 slides, 2 is fixed.
    * @param axis The axis: 0 X, 1 Y, 2 Z.
    * @param home The home value.
    */
   public Degree(String name, int type, int axis, double home) {
      this.name = name;
      this.type = type;
      this.axis = axis;
      this.home = home;
      // The transform is rewritten while the scene is live.
      transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      setVariable(home);
   }

   /**
    * Returns the name of the degree's variable.
    */
   public String getName() {
      return(name);
   }

   /**
    * Returns the type: 0 turns, 1 slides, 2 is fixed.
    */
   public int getType() {
      return(type);
   }

   /**
    * Returns the current value.
    */
   public double getVariable() {
      return(variable);
   }

   /**
    * Returns the transform that places all that follows this degree.
    */
   public TransformGroup getTransformGroup() {
      return(transformGroup);
   }

   /**
    * Sets the current value and moves the model to it.
    * @param variable The value, in degrees for type 0.
    */
   public void setVariable(double variable) {
      this.variable = variable;
      Transform3D transform = new Transform3D();
      if (type == 0) {
         double angle = variable * Math.PI / 180.0;
         if (axis == 0) transform.rotX(angle);
         else if (axis == 1) transform.rotY(angle);
         else transform.rotZ(angle);
      } else {
         double[] translation = new double[3];
         translation[axis] = variable;
         transform.setTranslation(new Vector3d(translation));
      }
      transformGroup.setTransform(transform);
   }

   /**
    * Sets the current value back to the home value.
    */
   public void home() {
      setVariable(home);
   }
}
