// Stand-in for React Native's com.facebook.react.uimanager.events.EventDispatcher.
package com.facebook.react.uimanager.events;

public interface EventDispatcher {
    void dispatchEvent(Object event);
}
