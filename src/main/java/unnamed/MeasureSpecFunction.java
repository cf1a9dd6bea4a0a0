package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** Kind 27: a size to an exact measure spec. */
public final class MeasureSpecFunction implements Function1<Object, Object> {
    public MeasureSpecFunction(int kind) {
    }

    @Override
    public Object invoke(Object size) {
        return View.MeasureSpec.makeMeasureSpec(((Number) size).intValue(), View.MeasureSpec.EXACTLY);
    }
}
