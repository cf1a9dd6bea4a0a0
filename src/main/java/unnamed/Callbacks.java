/*
 * Adds a callback to a listener collection passed as a plain Object.
 */
package unnamed;

import java.util.Collection;

public final class Callbacks {
    public static void add(Object listeners, KindedCallback callback) {
        ((Collection) listeners).add(callback);
    }
}
