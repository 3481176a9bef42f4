/*
 * Static helpers for the container, mostly reading switches and lists from the "l_river_group"
 * config group through the IConfigProxy found by RVProxy, plus small Android and JSON
 * conveniences. getRiverConfig parses the "lriver_list" entry into a RiverConfig and caches it in
 * a static field, and reparses only when the raw string changes. The enable, enableCustomEmbedView
 * and inArray checks each pick their own default for the cases where no proxy exists, no value is
 * set or the value cannot be parsed. getMetaData, createElePageLoad, toStringArray and
 * isNetworkConnected log failures instead of throwing and return an empty or negative result.
 */
package com.alibaba.lriver;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.BaseApplication;

public class LRiverUtil {

    /**
     * Last parsed config, paired with the raw string it came from in originStr, so repeated calls
     * skip JSON parsing while the remote value stays the same.
     */
    private static volatile RiverConfig sRiverConfig;

    /**
     * Default config JSON used when the remote entry is missing or empty, so a config is still
     * parsed and cached in that case.
     */
    private static final String MOCK_CONFIG = "{\"enable\":\"YES\",\"rpcList\":[],\"appIdList\":{},\"enableBy20\":\"YES\",\"pkgCoreList\":[\"all\"]}";

    public static final String TAG = "LRiver_";

    public static final String L_RIVER_TINY_APP = "lRiverTinyApp";

    /**
     * Returns the cached value unchanged when no IConfigProxy is registered, which is null if
     * nothing was ever parsed.
     */
    public static RiverConfig getRiverConfig() {
        final IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        if (configProxy != null) {
            String jsonStr = configProxy.getConfigsByGroupAndName("l_river_group",
                "lriver_list", null);
            // fall back to the built-in default when no remote config exists
            if (TextUtils.isEmpty(jsonStr)) {
                jsonStr = MOCK_CONFIG;
            }
            // Comparing against the stored raw string means a changed remote value replaces the
            // cache on the next call, while an identical one reuses it.
            if (sRiverConfig == null || !TextUtils.equals(sRiverConfig.originStr, jsonStr)) {
                try {
                    sRiverConfig = JSON.parseObject(jsonStr, RiverConfig.class);
                    sRiverConfig.originStr = jsonStr;
                } catch (Exception e) {
                    RVLogger.d(TAG, "getRiverConfig error: " + e);
                }
            }
        }
        return sRiverConfig;
    }

    /**
     * Enabled by default: a missing value gives null, and null, "yes" or any other text all return
     * true; only "no" in any letter case turns the switch off, and a missing proxy also returns
     * true.
     */
    public static boolean enable(String key) {
        final IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        if (configProxy != null) {
            String enable = configProxy.getConfigsByGroupAndName("l_river_group",
                key, null);
            return !"no".equalsIgnoreCase(enable);
        }

        return true;
    }

    /**
     * Returns the raw string for the key from "l_river_group", or null when no proxy is registered
     * or nothing is set.
     */
    public static String getLRiverConfig(String key) {
        final IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        if (configProxy != null) {
            String value = configProxy.getConfigsByGroupAndName("l_river_group",
                key, null);
            return value;
        }

        return null;
    }

    /**
     * An empty appId is always rejected, but with no proxy or an empty "custom_embedview_appids"
     * value every non-empty appId is allowed.
     */
    public static boolean enableCustomEmbedView(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }

        final IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        if (configProxy != null) {
            String enabledEmbedViewApps = configProxy.getConfigsByGroupAndName("l_river_group",
                "custom_embedview_appids", null);
            if (TextUtils.isEmpty(enabledEmbedViewApps)) {
                return true;
            }
            // Substring test on the raw text, so any value containing "all", for example ["all"],
            // allows every app without parsing.
            if (enabledEmbedViewApps.contains("all")) {
                return true;
            }
            // For a value such as ["a1","a2"] and appId "a2" this returns true; a value that is
            // not a JSON array lands in the catch and returns false.
            try {
                JSONArray array = JSON.parseArray(enabledEmbedViewApps);
                return array.contains(appId);
            } catch (Exception e) {
                RVLogger.d(TAG, "enableCustomEmbedView error: " + e);
            }
            return false;
        }

