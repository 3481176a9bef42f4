// Stand-in for the traffic-attribution SDK's helpers (com.taobao.flowcustoms.afc.utils.AfcUtils).
package com.taobao.flowcustoms.afc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Where a visit came from, and whether this is the app's first run. */
public class AfcUtils {
    private static final String PREFS = "afc_custom_sdk";
    private static final String KEY_FIRST = "first_time_checked";

    /** How the app was entered. */
    public enum FlowType {
        LAUNCH,
        LINK,
        SHARE,
        MESSAGE
    }

    /** Records an entry of this kind from this URL with its extra fields. */
    public static void handleFlowParams(FlowType type, String url, Map<String, String> extra) {
        Map<String, String> args = new HashMap<>();
        if (extra != null) {
            args.putAll(extra);
        }
        args.put("url", url);
        AfcTracker.sendAfcPoint("afc_flow_" + (type == null ? "" : type.name().toLowerCase()), "", "", args);
    }

    /** The package of the app that opened this activity, or null when it cannot be told. */
    public static String extractPackageName(Activity activity) {
        if (activity == null) {
            return null;
        }
        Uri referrer = activity.getReferrer();
        if (referrer != null && "android-app".equals(referrer.getScheme())) {
            return referrer.getHost();
        }
        return activity.getCallingPackage();
    }

    /** True on the first call after install, false ever after. */
    public static synchronized boolean checkIfFirstTime(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sp.getBoolean(KEY_FIRST, false)) {
            return false;
        }
        sp.edit().putBoolean(KEY_FIRST, true).apply();
        return true;
    }
}
