package unnamed;

import kotlin.jvm.functions.Function1;

/** A callback on a target; kind 4 hands each input to a FrameListener, others to a Function1. */
public final class KindedCallback {
    public final Object target;
    public final int kind;

    public KindedCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void invoke(ActionInput input) {
        if (kind == 4) {
            ((FrameListener) target).onFrame(input);
        } else {
            ((Function1) target).invoke(input);
        }
    }
}
