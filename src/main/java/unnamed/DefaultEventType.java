package unnamed;

/** The event type the bus files every handler under. */
public final class DefaultEventType {
}
