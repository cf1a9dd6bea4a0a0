/*
 * Holds one SlotComposition reference, set once in the constructor.
 */
package unnamed;

public final class CompositionLookup {
    public final SlotComposition composition;

    public CompositionLookup(SlotComposition composition) {
        this.composition = composition;
    }
}
