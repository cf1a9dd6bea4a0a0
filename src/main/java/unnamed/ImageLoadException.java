/*
 * Wraps a failed image load, naming the file in the message and keeping the ExecutionException as
 * the cause.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.ExecutionException;

public final class ImageLoadException extends RuntimeException {
    public final File file;

    public ImageLoadException(File file, ExecutionException cause) {
        super("Could not load the image from " + file, cause);
        this.file = file;
    }
}
