package unnamed;

/**
 * Counts the keyboard animations running on a sheet.
 */
public final class SheetAnimationCoordinator {
    public final SheetStackView sheet;
    public int activeCount;

    public SheetAnimationCoordinator(SheetStackView sheet) {
        this.sheet = sheet;
    }

    /** Read from the count each time, since an animation's end lowers it without refresh(). */
    public boolean isImeAnimating() {
        return activeCount > 0;
    }

    /** Lays the sheet out again for the current keyboard state. */
    public void refresh() {
        sheet.requestLayout();
    }
}
