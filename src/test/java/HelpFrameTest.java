import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Tests the help window on the help pages.
 */
public class HelpFrameTest {
   /**
    * Returns the URL of a help page.
    */
   static String page(String name) {
      return("file:" + new File("help", name).getAbsolutePath());
   }

   /**
    * Tells, within five seconds, whether the window shows a text.
    */
   static boolean shows(HelpFrame frame, String text) throws Exception {
      for (int i = 0; i < 100; i++) {
         Document document = frame.page.getDocument();
         if (document.getText(0, document.getLength()).contains(text)) return(true);
         Thread.sleep(50);
      }
      return(false);
   }

   /**
    * Set location shows the page.
    */
   @Test
   public void setLocationShowsThePage() throws Exception {
      HelpFrame frame = new HelpFrame("Help", page("index.html"));
      assertTrue(shows(frame, "Command language"));
      frame.setLocation(page("about.html"));
      assertTrue(shows(frame, "REMOTE is a robot simulator"));
      try {
         frame.setLocation(page("missing.html"));
         assertTrue(false);
      } catch (IOException e) {
      }
   }

   /**
    * Link opens its page.
    */
   @Test
   public void linkOpensItsPage() throws Exception {
      HelpFrame frame = new HelpFrame("Help", page("index.html"));
      frame.page.fireHyperlinkUpdate(new HyperlinkEvent(frame.page,
         HyperlinkEvent.EventType.ACTIVATED, new URL(page("help.html"))));
      assertTrue(shows(frame, "The help window shows one page at a time"));
   }
}
