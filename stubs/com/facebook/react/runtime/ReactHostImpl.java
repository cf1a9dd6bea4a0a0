// Stand-in for React Native's com.facebook.react.runtime.ReactHostImpl (bridgeless host). It keeps
// its delegate and instance listeners; no React instance starts, so the current context stays null
// until one is set.
package com.facebook.react.runtime;

import android.content.Context;

import com.facebook.react.ReactHost;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.fabric.ComponentFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactHostImpl implements ReactHost {
    public final Context context;
    public final Object delegate;
    public final ComponentFactory componentFactory;
    public final List<Object> instanceEventListeners = new CopyOnWriteArrayList<>();
    public volatile ReactContext currentReactContext;

    public ReactHostImpl(Context context, Object delegate, ComponentFactory componentFactory, boolean allowPackagerServerAccess,
                         boolean useDevSupport, Object reactHostDelegate, int defaultsMask, Object defaultConstructorMarker) {
        this.context = context;
        this.delegate = delegate;
        this.componentFactory = componentFactory;
    }

    public void addReactInstanceEventListener(Object listener) {
        instanceEventListeners.add(listener);
    }

    @Override
    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }
}
