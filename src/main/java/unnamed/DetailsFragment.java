package unnamed;

/** A details screen that waits on one child at a time. */
public class DetailsFragment {
    public ChildFragment activeChild;

    /** The active child finished, so none is active any more. */
    public void onActiveChildDone() {
        activeChild = null;
    }
}
