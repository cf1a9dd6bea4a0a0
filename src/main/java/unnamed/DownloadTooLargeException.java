package unnamed;

import java.io.IOException;

/** The download passed 250 MiB. */
public final class DownloadTooLargeException extends IOException {
}
