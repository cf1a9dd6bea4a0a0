/*
 * Passes a nested FieldLabel descriptor to DescriptorMaps.seal at class initialization and exposes
 * one shared encoder.
 */
package unnamed;

public final class FieldLabelRegistrar implements ValueEncoder {
    public static final FieldLabelRegistrar instance = new FieldLabelRegistrar();

    static {
        DescriptorMaps.seal(DescriptorMaps.keyed(FieldLabel.class, DescriptorMaps.indexed(2, DescriptorMaps.keyed(FieldLabel.class, new FieldLabelValue(1)))));
    }

    @Override
    public final void encode(Object value, Object encodingContext) {
        // For a null value the context cast runs first, then throw null raises
        // NullPointerException; any non-null value raises ClassCastException, so encode never
        // returns normally.
        if (value == null) {
            EncodingContext context = (EncodingContext) encodingContext;
            throw null;
        }

        throw new ClassCastException();
    }
}
