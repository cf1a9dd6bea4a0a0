/*
 * Holds an EventLogger in a public final field typed as Object.
 */
package unnamed;

public final class ReporterHolder {
    public final Object logger;

    public ReporterHolder(EventLogger logger) {
        this.logger = logger;
    }
}
