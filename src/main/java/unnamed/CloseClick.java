package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The notice screen's close button: ends the activity.
 */
public final class CloseClick implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public CloseClick(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
