// Stand-in for Reanimated's com.swmansion.reanimated.ReanimatedPackage (adds no native module here).
package com.swmansion.reanimated;

import unnamed.AppPackage;

public class ReanimatedPackage implements AppPackage {
}
