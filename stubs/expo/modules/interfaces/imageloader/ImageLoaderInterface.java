// Stand-in for Expo's expo.modules.interfaces.imageloader.ImageLoaderInterface (a is its minified
// loadImageForDisplayFromURL).
package expo.modules.interfaces.imageloader;

import unnamed.BitmapFuture;

public interface ImageLoaderInterface {
    BitmapFuture a(String url);
}
