package com.taobao.taopai.utils;

import android.os.Build;

public class NormalUtil {
    /**
     * True on Android 10 (Q) and later, where shared media is read through content URIs.
     */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
