// Stand-in for Nitro Camera's com.jalderix.nitro.camera.CameraOrientation.
package com.jalderix.nitro.camera;

public enum CameraOrientation {
    UP, RIGHT, DOWN, LEFT
}
