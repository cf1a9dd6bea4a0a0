package unnamed;

/** Sends a modal's request-close to JS through the dispatcher. */
public final class RequestCloseLambda implements RequestCloseListener {
    public final Object dispatcher;
    public final Object context;
    public final Object host;

    public RequestCloseLambda(Object dispatcher, Object context, Object host) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.host = host;
    }
}
