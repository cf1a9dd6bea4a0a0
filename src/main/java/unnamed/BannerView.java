package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** The React Native banner view that holds an ad. */
public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }
}
