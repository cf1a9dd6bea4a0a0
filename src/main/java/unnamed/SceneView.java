package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The source view of a shared element, known by its scene id.
 */
public class SceneView extends View {
    private final String sceneId;

    public SceneView(Context context, String sceneId) {
        super(context);
        this.sceneId = sceneId;
    }

    public String getSceneId() {
        return sceneId;
    }
}
