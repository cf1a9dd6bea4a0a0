// Stand-in for React Native's com.facebook.react.fabric.ComponentFactory (native component registry).
package com.facebook.react.fabric;

public class ComponentFactory {
}
