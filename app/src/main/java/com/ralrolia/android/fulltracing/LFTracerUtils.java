/*
 * Helpers that turn Weex instances, bundle URLs and activities into the page identity used for
 * tracing. parseWeexPageName first passes its inputs through rebuildBundleUrl. It then takes the
 * page name from a query value, or builds a query-free template URL with removeUrlQuery.
 * getTracUrl strips any URL down to scheme, host and path, while getTracePageForWeex and isH5Page
 * pick or classify the page object. No state is kept, so the methods can be called in any order.
 */
package com.ralrolia.android.fulltracing;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerAdapterHelper;
import com.ralrolia.android.ltracker.ext.ITrackSwitch;
import com.taobao.android.weex_framework.MUSInstance;

import java.util.Set;

public class LFTracerUtils {

    /**
     * Prefers the tag stored under WeexCommonFragment when it is an ITrackSwitch with page
     * tracking on, and otherwise falls back to the instance's UI context; a null instance gives
     * null.
     */
    public static Object getTracePageForWeex(MUSInstance muInstance) {
        if (muInstance != null) {
            Context uiContext = muInstance.getUIContext();
            Object tag = muInstance.getTag("WeexCommonFragment");
            if (tag instanceof ITrackSwitch && ((ITrackSwitch) tag).isPageTrackEnable()) {
                return tag;
            }
            return uiContext;
        }
        return null;
    }

    public static String parseWeexPageName(String src, String url) {
        String rebuildUrl = rebuildBundleUrl(src, url);
        String pageName = "";
        try {
            if (TextUtils.isEmpty(rebuildUrl)) {
                return pageName;
            }
            Uri uri = Uri.parse(rebuildUrl);
            if (uri == null) {
                return pageName;
            }
            pageName = uri.getQueryParameter("page_name");
            if (!TextUtils.isEmpty(pageName)) {
                return pageName;
            }
            String tpl = null;
            // An http or https bundle URL is its own template, so the template query parameters
            // are only consulted for other schemes.
            if (rebuildUrl.startsWith("http")) {
                tpl = rebuildUrl;
            }
            if (TextUtils.isEmpty(tpl)) {
                tpl = uri.getQueryParameter("_mus_tpl");
            }
            if (TextUtils.isEmpty(tpl)) {
                tpl = uri.getQueryParameter("weex_tpl");
            }
            if (TextUtils.isEmpty(tpl)) {
                tpl = uri.getQueryParameter("_wx_tpl");
            }
            if (!TextUtils.isEmpty(tpl)) {
                return removeUrlQuery(tpl);
            }
            pageName = removeUrlQuery(rebuildUrl);
        } catch (Exception e) {
            SpmLogCator.warn("PageTracker", "parseWeexPageName error, e=" + e);
        }
        return pageName;
    }

    /**
     * Keeps scheme, host and path and drops the query and fragment; empty input or a parse failure
     * gives an empty string.
     */
    private static String removeUrlQuery(String url) {
        String newUrl = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                newUrl = uri.getScheme() + "://" + uri.getHost();
                if (uri.getPath() != null) {
                    newUrl = newUrl + uri.getPath();
                }
            }
        } catch (Exception e) {
            SpmLogCator.warn("PageTracker", "removeUrlQuery error, e=" + e);
        }
        return newUrl;
    }

    public static String rebuildBundleUrl(String src, String url) {
        Uri uri = Uri.parse(url);
        String devServerUrl = uri.getQueryParameter("server");
        boolean isRemoteDebug = "true".equalsIgnoreCase(uri.getQueryParameter("wh_weex")) && !TextUtils.isEmpty(devServerUrl) && devServerUrl.startsWith("wss://");
        if (isRemoteDebug) {
            return url;
        }
        Uri originalUri = Uri.parse(src);
        // The render mode is read from url but applied to src: dom mode with no renderType on url
        // adds renderType=2.
        if ("dom".equalsIgnoreCase(uri.getQueryParameter("weex_mode")) && TextUtils.isEmpty(uri.getQueryParameter("renderType"))) {
            originalUri = originalUri.buildUpon().appendQueryParameter("renderType", "2").build();
        }
        String weexTpl = originalUri.getQueryParameter("weex_tpl");
        if (!TextUtils.isEmpty(weexTpl)) {
            // Rebuilds the query in its original name order, renaming weex_tpl to _wx_tpl. Each
            // name is appended once with its first value, so repeated parameters keep only that
            // value.
            Set<String> parameterNames = originalUri.getQueryParameterNames();
            Uri.Builder builder = originalUri.buildUpon().clearQuery();
            for (String name : parameterNames) {
                builder.appendQueryParameter("weex_tpl".equals(name) ? "_wx_tpl" : name, originalUri.getQueryParameter(name));
            }
            originalUri = builder.build();
        }
        return originalUri.toString();
    }

    /**
     * Blank input gives null; otherwise only scheme, host and path are kept, and a parse error is
     * logged and also gives null.
     */
    public static String getTracUrl(String url) {
        if (StringUtils.isBlank(url)) {
            return null;
        } else {
            try {
                Uri uri = Uri.parse(url);
                String tracUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                return tracUrl;
            } catch (Throwable e) {
                SpmLogCator.handleThrowable("PageTracker", e);
                return null;
            }
        }
    }

    /**
     * An activity counts as H5 when its fully qualified class name is in the adapter's H5 page
     * class set; no adapter, or no set, gives false.
     */
    public static boolean isH5Page(Activity activity) {
        if (activity == null) {
            return false;
        }
        LTrackerAdapterHelper.ILTrackerAdapter adapter = LTrackerAdapterHelper.getlTrackerAdapter();
        if (adapter != null && adapter.getH5PageClasses() != null) {
            return adapter.getH5PageClasses().contains(activity.getClass().getName());
        }
        return false;
    }

}
