import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Turns a simulation program into the commands that the simulation engine
 * runs. The command parser to use is named by the "commandparser" entry of
 * REMOTE's configuration.
 *
 * @see DefaultCommandParser
 * @see SimulationEngine
 */
public abstract class CommandParser {
   /**
    * The table from each joint variable's name to its degree: the names
    * that a program may use.
    */
   protected Hashtable nameTable = new Hashtable();

   /**
    * Loads a command parser by the name of its class.
    * @param className The name of a class that extends CommandParser.
    */
   public static CommandParser loadParser(String className)
         throws CommandParserException {
      try {
         // The class is not initialized, and is instantiated only when it is a command parser.
         Class parserClass =
            Class.forName(className, false, CommandParser.class.getClassLoader());
         if (CommandParser.class.isAssignableFrom(parserClass))
            return((CommandParser) parserClass.getDeclaredConstructor().newInstance());
      } catch (ReflectiveOperationException eException) {
      } catch (LinkageError eException) {
      }
      throw new CommandParserException(
         new StringBuffer(className)
            .append(" is not a command parser.").toString());
   }

   /**
    * Sets the names that programs may use.
    * @param nameTable The table from each joint variable's name to its degree.
    */
   public void setNameTable(Hashtable nameTable) {
      this.nameTable = nameTable;
   }

   /**
    * Turns a program into commands.
    * @param reader The program.
    * @return The SimulationEngine.Command objects, in order.
    */
   public abstract Vector parse(Reader reader) throws CommandParserException;
}
