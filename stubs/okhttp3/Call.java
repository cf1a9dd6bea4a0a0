// Stand-in for OkHttp's okhttp3.Call.
package okhttp3;

public interface Call {
    void enqueue(Callback responseCallback);

    void cancel();

    boolean isCanceled();
}
