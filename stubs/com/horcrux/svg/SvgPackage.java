// Stand-in for react-native-svg's com.horcrux.svg.SvgPackage (adds no native module here).
package com.horcrux.svg;

import unnamed.AppPackage;

public class SvgPackage implements AppPackage {
}
