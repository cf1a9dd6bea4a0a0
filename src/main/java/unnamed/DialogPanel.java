package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/** The panel of an OptionsDialog. A bottom sheet stops short of the top, so a long list scrolls. */
public final class DialogPanel extends LinearLayout {
    public final OptionsDialog dialog;

    public DialogPanel(OptionsDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (dialog.bottomSheetMode) {
            int max = (int) (getResources().getDisplayMetrics().heightPixels * 0.9f);
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightSpec) > max) {
                heightSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
