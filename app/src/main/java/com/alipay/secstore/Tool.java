/*
 * Helpers for APSecurityStorage: a blank-string test, logging under one tag, making a folder under
 * the app's files dir, and reading the Android ID. Each method routes through $ipChange in the
 * same way as the storage class.
 */
package com.alipay.secstore;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class Tool {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(147965440);
    }

    /**
     * True for null, empty, or only characters that Character.isWhitespace accepts, e.g. " \t" is
     * blank and " a" is not. Anything thrown while scanning also ends in true.
     */
    public static boolean isBlank(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158367")) {
            return (Boolean) change.ipc$dispatch("158367", new Object[]{text});
        }
        try {
            if (text == null) {
                return true;
            }
            int length = text.length();
            if (length == 0) {
                return true;
            }
            for (int i = 0; i < length; ++i) {
                char c = text.charAt(i);
                if (!Character.isWhitespace(c)) {
                    return false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void logError(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158422")) {
            change.ipc$dispatch("158422", new Object[]{message});
            return;
        }
        // Every message goes to logcat at error level under the tag SEC_STORE.
        Log.e("SEC_STORE", message);
    }

    /**
     * Builds filesDir/subDirectory and creates it with any missing parents, so "a/b" makes nested
     * folders. Returns the absolute path when the path already exists or mkdirs succeeds, and an
     * empty string when mkdirs fails, which callers report as ERROR_PATH_NULL.
     */
    public static String ensureSubDirectory(Context context, String subDirectory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158377")) {
            return (String) change.ipc$dispatch("158377", new Object[]{context, subDirectory});
        }
        String result = context.getFilesDir() + File.separator + subDirectory;
        File file = new File(result);
        if (!file.exists()) {
            if (file.mkdirs()) {
                result = file.getAbsolutePath();
            } else {
                result = "";
            }
        } else {
            result = file.getAbsolutePath();
        }
        return result;
    }

    /**
     * Returns an empty string rather than throwing if the lookup fails; it can still be null when
     * the setting holds no value.
     */
    public static String getAndroidId(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158410")) {
            return (String) change.ipc$dispatch("158410", new Object[]{context});
        }
        String androidId = "";
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }
}
