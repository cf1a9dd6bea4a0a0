package unnamed;

import android.app.Activity;

/**
 * The update check posted 15 seconds after resume; it runs only for the activity still registered.
 */
public final class DelayedCheck implements Runnable {
    private final Activity activity;

    public DelayedCheck(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AmazonUpdate.activityRef.get() != activity || activity.isFinishing()) return;
        AmazonUpdate.pendingCheck = null;
        if (AmazonUpdate.updateInfo != null) {
            AmazonUpdate.showUpdate(activity, AmazonUpdate.updateInfo);
        } else {
            AmazonUpdate.fetch(activity);
        }
    }
}
