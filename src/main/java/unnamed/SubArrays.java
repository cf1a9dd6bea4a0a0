package unnamed;

/** Byte-pattern search. */
public final class SubArrays {
    /** Index of the first whole match of sa.pattern within data[0, end), or -1. */
    public static Integer find(SubArray sa, int end) {
        byte[] data = sa.data, pattern = sa.pattern;
        outer:
        for (int i = 0; i + pattern.length <= end; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
