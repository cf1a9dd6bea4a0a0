package unnamed;

import java.util.List;

/** Expanded-mode details: a headline, up to six icons and the count of icons left out. */
public final class CardBadge {
    public final int extraCount;
    public final CharSequence headline;
    public final List icons;

    public CardBadge(int extraCount, CharSequence headline, List icons) {
        this.extraCount = extraCount;
        this.headline = headline;
        this.icons = icons;
    }
}
