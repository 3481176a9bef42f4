package com.taobao.taopai.business.image.elealbum.utils;

import android.os.Build;

public class SdkVersionUtils {

    /**
     * Return whether android 10 (Q) or higher
     */
    public static boolean checkedAndroid_Q() {
        // SDK_INT is compared against the Q constant.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
