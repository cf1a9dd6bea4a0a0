/*
 * Wraps a JsonSettings object as its configuration.
 */
package unnamed;

public final class JsonFormat {
    public final JsonSettings configuration;

    public JsonFormat(JsonSettings configuration) {
        this.configuration = configuration;
    }
}
