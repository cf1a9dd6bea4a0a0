package unnamed;

import android.view.View;

/**
 * View utilities on API 29 and up, where View's own methods are public.
 */
public class ViewHelperApi29 extends ViewHelperBase {
    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public void setTransitionVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }
}
