package unnamed;

/** A slot value tagged with the mode that made it. */
public final class ModeSlot {
    public final int mode;

    public ModeSlot(int mode) {
        this.mode = mode;
    }
}
