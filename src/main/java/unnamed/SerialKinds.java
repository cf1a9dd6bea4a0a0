/*
 * Holds the ENUM kind as a String constant typed as Object.
 */
package unnamed;

public final class SerialKinds {
    public static final Object ENUM = "ENUM";
}
