package unnamed;

/** Marks a skip in a node chain; kind 12 puts an order node before the first one. */
public final class SkipMarker implements Node {
}
