// Stand-in for React Native's com.facebook.react.ReactHost.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public interface ReactHost {
    /** Null while no React instance runs. */
    ReactContext getCurrentReactContext();
}
