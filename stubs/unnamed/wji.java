// Stand-in for the minified duration helper wji (toDuration role); the duration is in nanoseconds.
package unnamed;

public final class wji {
    private wji() {
    }

    public static long g(int amount, m23 unit) {
        return unit.unit.toNanos(amount);
    }
}
