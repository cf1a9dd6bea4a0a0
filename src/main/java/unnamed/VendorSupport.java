package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** For one extension kind: per camera, the sizes per stream id (Map of String to Set of Size). */
public final class VendorSupport {
    public final Map sizesByCamera = new LinkedHashMap();
}
