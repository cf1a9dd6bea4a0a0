package unnamed;

/** Converts records field by field (DispatchingLambda kind 18 lists their properties). */
public final class RecordConversionStrategy extends ConversionStrategy {
    public RecordConversionStrategy(TypeDescriptor typeInfo) {
        super(typeInfo);
    }
}
