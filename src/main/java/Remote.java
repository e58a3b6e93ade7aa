/*
 * Runs a robot simulator window: main shows a splash progress bar, then the constructor fills
 * string and configuration tables, loads a robot model and a command parser, and builds a Java 3D
 * view, a joint value panel, a program editor, a toolbar and menus. Start and Step hand the editor
 * text to a SimulationEngine. During a run, a watcher thread waits for the engine to finish or for
 * stop, then re-enables the controls. Model changes reach update, which rewrites the value labels.
 * The file handlers share sourceChanged, alreadySaved and the current file name, and disableUI and
 * enableUI address menus and buttons by position.
 */
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.media.j3d.Background;
import javax.media.j3d.BoundingLeaf;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Group;
import javax.media.j3d.Light;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

/**
 * The main window of the REMOTE robot simulator. It loads a robot model
 * and runs simulation command programs against it.
 * 
 * <P>
 *
 * It displays a 3D graphical representation of the robot along with a set of
 * user controls and a data editor to control the trajectory of the robot.
 *
 * <P>
 * 
 * @see Joint
 * @see JointVariables
 * @see RemoteCanvas3D
 * @see RemoteObservable
 * @see Robot
 *
 */
public class Remote extends JFrame implements Observer, Runnable {
   /**
    * The initial width of the window.
    */
   public static int INITIAL_WIDTH = 400;
   /**
    * The initial height of the window.
    */
   public static int INITIAL_HEIGHT = 200;
   /**
    * The total number of progress bar increments.
    */
   public static int totalPanels = 11;
   /**
    * The current number of progress bar increments.
    */
   public static int currentProgressValue = 0;
   /**
    * The message that is displayed on the splash screen.
    */
   public static JLabel progressLabel = null;
   /**
    * The progress bar on the splash screen.
    */
   public static JProgressBar progressBar = null;
   /**
    * An instance of SimulationEngine used to parse and execute simulation
    * command files.
    */
   protected SimulationEngine theSimulationEngine;
   /**
    * An instance of class Robot representing the robot that is being
    * animated.
    */
   protected Robot theRobot;
   /**
    * A hash table containing localized names for GUI components.
    */
   protected Hashtable rsrcTable = new Hashtable();
   /**
    * A hash table containing names of elements in the configuration file.
    */
   protected Hashtable cfgTable = new Hashtable();
   /**
    * The toolbar.
    */
   protected JToolBar toolbar;
   /**
    * The robot viewport.
    */
   protected Canvas3D theViewport;
   /**
    * The simple universe for the viewport.
    */
   protected SimpleUniverse theUniverse;
   /**
    * The scene graph.
    */
   protected BranchGroup theScene;
   /**
    * The zoom button on the toolbar.
    */
   protected JToggleButton zoomButton;
   /**
    * The translate button on the toolbar.
    */
   protected JToggleButton translateButton;
   /**
    * The rotate button on the toolbar.
    */
   protected JToggleButton rotateButton;
   /**
    * The 3D zoom tool for the scene graph.
    */
   protected MouseZoom zoom;
   /**
    * The 3D translation tool for the scene graph.
    */
   protected MouseTranslate translate;
   /**
    * The 3D rotation tool for the scene graph.
    */
   protected MouseRotate rotate;
   /**
    * The zoom cursor.
    */
   protected Cursor zoomCursor;
   /**
    * The translate cursor.
    */
   protected Cursor translateCursor;
   /**
    * The rotate cursor.
    */
   protected Cursor rotateCursor;
   /**
    * The file being edited.
    */
   protected JTextArea source;
   /**
    * The variables panel.
    */
   protected JPanel labelPanel = new JPanel();
   /**
    * The help frame.
    */
   protected HelpFrame helpFrame;
   /**
    * The file that is open.
    */
   protected String remoteFileName;
   /**
    * The directory that the file is in.
    */
   protected String remoteFileDir;
   /**
    * Flag that indicates a file has already been saved.
    */
   protected boolean alreadySaved = false;
   /**
    * Flag that indicates the contents of the edit window have changed.
    */
   protected boolean sourceChanged = false;
   /**
    * Flag that asks the simulation thread to stop.
    */
   protected volatile boolean requestStop = false;
   /**
    * The simulation thread.
    */
   protected Thread remoteThread = new Thread(this);
   /**
    * The table of default configuration information.
    */
   String[][] config = {
      { "robotparser", "DefaultRobotParser" },
      { "commandparser", "DefaultCommandParser" },
      { "rbt", "config.rbt" }
   };
   /**
    * The table of default resource information.
    */
   String[][] resources = {
      { "remote.title", "REMOTE Robot Simulator - " },
      { "remote.untitled", "Untitled" },

      { "progress.config", "Loading Configuration..." },
      { "progress.robot", "Loading Robot Model..." },
      { "progress.commandparser", "Loading Simulation Language Parser..." },
      { "progress.gui", "Initializing User Interface..." },

      { "menus.file", "File" },
        { "menus.file.new", "New" },
          { "menus.file.new.shortcut", "N" },
        { "menus.file.open", "Open..." },
          { "menus.file.open.shortcut", "O" },
        { "menus.file.save", "Save" },
          { "menus.file.save.shortcut", "S" },
        { "menus.file.saveas", "Save As..." },
        { "menus.file.saveacopyas", "Save A Copy As..." },
        { "menus.file.revert", "Revert" },
        { "menus.file.quit", "Quit" },
          { "menus.file.quit.shortcut", "Q" },

      { "menus.edit", "Edit" },
        { "menus.edit.cut", "Cut" },
          { "menus.edit.cut.shortcut", "X" },
        { "menus.edit.copy", "Copy" },
          { "menus.edit.copy.shortcut", "C" },
        { "menus.edit.paste", "Paste" },
          { "menus.edit.paste.shortcut", "V" },
        { "menus.edit.clear", "Clear" },
        { "menus.edit.selectall", "Select All" },
          { "menus.edit.selectall.shortcut", "A" },

      { "menus.view", "View" },
        { "menus.view.zoom", "Zoom Tool" },
        { "menus.view.translate", "Translate Tool" },
        { "menus.view.rotate", "Rotate Tool" },

      { "menus.simulation", "Simulation" },
        { "menus.simulation.start", "Start Simulation" },
        { "menus.simulation.step", "Step Simulation" },
        { "menus.simulation.stop", "Stop Simulation" },
        { "menus.simulation.home", "Home Robot" },

      { "menus.options", "Options" },
        { "menus.options.setrobot", "Set Robot..." },
        { "menus.options.setlanguage", "Set Command Language..." },
        { "menus.options.setrobotparser", "Set Configuration Language..." },
        { "menus.options.saveconfig", "Save Configuration" },

      { "menus.help", "Help" },
        { "menus.help.using", "Using Help..." },
        { "menus.help.contents", "Help Contents..." },
          { "menus.help.contents.shortcut", "H" },
        { "menus.help.about", "About REMOTE..." },

      { "dialogs.openfile", "Open File" },
      { "dialogs.savefile", "Save File" },
      { "dialogs.savefileas", "Save File As" }, 
      { "dialogs.overwritefile", "Overwrite File" }, 
      { "dialogs.error", "Error" },
      { "dialogs.revert", "Revert To Saved" },
      { "dialogs.messages.savefile",
           "The current file has not been\n" + 
           "saved. Save file now?" },
      { "dialogs.messages.overwritefile", 
           "File already exists. \n" + 
           "  Overwrite it?" }, 
      { "dialogs.messages.revertfile", 
           "Revert to previously saved \n" +
           "version of simulation?" },
      { "errors.class", "File is not a class \n file or a valid parser." },

      { "labels.editor", "Program Editor" },
      { "labels.viewport", "Simulation Viewport" },
      { "labels.variables", "Simulation Variables" },

      { "toolbars.new", "new.gif" },
      { "toolbars.open", "open.gif" },
      { "toolbars.save", "save.gif" },
      { "toolbars.cut", "cut.gif" },
      { "toolbars.copy", "copy.gif" },
      { "toolbars.paste", "paste.gif" },
      { "toolbars.zoom", "zoom.gif" },
      { "toolbars.translate", "translate.gif" },
      { "toolbars.rotate", "rotate.gif" },
      { "toolbars.start", "start.gif" },
      { "toolbars.step", "step.gif" },
      { "toolbars.stop", "stop.gif" },
      { "toolbars.home", "home.gif" },
      { "toolbars.help", "help.gif" },

      { "toolbars.new.tooltip", "Create a new file" }, 
      { "toolbars.open.tooltip", "Open an existing file" }, 
      { "toolbars.save.tooltip", "Save the current file" }, 
      { "toolbars.cut.tooltip", "Cut text from editor" }, 
      { "toolbars.copy.tooltip", "Copy text from editor"}, 
      { "toolbars.paste.tooltip", "Paste text to editor"}, 
      { "toolbars.zoom.tooltip", "Tool to zoom in or out of the scene" }, 
      { "toolbars.translate.tooltip", "Tool to translate the scene"}, 
      { "toolbars.rotate.tooltip", "Tool to rotate the scene" }, 
      { "toolbars.start.tooltip", "Start the simulation" }, 
      { "toolbars.step.tooltip", "Step the simulation" }, 
      { "toolbars.stop.tooltip", "Stop the simulation" }, 
      { "toolbars.home.tooltip", "Return robot to the home position" }, 
      { "toolbars.help.tooltip", "View help contents" }, 

      { "cursors.zoom", "zoom.gif" },
      { "cursors.translate", "translate.gif" },
      { "cursors.rotate", "rotate.gif" }
   };

