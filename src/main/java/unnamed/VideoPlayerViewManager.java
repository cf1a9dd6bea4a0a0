/*
 * A final component class that only passes its host to the base constructor.
 */
package unnamed;

public final class VideoPlayerViewManager extends BaseComponent {

    public VideoPlayerViewManager(ComponentHost reactContext) {
        super(reactContext);
    }
}
