package unnamed;

/**
 * All four fields are fixed during class initialisation. If any step throws, the class can't be
 * loaded at all.
 */
public abstract class AeadKeyTemplates {
    public static final KeyTemplateFactory templateFactory;
    public static final KeyParserBinding keyTemplate;
    public static final KeyFormatSpec keyFormat;
    public static final KeySerializerBinding keyManager;

    static {
        Class keyClass = AeadKey.class;

        Class serializedClass = SerializedKey.class;

        KeySerializerBinding binding = new KeySerializerBinding(keyClass, serializedClass, new KeyConverter(19));
        keyManager = binding;
        // Runs after keyManager is built and before the parser binding, factory and format are
        // created.
        CryptoSupport.ensureInitialized();
        KeyParserBinding parserBinding = new KeyParserBinding(2, SerializedKey.class, "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key");
        keyTemplate = parserBinding;
        KeyTemplateFactory factory = new KeyTemplateFactory();
        templateFactory = factory;
        KeyFormatSpec formatSpec = new KeyFormatSpec(8);
        keyFormat = formatSpec;
    }
}
