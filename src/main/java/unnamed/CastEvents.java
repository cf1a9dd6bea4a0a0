package unnamed;

/** Where a CastConnector reports errors and connection states (JS events). */
public interface CastEvents {
    void sendError(int code, String message);

    void sendState(String state, Object device);
}
