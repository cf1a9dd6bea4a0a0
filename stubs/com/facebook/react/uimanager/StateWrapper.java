// Stand-in for React Native's com.facebook.react.uimanager.StateWrapper (Fabric view state);
// com.facebook.react.fabric.StateWrapperImpl records the updates.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.WritableMap;

public interface StateWrapper {
    void updateState(WritableMap map);
}
