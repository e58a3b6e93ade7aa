import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.media.j3d.Transform3D;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.vecmath.Vector3d;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Tests the main window's jobs through its own handlers, on the window that
 * main builds from rbt/config.rbt. The window is built once for this JVM.
 */
public class RemoteTest {
   /**
    * The window that main built.
    */
   static Remote remote;
   /**
    * The window's title once it was built.
    */
   static String title;

   /**
    * Starts REMOTE as main does and finds its window.
    */
   @BeforeClass
   public static void startRemote() {
      Remote.main(new String[0]);
      Frame[] frames = Frame.getFrames();
      for (int i = 0; i < frames.length; i++)
         if (frames[i] instanceof Remote) remote = (Remote) frames[i];
      title = remote.getTitle();
   }

   /**
    * Ends any run and puts the robot home before each test.
    */
   @Before
   public void reset() {
      remote.theSimulationEngine.stop();
      remote.theRobot.home();
   }

   /**
    * Returns a degree of the robot by its variable's name.
    */
   static Degree degree(String name) {
      return((Degree) remote.theRobot.getJointVariables().getNameTable().get(name));
   }

   /**
    * Waits up to five seconds for the simulation controls to come back.
    */
   static void waitForControls() throws Exception {
      for (int i = 0; i < 100 && remote.remoteThread.isAlive(); i++) Thread.sleep(50);
      assertTrue(remote.toolbar.getComponent(15).isEnabled());
   }

   /**
    * Answers the next dialogs in order from another thread: a String picks
    * that file in a file dialog, null cancels one, and any other value is
    * the answer to a message or a question.
    */
   static void answer(final Object[] answers) {
      Thread thread = new Thread() {
         public void run() {
            for (int i = 0; i < answers.length; i++) {
               Dialog dialog = null;
               for (int n = 0; dialog == null && n < 200; n++) {
                  Window[] windows = Window.getWindows();
                  for (int j = 0; j < windows.length; j++)
                     if (windows[j] instanceof Dialog && windows[j].isShowing())
                        dialog = (Dialog) windows[j];
                  pause();
               }
               final Dialog shown = dialog;
               final Object answer = answers[i];
               EventQueue.invokeLater(new Runnable() {
                  public void run() {
                     if (shown instanceof FileDialog) {
                        if (answer != null) ((FileDialog) shown).setFile((String) answer);
                        shown.setVisible(false);
                     } else ((JOptionPane) ((JDialog) shown).getContentPane().getComponent(0))
                        .setValue(answer);
                  }
               });
               while (shown.isShowing()) pause();
            }
         }
      };
      thread.setDaemon(true);
      thread.start();
   }

   /**
    * Sleeps for 50 ms.
    */
   static void pause() {
      try {
         Thread.sleep(50);
      } catch (InterruptedException eException) {
      }
   }

   /**
    * Window is built from the robot file.
    */
   @Test
   public void windowIsBuiltFromTheRobotFile() {
      assertEquals("REMOTE Robot Simulator - Untitled", title);
      // Names first, then values, without the type 2 degrees.
      String[] expected = { "waist", "shoulder", "elbow", "tool", "0.0", "-45.0", "60.0", "0.0" };
      assertEquals(expected.length, remote.labelPanel.getComponentCount());
      for (int i = 0; i < expected.length; i++)
         assertEquals(expected[i], ((JLabel) remote.labelPanel.getComponent(i)).getText());
      assertEquals("Using Help...", remote.getMenuBar().getHelpMenu().getItem(1).getLabel());
   }

   /**
    * New clears the editor and homes the robot.
    */
   @Test
   public void newClearsTheEditorAndHomesTheRobot() {
      remote.source.setText("move waist 10");
      remote.sourceChanged = false;
      remote.alreadySaved = true;
      degree("waist").setVariable(10.0);
      remote.new AppFileNewHandler().actionPerformed(null);
      assertEquals("", remote.source.getText());
      assertEquals("REMOTE Robot Simulator - Untitled", remote.getTitle());
      assertFalse(remote.alreadySaved);
      assertEquals(0.0, degree("waist").getVariable(), 0.0);
   }

