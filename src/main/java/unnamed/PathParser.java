/*
 * Turns an SVG path string into PathNode commands for PathNode.applyTo. parse cuts the text at
 * each command letter, trims each piece and lets numbers split what follows the letter into
 * floats; whitespace-only pieces are dropped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/** Splits SVG path data into one PathNode per command letter; a malformed number throws. */
public final class PathParser {
    static final String COMMANDS = "MmLlHhVvCcSsQqTtAaZz";

    public static PathNode[] parse(String data) {
        ArrayList<PathNode> nodes = new ArrayList<>();
        int start = 0;
        while (start < data.length()) {
            // end starts one past start, so the letter that opens a piece is never taken as that
            // piece's own cut point.
            int end = start + 1;
            while (end < data.length() && COMMANDS.indexOf(data.charAt(end)) < 0) end++;
            String command = data.substring(start, end).trim();
            if (!command.isEmpty()) nodes.add(new PathNode(command.charAt(0), numbers(command.substring(1))));
            start = end;
        }
        return nodes.toArray(new PathNode[0]);
    }

    /** Numbers end at a separator, at a sign not after an exponent, or at a second '.'. */
    static float[] numbers(String s) {
        // A string of n characters holds at most n numbers, so this array is always large enough
        // before trimming.
        float[] out = new float[s.length()];
        int count = 0;
        for (int i = 0; i < s.length(); ) {
            char c = s.charAt(i);
            if (c == ',' || Character.isWhitespace(c)) {
                i++;
                continue;
            }
            int j = i + 1;
            boolean dot = c == '.', exp = false;
            for (; j < s.length(); j++) {
                char k = s.charAt(j), before = s.charAt(j - 1);
                if (k == ',' || Character.isWhitespace(k)) break;
                // "1-2" splits into 1 and -2, while "1e-2" stays one number.
                if ((k == '-' || k == '+') && before != 'e' && before != 'E') break;
                // A second dot splits, so "0.5.5" reads as 0.5 and .5.
                if (k == '.' && (dot || exp)) break;
                dot |= k == '.';
                exp |= k == 'e' || k == 'E';
            }
            out[count++] = Float.parseFloat(s.substring(i, j));
            i = j;
        }
        return Arrays.copyOf(out, count);
    }
}
