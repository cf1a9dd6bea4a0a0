package unnamed;

/** Runs later; kind 12 (router, route, connector) selects the route a reconnect waits for. */
public final class DelayedLambda implements Runnable {
    public final Object second;
    public final Object third;

    public DelayedLambda(int kind, Object first, Object second, Object third) {
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        ((RouteEntry) second).select(true);
        ((CastConnector) third).reconnecting = false;
    }
}
