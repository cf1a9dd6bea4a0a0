package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Keeps the latest insets and hands them to its listeners.
 */
public final class InsetsObserver {
    public final List<Consumer<WindowInsetsState>> listeners = new ArrayList<>();
    public WindowInsetsState current;

    public void dispatchInsets(WindowInsetsState insets) {
        current = insets;
        for (Consumer<WindowInsetsState> l : new ArrayList<>(listeners)) l.accept(insets);
    }
}
