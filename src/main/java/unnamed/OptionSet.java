package unnamed;

/** Marker for a set of configuration options. */
public interface OptionSet {
}