   /**
    * Save writes the named file; a failed write, or a cancelled Open or Save
    * As, keeps the edits and the file.
    */
   @Test
   public void saveWritesTheNamedFile() throws Exception {
      File file = File.createTempFile("program", ".txt");
      file.deleteOnExit();
      remote.remoteFileDir = file.getParent();
      remote.remoteFileName = file.getName();
      remote.alreadySaved = true;
      remote.sourceChanged = false;
      remote.source.setText("move waist 10\n");
      assertTrue(remote.sourceChanged);
      remote.new AppFileSaveHandler().actionPerformed(null);
      assertEquals("move waist 10\n", new String(Files.readAllBytes(file.toPath())));
      assertEquals("REMOTE Robot Simulator - " + file.getName(), remote.getTitle());
      assertFalse(remote.sourceChanged);
      // A write that fails shows the error and keeps the edits marked as unsaved.
      remote.remoteFileDir = new File(file.getParent(), "gone").getPath();
      remote.source.setText("move waist 20\n");
      answer(new Object[] { Integer.valueOf(JOptionPane.OK_OPTION) });
      remote.new AppFileSaveHandler().actionPerformed(null);
      assertTrue(remote.sourceChanged);
      assertEquals("REMOTE Robot Simulator - " + file.getName() + "*", remote.getTitle());
      // Open answered No and then cancelled, and a cancelled Save As, keep the file to save to.
      remote.remoteFileDir = file.getParent();
      answer(new Object[] { Integer.valueOf(JOptionPane.NO_OPTION), null, null });
      remote.new AppFileOpenHandler().actionPerformed(null);
      remote.new AppFileSaveAsHandler().actionPerformed(null);
      remote.new AppFileSaveHandler().actionPerformed(null);
      assertEquals("move waist 20\n", new String(Files.readAllBytes(file.toPath())));
      assertFalse(remote.sourceChanged);
   }

   /**
    * Cut, Copy, Paste, Clear and Select All work on the editor.
    */
   @Test
   public void editHandlersCutCopyPasteClearAndSelectAll() throws Exception {
      remote.source.setText("abcdef");
      remote.source.select(1, 3);
      remote.new AppEditCopyHandler().actionPerformed(null);
      assertEquals("bc", Toolkit.getDefaultToolkit().getSystemClipboard()
         .getData(DataFlavor.stringFlavor));
      remote.source.select(3, 5);
      remote.new AppEditCutHandler().actionPerformed(null);
      assertEquals("abcf", remote.source.getText());
      assertEquals("de", Toolkit.getDefaultToolkit().getSystemClipboard()
         .getData(DataFlavor.stringFlavor));
      // Select All leaves the caret at the end: Paste replaces the whole selection.
      remote.new AppEditSelectAllHandler().actionPerformed(null);
      assertEquals("abcf", remote.source.getSelectedText());
      remote.new AppEditPasteHandler().actionPerformed(null);
      assertEquals("de", remote.source.getText());
      remote.source.select(0, 1);
      remote.new AppEditClearHandler().actionPerformed(null);
      assertEquals("e", remote.source.getText());
      assertTrue(remote.sourceChanged);
      // Cut with nothing selected leaves the clipboard as it was.
      remote.source.select(1, 1);
      remote.new AppEditCutHandler().actionPerformed(null);
      assertEquals("de", Toolkit.getDefaultToolkit().getSystemClipboard()
         .getData(DataFlavor.stringFlavor));
   }

   /**
    * View tool enables its behavior alone.
    */
   @Test
   public void viewToolEnablesItsBehaviorAlone() {
      remote.new AppViewZoomHandler().actionPerformed(null);
      assertTrue(remote.zoom.getEnable());
      assertFalse(remote.translate.getEnable() || remote.rotate.getEnable());
      assertTrue(remote.zoomButton.isSelected());
      assertSame(remote.zoomCursor, remote.theViewport.getCursor());
      remote.new AppViewRotateHandler().actionPerformed(null);
      assertTrue(remote.rotate.getEnable());
      assertFalse(remote.zoom.getEnable() || remote.translate.getEnable());
      assertSame(remote.rotateCursor, remote.theViewport.getCursor());
   }

   /**
    * The viewport marks a middle-button drag as Alt and a right-button drag
    * as Meta, which is how the zoom and translate tools read a drag.
    */
   @Test
   public void viewportMarksDragButtonsForTheMouseTools() {
      final MouseEvent[] seen = new MouseEvent[1];
      remote.theViewport.addMouseMotionListener(new MouseMotionAdapter() {
         public void mouseDragged(MouseEvent e) {
            seen[0] = e;
         }
      });
      remote.theViewport.dispatchEvent(new MouseEvent(remote.theViewport,
         MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON2_DOWN_MASK, 10, 10, 0, false));
      assertTrue(seen[0].isAltDown() && !seen[0].isMetaDown());
      remote.theViewport.dispatchEvent(new MouseEvent(remote.theViewport,
         MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON3_DOWN_MASK, 10, 10, 0, false));
      assertTrue(seen[0].isMetaDown() && !seen[0].isAltDown());
   }

   /**
    * Set Robot loads a file from rbt/; a model whose up axis is X stands with
    * X up in the view.
    */
   @Test
   public void setRobotStandsAnXUpModelUp() throws Exception {
      File file = File.createTempFile("xup", ".rbt", new File("rbt"));
      file.deleteOnExit();
      try {
         Files.write(file.toPath(), "upaxis 0\njoint\ndegree lift 1 x 0\nbox 1 1 1 1 1 1\n".getBytes());
         answer(new Object[] { file.getName() });
         remote.new AppOptionsRobotHandler().actionPerformed(null);
         assertEquals("lift", ((JLabel) remote.labelPanel.getComponent(0)).getText());
         Transform3D transform = new Transform3D();
         remote.rotate.getTransformGroup().getTransform(transform);
         Vector3d up = new Vector3d(1.0, 0.0, 0.0);
         transform.transform(up);
         assertEquals(1.0, up.y, 1e-9);
      } finally {
         file.delete();
         answer(new Object[] { "config.rbt" });
         remote.new AppOptionsRobotHandler().actionPerformed(null);
      }
      assertEquals("waist", ((JLabel) remote.labelPanel.getComponent(0)).getText());
   }

