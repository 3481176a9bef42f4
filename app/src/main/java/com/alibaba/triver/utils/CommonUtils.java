package com.alibaba.triver.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * The container's switches and helpers beside those of the kit (whose helpers it shares): the
 * switches read the "triver_common_config" group, the rest the app's start params.
 */
public class CommonUtils extends com.alibaba.triver.kit.api.utils.CommonUtils {

    private static final String GROUP = "triver_common_config";

    private static String configValue(String name) {
        IConfigProxy proxy = RVProxy.get(IConfigProxy.class);
        return proxy == null ? null : proxy.getConfigsByGroupAndName(GROUP, name, null);
    }

    private static boolean configTrue(String name) {
        return "true".equalsIgnoreCase(configValue(name));
    }

    /** Whether the app asked to stay alive in its own task ("enableKeepAlive" start param). */
    public static boolean enableKeepAlive(App app) {
        return app != null && BundleUtils.getBoolean(app.getStartParams(), "enableKeepAlive", false);
    }

    /** When set, a page's "prevent" answer to closeWindow no longer keeps the app open. */
    public static boolean unableCloseWindowEventIntercept() {
        return configTrue("unableCloseWindowEventIntercept");
    }

    /** When set, an app whose page has not loaded is no longer closed at once on close. */
    public static boolean downgradePreventCloseChange() {
        return configTrue("downgradePreventCloseChange");
    }

    /** When set, pages are shown without the pull-down refresh layout. */
    public static boolean isDowngradePullDownRefresh() {
        return configTrue("downgradePullDownRefresh");
    }

    /** When set, feedback opens the H5 feedback page instead of the native one. */
    public static boolean isDownGradeFeedBack() {
        return configTrue("downGradeFeedBack");
    }

    /** When set, the brand-zone images are no longer loaded ahead. */
    public static boolean closePreloadBrandZone() {
        return configTrue("closePreloadBrandZone");
    }

    /** When set, the more menu shows no entry to the auth settings. */
    public static boolean closeMenuAuthSettingEntrance() {
        return configTrue("closeMenuAuthSettingEntrance");
    }

    /** The window settings that the start params name, each under its field's name. */
    public static WindowInfoModel convertWindowModel(Bundle startParams) {
        WindowInfoModel model = new WindowInfoModel();
        if (startParams == null) {
            return model;
        }
        model.defaultTitle = BundleUtils.getString(startParams, "defaultTitle");
        model.titleBarColor = BundleUtils.getString(startParams, "titleBarColor");
        model.navigationBarTextStyle = BundleUtils.getString(startParams, "navigationBarTextStyle");
        model.navigationBarTitleBg = BundleUtils.getString(startParams, "navigationBarTitleBg");
        model.navigationBarBackgroundBg = BundleUtils.getString(startParams, "navigationBarBackgroundBg");
        model.navigationBarTag = BundleUtils.getString(startParams, "navigationBarTag");
        model.translucent = BundleUtils.getBoolean(startParams, "translucent", false);
        model.showNavigationBar = BundleUtils.getBoolean(startParams, "showNavigationBar", false);
        model.navigationBarForceEnable = BundleUtils.getBoolean(startParams, "navigationBarForceEnable", false);
        model.hideBackHome = BundleUtils.getBoolean(startParams, "hideBackHome", false);
        model.showNavigationBarTitle = BundleUtils.getBoolean(startParams, "showNavigationBarTitle", true);
        if (startParams.containsKey("showNavigationBarLogo")) {
            model.showNavigationBarLogo = BundleUtils.getBoolean(startParams, "showNavigationBarLogo", false);
        }
        return model;
    }

    /**
     * The spm the page was opened with: its app's "spm-url" start param, else the "spm" parameter
     * of the url that started the activity; null when neither has one.
     */
    public static String getSpm(Activity activity, Page page) {
        Bundle startParams = page == null || page.getApp() == null ? null : page.getApp().getStartParams();
        String spm = BundleUtils.getString(startParams, "spm-url");
        if (!TextUtils.isEmpty(spm)) {
            return spm;
        }
        Uri data = activity == null || activity.getIntent() == null ? null : activity.getIntent().getData();
        return data == null ? null : data.getQueryParameter("spm");
    }

    /**
     * The spm the app was opened with: the "spm" parameter of its original url, else the "spm"
     * parameter of the url that started the activity; null when neither has one.
     */
    public static String getSpm(Activity activity, String oriUrl) {
        String spm = TextUtils.isEmpty(oriUrl) ? null : Uri.parse(oriUrl).getQueryParameter("spm");
        if (!TextUtils.isEmpty(spm)) {
            return spm;
        }
        Uri data = activity == null || activity.getIntent() == null ? null : activity.getIntent().getData();
        return data == null ? null : data.getQueryParameter("spm");
    }

