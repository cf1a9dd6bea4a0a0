package unnamed;

import android.os.Build;

public final class PlatformInfo {
    public static final String NAME = "Android " + Build.VERSION.RELEASE;
}
