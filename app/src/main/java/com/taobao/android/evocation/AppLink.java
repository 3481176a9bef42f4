/*
 * Opens a deep link in another app and records the attempt. toUri stamps the link with a device id
 * from the optional tracking adapter, checks whether an activity other than the in-app H5 browser
 * can handle it, and then either routes through the navigation adapter or saves the link as JSON
 * to preferences and the clipboard. The result is then reported with an installApp flag of 1 or 0.
 * Both adapters live in static fields that can be replaced at any time, and the navigation one
 * falls back to a default implementation on first use.
 */
package com.taobao.android.evocation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.android.evocation.adapter.INavAdapter;
import com.taobao.android.evocation.adapter.IUTAdapter;
import com.taobao.android.evocation.adapter.impl.DefaultNavAdapter;
import com.taobao.android.evocation.jsbridge.WVEvocationAppPlugin;
import com.taobao.android.evocation.weex.EvocationAppModule;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppLink {
    public static final String WEEX_MODULE_NAME = "tblive_evocationapp";

    static {
        ReportUtil.addClassCallTime(-220696599);
    }

    /**
     * Registers WVEvocationAppPlugin with WindVane's plugin manager so web pages can call it by
     * that name.
     */
    public static void registerPlugin() {
        WVPluginManager.registerPlugin("WVEvocationAppPlugin", WVEvocationAppPlugin.class);
    }

    public static void registerWXModule() {
        // A Weex registration failure is only printed, so startup continues without the module.
        try {
            WXSDKEngine.registerModule(WEEX_MODULE_NAME, EvocationAppModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    //    路由适配器
    public static INavAdapter navAdapter;

    //    埋点适配器
    public static IUTAdapter utAdapter;

    public static final String SP_NAME = "evocation_app_sdk";
    public static final String SP_CACHE_KEY = "evocation";

    public static INavAdapter getNavAdapter() {
        // Lazily installs DefaultNavAdapter, so this returns non-null unless another thread clears
        // the field in between.
        if (navAdapter == null) {
            navAdapter = new DefaultNavAdapter();
        }
        return navAdapter;
    }

    public static IUTAdapter getUtAdapter() {
        return utAdapter;
    }

    //    路由适配器设置
    public static void setNavAdapter(INavAdapter navAdapter) {
        AppLink.navAdapter = navAdapter;
    }

    //    埋点适配器设置
    public static void setUtAdapter(IUTAdapter utAdapter) {
        AppLink.utAdapter = utAdapter;
    }

    public static void toUri(Context context, String url, Callback callback) {
        // Null or empty strings return without calling the callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        toUri(context, uri, callback);
    }

    public static void toUri(Context context, Uri uri, Callback callback) {
        // Null or opaque URIs, such as mailto:x, return silently: no callback and no tracking.
        if (!isValidUrl(uri)) {
            return;
        }

        IUTAdapter adapter = getUtAdapter();
        // With no tracking adapter or no id, the uri is left unchanged.
        String utdId = adapter != null ? adapter.getUtdid(context) : null;
        if (!TextUtils.isEmpty(utdId)) {
            uri = appendOrReplaceUrlQuery(uri, "utdid", utdId);
        }
        // Parsed after the utdid step, so the tracked parameters include utdid when one was added,
        // but not the openType added below.
        Map<String, String> utParams = parseURLQuery(uri);
        if (!resolveActivity(context,uri)) {
            // The stored and copied link carries openType=clipboard, while the tracked parameters
            // do not.
            uri = appendOrReplaceUrlQuery(uri, "openType", "clipboard");
            persistentUrl(context, uri);

            utParams.put("installApp", "0");
            if (callback != null) {
                callback.onFailure("No Apps to open this uri = " + uri);
            }
        } else {
            if (getNavAdapter() != null) {
                // FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an
                // activity.
                getNavAdapter().nav(context, uri.toString(), Intent.FLAG_ACTIVITY_NEW_TASK);
                if (callback != null) {
                    callback.onSuccess();
                }
                utParams.put("installApp", "1");
            } else if (callback != null) {
                callback.onFailure("NavAdapter is null");
            }
        }
        // Reached for every valid uri, whether or not an app was opened.
        Tracker.commitClickEvent(Tracker.EVOCATION_APP, utParams);
    }

    /**
     * Writes the same JSON string to the evocation key of the private evocation_app_sdk
     * preferences and to the clipboard; commit() writes synchronously, and each call overwrites
     * the previous entry.
     */
    private static void persistentUrl(Context context, Uri uri) {
        ClipboardModel clipboardModel = new ClipboardModel();
        clipboardModel.url = uri.toString();
        clipboardModel.createTime = System.currentTimeMillis();
        String json = JSON.toJSONString(clipboardModel);

        try {
            SharedPreferences mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(SP_CACHE_KEY, json);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sits outside the try block, so exceptions from the clipboard step reach the caller.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, json);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static void copyClipboard(Context context, Uri uri) {
        persistentUrl(context, uri);
    }

    /**
     * Serialized by fastjson from its public fields; createTime is milliseconds since the epoch.
     */
    public static class ClipboardModel implements Serializable {
        public String url;
        public long createTime;

        static {
            ReportUtil.addClassCallTime(-1578198674);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    private static boolean isValidUrl(Uri uri) {
        return uri != null && uri.isHierarchical();
    }

    /**
     * Rebuilds the whole query from a HashMap, so the key is replaced if present or added
     * otherwise, but parameter order may change and a repeated name keeps only its first value;
     * for example ?a=1&a=2 with key b gives a=1 and b, in either order.
     */
    public static Uri appendOrReplaceUrlQuery(Uri uri, String key, String value) {
        if (uri == null) {
            return null;
        }

        if (TextUtils.isEmpty(key)) {
            return uri;
        }

        Map<String, String> params = parseURLQuery(uri);
        params.put(key, value);

        Uri.Builder builder = uri.buildUpon();
        builder.clearQuery();
        for (String it : params.keySet()) {
            builder.appendQueryParameter(it, params.get(it));
        }
        return builder.build();
    }

    private static Map<String, String> parseURLQuery(Uri uri) {
        Map<String, String> params = new HashMap<>();
        if (uri != null) {
            // getQueryParameterNames works only on hierarchical URIs; toUri checks for that before
            // it gets here.
            Set<String> nameSet = uri.getQueryParameterNames();
            for (String name : nameSet) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }

    /**
     * Asks the package manager for the default-category activity that would handle ACTION_VIEW for
     * the uri.
     */
    private static boolean resolveActivity(Context context, Uri uri) {
        if (!isValidUrl(uri)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        PackageManager packageManager = context.getPackageManager();
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // A match on the in-app H5 browser activity (compared ignoring case) counts as no app, so
        // such links take the clipboard path.
        return resolveInfo != null && !"com.taobao.live.h5.BrowserActivity".equalsIgnoreCase(resolveInfo.activityInfo.name);
    }

    /**
     * Same key that toUri writes as a literal into its tracking parameters.
     */
    public static final String KEY_INSTALL_APP = "installApp";

    /**
     * Results of toUri: onSuccess once navigation is handed off, onFailure with a message when no
     * app can handle the link.
     */
    public interface Callback {
        void onSuccess();

        void onFailure(String msg);
    }
}
