package unnamed;

/** An event sent across a binder. */
public abstract class EventData extends ParcelableBase {
}
