package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A form sheet (renamed react-native-screens sheet view) with an optional footer.
 */
public class SheetStackView extends FrameLayout {
    public Footer footer;
    private SheetAnimationCoordinator coordinator;

    public SheetStackView(Context context) {
        super(context);
    }

    /** Built on first use. */
    public final SheetAnimationCoordinator getSheetAnimationCoordinator$react_native_screens_release() {
        if (coordinator == null) coordinator = (SheetAnimationCoordinator) new TaskInvoker(this, 20).invoke();
        return coordinator;
    }

    public final Footer getFooter() {
        return footer;
    }
}
