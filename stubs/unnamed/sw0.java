// Stand-in for the minified camera-metadata repository sw0; f looks up a camera's metadata,
// which a test puts in the map.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class sw0 {
    public final Map<String, Object> metadata = new ConcurrentHashMap<>();

    public Object f(String cameraId) {
        return metadata.get(cameraId);
    }
}
