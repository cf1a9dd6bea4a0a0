// Stand-in for React Native's com.facebook.react.bridge.CatalystInstance (only the call-invoker
// holder is read).
package com.facebook.react.bridge;

import com.facebook.react.turbomodule.core.CallInvokerHolderImpl;

public class CatalystInstance {
    private final CallInvokerHolderImpl jsCallInvokerHolder = new CallInvokerHolderImpl();

    public Object getJSCallInvokerHolder() {
        return jsCallInvokerHolder;
    }
}
