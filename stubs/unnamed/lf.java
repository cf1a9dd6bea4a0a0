// Stand-in for the minified camera-open request record lf; it keeps every argument.
package unnamed;

public class lf {
    public final String id;
    public final Object metadata;
    public final int attempt;
    public final long timeoutNs;
    public final jwa clock;
    public final pw0 settings;
    public final wv0 handle;
    public final tw0 store;
    public final xw0 transport;
    public final f4b logger;
    public final gz callback;
    public final Object callbackA;
    public final Object callbackB;

    public lf(String id, Object metadata, int attempt, long timeoutNs, jwa clock, pw0 settings, wv0 handle, tw0 store,
              xw0 transport, f4b logger, gz callback, Object callbackA, Object callbackB) {
        this.id = id;
        this.metadata = metadata;
        this.attempt = attempt;
        this.timeoutNs = timeoutNs;
        this.clock = clock;
        this.settings = settings;
        this.handle = handle;
        this.store = store;
        this.transport = transport;
        this.logger = logger;
        this.callback = callback;
        this.callbackA = callbackA;
        this.callbackB = callbackB;
    }
}
