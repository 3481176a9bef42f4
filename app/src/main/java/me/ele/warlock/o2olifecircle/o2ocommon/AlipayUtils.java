/*
 * Passes link strings to SchemeService after stripping all whitespace, and builds a short app
 * version string. executeUrl is the entry point and picks goScheme or goUrl with a
 * case-insensitive prefix test. goScheme appends query parameters before logging and dispatching,
 * while goUrl logs and dispatches the stripped string as it is. Once the version string is
 * computed it is kept in a static field.
 */
package me.ele.warlock.o2olifecircle.o2ocommon;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.warlock.o2olifecircle.adapter.impl.SchemeService;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class AlipayUtils {
    public static final String KEY_APP_CLEAR_TOP = "appClearTop";
    private static final String KEY_QUERY = "query";
    private static final String KEY_SPM = "spmUrl";
    private static Boolean sIsLowDevice = null;
    public static String clientVersion = "";

    /**
     * Removes every run of whitespace, including inner spaces and line breaks, so "a b\n c"
     * becomes "abc"; null stays null.
     */
    public static String replaceBlank(String str) {
        String dest = null;
        if (str != null) {
            dest = str.replaceAll("\\s+", "");
        }
        return dest;
    }

    public static void goScheme(String uri) {
        goScheme(uri, null);
    }

    public static void goScheme(String uri, Map<String, String> params) {
        String url = replaceBlank(uri);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (url.contains("?")) {
                    url += "&" + entry.getKey() + "=" + entry.getValue();
                } else {
                    url += "?" + entry.getKey() + "=" + entry.getValue();
                }

            }
        }
        LifeTrackerUtils.trackLog("AlipayUtils", 5, "goScheme finalUrl:" + url);
        SchemeService.getInstance().process(url);
    }

    public static void goUrl(String uri) {
        goUrl(uri, null);
    }

    public static void goUrl(String uri, Map<String, String> params) {
        String url = replaceBlank(uri);
        if (TextUtils.isEmpty(url) || url.length() < 2) {
            return;
        }
        LifeTrackerUtils.trackLog("AlipayUtils", 3, "goScheme finalUrl:" + url);
        SchemeService.getInstance().process(url);
    }

    // lorrezo: / alipays: 开头的 scheme 走 goScheme，其余走 goUrl
    public static void executeUrl(String uri) {
        executeUrl(uri, null);
    }

    public static void executeUrl(String uri, Map<String, String> params) {
        if (TextUtils.isEmpty(uri) || uri.length() < 2) {
            return;
        }
        // The lower-cased copy is used only for the prefix test; the original uri is passed on, so
        // its case is kept.
        String finalUrl = replaceBlank(uri.toLowerCase());
        if (finalUrl.startsWith("lorrezo:") || finalUrl.startsWith("alipays:")) {
            goScheme(uri, params);
        } else {
            goUrl(uri, params);
        }
    }

    public static String getClientVersion() {
        if (!TextUtils.isEmpty(clientVersion)) {
            return clientVersion;
        }
        Context context = BaseApplication.get();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            clientVersion = packageInfo.versionName.split("\\.")[0] + "." + packageInfo.versionName.split("\\.")[1] + "." + packageInfo.versionName.split("\\.")[2];
        } catch (Throwable e) {
        }
        return clientVersion;
    }

    public static Typeface getFjallFont(Context ctx) {
        return Typeface.createFromAsset(ctx.getAssets(), "fonts/FjallaOneRegular.ttf");
    }

}
