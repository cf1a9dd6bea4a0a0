// Stand-in for React Native's com.facebook.react.bridge.ReactContext: a Context wrapper with the
// current activity, lifecycle listeners, a JS-module lookup that records every call, and a native
// modules queue (one worker thread). No bridge or JNI.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReactContext extends ContextWrapper {
    /** Arguments of every call made on a module from getJSModule, e.g. {eventName, data} for emit. */
    public final List<Object[]> jsCalls = Collections.synchronizedList(new ArrayList<>());
    private final List<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    private Activity currentActivity;
    private ExecutorService nativeModulesQueue;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> moduleInterface) {
        return (T) Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                    jsCalls.add(args == null ? new Object[0] : args);
                    return null;
                });
    }

    public synchronized void runOnNativeModulesQueueThread(Runnable task) {
        if (nativeModulesQueue == null) {
            nativeModulesQueue = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "mqt_native_modules");
                t.setDaemon(true);
                return t;
            });
        }
        nativeModulesQueue.execute(task);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.remove(listener);
    }

    /** The host calls these as its activity resumes, pauses and is destroyed. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
        for (LifecycleEventListener l : lifecycleListeners) l.onHostResume();
    }

    public void onHostPause() {
        for (LifecycleEventListener l : lifecycleListeners) l.onHostPause();
    }

    public void onHostDestroy() {
        for (LifecycleEventListener l : lifecycleListeners) l.onHostDestroy();
        currentActivity = null;
    }
}
