/**
 * Signals that a robot model cannot be loaded: its parser class is missing
 * or is not a robot parser, or a line of the robot file cannot be read.
 */
public class RobotParserException extends Exception {
   /**
    * Creates an exception with a message.
    * @param message What went wrong.
    */
   public RobotParserException(String message) {
      super(message);
   }
}
