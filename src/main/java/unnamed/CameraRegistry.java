package unnamed;

import java.util.LinkedHashMap;

public final class CameraRegistry {
    /** Cameras seen so far, by id. */
    public static final LinkedHashMap CACHE = new LinkedHashMap();
}
