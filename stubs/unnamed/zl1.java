// Stand-in for the minified camera-open lock zl1; g takes a request for a camera. With no camera
// device it records the request and hands it back.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class zl1 {
    public final List<lf> requests = new CopyOnWriteArrayList<>();

    public Object g(String cameraId, lf request) {
        requests.add(request);
        return request;
    }
}
