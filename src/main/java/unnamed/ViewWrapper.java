package unnamed;

import android.view.View;

/** Holds the view whose screen kind 25 dismisses. */
public class ViewWrapper {
    public View view;
}
