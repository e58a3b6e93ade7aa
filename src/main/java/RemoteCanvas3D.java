import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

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

   /**
    * Hands a mouse drag on to the mouse tools with the middle button marked
    * as Alt and the right button as Meta. Java3D's MouseZoom and
    * MouseTranslate read a drag so, but since Java 9 AWT no longer marks
    * the buttons that way.
    * @param e The event object.
    */
   protected void processMouseMotionEvent(MouseEvent e) {
      int modifiers = e.getModifiersEx();
      if ((modifiers & InputEvent.BUTTON2_DOWN_MASK) != 0)
         modifiers |= InputEvent.ALT_DOWN_MASK;
      if ((modifiers & InputEvent.BUTTON3_DOWN_MASK) != 0)
         modifiers |= InputEvent.META_DOWN_MASK;
      super.processMouseMotionEvent(new MouseEvent(e.getComponent(), e.getID(),
         e.getWhen(), modifiers, e.getX(), e.getY(), e.getClickCount(),
         e.isPopupTrigger(), e.getButton()));
   }
}
