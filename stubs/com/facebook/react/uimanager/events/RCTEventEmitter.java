// Stand-in for React Native's com.facebook.react.uimanager.events.RCTEventEmitter, the JS module
// that receives view events. ReactContext.getJSModule gives one that records each call.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
