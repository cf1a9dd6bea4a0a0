/*
 * Registers the VideoPlayerView manager with React Native. Each instance wraps the themed context
 * in a PlayerViewContext, the source prop goes straight to the view, the seekBy command forwards
 * its two arguments, and a dropped view releases its player before the base cleanup runs.
 */
package unnamed;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/** The video player's view manager; keeps the host it was registered with. */
public class BaseComponent extends SimpleViewManager<VideoPlayerView> {
    public final ComponentHost host;

    public BaseComponent(ComponentHost host) {
        this.host = host;
    }

    @Override
    public String getName() {
        // React Native looks the component up by this name from the JS side.
        return "VideoPlayerView";
    }

    @Override
    public VideoPlayerView createViewInstance(ThemedReactContext context) {
        return new VideoPlayerView(new PlayerViewContext(context));
    }

    @ReactProp(name = "source")
    public void setSource(VideoPlayerView view, ReadableMap source) {
        view.setSource(source);
    }

    /** seekBy(seconds, forward). */
    @Override
    public void receiveCommand(VideoPlayerView view, String commandId, ReadableArray args) {
        // Any other command id is ignored; args must hold an int at 0 and a boolean at 1.
        if (commandId.equals("seekBy")) {
            view.seekBy(args.getInt(0), args.getBoolean(1));
        }
    }

    @Override
    public void onDropViewInstance(VideoPlayerView view) {
        view.releasePlayer();
        super.onDropViewInstance(view);
    }
}
