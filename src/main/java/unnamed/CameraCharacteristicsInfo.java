package unnamed;

import android.util.Size;

import java.util.List;
import java.util.Set;

/** What a camera offers: its extension kinds and its output sizes per image format. */
public interface CameraCharacteristicsInfo {
    Set supportedKinds();

    List<Size> outputSizes(int format);
}
