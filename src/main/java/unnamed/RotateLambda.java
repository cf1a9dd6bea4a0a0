/*
 * Suspend lambda of one argument that calls target.rotate with the captured orientation and mirror
 * flag. create copies the captured values onto a new continuation, and invoke runs the body of
 * such a copy.
 */
package unnamed;

import com.jalderix.nitro.camera.CameraOrientation;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RotateLambda extends SuspendTask implements Function1 {
    public final RotateTarget target;

    public final CameraOrientation orientation;

    public final boolean mirrored;

    public RotateLambda(RotateTarget target, CameraOrientation orientation, boolean mirrored, Continuation completion) {
        super(1, completion);
        this.target = target;
        this.orientation = orientation;
        this.mirrored = mirrored;
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new RotateLambda(target, orientation, mirrored, completion);
    }

    @Override
    public final Object invoke(Object completion) {
        ((RotateLambda) this.create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result handed in is rethrown before any rotation happens.
        ResultKt.throwOnFailure(result);
        target.rotate(orientation, mirrored);
        throw null;
    }
}
