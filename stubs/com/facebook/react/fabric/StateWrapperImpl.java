// Stand-in for React Native's com.facebook.react.fabric.StateWrapperImpl: keeps every state
// update in order instead of sending it to the native shadow tree.
package com.facebook.react.fabric;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.StateWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StateWrapperImpl implements StateWrapper {
    public final List<WritableMap> updates = new CopyOnWriteArrayList<>();

    @Override
    public void updateState(WritableMap map) {
        updates.add(map);
    }
}
