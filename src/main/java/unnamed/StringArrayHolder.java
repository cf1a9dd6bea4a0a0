package unnamed;

/** Wraps a String[] so it can travel where an Object is expected. */
public final class StringArrayHolder {
    public final Object values;

    public StringArrayHolder(String[] values) {
        this.values = values;
    }
}
