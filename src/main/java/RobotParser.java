import java.io.Reader;

/**
 * Reads a robot file into a robot. The robot parser to use is named by the
 * "robotparser" entry of REMOTE's configuration.
 *
 * @see DefaultRobotParser
 * @see Robot
 */
public abstract class RobotParser {
   /**
    * Loads a robot parser by the name of its class.
    * @param className The name of a class that extends RobotParser.
    */
   public static RobotParser loadParser(String className)
         throws RobotParserException {
      try {
         // The class is not initialized, and is instantiated only when it is a robot parser.
         Class parserClass =
            Class.forName(className, false, RobotParser.class.getClassLoader());
         if (RobotParser.class.isAssignableFrom(parserClass))
            return((RobotParser) parserClass.getDeclaredConstructor().newInstance());
      } catch (ReflectiveOperationException eException) {
      } catch (LinkageError eException) {
      }
      throw new RobotParserException(
         new StringBuffer(className)
            .append(" is not a robot parser.").toString());
   }

   /**
    * Reads a robot file into a robot.
    * @param reader The robot file.
    * @param robot The robot that receives the model.
    */
   public abstract void parse(Reader reader, Robot robot)
      throws RobotParserException;
}
