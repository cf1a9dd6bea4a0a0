// Stand-in for React Native's com.facebook.react.runtime.ReactHostImpl (bridgeless host). It keeps
// its delegate; start() creates its one ReactApplicationContext on the context it was built with
// and tells the instance listeners of it, and the activity's life is passed on to that context.
// No JS runs.
package com.facebook.react.runtime;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.ReactHost;
import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.fabric.ComponentFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactHostImpl implements ReactHost {
    public final Object delegate;
    private final Context context;
    private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile ReactApplicationContext reactContext;

    public ReactHostImpl(Context context, Object delegate, ComponentFactory componentFactory, boolean allowPackagerServerAccess,
                         boolean useDevSupport, Object reactHostDelegate, int defaultsMask, Object defaultConstructorMarker) {
        this.context = context;
        this.delegate = delegate;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    /** Later calls find the context made and do nothing. */
    @Override
    public synchronized void start() {
        if (reactContext != null) return;
        reactContext = new ReactApplicationContext(context);
        for (ReactInstanceEventListener l : listeners) l.onReactContextInitialized(reactContext);
    }

    @Override
    public ReactContext getCurrentReactContext() {
        return reactContext;
    }

    @Override
    public void onHostResume(Activity activity) {
        if (reactContext != null) reactContext.onHostResume(activity);
    }

    @Override
    public void onHostPause(Activity activity) {
        if (reactContext != null) reactContext.onHostPause();
    }

    /** Only the activity the context last resumed with ends it, so an older one's destroy leaves a newer one's. */
    @Override
    public void onHostDestroy(Activity activity) {
        if (reactContext != null && reactContext.getCurrentActivity() == activity) reactContext.onHostDestroy();
    }
}
