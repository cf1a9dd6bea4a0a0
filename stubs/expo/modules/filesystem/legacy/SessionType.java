// Stand-in for Expo FileSystem's expo.modules.filesystem.legacy.SessionType.
package expo.modules.filesystem.legacy;

public enum SessionType {
    BACKGROUND, FOREGROUND
}
