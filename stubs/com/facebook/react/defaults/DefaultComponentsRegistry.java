// Stand-in for React Native's com.facebook.react.defaults.DefaultComponentsRegistry; records the
// factories it is given.
package com.facebook.react.defaults;

import com.facebook.react.fabric.ComponentFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DefaultComponentsRegistry {
    public static final List<ComponentFactory> registered = new CopyOnWriteArrayList<>();

    private DefaultComponentsRegistry() {
    }

    public static void register(ComponentFactory componentFactory) {
        registered.add(componentFactory);
    }
}
