/*
 * Holds one rail card's data (key, texts, tag list and image), all set once in the constructor.
 */
package unnamed;

import java.util.List;

/** One card of the rail. */
public final class CardItem {
    public final String key, title, subtitle, description;
    public final List tags;
    public final CardImage image;

    public CardItem(String key, String title, String subtitle, String description, List tags, CardImage image) {
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        // When JS sends no tags, setItems passes an empty list here, not null.
        this.tags = tags;
        // Null when JS sends no image.
        this.image = image;
    }
}