   /**
    * The RemoteConfig.properties that a start writes gives the next start
    * the same strings, line breaks included.
    */
   @Test
   public void writtenResourcesReadBackWhole() throws Exception {
      File file = new File("RemoteConfig.properties");
      File configFile = new File("Config.properties");
      byte[] before = file.exists() ? Files.readAllBytes(file.toPath()) : null;
      byte[] configBefore = configFile.exists() ? Files.readAllBytes(configFile.toPath()) : null;
      Hashtable resources = remote.rsrcTable;
      Hashtable config = remote.cfgTable;
      try {
         file.delete();
         configFile.delete();
         ResourceBundle.clearCache();
         remote.fillResources();
         Properties written = new Properties();
         FileReader reader = new FileReader(file);
         written.load(reader);
         reader.close();
         for (int i = 0; i < remote.resources.length; i++)
            assertEquals(remote.resources[i][1], written.getProperty(remote.resources[i][0]));
         // The bundles are still not found, as when the files are not on the class path, while
         // the files now exist: the tables get the defaults all the same.
         remote.rsrcTable = new Hashtable();
         remote.cfgTable = new Hashtable();
         remote.fillResources();
         assertEquals(remote.resources.length, remote.rsrcTable.size());
         assertEquals("config.rbt", remote.cfgTable.get("rbt"));
      } finally {
         remote.rsrcTable = resources;
         remote.cfgTable = config;
         if (before == null) file.delete();
         else Files.write(file.toPath(), before);
         if (configBefore == null) configFile.delete();
         else Files.write(configFile.toPath(), configBefore);
      }
   }

   /**
    * Save configuration writes the file.
    */
   @Test
   public void saveConfigurationWritesTheFile() throws Exception {
      File file = new File("Config.properties");
      byte[] before = file.exists() ? Files.readAllBytes(file.toPath()) : null;
      Object rbt = remote.cfgTable.put("rbt", "other.rbt");
      try {
         remote.new AppOptionsSaveConfigHandler().actionPerformed(null);
         String written = new String(Files.readAllBytes(file.toPath()));
         assertTrue(written.contains("rbt=other.rbt"));
         assertTrue(written.contains("robotparser=DefaultRobotParser"));
         assertTrue(written.contains("commandparser=DefaultCommandParser"));
      } finally {
         remote.cfgTable.put("rbt", rbt);
         if (before == null) file.delete();
         else Files.write(file.toPath(), before);
      }
   }

   /**
    * Start runs the program to its end.
    */
   @Test
   public void startRunsTheProgramToItsEnd() throws Exception {
      remote.source.setText("move waist 10\nmove elbow 20\n");
      remote.new AppSimStartHandler().actionPerformed(null);
      assertFalse(remote.toolbar.getComponent(15).isEnabled());
      waitForControls();
      assertEquals(10.0, degree("waist").getVariable(), 0.0);
      assertEquals(20.0, degree("elbow").getVariable(), 0.0);
      assertEquals("20.0", ((JLabel) remote.labelPanel.getComponent(6)).getText());
   }

   /**
    * Step moves one command at a time.
    */
   @Test
   public void stepMovesOneCommandAtATime() {
      remote.source.setText("move waist 10\nmove elbow 20\n");
      remote.new AppSimStepHandler().actionPerformed(null);
      assertEquals(10.0, degree("waist").getVariable(), 0.0);
      assertEquals(60.0, degree("elbow").getVariable(), 0.0);
      remote.new AppSimStepHandler().actionPerformed(null);
      assertEquals(20.0, degree("elbow").getVariable(), 0.0);
      // After the last command, Step starts over from the editor's text.
      degree("waist").setVariable(0.0);
      remote.new AppSimStepHandler().actionPerformed(null);
      assertEquals(10.0, degree("waist").getVariable(), 0.0);
   }

   /**
    * Stop ends a run before its last command.
    */
   @Test
   public void stopEndsARunBeforeItsLastCommand() throws Exception {
      remote.source.setText("move waist 10\nmove elbow 20\nmove tool 1\n");
      remote.new AppSimStartHandler().actionPerformed(null);
      for (int i = 0; i < 100 && degree("waist").getVariable() != 10.0; i++) Thread.sleep(10);
      remote.new AppSimStopHandler().actionPerformed(null);
      waitForControls();
      Thread.sleep(2 * SimulationEngine.PAUSE);
      assertEquals(0.0, degree("tool").getVariable(), 0.0);
      assertTrue(remote.theSimulationEngine.isComplete());
   }
}