    /** Tracks a tap on a control of the page's title bar or menu, with the app id and the pair. */
    public static void commitViewHit(Page page, String control, Pair<String, String> param) {
        Map<String, String> args = new HashMap<>();
        if (page != null && page.getApp() != null) {
            args.put("miniapp_id", page.getApp().getAppId());
        }
        if (param != null && param.first != null) {
            args.put(param.first, param.second);
        }
        ITriverMonitorProxy proxy = RVProxy.get(ITriverMonitorProxy.class);
        if (proxy != null) {
            proxy.customAdvance("2101", "Page_MiniApp", "Button-" + control, "", "", args, null);
        }
    }

    /** The url that the app's debug proxy (joint debugging) loads instead; null when it is off. */
    public static String getProxyUrl(String appId) {
        return com.alibaba.triver.kit.api.utils.SPUtils.readString("proxyUrl_" + appId, null);
    }

    /** Turns the app's debug proxy on with the url, or off with null. */
    public static void setProxyUrl(String appId, String url) {
        com.alibaba.triver.kit.api.utils.SPUtils.writeString("proxyUrl_" + appId, url);
    }

    /** Whether the app is the feedback app that the config names ("feedbackAppId"). */
    public static boolean isFeedbackApp(String appId) {
        return !TextUtils.isEmpty(appId) && TextUtils.equals(appId, configValue("feedbackAppId"));
    }

    /** Tells the app's pages that the user followed or unfollowed it ("favorChange", isFavor). */
    public static void sendFavorChangeEvent(TinyApp app, boolean favored) {
        if (app == null) return;
        JSONObject param = new JSONObject();
        param.put("isFavor", favored);
        app.sendGlobalEvent("favorChange", param);
    }

    /** Device levels as the device-info proxy numbers them (the ordinal is the level). */
    public enum NewDeviceLevel {
        High,
        Medium,
        Low
    }

    private static long configLong(String name, long defaultValue) {
        String value = configValue(name);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The hex MD5 of the text; null for null. */
    public static String MD5(String text) {
        return md5(text);
    }

    /** Dips in pixels of the application's display. */
    public static int dp2px(int dp) {
        return dip2px(ProcessUtils.getContext(), dp);
    }

    /** The virtual host that the app's pages are served under; null when its info has none. */
    public static String getVhost(App app) {
        AppModel appModel = app == null ? null : app.getData(AppModel.class);
        return appModel == null || appModel.getAppInfoModel() == null ? null : appModel.getAppInfoModel().getVhost();
    }

    /** Whether the vhost is one of the comma-separated "renderPreloadVHosts" of the config. */
    public static boolean isRrenderPreloadVHost(String vhost) {
        String hosts = configValue("renderPreloadVHosts");
        if (TextUtils.isEmpty(vhost) || TextUtils.isEmpty(hosts)) {
            return false;
        }
        for (String host : hosts.split(",")) {
            if (vhost.equals(host.trim())) {
                return true;
            }
        }
        return false;
    }

    /** When set, a debug build may load the app package from the hot-change address. */
    public static boolean useProxy() {
        return configTrue("useProxy");
    }

    public static boolean closeAppxPreload() {
        return configTrue("closeAppxPreload");
    }

    public static boolean closeAppxNGPreload() {
        return configTrue("closeAppxNGPreload");
    }

    public static boolean closeAppxForceUndate() {
        return configTrue("closeAppxForceUpdate");
    }

    public static boolean closeAppxForceUndateError() {
        return configTrue("closeAppxForceUpdateError");
    }

    public static boolean closeAppInfoPreload() {
        return configTrue("closeAppInfoPreload");
    }

    public static boolean closeRemoteLogWhite() {
        return configTrue("closeRemoteLogWhite");
    }

    /** The comma-separated ids of the apps whose info is fetched ahead; null when none. */
    public static String appInfoPreload() {
        return configValue("appInfoPreload");
    }

    /** Seconds between two app-info preloads (default one day). */
    public static long getAppInfoPreloadCheckTime() {
        return configLong("appInfoPreloadCheckTime", 24 * 60 * 60);
    }

    /** How long an unused app or plugin stays cached before it is cleared (default one week). */
    public static long getCacheClearCheckTime() {
        return configLong("cacheClearCheckTime", 7L * 24 * 60 * 60 * 1000);
    }
}
