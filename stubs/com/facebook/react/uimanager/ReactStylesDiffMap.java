// Stand-in for React Native's com.facebook.react.uimanager.ReactStylesDiffMap (passed through only).
package com.facebook.react.uimanager;

public class ReactStylesDiffMap {
}
