/*
 * Stand-in for the payment SDK's wallet app check (com.alipay.android.phone.inside.commonbiz.util.ApkVerifyTool).
 * Not the SDK: the wallet app and its signature are not checked here, so it always counts as not
 * installed, unverified and of no version. a and b are the short names of the install check and
 * the version code.
 */
package com.alipay.android.phone.inside.commonbiz.util;

import android.content.Context;

public final class ApkVerifyTool {
    private ApkVerifyTool() {
    }

    public static boolean isApkInstalled(Context context) {
        return false;
    }

    public static boolean getVerifyResult(Context context) {
        return false;
    }

    public static boolean a(Context context) {
        return isApkInstalled(context);
    }

    /** Installed version code; -1 when not installed. */
    public static int b(Context context) {
        return -1;
    }
}