   /**
    * Creates an instance of the REMOTE class.
    */
   public Remote() {
      // The title starts empty and is set once the resource strings exist, because its text comes
      // from rsrcTable.
      super("");

      // Closing the window does nothing by itself. AppWinHandler routes the close through the Quit
      // handler, which may ask to save first and may keep the window open.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      // Icon images are read from the images folder relative to the working directory. The toolbar
      // icons and cursors below use the same relative path.
      setIconImage(
         new ImageIcon(
         new StringBuffer("images").append(
            System.getProperty("file.separator")).append("remote.gif").toString()
         ).getImage());
      // One observable is created here and handed to the robot once its model loads. This frame
      // observes it, so changes to the joint variables reach update and then the status labels.
      RemoteObservable observable = new RemoteObservable();

      // fillResources must run first, because every label, title, progress message and the robot
      // and parser names below are looked up in the tables it fills.
      fillResources();
      // The constructor advances the static progress bar that main created, one step per stage.
      // When every stage succeeds it reaches eleven, which matches totalPanels. A failed command
      // parser load skips one step, so the bar stops at ten.
      progressBar.setValue(++currentProgressValue);

      // Set our title
      setTitle(new StringBuffer(
          (String) rsrcTable.get("remote.title"))
          .append((String) rsrcTable.get("remote.untitled")).toString());

      observable.addObserver(this);
      // The engine exists before any parser is known. The command parser is attached below, once
      // the robot's joint names are available.
      theSimulationEngine = new SimulationEngine();

      try {
         progressLabel.setText((String) rsrcTable.get("progress.config"));
         // The robot file is read from the rbt folder under the working directory and is named by
         // the rbt key. With the default configuration that is rbt/config.rbt.
         FileReader fileReader = new FileReader(
            new File(
               new StringBuffer(
               System.getProperty("user.dir")).append(
                  System.getProperty("file.separator")).append(
                  "rbt").toString(),
               (String) cfgTable.get("rbt")));
         progressBar.setValue(++currentProgressValue);

         progressLabel.setText((String) rsrcTable.get("progress.robot"));
         theRobot = Robot.getInstance();
         // The model is parsed with the parser class named by the robotparser key, which is
         // DefaultRobotParser unless the configuration says otherwise.
         theRobot.loadRobotModel(
            (String) cfgTable.get("robotparser"),
            fileReader);
         // Attaching the observable after loading connects the robot to this frame's update
         // method.
         theRobot.setObservable(observable);
         progressBar.setValue(++currentProgressValue);
         // Two increments happen together here, so the robot stage counts twice toward the total
         // of eleven.
         progressBar.setValue(++currentProgressValue);
      } catch (FileNotFoundException e) {
         // A missing robot file, or a model that fails to parse, ends the program with status 1
         // after the message, since every later step needs the robot.
         displayMessage((String) rsrcTable.get("dialogs.error"), e.getMessage());
         System.exit(1);
      } catch (RobotParserException e) {
         displayMessage((String) rsrcTable.get("dialogs.error"), e.getMessage());
         System.exit(1);
      }

      try {
         progressLabel.setText((String) rsrcTable.get("progress.commandparser"));
         // The command parser is loaded by class name and given the robot's joint name table, so
         // command programs can refer to joints by name.
         CommandParser commandParser =
            CommandParser.loadParser((String) cfgTable.get("commandparser"));
         commandParser.setNameTable(
            theRobot.getJointVariables().getNameTable());
         theSimulationEngine.setCommandParser(commandParser);
         progressBar.setValue(++currentProgressValue);
      } catch (CommandParserException e) {
         // A failed command parser load is reported, but startup continues with the rest of the
         // interface.
         displayMessage((String) rsrcTable.get("dialogs.error"), e.getMessage());
      }

      progressLabel.setText((String) rsrcTable.get("progress.gui"));
      // The menu bar is built before the toolbar. Both are later addressed by position in
      // disableUI and enableUI.
      setMenuBar(createMenuBar());

      // One constraints object and one layout serve the robot, variables and main panels. Each
      // panel holds one child at cell (0,0) that fills it with full weight. setConstraints stores
      // a copy, so later changes to gbc do not move children already placed.
      GridBagConstraints gbc = new GridBagConstraints();
      GridBagLayout layout = new GridBagLayout();

      // Initialize constraints
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.ipadx = 2;
      gbc.ipady = 2;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(2, 2, 2, 2);
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.gridx = 0;
      gbc.gridy = 0;

      // The canvas starts at 400 by 300 pixels. The split panes and the layout decide its real
      // size once the window is shown.
      theViewport = new RemoteCanvas3D();
      theViewport.setSize(400, 300);
    
      // The content from createScene sits under this outer group. The group can be detached, so
      // the Set Robot handler can swap it for a new scene on the live universe.
      theScene = new BranchGroup();
      theScene.setCapability(BranchGroup.ALLOW_DETACH);
      theScene.addChild(createScene());

      theUniverse = new SimpleUniverse(theViewport);
      // setNominalViewingTransform moves the viewer back along Z so that the region around the
      // origin is in view.
      theUniverse.getViewingPlatform().setNominalViewingTransform();
      theUniverse.addBranchGraph(theScene);
      progressBar.setValue(++currentProgressValue);

      JPanel robotPanel = new JPanel();
      robotPanel.setLayout(layout);
      layout.setConstraints(theViewport, gbc);
      robotPanel.setBorder(
         new TitledBorder((String) rsrcTable.get("labels.viewport")));
      robotPanel.add(theViewport);
      progressBar.setValue(++currentProgressValue);

      // Create a panel for status variables
      JPanel variablesPanel = new JPanel();
      variablesPanel.setLayout(layout);
      // The status panel is kept in labelPanel. updateStatus reads its labels through it, and the
      // Set Robot handler uses it to find the parent panel to refill.
      layout.setConstraints(labelPanel = createStatus(), gbc);
      variablesPanel.add(labelPanel);
      variablesPanel.setBorder(
         new TitledBorder((String) rsrcTable.get("labels.variables")));
      progressBar.setValue(++currentProgressValue);

      // Create the program window
      source = new JTextArea("", 20, 30);
      // The editor's preferred size is 20 rows by 30 columns, and it starts empty. Its text, saved
      // or not, is what the simulation loads on Start or Step.
      source.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
      JScrollPane scrollPane = new JScrollPane();
      JViewport vp = scrollPane.getViewport();
      vp.add(source);
      vp.setBackingStoreEnabled(true);
      // This listener marks the buffer as edited and adds an asterisk to the title on the first
      // change after each reset of sourceChanged.
      source.getDocument().addDocumentListener(new AppDocHandler());
      JPanel editPanel = new JPanel();
      editPanel.setBorder(
         new TitledBorder((String) rsrcTable.get("labels.editor")));
      editPanel.setLayout(new BorderLayout());
      editPanel.add("Center", scrollPane);
      progressBar.setValue(++currentProgressValue);

      // Create a split pane for the status variables and robot viewport
      JSplitPane leftSplitPane =
         new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, 
                        robotPanel, variablesPanel);
      // The viewport sits above the variables, and that column sits left of the editor. Continuous
      // layout is off, so the panes are laid out again only when a divider is released.
      JSplitPane mainSplitPane =
         new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false, 
                        leftSplitPane, editPanel);

      JPanel mainPanel = new JPanel();
      mainPanel.setLayout(layout);
      layout.setConstraints(mainSplitPane, gbc);
      mainPanel.add(mainSplitPane);
      progressBar.setValue(++currentProgressValue);
      
      JPanel toolbarPane = new JPanel();
      toolbarPane.setLayout(new BorderLayout());

      // Create a toolbar
      toolbarPane.add(toolbar = createJToolBar(), BorderLayout.NORTH);
      // The toolbar goes across the top, and the split panes take the rest of the window.
      toolbarPane.add(mainPanel, BorderLayout.CENTER);

      getContentPane().add(toolbarPane);
      progressBar.setValue(++currentProgressValue);

      // Each custom cursor uses its image from the images folder, with the hotspot at the top left
      // corner (0,0). Its tooltip text serves as the cursor name.
      Toolkit kit = Toolkit.getDefaultToolkit();
      String path = 
         new StringBuffer("images").append(
            System.getProperty("file.separator")).toString();
      Image zoomImage =
         new ImageIcon(new StringBuffer(path)
            .append((String) rsrcTable.get("cursors.zoom")).toString()).getImage();
      Point hotspot = new Point(0,0);
      zoomCursor = kit.createCustomCursor(
         zoomImage,
         hotspot,
         (String) rsrcTable.get("toolbars.zoom.tooltip"));
      Image translateImage =
         new ImageIcon(new StringBuffer(path)
            .append((String) rsrcTable.get("cursors.translate")).toString()).getImage();
      translateCursor = kit.createCustomCursor(
         translateImage,
         hotspot,
         (String) rsrcTable.get("toolbars.translate.tooltip"));
      Image rotateImage =
         new ImageIcon(new StringBuffer(path)
            .append((String) rsrcTable.get("cursors.rotate")).toString()).getImage();
      rotateCursor = kit.createCustomCursor(
         rotateImage,
         hotspot,
         (String) rsrcTable.get("toolbars.rotate.tooltip"));

      // Show window
      Dimension screenSize = kit.getScreenSize();
      // The frame takes the whole screen, so the centering below comes out at (0,0). On a 1920 by
      // 1080 screen it is 960 minus 960 and 540 minus 540.
      setSize(screenSize.width, screenSize.height);
      setLocation(
         (screenSize.width / 2) - (getSize().width / 2),
         (screenSize.height / 2) - (getSize().height / 2));
      // Closing goes through AppWinHandler, which calls the Quit handler with the same
      // unsaved-file checks as the menu.
      addWindowListener(new AppWinHandler(this));

      // Initialize the help frame
      try {
         // The help frame is built at startup from help/index.html under the working directory but
         // is not shown. If building it fails, the exceptions are ignored and helpFrame stays
         // null. The help handlers then build a new frame when asked.
         String url = new StringBuffer("file:")
            .append(System.getProperty("user.dir"))
            .append(System.getProperty("file.separator")).append("help")
            .append(System.getProperty("file.separator")).append("index.html")
            .toString();
         helpFrame = new HelpFrame("Help", url);
      } catch (MalformedURLException e) {
      } catch (IOException e) {
      }
   }

   /**
    * Creates a button for the toolbar.
    */
   public JButton createJButton(String image, String action, boolean enabled, 
           ActionListener listener) {
      // The icon file name is looked up by the image key, and the tooltip by that key with
      // .tooltip added. So toolbars.open uses open.gif and the text under toolbars.open.tooltip.
      // The action command is the menu text under the action key, so a button and its menu item
      // carry the same command.
      String path = 
         new StringBuffer("images").append(
            System.getProperty("file.separator")).toString();
      JButton button =
         new JButton(new ImageIcon(new StringBuffer(path)
            .append((String) rsrcTable.get(image)).toString()));
      button.setToolTipText((String) rsrcTable.get(new StringBuffer(image).append(".tooltip").toString()));
      button.setMargin(new Insets(0,0,0,0));
      button.setActionCommand((String) rsrcTable.get(action));
      button.addActionListener(listener);
      // The enabled flag sets only the starting state. disableUI and enableUI change it later by
      // toolbar position.
      button.setEnabled(enabled);

      return(button);
   }

   /**
    * Creates a toggle button for the toolbar.
    */
   public JToggleButton createJToggleButton(String image, String action, boolean enabled, 
           ActionListener listener) {
      // Built like createJButton, except that the boolean sets whether the button starts pressed
      // rather than whether it is enabled. Toggle buttons built here stay enabled.
      String path = 
         new StringBuffer("images").append(
            System.getProperty("file.separator")).toString();
      JToggleButton button =
         new JToggleButton(new ImageIcon(new StringBuffer(path)
            .append((String) rsrcTable.get(image)).toString()));
      button.setToolTipText((String) rsrcTable.get(new StringBuffer(image).append(".tooltip").toString()));
      button.setMargin(new Insets(0,0,0,0));
      button.setActionCommand((String) rsrcTable.get(action));
      button.addActionListener(listener);
      button.setSelected(enabled);

      return(button);
   }

   /**
    * Creates the toolbar.
    */
   public JToolBar createJToolBar() {
      // Components are added in a fixed order, and disableUI and enableUI refer to them by index:
      // 0 new, 1 open, 2 save, 4 cut, 5 copy, 6 paste, 8 zoom, 9 translate, 10 rotate, 12 home, 13
      // stop, 14 step, 15 start, 17 help. Separators sit at 3, 7, 11 and 16. Inserting or moving a
      // component shifts every later index.
      JToolBar bar = new JToolBar();
      bar.setFloatable(false);

      bar.add(createJButton("toolbars.new",
                            "menus.file.new", true, new AppFileNewHandler()));
      bar.add(createJButton("toolbars.open",
                            "menus.file.open", true, new AppFileOpenHandler()));
      bar.add(createJButton("toolbars.save",
                            "menus.file.save", true, new AppFileSaveHandler()));
      bar.addSeparator();
      bar.add(createJButton("toolbars.cut",
                            "menus.edit.cut", true, new AppEditCutHandler()));
      bar.add(createJButton("toolbars.copy",
                            "menus.edit.copy", true, new AppEditCopyHandler()));
      bar.add(createJButton("toolbars.paste",
                            "menus.edit.paste", true, new AppEditPasteHandler()));
      bar.addSeparator();
      // The ButtonGroup keeps at most one tool pressed. It does not enable any mouse behavior; the
      // view handlers do that.
      ButtonGroup group = new ButtonGroup();
      group.add(zoomButton =
               createJToggleButton("toolbars.zoom",
                                   "menus.view.zoom", false, new AppViewZoomHandler()));
      group.add(translateButton =
               createJToggleButton("toolbars.translate",
                                   "menus.view.translate", false, new AppViewTranslateHandler()));
      group.add(rotateButton =
               createJToggleButton("toolbars.rotate",
                                   "menus.view.rotate", false, new AppViewRotateHandler()));
      bar.add(zoomButton);
      bar.add(translateButton);
      bar.add(rotateButton);
      bar.addSeparator();
      bar.add(createJButton("toolbars.home",
                            "menus.simulation.home", true, new AppSimHomeHandler()));
      // Stop starts disabled because nothing is running yet. disableUI and enableUI swap it with
      // the other buttons.
      bar.add(createJButton("toolbars.stop",
                            "menus.simulation.stop", false, new AppSimStopHandler()));
      bar.add(createJButton("toolbars.step",
                            "menus.simulation.step", true, new AppSimStepHandler()));
      bar.add(createJButton("toolbars.start",
                            "menus.simulation.start", true, new AppSimStartHandler()));
      bar.addSeparator();
      bar.add(createJButton("toolbars.help",
                            "menus.help.contents", true, new AppHelpContentsHandler()));

      return(bar);
   }

   /**
    * Creates the menu bar.
    */
   public MenuBar createMenuBar() {
      // Menus are added as File, Edit, View, Simulation, Options, so getMenu(0), (1), (3) and (4)
      // in disableUI and enableUI mean File, Edit, Simulation and Options. The Simulation items
      // are in the order start, step, stop, home, matching getItem(0) to (3).
      MenuBar theMenuBar = new MenuBar();

      Menu fileMenu = new Menu((String) rsrcTable.get("menus.file"));
      // Each listener here is a new handler instance, separate from the toolbar's. The handlers
      // keep no fields of their own and act only on the frame's state, so the two instances behave
      // alike.
      fileMenu.add(createMenuItem("menus.file.new",
                                   true, new AppFileNewHandler()));
      fileMenu.add(createMenuItem("menus.file.open",
                                   true, new AppFileOpenHandler()));
      fileMenu.addSeparator();
      fileMenu.add(createMenuItem("menus.file.save",
                                   true, new AppFileSaveHandler()));
      // The boolean passed to createMenuItem only decides whether a keyboard shortcut is attached.
      // Items such as Save As get no shortcut but are still usable.
      fileMenu.add(createMenuItem("menus.file.saveas",
                                   false, new AppFileSaveAsHandler()));
      fileMenu.add(createMenuItem("menus.file.saveacopyas",
                                   false, new AppFileSaveACopyAsHandler()));
      fileMenu.add(createMenuItem("menus.file.revert",
                                   false, new AppFileRevertHandler()));
      fileMenu.addSeparator();
      fileMenu.add(createMenuItem("menus.file.quit",
                                   true, new AppFileQuitHandler()));
      theMenuBar.add(fileMenu);

      Menu editMenu = new Menu((String) rsrcTable.get("menus.edit"));
      editMenu.add(createMenuItem("menus.edit.cut",
                                   true, new AppEditCutHandler()));
      editMenu.add(createMenuItem("menus.edit.copy",
                                   true, new AppEditCopyHandler()));
      editMenu.add(createMenuItem("menus.edit.paste",
                                   true, new AppEditPasteHandler()));
      editMenu.addSeparator();
      editMenu.add(createMenuItem("menus.edit.clear",
                                   false, new AppEditClearHandler()));
      editMenu.add(createMenuItem("menus.edit.selectall",
                                   true, new AppEditSelectAllHandler()));
      theMenuBar.add(editMenu);

      Menu viewMenu = new Menu((String) rsrcTable.get("menus.view"));
      viewMenu.add(createMenuItem("menus.view.zoom",
                                  false, new AppViewZoomHandler()));
      viewMenu.add(createMenuItem("menus.view.translate",
                                  false, new AppViewTranslateHandler()));
      viewMenu.add(createMenuItem("menus.view.rotate",
                                  false, new AppViewRotateHandler()));
      theMenuBar.add(viewMenu);

      Menu simMenu = new Menu((String) rsrcTable.get("menus.simulation"));
      simMenu.add(createMenuItem("menus.simulation.start",
                                  false, new AppSimStartHandler()));
      simMenu.add(createMenuItem("menus.simulation.step",
                                  false, new AppSimStepHandler()));
      simMenu.add(createMenuItem("menus.simulation.stop",
                                  false, new AppSimStopHandler()));
      simMenu.add(createMenuItem("menus.simulation.home",
                                  false, new AppSimHomeHandler()));
      theMenuBar.add(simMenu);

      Menu optionsMenu = new Menu((String) rsrcTable.get("menus.options"));
      optionsMenu.add(createMenuItem("menus.options.setrobot",
                                  false, new AppOptionsRobotHandler()));
      optionsMenu.add(createMenuItem("menus.options.setlanguage",
                                  false, new AppOptionsLanguageHandler()));
      optionsMenu.add(createMenuItem("menus.options.setrobotparser",
                                  false, new AppOptionsParserHandler()));
      optionsMenu.addSeparator();
      optionsMenu.add(createMenuItem("menus.options.saveconfig",
                                  false, new AppOptionsSaveConfigHandler()));
      theMenuBar.add(optionsMenu);

      Menu helpMenu = new Menu((String) rsrcTable.get("menus.help"));
      helpMenu.add(createMenuItem("menus.help.contents",
                                   true, new AppHelpContentsHandler()));
      helpMenu.add(createMenuItem("menus.help.using", false, new AppHelpUsingHandler()));
      helpMenu.add(createMenuItem("menus.help.about",
                                   false, new AppHelpAboutHandler()));
      // The help menu is set through setHelpMenu rather than add, and disableUI and enableUI reach
      // it through getHelpMenu rather than by index.
      theMenuBar.setHelpMenu(helpMenu);

      return(theMenuBar);
   }

   /**
    * Creates a menu item for the menu bar.
    */
   public MenuItem createMenuItem(String item, boolean enabled, ActionListener listener) {
      MenuItem menuItem;

      // When the flag is set, the shortcut key is the first character of the string under the item
      // key plus .shortcut, so menus.file.save uses S. Every key passed with true needs such an
      // entry in rsrcTable.
      if (enabled) {
         MenuShortcut shortcut = 
            new MenuShortcut(((String) rsrcTable.get(
               new StringBuffer(item).append(".shortcut").toString())).charAt(0));
         menuItem = new MenuItem((String) rsrcTable.get(item), shortcut);
      } else menuItem = new MenuItem((String) rsrcTable.get(item));
      menuItem.addActionListener(listener);

      return(menuItem);
   }

   /**
    * Creates the Java3D scene that is displayed in the viewport.
    */
   public BranchGroup createScene() {

      // The group can be detached, and its children read and written while live, so the Set Robot
      // handler can replace it in the universe.
      BranchGroup scene = new BranchGroup();
      scene.setCapability(BranchGroup.ALLOW_DETACH);
      scene.setCapability(Group.ALLOW_CHILDREN_READ);
      scene.setCapability(Group.ALLOW_CHILDREN_WRITE);
    
      TransformGroup vpTransform = new TransformGroup();
      Transform3D vp3D = new Transform3D();
      // The whole scene, lights and robot alike, is scaled by the robot's zoom factor. A zoom of
      // 0.5 draws everything at half size.
      vp3D.setScale(theRobot.getZoom());
      vpTransform.setTransform(vp3D);
    
      // A sphere of radius 1000 around the origin serves as the application, influencing and
      // scheduling bounds for the background, both lights and the three mouse behaviors.
      BoundingSphere bounds =
         new BoundingSphere(new Point3d(0.0,0.0,0.0), 1000.0);
      vpTransform.addChild(new BoundingLeaf(bounds));
    
      // The background color is given as RGB components 0.1, 0.4 and 0.7.
      Background bg = new Background(0.1f, 0.4f, 0.7f);
      bg.setApplicationBounds(bounds);
      vpTransform.addChild(bg);
    
      // Set up the directional lights
      Light light1 = new DirectionalLight(
         new Color3f(1.0f, 1.0f, 1.0f), 
         new Vector3f(0.0f, 0.0f, -1.0f)
      );
      light1.setInfluencingBounds(bounds);
      vpTransform.addChild(light1);

      // The second light points down and away along (-4, -6, -4). Normalizing divides by the
      // length √68, about 8.25, giving roughly (-0.49, -0.73, -0.49).
      Vector3f direction = new Vector3f(-4.0f, -6.0f, -4.0f);
      direction.normalize();
      // The light1 variable is reused. The first light is already a child of vpTransform, so both
      // lights stay in the scene.
      light1 = new DirectionalLight(
         new Color3f(1.0f, 1.0f, 1.0f),
         direction);
      light1.setInfluencingBounds(bounds);
      vpTransform.addChild(light1);
    
      TransformGroup robotTransform = new TransformGroup();
      Matrix3d orientation = new Matrix3d();
      Matrix3d rotation = new Matrix3d();
      // The model is turned so that its chosen up axis lines up with Java 3D's Y axis, then turned
      // about that axis by the robot's rotation in degrees. For example, a rotation of 90 becomes
      // π/2 radians. The switch handles only the values 0, 1 and 2.
      switch (theRobot.getUpAxis()) {
         case 0 :      // X is the up axis
            rotation.rotX(theRobot.getRotation()*Math.PI/180.0);
            // After mul, the matrix is rotZ times rotX, so the robot's own X rotation is applied
            // first and the fixed quarter turn of π/2 about Z, which maps the model's X axis onto
            // Y, second.
            orientation.rotZ(Math.PI/2.0);
            orientation.mul(rotation);
            break;
         case 1 :      // Y is the up axis
            // With Y already up, only the turn about Y is needed.
            orientation.rotY(theRobot.getRotation()*Math.PI/180.0);
            break;
         case 2 :      // Z is the up axis
            rotation.rotZ(theRobot.getRotation()*Math.PI/180.0);
            // rotX by -π/2 sends the model's +Z axis to +Y. After mul, the robot's own Z rotation
            // is applied first and this quarter turn second.
            orientation.rotX(-Math.PI/2.0);
            orientation.mul(rotation);
            break;
      }
      Transform3D robot3D = new Transform3D();
      robot3D.setRotation(orientation);
      robotTransform.setTransform(robot3D);
      // Read and write capabilities on this transform are required because the mouse behaviors
      // change it while the scene is live and compiled.
      robotTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      robotTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      // The robot's models hang under robotTransform, so the mouse tools move the robot but not
      // the lights placed directly in vpTransform.
      robotTransform.addChild(theRobot.getModels());
      vpTransform.addChild(robotTransform);

      // The three mouse behaviors all drive robotTransform and start disabled. The view handlers
      // and the Set Robot handler enable at most one of them at a time.
      zoom = new MouseZoom();
      zoom.setTransformGroup(robotTransform);
      robotTransform.addChild(zoom);
      zoom.setSchedulingBounds(bounds);
      zoom.setEnable(false);

      translate = new MouseTranslate();
      translate.setTransformGroup(robotTransform);
      robotTransform.addChild(translate);
      translate.setSchedulingBounds(bounds);
      translate.setEnable(false);

      rotate = new MouseRotate();
      rotate.setTransformGroup(robotTransform);
      robotTransform.addChild(rotate);
      rotate.setSchedulingBounds(bounds);
      rotate.setEnable(false);

      scene.addChild(vpTransform);
      // compile lets Java 3D optimize the subgraph. The capabilities set above are what still
      // allow changes afterwards.
      scene.compile();

      return(scene);
   }

   /**
    * Creates the graphical object that displays status variables.
    */
   public JPanel createStatus() {
      // Builds a two-column grid. Column 0 holds a name label for each degree whose type is not 2,
      // and column 1 holds that degree's current value.
      GridBagConstraints gbc = new GridBagConstraints();
      GridBagLayout layout = new GridBagLayout();
      JPanel statusPanel = new JPanel();

      // Initialize constraints
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.ipadx = 2;
      gbc.ipady = 2;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(2, 2, 2, 2);
      // Names get a quarter of the spare width. The values, set below, get three quarters and sit
      // to the right.
      gbc.weightx = 0.25;
      gbc.weighty = 1.0;

      statusPanel.setLayout(layout);
      // Degrees of type 2 get no label
      for (int i = 0, row = 0; i++ < theRobot.getJointVariables().countJoints(); ) {
         // Joint and degree indices run from 1, because the loop test compares before
         // incrementing. With three joints the body sees i = 1, 2 and 3.
         Joint joint = theRobot.getJointVariables().getJoint(i);
         for (int j = 0; j++ < joint.countDegrees(); ) {
            Degree degree = joint.getDegree(j);
            if (degree.getType() != 2) {
               JLabel name = new JLabel(degree.getName());
               gbc.gridx = 0;
               // Each name takes the next row in column 0. The second loop restarts row at 0, so
               // every value lands beside its name.
               gbc.gridy = row++;
               layout.setConstraints(name, gbc);
               statusPanel.add(name);
            }
         }
      }

      // All names are added before any value, so the panel's components are the names followed by
      // the values in the same order. updateStatus depends on this and reads value k at position k
      // plus half the count. With four labelled degrees there are eight components, and the values
      // sit at 4 to 7.
      gbc.anchor = GridBagConstraints.EAST;
      gbc.weightx = 0.75;
      for (int i = 0, row = 0; i++ < theRobot.getJointVariables().countJoints(); ) {
         Joint joint = theRobot.getJointVariables().getJoint(i);
         for (int j = 0; j++ < joint.countDegrees(); ) {
            Degree degree = joint.getDegree(j);
            if (degree.getType() != 2) {
               // Each value shows the degree's variable through Double.toString, such as 0.0 or
               // 45.5.
               JLabel value = new JLabel(Double.toString(degree.getVariable()));
               gbc.gridx = 1;
               gbc.gridy = row++;
               layout.setConstraints(value, gbc);
               statusPanel.add(value);
            }
         }
      }

      return(statusPanel);
   }

   /**
    * Disables all the interface controls.
    */
   public void disableUI() {
      // This puts the controls in their running state. Help, File, Edit and Options are disabled.
      // In Simulation only Stop stays on. On the toolbar only Stop (13) stays on, while new, open,
      // save, cut, copy, paste, home, step, start and help are turned off. The View menu and the
      // toggle buttons at 8 to 10 are left alone.
      getMenuBar().getHelpMenu().setEnabled(false);
      // Menu 0 is File, 1 is Edit and 4 is Options, following createMenuBar. A disabled Menu turns
      // off all of its items at once.
      getMenuBar().getMenu(0).setEnabled(false);
      getMenuBar().getMenu(1).setEnabled(false);
      getMenuBar().getMenu(4).setEnabled(false);
      getMenuBar().getMenu(3).getItem(0).setEnabled(false);
      getMenuBar().getMenu(3).getItem(1).setEnabled(false);
      getMenuBar().getMenu(3).getItem(2).setEnabled(true);
      getMenuBar().getMenu(3).getItem(3).setEnabled(false);
      toolbar.getComponent(0).setEnabled(false);
      toolbar.getComponent(1).setEnabled(false);
      toolbar.getComponent(2).setEnabled(false);
      toolbar.getComponent(4).setEnabled(false);
      toolbar.getComponent(5).setEnabled(false);
      toolbar.getComponent(6).setEnabled(false);
      toolbar.getComponent(12).setEnabled(false);
      toolbar.getComponent(13).setEnabled(true);
      toolbar.getComponent(14).setEnabled(false);
      toolbar.getComponent(15).setEnabled(false);
      toolbar.getComponent(17).setEnabled(false);
   }

   /**
    * Displays an alert message to the user.
    */
   protected void displayMessage(String title, String error) {
      // A null parent centers the dialog on the screen, and the call blocks until the user closes
      // it.
      JOptionPane.showMessageDialog(null, error, title,
      JOptionPane.ERROR_MESSAGE);
   }

   /**
    * Enables controls for the various interface elements.
    */
   public void enableUI() {
      // Reverses disableUI for the same menus, items and toolbar indices. Everything disableUI
      // turned off comes back on, and Stop (menu item 2 and toolbar 13) goes off. It runs from the
      // watcher thread in run, from the Stop handler, and when starting a simulation fails.
      getMenuBar().getHelpMenu().setEnabled(true);
      getMenuBar().getMenu(0).setEnabled(true);
      getMenuBar().getMenu(1).setEnabled(true);
      getMenuBar().getMenu(4).setEnabled(true);
      getMenuBar().getMenu(3).getItem(0).setEnabled(true);
      getMenuBar().getMenu(3).getItem(1).setEnabled(true);
      getMenuBar().getMenu(3).getItem(2).setEnabled(false);
      getMenuBar().getMenu(3).getItem(3).setEnabled(true);
      toolbar.getComponent(0).setEnabled(true);
      toolbar.getComponent(1).setEnabled(true);
      toolbar.getComponent(2).setEnabled(true);
      toolbar.getComponent(4).setEnabled(true);
      toolbar.getComponent(5).setEnabled(true);
      toolbar.getComponent(6).setEnabled(true);
      toolbar.getComponent(12).setEnabled(true);
      toolbar.getComponent(13).setEnabled(false);
      toolbar.getComponent(14).setEnabled(true);
      toolbar.getComponent(15).setEnabled(true);
      toolbar.getComponent(17).setEnabled(true);
   }

   /**
    * Initializes the various resources, such as strings and file names,
    * used by REMOTE.
    */
   public void fillResources() {
      // Each resource key is looked up in the RemoteConfig bundle for the default locale. A key
      // the bundle lacks falls back to the built-in default and is reported on standard error, so
      // a partial translation still gives a full table.
      try {
         ResourceBundle bundle = ResourceBundle.getBundle("RemoteConfig");

         // Initialize the hash table
         rsrcTable = new Hashtable();
         for (int i = 0; i < resources.length; i++) {
            String rsrc;
            try {
               rsrc = bundle.getString(resources[i][0]);
            } catch (MissingResourceException e) {
               System.err.println(
                  new StringBuffer("Missing resource:").append(
                     resources[i][0]).toString());
               rsrc = resources[i][1];
            }
            rsrcTable.put(resources[i][0], rsrc);
         }
      } catch (MissingResourceException e) {
         // Initialize resources to defaults
         System.err.println("RemoteFrame: Unable to find language resources.");
         // With no bundle at all, every key takes its default from the resources table.
         for (int i = 0; i < resources.length; i++)
            rsrcTable.put(resources[i][0], resources[i][1]);

         // When no bundle exists at all, the defaults are written as key=value lines, with line
         // breaks as \n, to RemoteConfig.properties in the working directory. An existing file is
         // never overwritten.
         File resourceFile = new File("RemoteConfig.properties");
         if (!resourceFile.exists()) try {
            FileWriter resourceStream = new FileWriter(resourceFile);
            for (int i = 0; i < resources.length; i++) {
               // For example, the two-line save prompt becomes one line with a backslash-n where
               // the break was, which the properties format reads back as a line break.
               resourceStream.write(
                  new StringBuffer(resources[i][0]).append("=").append(
                        resources[i][1].replace("\n", "\\n")).append(
                           System.getProperty("line.separator")).toString());
            }
            resourceStream.close();
         } catch (IOException f) {
         }
      }

      // The same fallback runs for the Config bundle and fills cfgTable with the robotparser,
      // commandparser and rbt entries.
      try {
         ResourceBundle bundle = ResourceBundle.getBundle("Config");

         // Initialize the hash table
         cfgTable = new Hashtable();
         for (int i = 0; i < config.length; i++) {
            String cfg;
            try {
               cfg = bundle.getString(config[i][0]);
            } catch (MissingResourceException e) {
               System.err.println(
                  new StringBuffer("Missing resource:").append(
                     config[i][0]).toString());
               cfg = config[i][1];
            }
            cfgTable.put(config[i][0], cfg);
         }
      } catch (MissingResourceException e) {
         // Initialize resources to defaults
         for (int i = 0; i < config.length; i++)
            cfgTable.put(config[i][0], config[i][1]);
         // As with the resources, Config.properties in the working directory is written only when
         // no Config bundle was found and no such file exists. These default values hold no line
         // breaks, so they are written unescaped.
         File configFile = new File("Config.properties");
         if (!configFile.exists()) try {
            FileWriter configStream = new FileWriter(configFile);
            for (int i = 0; i < config.length; i++) {
               configStream.write(
                  new StringBuffer(config[i][0]).append("=").append(
                        config[i][1]).append(
                           System.getProperty("line.separator")).toString());
            }
            configStream.close();
         } catch (IOException f) {
         }
      }
   }

   /**
    * Returns this frame.
    */
   public JFrame getRootComponent() {
      // The inner handlers call this to get the frame as a dialog parent and to set its title and
      // cursor.
      return(this);
   }

   /**
    * Called by the main program to run REMOTE as an application.
    * @param args The command line arguments.
    */
   public static void main(String[] args) {
      // The platform look and feel is tried first. If it cannot be set, the default stays and the
      // error is ignored.
      String lafClassName = UIManager.getSystemLookAndFeelClassName();

      if (lafClassName != null) {
         try {
            UIManager.setLookAndFeel(lafClassName);
         } catch (Exception e) {
         }
      }

      // Exactly two arguments set the default locale from a language and a country, which changes
      // which RemoteConfig bundle fillResources finds. For example, de and DE make
      // RemoteConfig_de_DE the first candidate. Any other argument count keeps the platform
      // locale.
      if (args.length == 2) Locale.setDefault(new Locale(args[0],args[1]));

      JFrame splashFrame = new JFrame("REMOTE");
      // The anonymous panel widens its insets to 40 at the top, 30 at the sides and 20 at the
      // bottom, leaving a margin around the label and bar.
      JPanel p = new JPanel() {
         public Insets getInsets() {
            return new Insets(40, 30, 20, 30);
         }
      };
      p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
      splashFrame.getContentPane().add(p, BorderLayout.CENTER);

      // The label is fixed at 400 by 20 so that changing progress messages do not resize it.
      Dimension d = new Dimension(400, 20);
      progressLabel = new JLabel("Loading, please wait...");
      progressLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
      progressLabel.setMaximumSize(d);
      progressLabel.setPreferredSize(d);
      p.add(progressLabel);
      p.add(Box.createRigidArea(new Dimension(1, 20)));

      // The bar runs from 0 to totalPanels, and the constructor advances it through the static
      // field. The bar and label must therefore exist before new Remote() runs.
      progressBar = new JProgressBar();
      progressLabel.setLabelFor(progressBar);
      progressBar.setAlignmentX(Component.CENTER_ALIGNMENT);
      progressBar.setMinimum(0);
      progressBar.setMaximum(totalPanels);
      progressBar.setValue(0);
      p.add(progressBar);

      splashFrame.setIconImage(
         new ImageIcon(
         new StringBuffer("images").append(
            System.getProperty("file.separator")).append("remote.gif").toString()
         ).getImage());
      splashFrame.setSize(INITIAL_WIDTH, INITIAL_HEIGHT);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // The splash is centered. On a 1920 by 1080 screen its top left corner goes to (960 - 200,
      // 540 - 100), that is (760, 440).
      splashFrame.setLocation(
         (screenSize.width / 2) - (INITIAL_WIDTH / 2),
         (screenSize.height / 2) - (INITIAL_HEIGHT / 2));
      splashFrame.show();
      // The wait cursor shows while the constructor loads the robot and builds the interface on
      // this thread.
      splashFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      // Start our GUI
      Remote gui = new Remote();
      // The splash is hidden and freed only after the main window is shown, so one of the two
      // windows is on screen throughout.
      gui.show();
      splashFrame.setVisible(false);
      splashFrame.dispose();
   }

   //  Methods of the Runnable interface follow
   /**
    * Waits until the simulation is complete or a stop is requested, then
    * enables the interface again.
    */
   public void run() {
      // The watcher polls the engine, yielding between checks, until the engine reports completion
      // or stop sets requestStop. It then restores the controls that the Start handler turned off.
      // requestStop is volatile, so a write from the event thread is seen here.
      while (!theSimulationEngine.isComplete() && !requestStop)
         Thread.yield();
      enableUI();
   }

   /**
    * Starts the simulation thread unless it is already running.
    */
   public void start() {
      // A thread can run only once, so a fresh one is made for each run. The thread made with the
      // field never starts, but isAlive is false for it, so the first call goes ahead. While a
      // watcher is still alive, further calls do nothing.
      if (!remoteThread.isAlive()) {
         remoteThread = new Thread(this);
         remoteThread.setPriority(Thread.NORM_PRIORITY);
         // The flag is cleared before the new thread starts. Otherwise a stop left over from the
         // last run would end this one at its first check.
         requestStop = false;
         remoteThread.start();
      }
   }

   /**
    * Asks the simulation thread to stop.
    */
   public void stop() {
      // Only sets the flag. The watcher sees it at its next check and re-enables the controls, and
      // the caller stops the engine itself.
      requestStop = true;
   }

   // Methods of the Observer interface follow
   /**
    * Updates the object when the state of the robot model changes.
    * @param o The robot model.
    * @param arg The parameter of the robot model.
    */
   public void update(Observable o, Object arg) {
      // Only notifications whose argument is a JointVariables refresh the labels, and any other
      // argument is ignored. An ArrayIndexOutOfBoundsException from updateStatus ends the refresh
      // quietly and keeps whatever labels were already set.
      if (arg instanceof JointVariables)
         try {
             updateStatus();
         } catch (ArrayIndexOutOfBoundsException e) {
         }
   }

   /**
    * Updates the status display.
    */
   public void updateStatus() {
      // The value labels fill the second half of labelPanel's components, as createStatus adds
      // them, so length / 2 is where the first value sits. For example, with three labelled
      // degrees the panel has six labels and the values are at 3, 4 and 5.
      Component[] components = labelPanel.getComponents();
      int length = labelPanel.getComponentCount();
      int index = 0;

      // An empty panel, as for a robot with no labelled degrees, leaves nothing to update.
      if (labelPanel.getComponentCount() == 0) return;
      for (int i = 0; i++ < theRobot.getJointVariables().countJoints(); ) {
          Joint joint = theRobot.getJointVariables().getJoint(i);
          for (int j = 0; j++ < joint.countDegrees(); ) {
              Degree degree = joint.getDegree(j);
              // index counts only the degrees that have a label, so it stays in step with the
              // label order even when degrees of type 2 sit between them.
              JLabel value = (JLabel) components[index + (length / 2)];
              if (degree.getType() != 2) {
                  value.setText(Double.toString(degree.getVariable()));
                  index++;
              }
          }
      }
   }

   // Define action handlers
   // File Menu Action Handlers
   /**
    * Handles creation of a new file.
    */
   public class AppFileNewHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // With unsaved edits, the user picks Yes, No or Cancel. Cancel, or closing the dialog,
         // leaves everything as it was.
         if (sourceChanged) {
            // Ask user to save file
            String title = (String) rsrcTable.get("dialogs.savefile");
            String message = (String) rsrcTable.get("dialogs.messages.savefile");
            int option = JOptionPane.showConfirmDialog(getRootComponent(),
               message, title, JOptionPane.YES_NO_CANCEL_OPTION);

            // After a successful save, sourceChanged is false, so the repeated New takes the plain
            // branch and clears the editor. alreadySaved stays false when Save As was cancelled,
            // so nothing more happens.
            if (option == JOptionPane.YES_OPTION) {
               (new AppFileSaveHandler()).actionPerformed(new ActionEvent(this,
                  ActionEvent.ACTION_PERFORMED,
                  (String) rsrcTable.get("menus.file.save")));
               if (alreadySaved) (new AppFileNewHandler()).actionPerformed(new ActionEvent(this,
                  ActionEvent.ACTION_PERFORMED,
                  (String) rsrcTable.get("menus.file.new")));
            } else if (option == JOptionPane.NO_OPTION) {
               // The robot goes back home along with the new empty program.
               theRobot.home();
               source.setText("");
               source.setCaretPosition(0);
               // sourceChanged is cleared after setText, because setText can fire the document
               // listener and mark the buffer as edited. The title is rebuilt afterwards for the
               // same reason, which drops the asterisk.
               sourceChanged = false;
               source.getDocument().addDocumentListener(new AppDocHandler());

               // A new buffer has no file, so the next Save goes through Save As.
               alreadySaved = false;
               getRootComponent().setTitle(
                  new StringBuffer(
                     (String) rsrcTable.get("remote.title"))
                     .append((String) rsrcTable.get("remote.untitled")).toString());
            }
         } else {
            // Just create a new window
            theRobot.home();
            // Same reset as the No answer above, in the same order, so the flag and the title end
            // up without the edited mark.
            source.setText("");
            source.setCaretPosition(0);
            sourceChanged = false;

            alreadySaved = false;
            getRootComponent().setTitle(
               new StringBuffer(
                  (String) rsrcTable.get("remote.title"))
                  .append((String) rsrcTable.get("remote.untitled")).toString());
         }
      }
   }

   /**
    * Handles opening of a file.
    */
   public class AppFileOpenHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // Unsaved edits are handled as in New. Yes saves and then repeats Open, which after a
         // good save shows the file dialog through the plain branch. No opens without saving, and
         // Cancel does nothing.
         if (sourceChanged) {
            // Ask user to save file
            String title = (String) rsrcTable.get("dialogs.savefile");
            String message = (String) rsrcTable.get("dialogs.messages.savefile");
            int option =
               JOptionPane.showConfirmDialog(getRootComponent(), message,
               title, JOptionPane.YES_NO_CANCEL_OPTION);

            if (option == JOptionPane.YES_OPTION) {
               (new AppFileSaveHandler()).actionPerformed(new ActionEvent(this,
                  ActionEvent.ACTION_PERFORMED,
                  (String) rsrcTable.get("menus.file.save")));
               if (alreadySaved) (new AppFileOpenHandler()).actionPerformed(new ActionEvent(this,
                  ActionEvent.ACTION_PERFORMED,
                  (String) rsrcTable.get("menus.file.open")));
            } else if (option == JOptionPane.NO_OPTION) {
               // The file dialog is modal, so show blocks until the user picks a file or cancels.
               FileDialog open =
                  new FileDialog(getRootComponent(),
                                 (String) rsrcTable.get("dialogs.openfile"),
                                 FileDialog.LOAD);
               open.show();
               open.setVisible(false);
               // A cancelled dialog gives a null file name: nothing is loaded, and the current
               // file stays.
               String fileName = open.getFile();
               if (fileName != null) {
                  // The chosen name and directory replace the current file's only when a file was
                  // picked.
                  remoteFileName = fileName;
                  remoteFileDir = open.getDirectory();
               }
               open.dispose();

               // Load the new file
               if (fileName != null) {
                  try {
                     File file = new File(remoteFileDir, remoteFileName);
                     LineNumberReader reader =
                        new LineNumberReader(new FileReader(file));
                     String line = "";

                     // Lines are read while the reader reports more input, each followed by the
                     // platform line separator, so every line, including the last, ends with one.
                     // A file holding a and b on two lines becomes a, separator, b, separator.
                     while (reader.ready()) {
                        line =
                           new StringBuffer(line).append(reader.readLine()).append(
                              System.getProperty("line.separator")).toString();
                     }
                     reader.close();
                     source.setText(line);
                  } catch (FileNotFoundException eException) {
                     displayMessage((String) rsrcTable.get("dialogs.error"),
                        eException.getMessage());
                  } catch (IOException eException) {
                     displayMessage((String) rsrcTable.get("dialogs.error"),
                        eException.getMessage());
                  }

                  // These steps run after the try whether or not the read succeeded. They come
                  // after setText, which fires the document listener, so the title loses its
                  // asterisk and sourceChanged ends false.
                  getRootComponent().setTitle(
                     new StringBuffer((String) rsrcTable.get("remote.title")).append(
                        remoteFileName).toString());
                  sourceChanged = false;
                  source.setCaretPosition(0);
                  source.getDocument().addDocumentListener(new AppDocHandler());

                  // Home the robot
                  theRobot.home();
                  // alreadySaved means the file name and directory point at a real file, so a
                  // later Save writes straight to it.
                  alreadySaved = true;
               }
            }
         } else {
            // Replace the window
            FileDialog open = new FileDialog(getRootComponent(),
               (String) rsrcTable.get("dialogs.openfile"), FileDialog.LOAD);
            open.show();
            open.setVisible(false);
            // Same sequence as the No branch above, for a buffer with no unsaved edits.
            String fileName = open.getFile();
            if (fileName != null) {
               remoteFileName = fileName;
               remoteFileDir = open.getDirectory();
            }
            open.dispose();

            // Load the new file
            if (fileName != null) {
               try {
                  File file = new File(remoteFileDir, remoteFileName);
                  LineNumberReader reader =
                     new LineNumberReader(new FileReader(file));
                  String line = "";

                  while (reader.ready()) {
                     line =
                        new StringBuffer(line).append(reader.readLine()).append(
                           System.getProperty("line.separator")).toString();
                  }
                  reader.close();
                  source.setText(line);
               } catch (FileNotFoundException eException) {
                  displayMessage((String) rsrcTable.get("dialogs.error"),
                     eException.getMessage());
               } catch (IOException eException) {
                  displayMessage((String) rsrcTable.get("dialogs.error"),
                     eException.getMessage());
               }

               getRootComponent().setTitle(
                  new StringBuffer((String) rsrcTable.get("remote.title")).append(
                     remoteFileName).toString());
               sourceChanged = false;
               source.setCaretPosition(0);

               // Home the robot
               theRobot.home();
               alreadySaved = true;
            }
         }
      }
   }

   /**
    * Handles saving a file.
    */
   public class AppFileSaveHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // Only do something if the file has been modified
         if (alreadySaved) {
            // With a known file, Save writes only when there are edits, and an unchanged buffer is
            // not rewritten. Without a known file, edits go to Save As, and an unedited buffer is
            // left alone.
            if (sourceChanged) {
               // Save the file
               // The whole editor text replaces the file contents. A failed write leaves the
               // buffer marked as edited.
               File file = new File(remoteFileDir, remoteFileName);
               // try-with-resources closes the writer even when the write fails.
               try (FileWriter output = new FileWriter(file)) {
                  output.write(source.getText());
               } catch (IOException eException) {
                  displayMessage((String) rsrcTable.get("dialogs.error"),
                     eException.getMessage());
                  // Returning here keeps sourceChanged true, which the Quit handler checks to
                  // decide whether to exit.
                  return;
               }

               getRootComponent().setTitle(new StringBuffer(
                  (String) rsrcTable.get("remote.title")).append(
                  remoteFileName).toString());
               // Clearing the flag lets the next edit add the asterisk again. The title above is
               // rebuilt from the file name without it.
               sourceChanged = false;
               source.getDocument().addDocumentListener(new AppDocHandler());

               alreadySaved = true;
            }
         } else if (sourceChanged) (new AppFileSaveAsHandler()).actionPerformed(new ActionEvent(this,
            ActionEvent.ACTION_PERFORMED, (String) rsrcTable.get("menus.file.saveas")));
      }
   }

   /**
    * Handles saving an (though-not-yet-saved) file.
    */
   public class AppFileSaveAsHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // The chosen name becomes the current file once it is written. Later plain Saves write
         // there. A cancelled dialog or a failed write keeps the current file.
         FileDialog save = new FileDialog(getRootComponent(),
            (String) rsrcTable.get("dialogs.savefileas"), FileDialog.SAVE);
         // The dialog blocks until the user picks a name or cancels. getFile returns null on
         // cancel.
         save.show();
         save.setVisible(false);
         String fileName = save.getFile();
         String fileDir = save.getDirectory();
         save.dispose();

         if (fileName != null) {
            File file = new File(fileDir, fileName);
            // A new file is written at once, while an existing one needs confirmation first.
            if (!file.exists()) {
               try (FileWriter output = new FileWriter(file)) {
                  output.write(source.getText());
               } catch (IOException eException) {
                  displayMessage((String) rsrcTable.get("dialogs.error"),
                     eException.getMessage());
                  return;
               }

               // The name and directory change only after the write succeeds, so a failed write
               // keeps the old target.
               remoteFileName = fileName;
               remoteFileDir = fileDir;
               getRootComponent().setTitle(
                  new StringBuffer(
                  (String) rsrcTable.get("remote.title"))
                  .append(remoteFileName).toString());
               sourceChanged = false;
               alreadySaved = true;
            } else {
               // Ask user to overwrite file
               String title = (String) rsrcTable.get("dialogs.overwritefile");
               String message = (String) rsrcTable.get("dialogs.messages.overwritefile");
               // Yes overwrites the file. No calls this method again, showing a fresh dialog so
               // another name can be picked. Cancel ends without saving.
               int option = JOptionPane.showConfirmDialog(getRootComponent(),
                  message, title, JOptionPane.YES_NO_CANCEL_OPTION);

               if (option == JOptionPane.YES_OPTION) {
                  try (FileWriter output = new FileWriter(file)) {
                     output.write(source.getText());
                  } catch (IOException eException) {
                     displayMessage((String) rsrcTable.get("dialogs.error"),
                        eException.getMessage());
                     return;
                  }

                  remoteFileName = fileName;
                  remoteFileDir = fileDir;
                  getRootComponent().setTitle(
                     new StringBuffer((String) rsrcTable.get("remote.title")).append(
                        remoteFileName).toString());
                  sourceChanged = false;
                  source.getDocument().addDocumentListener(new AppDocHandler());
                  alreadySaved = true;
               } else if (option == JOptionPane.NO_OPTION)
                  actionPerformed(new ActionEvent(this,
                     ActionEvent.ACTION_PERFORMED,
                     (String) rsrcTable.get("menus.file.saveas")));
            }
         }
      }
   }

   /**
    * Handles saving a copy of the same or another file.
    */
   public class AppFileSaveACopyAsHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         FileDialog save =
            new FileDialog(getRootComponent(),
                           (String) rsrcTable.get("dialogs.savefileas"),
                           FileDialog.SAVE);
         save.show();
         save.setVisible(false);
         // The copy's name stays in these locals, so the current file name, directory, title and
         // sourceChanged stay untouched by a copy.
         String fileName = save.getFile();
         String fileDir = save.getDirectory();
         save.dispose();

         if (fileName != null) {
            File file = new File(fileDir, fileName);
            // A new file is written directly, and an existing one asks first. No reopens the
            // dialog through a recursive call, and Cancel writes nothing. A failed write is
            // reported, and nothing else changes.
            if (!file.exists()) {
               try (FileWriter output = new FileWriter(file)) {
                  output.write(source.getText());
               } catch (IOException eException) {
                  displayMessage((String) rsrcTable.get("dialogs.error"),
                     eException.getMessage());
               }
            } else {
               String title = (String) rsrcTable.get("dialogs.overwritefile");
               String message = (String) rsrcTable.get("dialogs.messages.overwritefile");
               int option = JOptionPane.showConfirmDialog(getRootComponent(),
                  message, title, JOptionPane.YES_NO_CANCEL_OPTION);
               if (option == JOptionPane.YES_OPTION) {
                  try (FileWriter output = new FileWriter(file)) {
                     output.write(source.getText());
                  } catch (IOException eException) {
                     displayMessage((String) rsrcTable.get("dialogs.error"),
                        eException.getMessage());
                  }
               } else if (option == JOptionPane.NO_OPTION)
                  actionPerformed(new ActionEvent(this,
                     ActionEvent.ACTION_PERFORMED,
                     (String) rsrcTable.get("menus.file.saveacopyas")));
            }
         }
      }
   }

   /**
    * Handles reverting to the last save file version.
    */
   public class AppFileRevertHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // Reverting needs both edits and a saved file to go back to; otherwise it does nothing.
         // Only Yes reloads, while No and Cancel keep the edits.
         if (sourceChanged && alreadySaved) {
            // Ask user to revert contents
            String title = (String) rsrcTable.get("dialogs.revert");
            String message = (String) rsrcTable.get("dialogs.messages.revertfile");
            int option = JOptionPane.showConfirmDialog(getRootComponent(),
               message, title, JOptionPane.YES_NO_CANCEL_OPTION);

            if (option == JOptionPane.YES_OPTION) {
               try {
                  File file = new File(remoteFileDir, remoteFileName);
                  LineNumberReader reader =
                     new LineNumberReader(new FileReader(file));
                  String line = "";

                  // The file is read back line by line as in Open, with each line ending in the
                  // platform separator.
                  while (reader.ready()) {
                     line =
                        new StringBuffer(line).append(reader.readLine()).append(
                           System.getProperty("line.separator")).toString();
                  }
                  reader.close();
                  source.setText(line);
               } catch (FileNotFoundException eException) {
                  displayMessage((String) rsrcTable.get("dialogs.error"),
                     eException.getMessage());
               } catch (IOException eException) {
                  displayMessage((String) rsrcTable.get("dialogs.error"),
                     eException.getMessage());
               }

               getRootComponent().setTitle(new StringBuffer(
                  (String) rsrcTable.get("remote.title")).append(
                  remoteFileName).toString());
               source.setCaretPosition(0);
               alreadySaved = true;
               // The flag is cleared after setText, which fires the document listener, so the
               // reloaded text counts as unchanged.
               sourceChanged = false;
               source.getDocument().addDocumentListener(new AppDocHandler());
            }
         }
      }
   }

   /**
    * Handles closing a file and exiting the application.
    */
   public class AppFileQuitHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // With unsaved edits, Yes runs Save and exits only if sourceChanged is then false, so a
         // cancelled Save As or a failed write keeps the program open. No exits without saving,
         // and Cancel keeps the program open.
         if (sourceChanged) {
            String title = (String) rsrcTable.get("dialogs.savefile");
            String message = (String) rsrcTable.get("dialogs.messages.savefile");
            int option = JOptionPane.showConfirmDialog(getRootComponent(),
               message, title, JOptionPane.YES_NO_CANCEL_OPTION);
            if (option == JOptionPane.YES_OPTION) {
               (new AppFileSaveHandler()).actionPerformed(new ActionEvent(this,
                  ActionEvent.ACTION_PERFORMED, (String) rsrcTable.get("menus.file.save")));
               if (!sourceChanged) {
                  getRootComponent().setVisible(false);
                  getRootComponent().dispose();
                  // Exit status 0 ends the whole JVM, including any running watcher thread.
                  System.exit(0);
               }
            } else if (option == JOptionPane.NO_OPTION) {
               getRootComponent().setVisible(false);
               getRootComponent().dispose();
               System.exit(0);
            }
         } else {
            getRootComponent().setVisible(false);
            getRootComponent().dispose();
            System.exit(0);
         }
      }
   }

   // Edit Menu Action Handlers
   /**
    * Handles editor cut operations.
    */
   public class AppEditCutHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // As with Copy, an empty selection leaves the clipboard and the text as they were.
         if (source.getSelectionStart() == source.getSelectionEnd()) return;
         // The system clipboard receives the selected text, with the StringSelection also passed
         // as the clipboard owner.
         Clipboard clipboard =
            Toolkit.getDefaultToolkit().getSystemClipboard();
         StringSelection selection =
            new StringSelection(source.getSelectedText());
         clipboard.setContents(selection, selection);

         // The text is rebuilt from the parts before and after the selection, and the caret goes
         // where the selection began. With abcdef and characters 2 to 4 selected, cd goes to the
         // clipboard, the editor holds abef and the caret sits at 2.
         int start = source.getSelectionStart();
         String text = source.getText();
         String left = text.substring(0, start);
         String right = text.substring(source.getSelectionEnd(), text.length());

         text = new StringBuffer(left).append(right).toString();
         source.setText(text);
         source.select(start, start);
         // setText already fires the document listener. Setting the flag here keeps it set either
         // way.
         sourceChanged = true;
      }
   }

   /**
    * Handles editor copy operations.
    */
   public class AppEditCopyHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // Copying with nothing selected does nothing and leaves the clipboard as it was. The
         // editor text and sourceChanged are never touched by Copy.
         if (source.getSelectionStart() != source.getSelectionEnd()) {
            Clipboard clipboard =
               Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection selection =
               new StringSelection(source.getSelectedText());
            clipboard.setContents(selection, selection);
         }
      }
   }

   /**
    * Handles editor paste operations.
    */
   public class AppEditPasteHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // The frame is passed as the requestor when the clipboard contents are read.
         Clipboard clipboard =
            Toolkit.getDefaultToolkit().getSystemClipboard();
         Transferable contents =
            clipboard.getContents(getRootComponent());
         // Only text content is pasted. Any other clipboard content is ignored without a message.
         if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            try {
               String text =
                  (String) contents.getTransferData(DataFlavor.stringFlavor);
               // With no selection, the text goes in at the caret; with a selection, it replaces
               // the selection. Either way the pasted text ends up selected. Pasting XY at caret 2
               // in abcdef gives abXYcdef with 2 to 4 selected, and pasting XY over 1 to 3 gives
               // aXYdef with 1 to 3 selected.
               if (source.getSelectionStart() == source.getSelectionEnd()) {
                  int position = source.getCaretPosition();
                  source.insert(text, position);
                  source.select(position, position + text.length());
               } else {
                  int position = source.getSelectionStart();
                  String contentCopy = source.getText();
                  String left = contentCopy.substring(0, position);
                  left = new StringBuffer(left).append(text).toString();
                  String right = contentCopy.substring(source.getSelectionEnd(), contentCopy.length());
                  contentCopy = new StringBuffer(left).append(right).toString();
                  source.setText(contentCopy);
                  source.select(position, position + text.length());
               }
               sourceChanged = true;
            } catch (IOException eException) {
               displayMessage((String) rsrcTable.get("dialogs.error"),
                  eException.getMessage());
            } catch (UnsupportedFlavorException eException) {
               displayMessage((String) rsrcTable.get("dialogs.error"),
                  eException.getMessage());
            }
         }
      }
   }

   /**
    * Handles selecting all text in the editor.
    */
   public class AppEditSelectAllHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // The selection covers 0 to the text length. Empty text gives an empty selection at 0.
         source.setSelectionStart(0);
         source.setSelectionEnd(source.getText().length());
      }
   }

   /**
    * Handles clearing of editor selections.
    */
   public class AppEditClearHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // Removes the selection as Cut does but leaves the clipboard alone. With no selection the
         // text is rebuilt unchanged, yet sourceChanged is still set to true.
         int position = source.getSelectionStart();
         String contentCopy = source.getText();
         String left = contentCopy.substring(0, position);
         String right = contentCopy.substring(source.getSelectionEnd(),
            contentCopy.length());

         contentCopy = new StringBuffer(left).append(right).toString();
         source.setText(contentCopy);
         source.select(position, position);
         sourceChanged = true;
      }
   }

   // View Menu Action Handlers
   /**
    * Handles zoom operations.
    */
   public class AppViewZoomHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // Each view handler disables the other two behaviors before enabling its own, so only one
         // mouse tool acts on robotTransform. Setting the toggle button keeps the toolbar in step
         // when the handler runs from the View menu.
         translate.setEnable(false);
         rotate.setEnable(false);
         zoom.setEnable(true);
         zoomButton.setSelected(true);
         // The viewport cursor shows which tool is active.
         theViewport.setCursor(zoomCursor);
      }
   }

   /**
    * Handles translate operations.
    */
   public class AppViewTranslateHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // Same pattern as zoom: the other tools go off, translate goes on, its button is pressed
         // and its cursor is shown.
         rotate.setEnable(false);
         zoom.setEnable(false);
         translate.setEnable(true);
         translateButton.setSelected(true);
         theViewport.setCursor(translateCursor);
      }
   }

   /**
    * Handles rotate operations.
    */
   public class AppViewRotateHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // Same pattern again, with rotate enabled.
         translate.setEnable(false);
         zoom.setEnable(false);
         rotate.setEnable(true);
         rotateButton.setSelected(true);
         theViewport.setCursor(rotateCursor);
      }
   }

   // Simulation Menu Action Handlers
   /**
    * Handles starting the simulation.
    */
   public class AppSimStartHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // The controls are put in the running state before anything starts. The robot returns
         // home so that each run begins from the same pose.
         disableUI();
         theRobot.home();

         // Start the simulation from a command stream
         try {
            // The current editor text, saved or not, is the command program given to the engine.
            StringReader commandStream = new StringReader(source.getText());
            theSimulationEngine.loadCommandQueue(commandStream);
            theSimulationEngine.start();
            // The watcher thread starts after the engine, so it polls an engine that is already
            // running and re-enables the controls when the run completes.
            start();
         } catch (SimulationEngineException eException) {
            // On a load or start error, everything is undone: the engine is stopped, the watcher
            // is told to stop and the controls are restored before the message is shown.
            theSimulationEngine.stop();
            stop();
            enableUI();
            displayMessage((String) rsrcTable.get("dialogs.error"),
               eException.getMessage());
         }
      }
   }

   /**
    * Handles stepping of the simulation.
    */
   public class AppSimStepHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // A ready engine already holds a command queue, so it just takes one step; otherwise the
         // editor text is loaded first. Any exception from loading or stepping is shown in an
         // error dialog. Stepping leaves the controls and the watcher thread untouched.
         if (theSimulationEngine.isReady()) {
            // Step the simulation from a command stream
            try {
               theSimulationEngine.step();
            } catch (Exception eException) {
               displayMessage((String) rsrcTable.get("dialogs.error"),
                  eException.getMessage());
            }
         } else {
            // Load the command stream, then step the simulation
            try {
               StringReader commandStream = new StringReader(source.getText());
               theSimulationEngine.loadCommandQueue(commandStream);
               theSimulationEngine.step();
            } catch (Exception eException) {
               displayMessage((String) rsrcTable.get("dialogs.error"),
                  eException.getMessage());
            }
         }
      }
   }

   /**
    * Handles stopping the simulation.
    */
   public class AppSimStopHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // The engine is stopped, the watcher is told to end, and the controls are restored at
         // once rather than waiting for the watcher, which restores them again when it sees the
         // flag.
         theSimulationEngine.stop();
         stop();
         enableUI();
      }
   }

   /**
    * Handles homing of the robot arm.
    */
   public class AppSimHomeHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // Moves the robot to its home pose. disableUI turns off both the Home button and the Home
         // menu item while a run is in progress.
         theRobot.home();
      }
   }

   // Options Menu Action Handlers
   /**
    * Handles loading of new robot model files.
    */
   public class AppOptionsRobotHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // Only the file name from the dialog is used. The model is read from the rbt folder under
         // the working directory, as at startup, with the configured robot parser.
         FileDialog open = new FileDialog(getRootComponent(),
            (String) rsrcTable.get("dialogs.openfile"), FileDialog.LOAD);
         open.show();
         open.setVisible(false);
         String robotFileName = open.getFile();
         open.dispose();

         if (robotFileName != null) {
            // The viewport gets this cursor back if the load fails.
            Cursor viewportCursor = theViewport.getCursor();
            try {
               // Wait cursors show on the frame and the viewport while the model and the scene are
               // rebuilt.
               getRootComponent().setCursor(
                  Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
               theViewport.setCursor(
                  Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

               // Reload the robot model
               RemoteObservable observable = theRobot.getObservable();
               FileReader fileReader = new FileReader(
                  new File(
                     new StringBuffer(
                     System.getProperty("user.dir")).append(
                        System.getProperty("file.separator")).append(
                        "rbt").toString(),
                     robotFileName));
               theRobot.loadRobotModel(
                  (String) cfgTable.get("robotparser"),
                  fileReader);
               // Reattaching the observable taken from the old model keeps this frame's update
               // method wired to the new model.
               theRobot.setObservable(observable);

               // Reload the robot scene
               BranchGroup newScene = createScene();
               // The old scene is swapped for the new one on the live locale, and both groups were
               // made detachable. theScene then points at the new group, so the next reload
               // replaces that one.
               theUniverse.getLocale().replaceBranchGraph(theScene, newScene);
               theScene = newScene;

               // Reload the status panel
               JPanel statusPanel = (JPanel)labelPanel.getParent();
               // labelPanel's parent is the variables panel from the constructor. Clearing it and
               // adding a fresh createStatus panel gives a label for each labelled degree of the
               // new model.
               statusPanel.removeAll();

               // Create new variables panel
               GridBagConstraints gbc = new GridBagConstraints();
               // A new layout with the same constraints as in the constructor makes the new status
               // panel fill the variables panel.
               GridBagLayout layout = new GridBagLayout();
         
               // Initialize constraints
               gbc.gridwidth = 1;
               gbc.gridheight = 1;
               gbc.ipadx = 2;
               gbc.ipady = 2;
               gbc.anchor = GridBagConstraints.WEST;
               gbc.fill = GridBagConstraints.BOTH;
               gbc.insets = new Insets(2, 2, 2, 2);
               gbc.weightx = 1.0;
               gbc.weighty = 1.0;
               gbc.gridx = 0;
               gbc.gridy = 0;

               labelPanel = createStatus();
               statusPanel.setLayout(layout);
               layout.setConstraints(labelPanel, gbc);
               statusPanel.add(labelPanel);
               // invalidate and validate lay out the panel again now that its child has changed.
               statusPanel.invalidate();
               statusPanel.validate();

               // Update configuration table
               cfgTable.remove("rbt");
               // The rbt entry now names the new file, so Save Configuration records it.
               cfgTable.put("rbt", robotFileName);

               // The new scene's behaviors start disabled, so the tool whose button is pressed is
               // enabled again, along with its cursor. With no tool chosen, the viewport gets the
               // default cursor.
               if (zoomButton.isSelected()) {
                  zoom.setEnable(true);
                  rotate.setEnable(false);
                  translate.setEnable(false);
                  theViewport.setCursor(zoomCursor);
               } else if (translateButton.isSelected()) {
                  zoom.setEnable(false);
                  rotate.setEnable(false);
                  translate.setEnable(true);
                  theViewport.setCursor(translateCursor);
               } else if (rotateButton.isSelected()) {
                  zoom.setEnable(false);
                  rotate.setEnable(true);
                  translate.setEnable(false);
                  theViewport.setCursor(rotateCursor);
               } else theViewport.setCursor(Cursor.getDefaultCursor());
               getRootComponent().setCursor(Cursor.getDefaultCursor());
            } catch (FileNotFoundException eException) {
               // On failure both cursors are restored. The scene, the status panel and the rbt
               // entry are left as they were, because those steps come after the failing calls.
               getRootComponent().setCursor(Cursor.getDefaultCursor());
               theViewport.setCursor(viewportCursor);
               displayMessage((String) rsrcTable.get("dialogs.error"),
                  eException.getMessage());
            } catch (RobotParserException eException) {
               getRootComponent().setCursor(Cursor.getDefaultCursor());
               theViewport.setCursor(viewportCursor);
               displayMessage((String) rsrcTable.get("dialogs.error"),
                  eException.getMessage());
            }
         }
      }
   }

   /**
    * Handles selecting of new command languages.
    */
   public class AppOptionsLanguageHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // Only the file name is used. The parser is loaded by class name, which is the file name
         // with its last six characters, .class, removed, so MyParser.class becomes MyParser.
         FileDialog open = new FileDialog(getRootComponent(),
            (String) rsrcTable.get("dialogs.openfile"), FileDialog.LOAD);
         open.show();
         open.setVisible(false);
         String parserFileName = open.getFile();
         open.dispose();

         // Load the new file
         if (parserFileName != null) {
            if (parserFileName.endsWith(".class")) {
               // Reload the command parser
               try {
                  // As at startup, the new parser gets the current robot's joint name table before
                  // it replaces the engine's parser.
                  CommandParser theCommandParser =
                     CommandParser.loadParser(parserFileName.substring(0,
                        parserFileName.length() - 6));
                  theCommandParser.setNameTable(
                     theRobot.getJointVariables().getNameTable());
                  theSimulationEngine.setCommandParser(theCommandParser);

                  // Update configuration table
                  cfgTable.remove("commandparser");
                  // The commandparser entry is updated only after the parser loads, so a failure
                  // keeps the old entry.
                  cfgTable.put("commandparser", parserFileName.substring(0,
                     parserFileName.length() - 6));
               } catch (CommandParserException eException) {
                  // Any load failure shows the fixed errors.class text rather than the exception's
                  // own message, as does a name without .class.
                  displayMessage((String) rsrcTable.get("dialogs.error"),
                     (String) rsrcTable.get("errors.class"));
               }
            } else
               displayMessage((String) rsrcTable.get("dialogs.error"),
                  (String) rsrcTable.get("errors.class"));
         }
      }
   }

   /**
    * Handles selecting of new configuration languages.
    */
   public class AppOptionsParserHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // Loading the robot parser class here only checks that it loads, and the current model is
         // not parsed again. Recording its name under robotparser makes the next Set Robot and
         // Save Configuration use it.
         FileDialog open = new FileDialog(getRootComponent(),
            (String) rsrcTable.get("dialogs.openfile"), FileDialog.LOAD);
         open.show();
         open.setVisible(false);
         String parserFileName = open.getFile();
         open.dispose();

         // Load the new file
         if (parserFileName != null) {
            // The same .class check and six-character strip apply as for the command language.
            if (parserFileName.endsWith(".class")) try {
               RobotParser.loadParser(parserFileName.
                     substring(0, parserFileName.length() - 6));

               // Update configuration table
               cfgTable.remove("robotparser");
               cfgTable.put("robotparser", parserFileName.substring(0,
                  parserFileName.length() - 6));
            } catch (RobotParserException eException) {
               displayMessage((String) rsrcTable.get("dialogs.error"),
                  (String) rsrcTable.get("errors.class"));
            } else displayMessage((String) rsrcTable.get("dialogs.error"),
               (String) rsrcTable.get("errors.class"));
         }
      }
   }

   /**
    * Handles saving changes to the configuration file.
    */
   public class AppOptionsSaveConfigHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // Config.properties in the working directory is rewritten with one key=value line per
         // entry, in the order of the config table. A key missing from cfgTable is skipped. With
         // the defaults, the file reads robotparser=DefaultRobotParser,
         // commandparser=DefaultCommandParser and rbt=config.rbt, each on its own line.
         try {
            File file = new File("Config.properties");
            FileWriter output = new FileWriter(file);
            for (int i = 0; i < config.length; i++) {
               String value = (String) cfgTable.get(config[i][0]);
               if (value == null) continue;
               output.write(
                  new StringBuffer(
                     config[i][0]).append("=").append(
                     value).append(
                     System.getProperty("line.separator")).toString());
            }
            output.close();
         } catch (IOException eException) {
            displayMessage((String) rsrcTable.get("dialogs.error"),
               eException.getMessage());
         }
      }
   }

   // Help Menu Action Handlers
   /**
    * Handles usage information help sessions.
    */
   public class AppHelpUsingHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // The page address is built as a file: URL under the help folder in the working
         // directory. This one opens help.html.
         String url = new StringBuffer("file:")
            .append(System.getProperty("user.dir"))
            .append(System.getProperty("file.separator")).append("help")
            .append(System.getProperty("file.separator")).append("help.html")
            .toString();
         // A visible help frame is pointed at the page and brought forward. A hidden or missing
         // one is replaced by a new frame, titled with the Help menu text, and shown. Load errors
         // are ignored, so nothing appears if the page cannot be read.
         if (helpFrame != null && helpFrame.isVisible())
            try {
               helpFrame.setLocation(url);
               helpFrame.toFront();
            } catch (MalformedURLException eException) {
            } catch (IOException eException) {
            }
         else try {
            helpFrame = new HelpFrame(
               (String) rsrcTable.get("menus.help"), url);
            helpFrame.show();
         } catch (MalformedURLException eException) {
         } catch (IOException eException) {
         }
      }
   }

   /**
    * Handles contents help sessions.
    */
   public class AppHelpContentsHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // Same as Using Help, but for index.html, the page the startup help frame was built with.
         String url = new StringBuffer("file:")
            .append(System.getProperty("user.dir"))
            .append(System.getProperty("file.separator")).append("help")
            .append(System.getProperty("file.separator")).append("index.html")
            .toString();
         // The frame built at startup is not visible, so the first request builds and shows a new
         // one.
         if (helpFrame != null && helpFrame.isVisible())
            try {
               helpFrame.setLocation(url);
               helpFrame.toFront();
            } catch (MalformedURLException eException) {
            } catch (IOException eException) {
            }
         else try {
            helpFrame = new HelpFrame(
               (String) rsrcTable.get("menus.help"), url);
            helpFrame.show();
         } catch (MalformedURLException eException) {
         } catch (IOException eException) {
         }
      }
   }

   /**
    * Handles about help sessions.
    */
   public class AppHelpAboutHandler implements ActionListener {
      /**
       * Called when the user activates the event.
       * @param e The event object.
       */
      public void actionPerformed(ActionEvent e) {
         // Same pattern again, opening about.html.
         String url = new StringBuffer("file:")
            .append(System.getProperty("user.dir"))
            .append(System.getProperty("file.separator")).append("help")
            .append(System.getProperty("file.separator")).append("about.html")
            .toString();
         if (helpFrame != null && helpFrame.isVisible())
            try {
               helpFrame.setLocation(url);
               helpFrame.toFront();
            } catch (MalformedURLException eException) {
            } catch (IOException eException) {
            }
         else try {
            helpFrame = new HelpFrame(
               (String) rsrcTable.get("menus.help"), url);
            helpFrame.show();
         } catch (MalformedURLException eException) {
         } catch (IOException eException) {
         }
      }
   }

   /**
    * Handles closing the application.
    */
   static class AppWinHandler extends WindowAdapter {
      /**
       * The calling application.
       */
      private final Remote remote;
      /**
       * Constructs a new window handler object.
       * @param remote The calling application.
       */
      AppWinHandler(Remote remote) {
         // Keeps the frame so that the close event can be routed into its Quit handler.
         this.remote = remote;
      }

      public void windowClosing(WindowEvent e) {
         // Because the frame does nothing on close, the Quit handler decides the outcome. The
         // window stays open unless there were no edits, the user chose No, or the save succeeded.
         remote.new AppFileQuitHandler().actionPerformed(new ActionEvent(this,
            ActionEvent.ACTION_PERFORMED,
            (String) remote.rsrcTable.get("menus.file.quit")));
      }
   }

   /**
    * Handles document modifications.
    */
   class AppDocHandler implements DocumentListener {
      public void changedUpdate(DocumentEvent evt) {
         // changedUpdate fires for attribute changes, while insert and remove fire for text edits.
         // All three mark the buffer the same way.
         if (!sourceChanged) setTitle(new StringBuffer(
            getTitle()).append("*").toString());
         sourceChanged = true;
      }

      public void insertUpdate(DocumentEvent evt) {
         // The asterisk is added only while sourceChanged is false, so a run of edits adds just
         // one. Handlers that reset the flag also rebuild the title without it.
         if (!sourceChanged) setTitle(new StringBuffer(
            getTitle()).append("*").toString());
         sourceChanged = true;
      }

      public void removeUpdate(DocumentEvent evt) {
         // A removal, including the one setText makes when it replaces the whole text, also marks
         // the buffer as edited.
         if (!sourceChanged) setTitle(new StringBuffer(
            getTitle()).append("*").toString());
         sourceChanged = true;
      }
   }
}
