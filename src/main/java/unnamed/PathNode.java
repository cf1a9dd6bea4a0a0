/*
 * Draws parsed SVG path commands, including the smooth S and T and elliptical arcs, onto an
 * android.graphics.Path. applyTo threads one six-float state through every node along with the
 * previous command letter, which S and T need to decide whether to reflect the last control point.
 * Each repetition inside a command updates the current point and last control point, so relative
 * and smooth repetitions chain onto one another. Arcs go through a private helper that converts
 * endpoint form to centre form and emits cubics of at most a quarter turn each.
 */
package unnamed;

import android.graphics.Path;

/** One SVG path command with its numbers; applyTo draws a parsed path. */
public final class PathNode {
    public final char type;
    public final float[] params;

    public PathNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    /** An incomplete argument group throws ArrayIndexOutOfBoundsException; an unknown command IllegalArgumentException. */
    public static void applyTo(PathNode[] nodes, Path path) {
        // current point, last control point, start of the current subpath
        float[] s = new float[6];
        // Starting at 'm' makes a leading S or T behave as if no curve came before it.
        char previous = 'm';
        for (PathNode node : nodes) {
            previous = node.apply(path, s, previous);
        }
    }

    private char apply(Path p, float[] s, char previous) {
        char upper = Character.toUpperCase(type);
        if (upper == 'Z') {
            p.close();
            // Setting the control point to the subpath start as well means a following S or T
            // reflects to that same point.
            s[0] = s[2] = s[4];
            s[1] = s[3] = s[5];
            return type;
        }
        int index = "HVMLTSQCA".indexOf(upper);
        if (index < 0) throw new IllegalArgumentException("Unknown path command " + type);
        // numbers each repetition of the command takes
        int step = new int[]{1, 1, 2, 2, 2, 4, 4, 6, 7}[index];
        float[] a = params;
        for (int k = 0; k < a.length; k += step) {
            boolean relative = Character.isLowerCase(type);
            float ox = relative ? s[0] : 0, oy = relative ? s[1] : 0;
            // These defaults keep the current point and old control point for commands that change
            // only part of the state, such as H, V, M and L.
            float x = s[0], y = s[1], cx = s[2], cy = s[3];
            // previous is the letter of the last group drawn, so the second group of an S
            // repetition sees S itself and reflects.
            boolean smooth = "CcSs".indexOf(previous) >= 0, smoothQuad = "QqTt".indexOf(previous) >= 0;
            switch (upper) {
                case 'M':
                    x = ox + a[k];
                    y = oy + a[k + 1];
                    // pairs after the first are implicit line-tos
                    if (k == 0) {
                        p.moveTo(x, y);
                        s[4] = x;
                        s[5] = y;
                    } else {
                        p.lineTo(x, y);
                    }
                    break;
                case 'L':
                    x = ox + a[k];
                    y = oy + a[k + 1];
                    p.lineTo(x, y);
                    break;
                case 'H':
                    x = ox + a[k];
                    p.lineTo(x, y);
                    break;
                case 'V':
                    y = oy + a[k];
                    p.lineTo(x, y);
                    break;
                case 'C':
                    cx = ox + a[k + 2];
                    cy = oy + a[k + 3];
                    x = ox + a[k + 4];
                    y = oy + a[k + 5];
                    p.cubicTo(ox + a[k], oy + a[k + 1], cx, cy, x, y);
                    break;
                case 'S': {
                    // the first control point mirrors the previous curve's last one
                    float rx = smooth ? 2 * s[0] - s[2] : s[0], ry = smooth ? 2 * s[1] - s[3] : s[1];
                    cx = ox + a[k];
                    cy = oy + a[k + 1];
                    x = ox + a[k + 2];
                    y = oy + a[k + 3];
                    p.cubicTo(rx, ry, cx, cy, x, y);
                    break;
                }
                case 'Q':
                    cx = ox + a[k];
                    cy = oy + a[k + 1];
                    x = ox + a[k + 2];
                    y = oy + a[k + 3];
                    p.quadTo(cx, cy, x, y);
                    break;
                case 'T':
                    // The control point is the reflection of the last one through the current
                    // point, or the current point when the previous command was not a quad; after
                    // a Q with control (4,0) ending at (6,2), a T uses (8,4).
                    cx = smoothQuad ? 2 * s[0] - s[2] : s[0];
                    cy = smoothQuad ? 2 * s[1] - s[3] : s[1];
                    x = ox + a[k];
                    y = oy + a[k + 1];
                    p.quadTo(cx, cy, x, y);
                    break;
                default:
                    // The arc's endpoint is its last two numbers; the first five are the radii,
                    // the rotation in degrees, and the large-arc and sweep flags, each read as a
                    // nonzero test.
                    x = ox + a[k + 5];
                    y = oy + a[k + 6];
                    arc(p, s[0], s[1], x, y, a[k], a[k + 1], a[k + 2], a[k + 3] != 0, a[k + 4] != 0);
                    break;
            }
            s[0] = x;
            s[1] = y;
            s[2] = cx;
            s[3] = cy;
            previous = type;
        }
        return type;
    }

