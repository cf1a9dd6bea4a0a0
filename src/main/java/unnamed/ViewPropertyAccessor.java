/*
 * Adapts one of two View values to android.util.Property so animators can read and write it; kind
 * selects transition alpha or clip bounds.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

/**
 * A View property for transitions: kind 6 the transition alpha, kind 7 the clip bounds.
 */
public final class ViewPropertyAccessor<T> extends Property<View, T> {
    public final int kind;

    public ViewPropertyAccessor(int kind, Class<T> type, String name) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get(View view) {
        // Any kind other than 6 reads the clip bounds; the alpha comes boxed as a Float.
        return kind == 6 ? (T) Float.valueOf(view.getTransitionAlpha()) : (T) view.getClipBounds();
    }

    @Override
    public void set(View view, T value) {
        // Values are cast to match: Float for kind 6, Rect for any other kind.
        if (kind == 6) {
            view.setTransitionAlpha((Float) value);
        } else {
            view.setClipBounds((Rect) value);
        }
    }
}
