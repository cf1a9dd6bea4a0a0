// Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule; only the
// JS-side emitter interface is used. ReactContext.getJSModule gives one that records each emit.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
