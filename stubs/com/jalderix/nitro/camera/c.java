// Stand-in for Nitro Camera's minified com.jalderix.nitro.camera.c (holds the camera session).
package com.jalderix.nitro.camera;

import unnamed.CameraSessionRef;

public class c {
    public CameraSessionRef a;
}
