package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Kind 3: a rounded rect over the view's bounds, with the provider's radius. */
public final class OutlineProviderImpl extends ViewOutlineProvider {
    public final OutlineBoundsProvider bounds;

    public OutlineProviderImpl(OutlineBoundsProvider bounds, int kind) {
        this.bounds = bounds;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), bounds.radius());
    }
}
