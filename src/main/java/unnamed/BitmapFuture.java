package unnamed;

import java.util.concurrent.Future;

/** A pending image load; get() gives the Bitmap. */
public interface BitmapFuture extends Future<Object> {
}
