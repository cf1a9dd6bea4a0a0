// Stand-in for React Native's com.facebook.react.uimanager.SimpleViewManager (the members a view
// manager overrides or calls; no feature flags, no JNI).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;

public abstract class SimpleViewManager<T extends View> {
    public boolean recyclingEnabled;

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    protected void setupViewRecycling() {
        recyclingEnabled = true;
    }

    protected T prepareToRecycleView(ThemedReactContext reactContext, T view) {
        return view;
    }

    public Object updateState(T view, ReactStylesDiffMap props, StateWrapper stateWrapper) {
        return null;
    }

    public void onDropViewInstance(T view) {
    }

    /** A command JS sends to one view, by name, with its arguments. */
    public void receiveCommand(T view, String commandId, ReadableArray args) {
    }
}
