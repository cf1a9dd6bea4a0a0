package unnamed;

import java.io.IOException;

/** More than 8 MiB came in one guarded chunk. */
public final class ChunkLimitException extends IOException {
}
