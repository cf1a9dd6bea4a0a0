// Stand-in for Nitro Image's com.jalderix.nitro.image.EncodedImageData (a type passed through).
package com.jalderix.nitro.image;

public class EncodedImageData {
}
