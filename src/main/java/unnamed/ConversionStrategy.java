package unnamed;

/** How a value of a type is converted; typeInfo is the TypeDescriptor it converts. */
public class ConversionStrategy {
    public final Object typeInfo;

    public ConversionStrategy(Object typeInfo) {
        this.typeInfo = typeInfo;
    }
}
