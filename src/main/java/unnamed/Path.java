package unnamed;

import java.util.Arrays;

/**
 * A location in the database tree as a list of child names. Paths are immutable.
 */
public final class Path {
    public static final Path EMPTY = new Path();
    private final String[] segments;

    public Path(String... segments) {
        this.segments = segments;
    }

    /** to must be at or under from; the result is what is left of to after from. */
    public static Path relative(Path from, Path to) {
        return new Path(Arrays.copyOfRange(to.segments, from.segments.length, to.segments.length));
    }

    public Path child(Path other) {
        String[] joined = Arrays.copyOf(segments, segments.length + other.segments.length);
        System.arraycopy(other.segments, 0, joined, segments.length, other.segments.length);
        return new Path(joined);
    }

    public String front() {
        return segments[0];
    }

    public Path popFront() {
        return new Path(Arrays.copyOfRange(segments, 1, segments.length));
    }

    /** True when other is this path or lies under it. */
    public boolean includes(Path other) {
        if (segments.length > other.segments.length) {
            return false;
        }
        for (int i = 0; i < segments.length; i++) {
            if (!segments[i].equals(other.segments[i])) {
                return false;
            }
        }
        return true;
    }

    public boolean isEmpty() {
        return segments.length == 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Path && Arrays.equals(segments, ((Path) o).segments);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(segments);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", segments);
    }
}
