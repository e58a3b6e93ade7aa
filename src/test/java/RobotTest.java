import java.io.FileReader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Tests the robot model: loading robot files through DefaultRobotParser,
 * loading parsers by name, and homing.
 */
public class RobotTest {
   /**
    * The robot, with rbt/config.rbt loaded.
    */
   Robot robot = Robot.getInstance();

   /**
    * A class that is not a robot parser, and counts its instances.
    */
   public static class NotAParser {
      /**
       * The number of instances made.
       */
      static int made = 0;

      /**
       * Counts an instance.
       */
      public NotAParser() {
         made++;
      }
   }

   /**
    * Loads rbt/config.rbt before each test.
    */
   @Before
   public void loadConfigRbt() throws Exception {
      robot.loadRobotModel("DefaultRobotParser", new FileReader("rbt/config.rbt"));
   }

   /**
    * Returns a degree of the robot by its variable's name.
    */
   Degree degree(String name) {
      return((Degree) robot.getJointVariables().getNameTable().get(name));
   }

   /**
    * Loads a robot file that must fail, and returns the error's message.
    */
   String failingLoad(String text) {
      try {
         robot.loadRobotModel("DefaultRobotParser", new StringReader(text));
      } catch (RobotParserException e) {
         return(e.getMessage());
      }
      fail(text);
      return(null);
   }

   /**
    * rbt/config.rbt loads with its joints, degrees, types, home values and name table.
    */
   @Test
   public void configRbtLoads() {
      JointVariables variables = robot.getJointVariables();
      assertEquals(4, variables.countJoints());
      Joint base = variables.getJoint(1);
      assertEquals(4, base.countDegrees());
      assertEquals("foot", base.getDegree(1).getName());
      assertEquals(2, base.getDegree(1).getType());
      assertEquals(0, base.getDegree(2).getType());
      assertEquals(1, variables.getJoint(4).getDegree(1).getType());
      assertEquals(4, variables.getNameTable().size());
      assertEquals(-45.0, degree("shoulder").getVariable(), 0.0);
      assertEquals(60.0, degree("elbow").getVariable(), 0.0);
      assertEquals(0.15, robot.getZoom(), 0.0);
      assertEquals(2, robot.getUpAxis());
      assertEquals(30.0, robot.getRotation(), 0.0);
      assertTrue(robot.getModels() != null);
   }

   /**
    * Bad line names its line and keeps the old model.
    */
   @Test
   public void badLineNamesItsLineAndKeepsTheOldModel() {
      assertTrue(failingLoad("joint\n# a box\nbox 1 1 1 1 1\n").contains("line 3"));
      assertTrue(failingLoad("degree a 0 x 0\n").contains("line 1"));
      assertTrue(failingLoad("joint\ndegree a 3 x 0\n").contains("line 2"));
      assertTrue(failingLoad("joint\ndegree a 0 xy 0\n").contains("line 2"));
      assertTrue(failingLoad("upaxis 3\n").contains("line 1"));
      assertTrue(failingLoad("zoom big\n").contains("line 1"));
      assertTrue(failingLoad("arm 1\n").contains("line 1"));
      assertEquals(4, robot.getJointVariables().countJoints());
      assertTrue(degree("waist") != null);
   }

   /**
    * Load parser refuses what is not a robot parser.
    */
   @Test
   public void loadParserRefusesWhatIsNotARobotParser() throws Exception {
      String[] names = { "NoSuchParser", "RobotTest$NotAParser", "RobotParser" };
      for (int i = 0; i < names.length; i++)
         try {
            RobotParser.loadParser(names[i]);
            fail(names[i]);
         } catch (RobotParserException e) {
         }
      assertEquals(0, NotAParser.made);
      assertTrue(RobotParser.loadParser("DefaultRobotParser") instanceof DefaultRobotParser);
   }

   /**
    * Home restores the values and notifies.
    */
   @Test
   public void homeRestoresTheValuesAndNotifies() {
      final Object[] notified = new Object[1];
      robot.getObservable().addObserver(new Observer() {
         public void update(Observable o, Object arg) {
            notified[0] = arg;
         }
      });
      degree("shoulder").setVariable(10.0);
      degree("tool").setVariable(2.0);
      robot.home();
      assertEquals(-45.0, degree("shoulder").getVariable(), 0.0);
      assertEquals(0.0, degree("tool").getVariable(), 0.0);
      assertSame(robot.getJointVariables(), notified[0]);
   }

   /**
    * Second load refills the same name table.
    */
   @Test
   public void secondLoadRefillsTheSameNameTable() throws Exception {
      Hashtable table = robot.getJointVariables().getNameTable();
      CommandParser parser = CommandParser.loadParser("DefaultCommandParser");
      parser.setNameTable(table);
      robot.loadRobotModel("DefaultRobotParser",
         new StringReader("joint\ndegree turret 0 z 5\ndegree barrel 2 x 1\n"));
      assertSame(table, robot.getJointVariables().getNameTable());
      assertEquals(1, table.size());
      assertTrue(table.get("turret") != null);
      assertEquals(1, parser.parse(new StringReader("move turret 1\n")).size());
   }
}
