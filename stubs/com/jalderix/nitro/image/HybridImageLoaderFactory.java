// Stand-in for Nitro Image's com.jalderix.nitro.image.HybridImageLoaderFactory; m and n are the
// minified loader builders for raw pixels and encoded data. Each returns a Loader over its input.
package com.jalderix.nitro.image;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HybridImageLoaderFactory {
    public final List<Loader> created = new CopyOnWriteArrayList<>();

    public static Object m(HybridImageLoaderFactory factory, RawPixelData data) {
        return factory.loaderFor(data);
    }

    public static Object n(HybridImageLoaderFactory factory, EncodedImageData data) {
        return factory.loaderFor(data);
    }

    private Loader loaderFor(Object source) {
        Loader loader = new Loader(source);
        created.add(loader);
        return loader;
    }

    public static final class Loader {
        public final Object source;

        Loader(Object source) {
            this.source = source;
        }
    }
}
