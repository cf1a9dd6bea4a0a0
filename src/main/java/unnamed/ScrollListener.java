package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Kind 2: crossfades the rail's card layers and backgrounds as the grid scrolls; settles when idle. */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final CardRailView view;

    public ScrollListener(CardRailView view, int kind) {
        this.view = view;
    }

    @Override
    public void onScrolled(RecyclerView list, int dx, int dy) {
        CardStyle style = view.style;
        float step = style.cardWidth + style.cardSpacing;
        if (step <= 0f) return;
        // The same focus position the settle check uses.
        float focusX = style.cardWidth * style.focusScale / 2f + style.insetLeft + style.infoPadding + style.contentWidth + style.infoPaddingEnd;
        Double nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        boolean[] shown = new boolean[2];
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            int position = RecyclerView.I(child);
            if (!(child instanceof FocusableCardView) || position < 0) continue;
            float distance = (child.getLeft() + child.getWidth() / 2f - focusX) / step;
            // Only the cards within one step of the focus position (at most two, of different parity)
            // are drawn; offset 1 is the card on it.
            if (Math.abs(distance) < 1f) {
                view.bindBackground(1f - Math.abs(distance), position);
                shown[position % 2] = true;
            }
            if (Math.abs(distance) < nearestDistance) {
                nearestDistance = Math.abs(distance);
                nearest = position - (double) distance;
            }
        }
        for (int slot = 0; slot < 2; slot++) {
            // A slot no card is near is hidden, so a jump of a whole step leaves no card behind.
            if (!shown[slot]) view.cardLayers[slot].setAlpha(0f);
            // bindBackground leaves the background's alpha alone; it follows its card layer.
            view.bgImages[slot].setAlpha(view.cardLayers[slot].getAlpha());
        }
        // Fractional card position at the focus point.
        view.scrollOffset = nearest;
    }

    @Override
    public void onScrollStateChanged(RecyclerView list, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) view.scheduleSettle();
    }
}
