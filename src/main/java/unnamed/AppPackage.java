package unnamed;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.Collections;
import java.util.List;

/** A package in the host's list (React Native's ReactPackage); most add no native module. */
public interface AppPackage {
    default List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext context) {
        return Collections.emptyList();
    }
}
