package unnamed;

import android.os.Bundle;

/** Writes its saved state into the Bundle it is given. */
public interface BundleReceiver {
    void deliver(Bundle bundle);
}
