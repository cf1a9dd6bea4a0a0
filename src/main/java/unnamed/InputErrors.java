/*
 * Signals the end of input; it always throws NoSuchElementException.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class InputErrors {
    public static void endOfInput() {
        throw new NoSuchElementException();
    }
}
