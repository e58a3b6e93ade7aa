import com.sun.j3d.utils.universe.SimpleUniverse;

import javax.media.j3d.Canvas3D;

/**
 * The simulation viewport, in which the robot is drawn.
 */
public class RemoteCanvas3D extends Canvas3D {
   /**
    * Creates a viewport with the preferred configuration of the screen.
    */
   public RemoteCanvas3D() {
      super(SimpleUniverse.getPreferredConfiguration());
   }
}
