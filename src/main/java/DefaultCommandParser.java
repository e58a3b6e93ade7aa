import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads REMOTE's command language: one command a line, and "#" to the end
 * of a line a comment. "move NAME VALUE" moves the joint variable NAME to
 * VALUE, in degrees for a turning degree.
 */
public class DefaultCommandParser extends CommandParser {
   /**
    * Turns a program into commands.
    * @param reader The program.
    * @return The SimulationEngine.Command objects, in order.
    */
   public Vector parse(Reader reader) throws CommandParserException {
      Vector commands = new Vector();
      LineNumberReader lines = new LineNumberReader(reader);

      try {
         for (String line; (line = lines.readLine()) != null; ) {
            int comment = line.indexOf('#');
            StringTokenizer words = new StringTokenizer(
               comment < 0 ? line : line.substring(0, comment));
            if (!words.hasMoreTokens()) continue;
            Degree degree = null;
            double value = 0.0;

            if (words.countTokens() == 3 && words.nextToken().equals("move")) {
               degree = (Degree) nameTable.get(words.nextToken());
               try {
                  value = Double.parseDouble(words.nextToken());
               } catch (NumberFormatException eException) {
                  degree = null;
               }
            }
            if (degree == null)
               throw new CommandParserException(
                  new StringBuffer("Program line ").append(lines.getLineNumber())
                     .append(" cannot be read: ").append(line.trim()).toString());
            commands.addElement(new SimulationEngine.Command(degree, value));
         }
      } catch (IOException eException) {
         throw new CommandParserException(eException.getMessage());
      }
      return(commands);
   }
}
