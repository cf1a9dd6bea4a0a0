// Stand-in for React Native's com.facebook.react.runtime.ReactHostImpl (bridgeless host). It keeps
// its delegate; no React instance starts, so there is no current context and instance listeners
// never hear of one.
package com.facebook.react.runtime;

import android.content.Context;

import com.facebook.react.ReactHost;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.fabric.ComponentFactory;

public class ReactHostImpl implements ReactHost {
    public final Object delegate;

    public ReactHostImpl(Context context, Object delegate, ComponentFactory componentFactory, boolean allowPackagerServerAccess,
                         boolean useDevSupport, Object reactHostDelegate, int defaultsMask, Object defaultConstructorMarker) {
        this.delegate = delegate;
    }

    public void addReactInstanceEventListener(Object listener) {
    }

    @Override
    public ReactContext getCurrentReactContext() {
        return null;
    }
}
