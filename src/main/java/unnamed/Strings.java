/*
 * Holds the platform line separator, read once from System.lineSeparator when the class loads.
 */
package unnamed;

public final class Strings {
    public static final String LINE_SEPARATOR = System.lineSeparator();
}
