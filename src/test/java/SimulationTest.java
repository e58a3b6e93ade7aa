import java.io.StringReader;
import java.util.Hashtable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Tests the command language and the simulation engine's error paths.
 */
public class SimulationTest {
   /**
    * A class that is not a command parser, and counts its instances.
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
    * Parses a program that must fail, and returns the error's message.
    */
   String failingParse(String program) throws Exception {
      Hashtable names = new Hashtable();
      names.put("waist", new Degree("waist", 0, 2, 0.0));
      CommandParser parser = new DefaultCommandParser();
      parser.setNameTable(names);
      assertEquals(1, parser.parse(new StringReader("move waist 1\n")).size());
      try {
         parser.parse(new StringReader(program));
      } catch (CommandParserException e) {
         return(e.getMessage());
      }
      fail(program);
      return(null);
   }

   /**
    * Bad line names its line.
    */
   @Test
   public void badLineNamesItsLine() throws Exception {
      assertTrue(failingParse("move waist 1\n\n# next\nmove wrist 2\n").contains("line 4"));
      assertTrue(failingParse("move waist x\n").contains("line 1"));
      assertTrue(failingParse("move waist\n").contains("line 1"));
      assertTrue(failingParse("turn waist 1\n").contains("line 1"));
   }

   /**
    * Load parser refuses what is not a command parser.
    */
   @Test
   public void loadParserRefusesWhatIsNotACommandParser() throws Exception {
      String[] names = { "NoSuchParser", "SimulationTest$NotAParser", "CommandParser" };
      for (int i = 0; i < names.length; i++)
         try {
            CommandParser.loadParser(names[i]);
            fail(names[i]);
         } catch (CommandParserException e) {
         }
      assertEquals(0, NotAParser.made);
      assertTrue(CommandParser.loadParser("DefaultCommandParser") instanceof DefaultCommandParser);
   }

   /**
    * Load command queue without parser fails.
    */
   @Test(expected = SimulationEngineException.class)
   public void loadCommandQueueWithoutParserFails() throws Exception {
      new SimulationEngine().loadCommandQueue(new StringReader("move waist 1\n"));
   }
}
