package unnamed;

/** Binds a key class to its stored form through a converter. */
public final class KeySerializerBinding {
    public final Class keyClass;
    public final Class serializedClass;
    public final KeyConverter converter;

    public KeySerializerBinding(Class keyClass, Class serializedClass, KeyConverter converter) {
        this.keyClass = keyClass;
        this.serializedClass = serializedClass;
        this.converter = converter;
    }
}
