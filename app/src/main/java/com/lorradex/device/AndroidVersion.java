/*
 * Reports whether the device's API level is at least Lollipop or Marshmallow by comparing
 * Build.VERSION.SDK_INT with the platform version codes.
 */
package com.lorradex.device;

import android.os.Build;

import com.lorradex.meta.VersionInfo;

@VersionInfo(version = {0, 1, 420, 91})
public class AndroidVersion {

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
