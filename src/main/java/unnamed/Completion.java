package unnamed;

/** The continuation a suspend frame hands its result back to. */
public interface Completion {
}
