/**
 * Signals that the simulation engine cannot load a program: no command parser
 * is loaded, or the program has an error.
 */
public class SimulationEngineException extends Exception {
   /**
    * Creates an exception with a message.
    * @param message What went wrong.
    */
   public SimulationEngineException(String message) {
      super(message);
   }
}
