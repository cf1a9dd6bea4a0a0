package unnamed;

/** Marks a record field that may be updated after creation. */
public @interface UpdatableField {
}