    /** An SVG elliptical arc, converted to its centre form and drawn as quarter-turn cubics. */
    private static void arc(Path p, float x0, float y0, float x1, float y1, float rx, float ry, float angle, boolean large, boolean sweep) {
        // A zero-length arc draws nothing, and a zero radius degenerates to a straight line.
        if (x0 == x1 && y0 == y1) return;
        if (rx == 0 || ry == 0) {
            p.lineTo(x1, y1);
            return;
        }
        double phi = Math.toRadians(angle), cos = Math.cos(phi), sin = Math.sin(phi);
        double dx = (x0 - x1) / 2.0, dy = (y0 - y1) / 2.0;
        // Rotates the half-chord into the ellipse's own axes.
        double x = cos * dx + sin * dy, y = -sin * dx + cos * dy;
        double a = Math.abs(rx), b = Math.abs(ry), scale = x * x / (a * a) + y * y / (b * b);
        // radii too small to reach the end point are scaled up
        if (scale > 1) {
            a *= Math.sqrt(scale);
            b *= Math.sqrt(scale);
        }
        double num = a * a * b * b - a * a * y * y - b * b * x * x, den = a * a * y * y + b * b * x * x;
        // f scales the offset to the centre; its sign picks which of the two candidate centres
        // matches the large-arc and sweep flags, and max(0, ...) keeps rounding from taking the
        // root of a negative.
        double f = Math.sqrt(Math.max(0, num / den)) * (large == sweep ? -1 : 1);
        double ux = f * a * y / b, uy = -f * b * x / a;
        double cx = cos * ux - sin * uy + (x0 + x1) / 2.0, cy = sin * ux + cos * uy + (y0 + y1) / 2.0;
        double t1 = Math.atan2((y - uy) / b, (x - ux) / a), dt = Math.atan2((-y - uy) / b, (-x - ux) / a) - t1;
        // Turns the swept angle into the direction the sweep flag asks for, keeping it within one
        // full turn that way.
        if (sweep && dt < 0) dt += 2 * Math.PI;
        else if (!sweep && dt > 0) dt -= 2 * Math.PI;
        // The small epsilon keeps an exact quarter turn at one segment instead of two; a sweep of
        // 3π/4 gives ceil(1.5) = 2 segments.
        int segments = (int) Math.ceil(Math.abs(dt) / (Math.PI / 2) - 1e-9);
        // e is the handle-length factor for approximating an arc of angle step with one cubic.
        double step = dt / segments, e = 4.0 / 3.0 * Math.tan(step / 4);
        float[] q = new float[6];
        for (int i = 0; i < segments; i++) {
            double s1 = t1 + i * step, s2 = s1 + step;
            double c1 = Math.cos(s1), n1 = Math.sin(s1), c2 = Math.cos(s2), n2 = Math.sin(s2);
            // The two control points and the end point on the unit circle, which the loop below
            // scales by the radii, rotates by phi and moves to the centre.
            double[] unit = {c1 - e * n1, n1 + e * c1, c2 + e * n2, n2 - e * c2, c2, n2};
            for (int j = 0; j < 6; j += 2) {
                q[j] = (float) (cx + a * unit[j] * cos - b * unit[j + 1] * sin);
                q[j + 1] = (float) (cy + a * unit[j] * sin + b * unit[j + 1] * cos);
            }
            p.cubicTo(q[0], q[1], q[2], q[3], q[4], q[5]);
        }
    }
}
