/*
 * Each helper returns the builder's whole contents, including any text it held before.
 */
package unnamed;

public final class StringBuilders {
    public static String appendAndBuild(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /**
     * A null value is appended as "null"; for example, a builder holding "a" with value 5 and
     * suffix ';' gives "a5;".
     */
    public static String appendValue(StringBuilder sb, Object value, char suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
