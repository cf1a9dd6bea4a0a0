package unnamed;

import java.util.LinkedHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class VendorExtensions {
    /** What the vendor supports per extension kind (Map of ExtensionKind to VendorSupport). */
    public static final Lazy byKind = LazyKt.lazyOf(new LinkedHashMap());
}
