package unnamed;

/**
 * Path string helpers.
 */
public final class PathUtils {
    /** Replaces a in s with b: "/x/databases/defaultDatabase" less the name is "/x/databases/". */
    public static String join(String s, String a, String b) {
        return s.replace(a, b);
    }

    private PathUtils() {
    }
}
