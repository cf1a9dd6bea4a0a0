package unnamed;

/** Makes key templates for the AEAD key type. */
public final class KeyTemplateFactory {
}
