package unnamed;

/** Marks a listener that receives forwarded player events. */
public interface EventSink {
}
