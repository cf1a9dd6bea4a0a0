// Stand-in for react-native-worklets' com.swmansion.worklets.WorkletsPackage (adds no native module here).
package com.swmansion.worklets;

import unnamed.AppPackage;

public class WorkletsPackage implements AppPackage {
}
