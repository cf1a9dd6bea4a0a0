// Stand-in for Expo's expo.modules.kotlin.jni.decorators.JSDecoratorsBridgingObject (no JNI).
package expo.modules.kotlin.jni.decorators;

import expo.modules.kotlin.jni.JNIDeallocator;

public class JSDecoratorsBridgingObject {
    public final JNIDeallocator deallocator;

    public JSDecoratorsBridgingObject(JNIDeallocator deallocator) {
        this.deallocator = deallocator;
    }
}
