package unnamed;

import android.content.Context;
import android.view.View;

/** A card slot of the rail's grid; the rail draws the card's content, the grid moves focus. */
public final class FocusableCardView extends View {
    public FocusableCardView(Context context) {
        super(context);
        setFocusable(true);
    }
}
