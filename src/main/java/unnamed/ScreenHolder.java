package unnamed;

/**
 * A form sheet and the insets its keyboard animation last reported.
 */
public final class ScreenHolder {
    public final SheetStackView screen;
    public BackProgress progress;

    public ScreenHolder(SheetStackView screen) {
        this.screen = screen;
    }

    /** Keeps the step's insets and lays the sheet out again against them. */
    public void dispatch(BackProgress progress) {
        this.progress = progress;
        screen.requestLayout();
    }
}
