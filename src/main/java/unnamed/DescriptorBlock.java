package unnamed;

/** Adds the elements of a descriptor being built. */
public interface DescriptorBlock {
    void build(Descriptors.Built descriptor);
}
