package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Kind 1: before each draw, takes the props the host set since the last frame: new items go to the
 * grid, new details rebind the settled card, and a changed style is applied to the views.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final CardRailView view;

    public PreDrawListener(CardRailView view, int kind) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        CardRailView v = view;
        if (v.items != null && v.items != v.displayItems) {
            v.displayItems = v.items;
            v.adapter.notifyDataSetChanged();
            v.settleRetries = 0;
            v.scheduleSettle();
        }
        if (v.cardDetails != null && v.cardDetails != v.cardsByKey) {
            v.cardsByKey = v.cardDetails;
            // Details may arrive after the settle: the settled card is bound again with them.
            if (v.awaitingSettle) {
                if (v.bindExpandedItem(v.focusedIndex)) {
                    v.awaitingSettle = false;
                    v.crossfadeInfo();
                }
            } else if (!v.style.expanded && v.focusedIndex >= 0) {
                v.bindItemText(v.focusedIndex);
            }
        }
        if (v.styleDirty) {
            v.styleDirty = false;
            applyStyle(v);
        }
        return true;
    }

    private static void applyStyle(CardRailView v) {
        CardStyle s = v.style;
        Typeface face = s.fontFamily == null || s.fontFamily.isEmpty() ? Typeface.DEFAULT : Typeface.create(s.fontFamily, Typeface.NORMAL);
        for (int i = 0; i < 2; i++) {
            text(v.titleViews[i], s.titleTextSize, s.titleColor, face);
            text(v.subtitleViews[i], s.subtitleTextSize, s.subtitleColor, face);
        }
        text(v.headline, s.headlineTextSize, s.subtitleColor, face);
        text(v.subtitle, s.descriptionTextSize, s.descriptionColor, face);
        int tagPad = MathUtils.round(6f * s.unit());
        for (TextView tag : v.tagViews) {
            text(tag, s.tagTextSize, s.tagTextColor, face);
            tag.setBackground(rounded(s.tagBackgroundColor, s.tagHeight() / 2f));
            tag.setPadding(tagPad, 0, tagPad, 0);
        }
        text(v.countBadge, s.badgeTextSize, s.badgeTextColor, face);
        v.countBadge.setBackground(rounded(s.badgeBackgroundColor, s.iconRadius));
        // The rounded background is also the outline the icons clip to.
        for (ImageView icon : v.iconViews) icon.setBackground(rounded(s.placeholderColor, s.iconRadius));
        // Backgrounds fade into the rail's colour behind the info area and at the bottom.
        v.imageClip.setBackgroundColor(s.backgroundColor);
        v.overlayA.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{s.backgroundColor, Color.TRANSPARENT}));
        v.overlayB.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, s.backgroundColor}));
        // The grid's keyline is the settle check's focus position, so a selected card settles there.
        v.rowList.setWindowAlignmentOffset(MathUtils.round(s.cardWidth * s.focusScale / 2f + s.insetLeft + s.infoPadding + s.contentWidth + s.infoPaddingEnd));
        v.adapter.notifyDataSetChanged();
        v.requestLayout();
    }

    private static void text(TextView view, float size, int color, Typeface face) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setTextColor(color);
        view.setTypeface(face);
    }

    private static GradientDrawable rounded(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }
}
