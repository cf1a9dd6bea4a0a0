/*
 * Holds a name and an item list; the list passed in is kept, not copied.
 */
package unnamed;

import java.util.ArrayList;

public final class NamedItemList extends NamedItemBase {
    public final String name;
    public final ArrayList items;

    public NamedItemList(final String name, final ArrayList items) {
        super();
        this.name = name;
        this.items = items;
    }
}
