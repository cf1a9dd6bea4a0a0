/*
 * Sets a view's bounds and visibility through public View setters, one edge at a time; subclasses
 * may override both methods.
 */
package unnamed;

import android.view.View;

/**
 * View utilities before API 29, through the public setters.
 */
public class ViewHelperBase {
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    public void setTransitionVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }
}
