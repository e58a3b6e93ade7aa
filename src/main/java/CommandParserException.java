/**
 * Signals that a command parser cannot be loaded, or a line of a simulation
 * program cannot be read.
 */
public class CommandParserException extends Exception {
   /**
    * Creates an exception with a message.
    * @param message What went wrong.
    */
   public CommandParserException(String message) {
      super(message);
   }
}
