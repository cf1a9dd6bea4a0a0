package unnamed;

/** Describes a serializable type and its elements. */
public interface ElementDescriptor {
    int elementCount();

    Iterable elementAnnotations(int index);

    Object kind();

    String elementName(int index);
}
