package unnamed;

/**
 * Implemented by hybrid views that can be recycled; their managers then opt in to recycling.
 */
public interface ViewRecycling {
    void prepareForRecycle();
}
