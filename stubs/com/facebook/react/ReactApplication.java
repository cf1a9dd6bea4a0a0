// Stand-in for React Native's com.facebook.react.ReactApplication (the app exposes its host).
package com.facebook.react;

public interface ReactApplication {
    ReactHost getReactHost();
}
