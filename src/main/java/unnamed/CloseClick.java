package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The notice screen's close button: ends the activity.
 */
public final class CloseClick implements View.OnClickListener {
    private final Activity activity;

    public CloseClick(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
