/*
 * A one-row leanback HorizontalGridView built from the host's HostViewContext, with no added
 * behaviour.
 */
package unnamed;

import androidx.leanback.widget.HorizontalGridView;

/** The rail's one-row grid. */
public final class CardRowList extends HorizontalGridView {
    public CardRowList(HostViewContext context) {
        super(context);
    }
}
