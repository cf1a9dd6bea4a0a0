// Stand-in for React Native's com.facebook.react.uimanager.StateWrapper (Fabric view state).
package com.facebook.react.uimanager;

import com.facebook.react.bridge.WritableMap;

public interface StateWrapper {
    void updateState(WritableMap map);
}
