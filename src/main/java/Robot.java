import java.io.Reader;

import javax.media.j3d.Node;

/**
 * The robot that REMOTE simulates: its joints, its drawn model and how the
 * scene shows it. There is one robot, which each robot file loaded replaces.
 *
 * @see JointVariables
 * @see RobotParser
 */
public class Robot {
   /**
    * The one robot.
    */
   protected static Robot instance;
   /**
    * The observable that tells of changes to the joint variables.
    */
   protected RemoteObservable observable = new RemoteObservable();
   /**
    * The joints and their variables.
    */
   protected JointVariables jointVariables = new JointVariables();
   /**
    * The scale of the scene.
    */
   protected double zoom = 1.0;
   /**
    * Which of the model's axes is up: 0 X, 1 Y, 2 Z.
    */
   protected int upAxis = 1;
   /**
    * The model's turn about its up axis, in degrees.
    */
   protected double rotation = 0.0;
   /**
    * The geometry of the model.
    */
   protected Node models;

   /**
    * Returns the one robot.
    */
   public static synchronized Robot getInstance() {
      if (instance == null) instance = new Robot();
      return(instance);
   }

   /**
    * Loads a robot file in place of the model that this robot had. A file
    * that cannot be read leaves the old model as it was.
    * @param parserClassName The name of the RobotParser class that reads it.
    * @param reader The robot file.
    */
   public void loadRobotModel(String parserClassName, Reader reader)
         throws RobotParserException {
      Robot model = new Robot();
      RobotParser.loadParser(parserClassName).parse(reader, model);

      zoom = model.zoom;
      upAxis = model.upAxis;
      rotation = model.rotation;
      models = model.models;
      jointVariables.load(model.jointVariables);
   }

   /**
    * Returns the observable that tells of changes to the joint variables.
    */
   public RemoteObservable getObservable() {
      return(observable);
   }

   /**
    * Sets the observable that tells of changes to the joint variables.
    * @param observable The observable.
    */
   public void setObservable(RemoteObservable observable) {
      this.observable = observable;
   }

   /**
    * Returns the joints and their variables.
    */
   public JointVariables getJointVariables() {
      return(jointVariables);
   }

   /**
    * Moves every degree back to its home value.
    */
   public void home() {
      for (int i = 0; i++ < jointVariables.countJoints(); ) {
         Joint joint = jointVariables.getJoint(i);
         for (int j = 0; j++ < joint.countDegrees(); )
            joint.getDegree(j).home();
      }
      observable.notifyChange(jointVariables);
   }

   /**
    * Returns the scale of the scene.
    */
   public double getZoom() {
      return(zoom);
   }

   /**
    * Sets the scale of the scene.
    * @param zoom The scale.
    */
   public void setZoom(double zoom) {
      this.zoom = zoom;
   }

   /**
    * Returns which of the model's axes is up: 0 X, 1 Y, 2 Z.
    */
   public int getUpAxis() {
      return(upAxis);
   }

   /**
    * Sets which of the model's axes is up.
    * @param upAxis 0 X, 1 Y, 2 Z.
    */
   public void setUpAxis(int upAxis) {
      this.upAxis = upAxis;
   }

   /**
    * Returns the model's turn about its up axis, in degrees.
    */
   public double getRotation() {
      return(rotation);
   }

   /**
    * Sets the model's turn about its up axis.
    * @param rotation The turn, in degrees.
    */
   public void setRotation(double rotation) {
      this.rotation = rotation;
   }

   /**
    * Returns the geometry of the model, new for each load.
    */
   public Node getModels() {
      return(models);
   }

   /**
    * Sets the geometry of the model.
    * @param models The geometry.
    */
   public void setModels(Node models) {
      this.models = models;
   }
}
