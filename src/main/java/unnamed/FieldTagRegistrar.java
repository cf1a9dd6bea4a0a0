/*
 * Seals a FieldTag descriptor chain at class initialization, keyed four times with indexes 4, 3
 * and 2 around a FieldTagValue(1) leaf, and exposes one shared encoder.
 */
package unnamed;

public final class FieldTagRegistrar implements ValueEncoder {
    public static final FieldTagRegistrar instance = new FieldTagRegistrar();

    static {
        DescriptorMaps.seal(DescriptorBuilders.keyed(FieldTag.class, DescriptorBuilders.indexed(4, DescriptorBuilders.keyed(FieldTag.class, DescriptorBuilders.indexed(3, DescriptorBuilders.keyed(FieldTag.class, DescriptorBuilders.indexed(2, DescriptorBuilders.keyed(FieldTag.class, new FieldTagValue(1)))))))));
    }

    @Override
    public final void encode(Object value, Object encodingContext) {
        // As in the label encoder, a null value raises NullPointerException after the context
        // cast, and any other value raises ClassCastException.
        if (value == null) {
            EncodingContext context = (EncodingContext) encodingContext;
            throw null;
        }

        throw new ClassCastException();
    }
}
