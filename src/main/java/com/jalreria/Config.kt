/*
 * Holds annotated settings: headers that only this class can set, a fallback string and a spacing
 * of 5.
 */
package com.jalreria

import unnamed.ConfigAnnotation
import unnamed.ConfigSource

public class Config : ConfigSource {
    @ConfigAnnotation
    var headers: Map<String, String>? = null
        private set

    @ConfigAnnotation
    val fallback: String = "#000000"

    @ConfigAnnotation
    val pixelSpacing: Int = 5
}
