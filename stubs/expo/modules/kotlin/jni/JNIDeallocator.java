// Stand-in for Expo's expo.modules.kotlin.jni.JNIDeallocator (a type only; nothing native is freed).
package expo.modules.kotlin.jni;

public class JNIDeallocator {
}
