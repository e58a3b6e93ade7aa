import com.sun.j3d.utils.geometry.Box;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.StringTokenizer;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.vecmath.Color3f;

/**
 * Reads REMOTE's robot file format: one statement a line, words separated
 * by blanks, and "#" to the end of a line a comment.
 *
 * <P>
 *
 * The statements are "zoom F", "upaxis N", "rotation F", "joint",
 * "degree NAME TYPE AXIS VALUE" and "box X Y Z R G B". The degrees apply in
 * order as one chain, and a box is drawn, centred, where the chain has
 * reached.
 */
public class DefaultRobotParser extends RobotParser {
   /**
    * Reads a robot file into a robot.
    * @param reader The robot file.
    * @param robot The robot that receives the model.
    */
   public void parse(Reader reader, Robot robot) throws RobotParserException {
      BranchGroup models = new BranchGroup();
      Group chain = models;
      Joint joint = null;
      LineNumberReader lines = new LineNumberReader(reader);

      try {
         for (String line; (line = lines.readLine()) != null; ) {
            int comment = line.indexOf('#');
            StringTokenizer words = new StringTokenizer(
               comment < 0 ? line : line.substring(0, comment));
            if (!words.hasMoreTokens()) continue;
            String word = words.nextToken();
            int count = words.countTokens();
            boolean read = true;

            try {
               if (word.equals("zoom") && count == 1)
                  robot.setZoom(Double.parseDouble(words.nextToken()));
               else if (word.equals("upaxis") && count == 1)
                  robot.setUpAxis(parseChoice("012", words.nextToken()));
               else if (word.equals("rotation") && count == 1)
                  robot.setRotation(Double.parseDouble(words.nextToken()));
               else if (word.equals("joint") && count == 0)
                  robot.getJointVariables().addJoint(joint = new Joint());
               else if (word.equals("degree") && count == 4 && joint != null) {
                  String name = words.nextToken();
                  int type = parseChoice("012", words.nextToken());
                  int axis = parseChoice("xyz", words.nextToken());
                  Degree degree = new Degree(name, type, axis,
                     Double.parseDouble(words.nextToken()));
                  joint.addDegree(degree);
                  chain.addChild(degree.getTransformGroup());
                  chain = degree.getTransformGroup();
               } else if (word.equals("box") && count == 6) {
                  float[] box = new float[6];
                  for (int i = 0; i < box.length; i++)
                     box[i] = Float.parseFloat(words.nextToken());
                  Color3f colour = new Color3f(box[3], box[4], box[5]);
                  Appearance appearance = new Appearance();
                  appearance.setMaterial(new Material(colour, new Color3f(),
                     colour, new Color3f(), 1.0f));
                  // Java3D's Box takes half sizes.
                  chain.addChild(new Box(box[0] / 2.0f, box[1] / 2.0f,
                     box[2] / 2.0f, appearance));
               } else read = false;
            } catch (NumberFormatException eException) {
               read = false;
            }
            if (!read)
               throw new RobotParserException(
                  new StringBuffer("Robot file line ").append(lines.getLineNumber())
                     .append(" cannot be read: ").append(line.trim()).toString());
         }
         lines.close();
      } catch (IOException eException) {
         throw new RobotParserException(eException.getMessage());
      }
      robot.setModels(models);
   }

   /**
    * Returns the place of a one-letter word among the letters allowed, or
    * throws NumberFormatException.
    * @param letters The letters allowed, such as "xyz".
    * @param word The word.
    */
   protected int parseChoice(String letters, String word) {
      if (word.length() != 1 || letters.indexOf(word) < 0)
         throw new NumberFormatException(word);
      return(letters.indexOf(word));
   }
}
