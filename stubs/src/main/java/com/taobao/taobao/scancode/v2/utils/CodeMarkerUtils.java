// Stand-in for the Taobao scancode SDK: only the members that the program calls.
package com.taobao.taobao.scancode.v2.utils;

import android.util.Log;

/** Marks that a piece of scan code ran; this stand-in writes the mark to logcat. */
public class CodeMarkerUtils {
    private static final CodeMarkerUtils INSTANCE = new CodeMarkerUtils();

    public static CodeMarkerUtils get() {
        return INSTANCE;
    }

    public void post(String marker) {
        Log.d("CodeMarker", marker);
    }
}
