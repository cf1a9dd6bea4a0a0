package unnamed;

/** One message sent over a connection. */
public final class Frame {
}
