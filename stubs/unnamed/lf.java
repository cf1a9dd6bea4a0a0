// Stand-in for the minified camera-open request record lf; it keeps what identifies the request
// (the pipeline objects it is also given have no use without a camera).
package unnamed;

public class lf {
    public final String id;
    public final Object metadata;
    public final int attempt;
    public final long timeoutNs;
    public final Object callbackA;
    public final Object callbackB;

    public lf(String id, Object metadata, int attempt, long timeoutNs, jwa clock, pw0 settings, wv0 handle, tw0 store,
              xw0 transport, f4b logger, gz callback, Object callbackA, Object callbackB) {
        this.id = id;
        this.metadata = metadata;
        this.attempt = attempt;
        this.timeoutNs = timeoutNs;
        this.callbackA = callbackA;
        this.callbackB = callbackB;
    }
}
