package unnamed;

/** Marks a record field; its "key" value names the property (the field name if empty). */
public @interface RecordField {
}
