package unnamed;

import java.util.List;

/** Details loaded later for a card key; the badge feeds expanded mode. */
public final class CardDetails {
    public final List tags;
    public final String description;
    public final CardBadge badge;

    public CardDetails(List tags, String description, CardBadge badge) {
        this.tags = tags;
        this.description = description;
        this.badge = badge;
    }
}
