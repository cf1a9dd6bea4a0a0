package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Drives a camera session; session.listeners get its frames. */
public final class CameraController implements Controller {
    public final Session session = new Session();

    public static final class Session {
        // Frames arrive on the camera thread while listeners come and go.
        public final List<KindedCallback> listeners = new CopyOnWriteArrayList<>();
    }
}
