package unnamed;

/** Posted by a CastConnector; kind 0 reports that a reconnect is under way. */
public final class CastLambda implements Runnable {
    public final CastConnector connector;

    public CastLambda(CastConnector connector, int kind) {
        this.connector = connector;
    }

    @Override
    public void run() {
        connector.events.sendState("connecting", null);
    }
}
