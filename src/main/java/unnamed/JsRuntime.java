package unnamed;

import expo.modules.kotlin.jni.JNIDeallocator;

import java.lang.ref.WeakReference;

/** The JS side of a runtime: a weak reference to it and the deallocator its objects use. */
public class JsRuntime {
    public WeakReference ref = new WeakReference<>(null);
    public JNIDeallocator deallocator;
}
