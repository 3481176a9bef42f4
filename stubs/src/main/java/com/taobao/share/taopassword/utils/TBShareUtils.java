// Stand-in for the share-code SDK's helpers (com.taobao.share.taopassword.utils.TBShareUtils).
package com.taobao.share.taopassword.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.taobao.share.taopassword.constants.TPTargetType;

/** Finds and opens the app a share goes to, and reads values the share flow saved. */
public class TBShareUtils {

    private static final String PREFS = "tb_share";

    /** Package name of the target's app. */
    public static String getPageName(TPTargetType type) {
        return type == TPTargetType.WEIXIN ? "com.tencent.mm" : "com.tencent.mobileqq";
    }

    public static boolean installedAppEx(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the app's launcher activity; false when it has none or cannot be started. */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The saved value under key, or null. */
    public static String get(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
