package unnamed;

/** A part of a component graph, kept as a Holder slot. */
public interface ComponentLink {
}