        return true;
    }

    public static Application getApplication() {
        Application application = RVProxy.get(RVEnvironmentService.class)
            .getApplicationContext();
        // Falls back to the host application's own singleton when the environment service has no
        // context yet.
        if (application == null) {
            application = BaseApplication.get();
            RVLogger.d(TAG, "getApplication form BaseApplication " + application);
        }
        return application;
    }

    /**
     * True only when the app's start parameters carry L_RIVER_TINY_APP set to "YES" in any letter
     * case; a null app is logged with a stack trace and returns false.
     */
    public static boolean isLRiverPage(TinyApp app) {

        if (app != null) {
            Bundle startParams = app.getStartParams();
            String isLRiverTinyApp = BundleUtils.getString(startParams, L_RIVER_TINY_APP);
            if ("YES".equalsIgnoreCase(isLRiverTinyApp)) {
                RVLogger.d(TAG, L_RIVER_TINY_APP + " " + isLRiverTinyApp + " " + app.getAppId());
                return true;
            }
        } else {
            RVLogger.w(TAG, "", new Throwable("isLRiverPage app null"));
        }
        return false;
    }

    /**
     * Loads the implementation by class name through reflection and needs a public no-argument
     * constructor; a missing class, a failed constructor or a failed cast is logged and yields
     * null.
     */
    public static PageLoadProxyImpl createElePageLoad() {
        try {
            Class pageLoadProxyImpl = Class.forName("me.ele.eriver.elmc.PageLoadProxyImpl");
            return (PageLoadProxyImpl)pageLoadProxyImpl.newInstance();
        } catch (Throwable e) {
            RVLogger.d(TAG, "PALADIN engineProxy create error: " + e);
        }

        return null;
    }

    /**
     * Reads a string from the application's manifest meta-data; an absent or empty entry and any
     * lookup exception both end in a logged warning and an empty string.
     */
    public static String getMetaData(String paramString) {
        try {
            Context localContext = getApplication();
            PackageManager localPackageManager = localContext.getPackageManager();
            String pkgName = localContext.getPackageName();
            String str = localPackageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)
                .metaData.getString(paramString);
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
            RVLogger.w(TAG, "Not exist value for " + paramString + " in metaData.");
        } catch (Exception localException) {
            RVLogger.w(TAG, "getMetaData for " + paramString + " occur error", localException);
        }
        return "";
    }

    @ColorInt
    public static int getTitleBarTitleColor() {
        return Color.parseColor("#333333");
    }

    /**
     * Null becomes an empty string rather than the JSON text "null".
     */
    public static String toJSONString(final Object object) {
        return object == null ? "" : JSONObject.toJSONString(object);
    }

    /**
     * A null input or any failure while reading elements returns null, while an empty array
     * returns an empty list; each element is converted with getString.
     */
    @Nullable
    public static List<String> toStringArray(JSONArray jsonArray) {
        if (jsonArray != null) {
            try {
                final int size = jsonArray.size();
                List<String> strArray = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    strArray.add(jsonArray.getString(i));
                }
                return strArray;
            } catch (Throwable e) {
                RVLogger.e(TAG, "toStringArray error: ", e);
            }
        }
        return null;
    }

    /**
     * Uses isAvailable on the active network, so it reports false when there is no context, no
     * active network or the lookup throws.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null) {
                    return ni.isAvailable();
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
        return false;
    }

    /**
     * Parses the first argument as a JSON array and checks for an element equal to key; empty
     * arguments or unparsable text give false.
     */
    public static boolean jsonArrayContain(String jsonArray, String key) {
        if (!TextUtils.isEmpty(jsonArray) && !TextUtils.isEmpty(key)) {
            try {
                JSONArray array = JSON.parseArray(jsonArray);
                return array.contains(key);
            } catch (Exception e) {
                RVLogger.d(TAG, "jsonArrayContain error: " + e);
            }
        }
        return false;
    }

    /**
     * Unlike enableCustomEmbedView, every default here is false: no proxy, no value or bad JSON
     * all deny. configKey is used as the config group and appId as the entry name.
     */
    public static boolean inArray(String configKey, String appId, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        final IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        if (configProxy != null) {
            String enabledEmbedViewApps = configProxy.getConfigsByGroupAndName(configKey, appId,
                null);
            if (TextUtils.isEmpty(enabledEmbedViewApps)) {
                return false;
            }
            // The same substring shortcut as above: any value containing "all" matches every key.
            if (enabledEmbedViewApps.contains("all")) {
                return true;
            }
            try {
                JSONArray array = JSON.parseArray(enabledEmbedViewApps);
                return array.contains(key);
            } catch (Exception e) {
                RVLogger.d(TAG, "inArray error: " + e);
            }
        }
        return false;
    }
}
