/*
 * Replays parsed SVG path commands onto an android.graphics.Path. nodesToPath walks the commands
 * in order with one shared four-float state holding the current point and the subpath start, so
 * relative commands and Z depend on the commands drawn before them. deepCopy gives an array whose
 * params can be changed without touching the source.
 */
package unnamed;

import android.graphics.Path;

/**
 * One command of SVG path data (M, L, H, V, C, Q, Z; lower case is relative) with its
 * parameters, repeated as often as they fill. The platform's parser is hidden, hence this one.
 */
public final class PathDataNode {
    public final char type;
    public final float[] params;

    public PathDataNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    public static PathDataNode[] deepCopy(PathDataNode[] nodes) {
        if (nodes == null) {
            return null;
        }
        PathDataNode[] copy = new PathDataNode[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            copy[i] = new PathDataNode(nodes[i].type, nodes[i].params.clone());
        }
        return copy;
    }

    public static void nodesToPath(PathDataNode[] nodes, Path path) {
        // Current point, then the start of the current subpath.
        float[] c = new float[4];
        for (PathDataNode node : nodes) {
            node.addTo(path, c);
        }
    }

    private void addTo(Path p, float[] c) {
        char cmd = Character.toUpperCase(type);
        boolean rel = cmd != type;
        if (cmd == 'Z') {
            p.close();
            // Closing moves the current point back to the subpath start, which is where the next
            // relative command begins.
            c[0] = c[2];
            c[1] = c[3];
            return;
        }
        // Numbers per repetition: one for H and V, six for C, four for Q and two for M and L; any
        // other command also gets two and throws in the switch, but only if it has at least two
        // numbers.
        int step = cmd == 'H' || cmd == 'V' ? 1 : cmd == 'C' ? 6 : cmd == 'Q' ? 4 : 2;
        float[] a = params;
        // Numbers that do not fill a whole group are dropped; for example an L with five numbers
        // draws two lines.
        for (int i = 0; i + step <= a.length; i += step) {
            // Offsets are taken per repetition, so each relative group starts from the point the
            // previous group reached.
            float ox = rel ? c[0] : 0f;
            float oy = rel ? c[1] : 0f;
            switch (cmd) {
                case 'M':
                    // Pairs after the first are line-tos.
                    if (i == 0) {
                        // The first pair also records the subpath start that Z returns to.
                        p.moveTo(c[0] = c[2] = ox + a[i], c[1] = c[3] = oy + a[i + 1]);
                    } else {
                        p.lineTo(c[0] = ox + a[i], c[1] = oy + a[i + 1]);
                    }
                    break;
                case 'L':
                    p.lineTo(c[0] = ox + a[i], c[1] = oy + a[i + 1]);
                    break;
                case 'H':
                    p.lineTo(c[0] = ox + a[i], c[1]);
                    break;
                case 'V':
                    p.lineTo(c[0], c[1] = oy + a[i]);
                    break;
                case 'C':
                    p.cubicTo(ox + a[i], oy + a[i + 1], ox + a[i + 2], oy + a[i + 3], c[0] = ox + a[i + 4], c[1] = oy + a[i + 5]);
                    break;
                case 'Q':
                    p.quadTo(ox + a[i], oy + a[i + 1], c[0] = ox + a[i + 2], c[1] = oy + a[i + 3]);
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported path command " + type);
            }
        }
    }
}
