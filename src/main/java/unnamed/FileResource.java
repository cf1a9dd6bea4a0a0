package unnamed;

import java.io.File;

/** A committed cache entry. */
public final class FileResource {
    public final File file;

    public FileResource(File file) {
        this.file = file;
    }
}
