/*
 * Declares no methods, so it serves only as a type to pass around.
 */
package unnamed;

public interface EncodingContext {
}
