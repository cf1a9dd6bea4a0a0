package unnamed;

import com.facebook.react.uimanager.StateWrapper;
import com.jalderix.nitro.image.HybridImageView;

/**
 * Kept on a NitroImageView's tag: its hybrid view and the state wrapper it was last updated with.
 */
public final class HybridViewHolder {
    public final HybridImageView hybridView;
    public StateWrapper stateWrapper;

    public HybridViewHolder(HybridImageView hybridView) {
        this.hybridView = hybridView;
    }
}
