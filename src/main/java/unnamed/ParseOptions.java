/*
 * An empty interface: implementing it adds no methods, so it only tags a type.
 */
package unnamed;

public interface ParseOptions {
}
