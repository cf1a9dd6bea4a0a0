// Stand-in for React Native's com.facebook.react.bridge.Promise (the two members the code calls).
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
