package unnamed;

/** A mutable value holder; kind names its role. */
public final class StatusReporter {
    public final int kind;
    public final boolean flag;
    public Object value;

    public StatusReporter(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
