package unnamed;

/** A key in its stored (serialized) form. */
public interface SerializedKey {
}
