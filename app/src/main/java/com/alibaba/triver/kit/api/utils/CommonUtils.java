package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/** Small helpers of the container: sizes, colours, hashes, uris and a few switches. */
public class CommonUtils {
    private static final String TAG = "AriverTriver:CommonUtils";
    private static final String GROUP = "triver_common_config";

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The status bar's height from the system's dimension, 0 when there is none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The colour of "#rrggbb", "#aarrggbb" or a colour name; 0 when it does not parse. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) return 0;
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            RVLogger.w(TAG, "not a colour: " + color);
            return 0;
        }
    }

    /** A system property, "" when it is not set or cannot be read. */
    public static String get(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Throwable e) {
            return "";
        }
    }

    /** The lower-case hex MD5 of the text's UTF-8 bytes; null for null. */
    public static String md5(String text) {
        if (text == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            RVLogger.e(TAG, "md5 failed", e);
            return null;
        }
    }

    /** Whether the host app was built debuggable. */
    public static boolean isApkDebug() {
        Context context = ProcessUtils.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The file path behind a content or file uri; null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        if (!"content".equals(uri.getScheme()) || context == null) return null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception e) {
            RVLogger.e(TAG, "getPathFromUri failed", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** The uri without the query parameter; the same uri when it has none. */
    public static Uri removeUrlParameter(Uri uri, String name) {
        if (uri == null || name == null || uri.getQueryParameter(name) == null) return uri;
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (name.equals(key)) continue;
            for (String value : uri.getQueryParameters(key)) builder.appendQueryParameter(key, value);
        }
        return builder.build();
    }

    private static String config(String name, String defaultValue) {
        IConfigProxy proxy = RVProxy.get(IConfigProxy.class);
        String value = proxy == null ? null : proxy.getConfigsByGroupAndName(GROUP, name, defaultValue);
        return value == null ? defaultValue : value;
    }

    public static boolean closeGetTopPublishConfig() {
        return "true".equalsIgnoreCase(config("closeGetTopPublishConfig", "false"));
    }

    public static boolean removeOnAppDestroy() {
        return "true".equalsIgnoreCase(config("removeOnAppDestroy", "false"));
    }

    /** "nothing" keeps the share url in an app's address; anything else drops it. */
    public static String removeShareUrl() {
        return config("removeShareUrl", "nothing");
    }

    /** How long a simple app-info request waits, in milliseconds. */
    public static long getSimpleRequestDelayTime() {
        try {
            return Long.parseLong(config("simpleRequestDelayTime", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the app was started from a debug source ("nbsource" is "debug"). */
    public static boolean isMiniAppDebug(Bundle startParams) {
        return "debug".equalsIgnoreCase(BundleUtils.getString(startParams, "nbsource"));
    }

    public static boolean isMiniAppDebug(App app) {
        return app != null && isMiniAppDebug(app.getStartParams());
    }

    /** The frame template type that the app's info names ("frameTempType"); null when none. */
    public static String getAppFrameType(App app) {
        AppModel appModel = app == null ? null : app.getData(AppModel.class);
        if (appModel == null || appModel.getExtendInfos() == null) return null;
        return appModel.getExtendInfos().getString("frameTempType");
    }

    /** The app fields that every monitor line carries. */
    public static Map<String, String> getBasicAppMonitorData(App app) {
        Map<String, String> data = new HashMap<>();
        if (app == null) return data;
        data.put("appId", app.getAppId());
        AppModel appModel = app.getData(AppModel.class);
        data.put("appVersion", appModel != null ? appModel.getAppVersion() : app.getAppVersion());
        String frameType = getAppFrameType(app);
        if (frameType != null) data.put("frameTempType", frameType);
        return data;
    }

    /** The page that feedback is sent from: its path, "" without a page. */
    public static String buildFeedBackFromPage(Page page) {
        String path = page == null ? null : page.getPagePath();
        return path == null ? "" : path;
    }

    /** The version of the page's app's plugin of the id; null when the app has no such plugin. */
    public static String getPluginVersion(String pluginId, com.alibaba.ariver.app.api.Page page) {
        PluginModel plugin = page == null ? null : TRiverUtils.getPluginModelByPluginId(page.getApp(), pluginId);
        return plugin == null ? null : plugin.getVersion();
    }
}
