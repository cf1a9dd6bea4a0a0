/*
 * Runs one of two target actions: index 0 calls runPrimary, and any other index calls
 * runSecondary.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public final int index;
    public final DispatchTarget target;

    public DispatchRunnable(DispatchTarget target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                target.runPrimary();
                break;
            default:
                target.runSecondary();
                break;
        }
    }
}
