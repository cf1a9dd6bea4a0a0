package unnamed;

/** A mutable value holder; the OptionsDialog keeps its pending key press in one. */
public final class StatusReporter {
    public Object value;

    public StatusReporter(int kind, boolean flag) {
    }
}
