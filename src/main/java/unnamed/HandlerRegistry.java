/*
 * Maps a type to its TypeHandler; register returns a registry, so calls can be chained.
 */
package unnamed;

public interface HandlerRegistry {
    HandlerRegistry register(Class type, TypeHandler handler);
}
