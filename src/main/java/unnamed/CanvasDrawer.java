package unnamed;

import android.graphics.Canvas;

/** Draws onto a view's canvas. */
public interface CanvasDrawer {
    void draw(Canvas canvas);

    static void drawOnto(CanvasDrawer drawer, Canvas canvas) {
        drawer.draw(canvas);
    }
}
