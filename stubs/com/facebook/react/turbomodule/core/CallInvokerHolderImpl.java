// Stand-in for React Native's com.facebook.react.turbomodule.core.CallInvokerHolderImpl (a cast
// target only; the real one wraps a native pointer).
package com.facebook.react.turbomodule.core;

public class CallInvokerHolderImpl {
}
