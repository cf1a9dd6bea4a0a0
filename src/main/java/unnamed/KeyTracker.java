package unnamed;

import java.util.HashMap;

import kotlin.Pair;

/**
 * D-pad presses awaiting their up, keyed by (deviceId, keyCode).
 */
public final class KeyTracker {
    public final HashMap<Pair<Integer, Integer>, PendingKey> pending = new HashMap<>();
}
