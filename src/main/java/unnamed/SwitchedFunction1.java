/*
 * Adapts a target object into a one-argument function whose behaviour depends on kind. It can
 * report a landed or stopped status, open a call on a dispatcher, return a fixed pending call, or
 * forward a string to a text receiver.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class SwitchedFunction1 implements Function1 {
    public final int kind;
    public final Object target;

    public SwitchedFunction1(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object param) {
        final Object receiver = this.target;
        return switch (kind) {
            case 0 -> {
                var callback = (StatusCallback) receiver;
                var landed = (Boolean) param;
                // true maps to "landed" and false to "stopped"; a null param fails when unboxed.
                callback.invoke((landed) ? ("landed") : ("stopped"));
                yield UnitValue.INSTANCE;
            }
            case 1 -> {
                var holder = (DispatcherHolder) receiver;
                var request = (CallRequest) param;
                request.getClass();
                CallDispatcher dispatcher = holder.dispatcher;
                // The closed check and the call creation both happen under dispatcher.lock, so
                // other code holding that lock sees them as one step; a closed dispatcher yields
                // IllegalStateException.
                synchronized (dispatcher.lock) {
                    if (dispatcher.closed) {
                        throw new IllegalStateException("Check failed.");
                    }
                    yield dispatcher.newCall(request, CallContexts.create());
                }
            }
            case 2 -> {
                PendingCall call = (PendingCall) receiver;
                var request = (CallRequest) param;
                // Only checks that the request is non-null; the request is otherwise ignored and
                // the same call is returned on every invocation.
                request.getClass();
                yield call;
            }
            default -> {
                TextReceiver textReceiver = (TextReceiver) receiver;
                var text = (String) param;
                // getClass() throws NullPointerException for a null text before the receiver sees
                // it.
                text.getClass();
                textReceiver.receive(text);
                yield UnitValue.INSTANCE;
            }
        };
    }
}
