// Stand-in for React Native's com.facebook.react.bridge.ModuleSpec (a module type plus the
// provider that builds it). The provider is Object here, which keeps javax.inject out.
package com.facebook.react.bridge;

public final class ModuleSpec {
    public static final Companion Companion = new Companion();

    private final Object provider;

    private ModuleSpec(Object provider) {
        this.provider = provider;
    }

    public Object getProvider() {
        return provider;
    }

    public static final class Companion {
        private Companion() {
        }

        public ModuleSpec viewManagerSpec(Object provider) {
            return new ModuleSpec(provider);
        }
    }
}
