/*
 * Supplies the host with this app's native modules and view managers, each built new around the
 * given React application context. createNativeModules returns seven modules and
 * createViewManagers two view managers. Both lists come from Arrays.asList, so they are fixed-size
 * and the host cannot add or remove entries.
 */
package unnamed;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.norverix.seeclap.devicehandoff.DeviceHandoffModule;
import com.norverix.seeclap.mediafiles.MediaFilesModule;
import com.norverix.seeclap.motion.ShapeMorphModule;
import com.norverix.seeclap.motion.TouchFlightModule;
import com.norverix.seeclap.playlisturltest.PlaylistUrlTestModule;
import com.norverix.seeclap.relay.RelayModule;
import com.norverix.seeclap.thumbnail.ThumbnailExtractorModule;

import java.util.Arrays;
import java.util.List;

/** The app's own package: it hands the app's native modules and views to the host. */
public final class DefaultPackage implements AppPackage {
    @Override
    public List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext c) {
        return Arrays.asList(new ShapeMorphModule(c), new TouchFlightModule(c), new DeviceHandoffModule(c),
                new MediaFilesModule(c), new PlaylistUrlTestModule(c), new RelayModule(c), new ThumbnailExtractorModule(c));
    }

    @Override
    public List<SimpleViewManager<?>> createViewManagers(ReactApplicationContext c) {
        // The video player manager gets the context wrapped in a ComponentHost, while the card
        // rail manager takes it directly.
        return Arrays.asList(new VideoPlayerViewManager(new ComponentHost(c)), new CardRailViewManager(c));
    }
}
