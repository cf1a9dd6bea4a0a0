package unnamed;

/** Marks a comment in a node chain; treated like SkipMarker by kind 12. */
public final class CommentMarker implements Node {
}
