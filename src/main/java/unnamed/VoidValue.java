/*
 * Holds Kotlin's Unit singleton as a static field for Java callers.
 */
package unnamed;

import kotlin.Unit;

public final class VoidValue {
    public static final Unit instance = Unit.INSTANCE;
}
