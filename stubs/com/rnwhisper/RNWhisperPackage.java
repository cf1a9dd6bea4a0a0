// Stand-in for whisper.rn's com.rnwhisper.RNWhisperPackage (adds no native module here).
package com.rnwhisper;

import unnamed.AppPackage;

public class RNWhisperPackage implements AppPackage {
}
