import java.util.Observable;

/**
 * The observable through which the robot model tells the main window that
 * its joint variables have changed.
 */
public class RemoteObservable extends Observable {
   /**
    * Marks this observable changed and notifies its observers.
    * @param arg The changed object, such as the robot's JointVariables.
    */
   public void notifyChange(Object arg) {
      setChanged();
      notifyObservers(arg);
   }
}
