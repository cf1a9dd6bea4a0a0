package unnamed;

import java.io.InputStream;

/** Opens the data to write; null when there is none. */
public interface StreamSource {
    InputStream open();
}
