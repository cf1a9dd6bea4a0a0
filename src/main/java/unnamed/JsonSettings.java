/*
 * Mutable JSON options; enum decoding stays case-sensitive unless this flag is set.
 */
package unnamed;

public final class JsonSettings {
    public boolean decodeEnumsCaseInsensitive;
}
