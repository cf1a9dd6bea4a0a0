package unnamed;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.SimpleViewManager;

import java.util.Collections;
import java.util.List;

/** A package in the host's list (React Native's ReactPackage); most add no native module and no view. */
public interface AppPackage {
    default List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext context) {
        return Collections.emptyList();
    }

    default List<SimpleViewManager<?>> createViewManagers(ReactApplicationContext context) {
        return Collections.emptyList();
    }
}
