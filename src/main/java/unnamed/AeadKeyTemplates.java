/*
 * Builds four shared bindings once, at class initialization: an AeadKey-to-SerializedKey
 * serializer binding, a SerializedKey parser binding tagged with a fixed type string, a template
 * factory and a format spec.
 */
package unnamed;

public abstract class AeadKeyTemplates {
    public static final KeyTemplateFactory templateFactory;
    public static final KeyParserBinding keyTemplate;
    public static final KeyFormatSpec keyFormat;
    public static final KeySerializerBinding keyManager;

    static {
        keyManager = new KeySerializerBinding(AeadKey.class, SerializedKey.class, new KeyConverter(19));
        CryptoSupport.ensureInitialized();
        keyTemplate = new KeyParserBinding(2, SerializedKey.class, "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key");
        templateFactory = new KeyTemplateFactory();
        keyFormat = new KeyFormatSpec(8);
    }
}
