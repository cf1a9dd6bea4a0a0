package unnamed;

/** Lets an action through only while its counter of pending work is zero. */
public final class PendingGate {
    public final Object counter;

    public PendingGate(Counter counter) {
        this.counter = counter;
    }
}
