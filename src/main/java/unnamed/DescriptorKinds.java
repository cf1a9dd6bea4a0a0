/*
 * Holds the kind marker for class descriptors, the plain string "CLASS".
 */
package unnamed;

public final class DescriptorKinds {
    public static final Object CLASS = "CLASS";
}
