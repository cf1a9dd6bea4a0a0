/*
 * Decides whether a width by height size is acceptable.
 */
package unnamed;

public interface SizeFilter {
    boolean accepts(int width, int height);
}
