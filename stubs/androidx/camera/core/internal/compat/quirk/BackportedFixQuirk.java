// Stand-in for CameraX's androidx.camera.core.internal.compat.quirk.BackportedFixQuirk; a is its
// minified lazily built fix manager.
package androidx.camera.core.internal.compat.quirk;

import unnamed.LazyProvider;
import unnamed.LazyRef;

public class BackportedFixQuirk {
    public static final LazyRef a = new LazyRef(new LazyProvider(3));
}
