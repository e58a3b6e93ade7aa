import java.awt.BorderLayout;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A window that shows a page of REMOTE's help. A link clicked in a page
 * opens in the same window.
 */
public class HelpFrame extends JFrame {
   /**
    * The pane that shows the page.
    */
   protected JEditorPane page = new JEditorPane();

   /**
    * Creates a help window on a page. The window is not shown.
    * @param title The title of the window.
    * @param url The URL of the page.
    */
   public HelpFrame(String title, String url)
         throws MalformedURLException, IOException {
      super(title);
      page.setEditable(false);
      page.addHyperlinkListener(new HelpLinkHandler());
      getContentPane().add(new JScrollPane(page), BorderLayout.CENTER);
      setSize(600, 500);
      setLocation(url);
   }

   /**
    * Shows another page.
    * @param url The URL of the page.
    */
   public void setLocation(String url) throws MalformedURLException, IOException {
      URL location = new URL(url);
      // The pane may load a page in the background, where a missing page throws nothing, so the
      // page is opened here first.
      location.openStream().close();
      page.setPage(location);
   }

   /**
    * Handles links clicked in a page.
    */
   class HelpLinkHandler implements HyperlinkListener {
      /**
       * Called when the user activates a link.
       * @param e The event object.
       */
      public void hyperlinkUpdate(HyperlinkEvent e) {
         if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            try {
               setLocation(e.getURL().toString());
            } catch (IOException eException) {
            }
      }
   }
}
