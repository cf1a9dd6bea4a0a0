// Stand-in for Expo's expo.modules.kotlin.jni.JavaScriptModuleObject (no JNI): records its name
// and the decorators applied to it.
package expo.modules.kotlin.jni;

import expo.modules.kotlin.jni.decorators.JSDecoratorsBridgingObject;

import java.util.ArrayList;
import java.util.List;

public class JavaScriptModuleObject {
    public final JNIDeallocator deallocator;
    public final String name;
    public final List<JSDecoratorsBridgingObject> decorators = new ArrayList<>();

    public JavaScriptModuleObject(JNIDeallocator deallocator, String name) {
        this.deallocator = deallocator;
        this.name = name;
    }

    public void decorate(JSDecoratorsBridgingObject decorator) {
        decorators.add(decorator);
    }
}
