package unnamed;

/**
 * One insets animation (renamed WindowInsetsAnimationCompat); state.flags() is its type mask
 * (8 = IME).
 */
public final class TransitionContext {
    public final Types state;

    public TransitionContext(int typeMask) {
        this.state = new Types(typeMask);
    }

    public static final class Types {
        private final int mask;

        Types(int mask) {
            this.mask = mask;
        }

        public int flags() {
            return mask;
        }
    }
}
