/*
 * Turns a file-scheme Uri into a File built from its path; any other scheme, or none, throws
 * IllegalArgumentException.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

public final class UriFiles {
    public static File toFile(Uri uri) {
        if (!"file".equals(uri.getScheme())) {
            throw new IllegalArgumentException("Uri lacks 'file' scheme: " + uri);
        }
        return new File(uri.getPath());
    }
}
