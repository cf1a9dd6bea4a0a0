// Stand-in for Nitro Image's com.jalderix.nitro.image.RawPixelData (a type passed through).
package com.jalderix.nitro.image;

public class RawPixelData {
}
