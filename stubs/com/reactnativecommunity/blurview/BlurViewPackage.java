// Stand-in for @react-native-community/blur's com.reactnativecommunity.blurview.BlurViewPackage (adds no native module here).
package com.reactnativecommunity.blurview;

import unnamed.AppPackage;

public class BlurViewPackage implements AppPackage {
}
