/*
 * Declares how a player event maps to an int code, an EventResolution or a support check.
 */
package unnamed;

public interface PlayerEventGate {
    ObjectPool DEFAULT_POOL =  new ObjectPool(5);

    int resolveCode(PlayerEvent event);

    EventResolution resolve(PlayerEvent event);

    boolean isSupported(PlayerEvent event);
}
