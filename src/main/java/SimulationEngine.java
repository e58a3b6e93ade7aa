import java.io.Reader;
import java.util.Vector;

/**
 * Runs the commands of a simulation program against the robot: all that
 * remain, one after another on a thread of its own, or one a step.
 *
 * @see CommandParser
 * @see Robot
 */
public class SimulationEngine implements Runnable {
   /**
    * The pause after each command of a run, in milliseconds, so that each
    * move can be seen.
    */
   public static int PAUSE = 500;
   /**
    * The parser that turns programs into commands.
    */
   protected CommandParser commandParser;
   /**
    * The commands of the loaded program.
    */
   protected Vector commandQueue;
   /**
    * The place in the queue of the next command.
    */
   protected int nextCommand;
   /**
    * Flag that indicates the last command has run or the run was stopped.
    */
   protected volatile boolean complete = true;
   /**
    * The thread of the current run.
    */
   protected volatile Thread engineThread;

   /**
    * Sets the parser that turns programs into commands.
    * @param commandParser The parser.
    */
   public void setCommandParser(CommandParser commandParser) {
      this.commandParser = commandParser;
   }

   /**
    * Loads a program in place of the one loaded before.
    * @param reader The program.
    */
   public void loadCommandQueue(Reader reader) throws SimulationEngineException {
      if (commandParser == null)
         throw new SimulationEngineException("No command parser is loaded.");
      try {
         Vector commands = commandParser.parse(reader);
         synchronized (this) {
            commandQueue = commands;
            nextCommand = 0;
            complete = commands.isEmpty();
         }
      } catch (CommandParserException eException) {
         throw new SimulationEngineException(eException.getMessage());
      }
   }

   /**
    * Runs the commands that remain on a thread of its own, and returns at
    * once.
    */
   public void start() {
      engineThread = new Thread(this);
      engineThread.start();
   }

   /**
    * Runs the commands that remain, pausing after each, until the last one
    * has run or the run is stopped.
    */
   public void run() {
      while (engineThread == Thread.currentThread() && !complete) {
         step();
         try {
            Thread.sleep(PAUSE);
         } catch (InterruptedException eException) {
         }
      }
   }

   /**
    * Runs the next command: its degree moves to its value, and the robot
    * tells its observers.
    */
   public synchronized void step() {
      if (isReady()) {
         Command command = (Command) commandQueue.elementAt(nextCommand++);
         command.degree.setVariable(command.value);
         Robot robot = Robot.getInstance();
         robot.getObservable().notifyChange(robot.getJointVariables());
         if (nextCommand >= commandQueue.size()) complete = true;
      }
   }

   /**
    * Ends a run.
    */
   public void stop() {
      engineThread = null;
      complete = true;
   }

   /**
    * Tells whether the last command has run or the run was stopped.
    */
   public boolean isComplete() {
      return(complete);
   }

   /**
    * Tells whether a program is loaded and has commands left to run.
    */
   public boolean isReady() {
      return(commandQueue != null && !complete);
   }

   /**
    * A command of a program: it moves one degree to a value.
    */
   public static class Command {
      /**
       * The degree that the command moves.
       */
      protected Degree degree;
      /**
       * The value that the degree moves to.
       */
      protected double value;

      /**
       * Creates a command.
       * @param degree The degree that it moves.
       * @param value The value that the degree moves to.
       */
      public Command(Degree degree, double value) {
         this.degree = degree;
         this.value = value;
      }
   }
}
