package unnamed;

/** Parses stored keys of one type URL. */
public final class KeyParserBinding {
    public final Class serializedClass;
    public final String typeUrl;

    public KeyParserBinding(int kind, Class serializedClass, String typeUrl) {
        this.serializedClass = serializedClass;
        this.typeUrl = typeUrl;
    }
}
