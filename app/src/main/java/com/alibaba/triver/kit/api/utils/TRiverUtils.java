package com.alibaba.triver.kit.api.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.triver.kit.api.systemInfo.SystemInfoUtil;
import com.alibaba.triver.kit.api.point.WeexProcedurePoint;

import java.util.List;
import java.util.UUID;

/** What the container asks of an app, a page or a mini-app address. */
public class TRiverUtils {
    private static final String APP_ID_KEY = "_ariver_appid";
    private static final String AUTH_URL = "trvNative://authorize/settings";
    private static final String ABOUT_URL = "trvNative://about";

    /** The container's own page of an app's granted permissions. */
    public static String getAuthUrl() {
        return AUTH_URL;
    }

    /** The container's own page about an app. */
    public static String getAboutUrl() {
        return ABOUT_URL;
    }

    public static boolean isAuthPage(String pageUrl) {
        return pageUrl != null && pageUrl.startsWith(AUTH_URL);
    }

    public static boolean isAboutPage(String pageUrl) {
        return pageUrl != null && pageUrl.startsWith(ABOUT_URL);
    }

    /** The mini-app id that the address carries in "_ariver_appid"; null when it has none. */
    public static String getAppId(Uri uri) {
        if (uri == null || !uri.isHierarchical()) return null;
        return uri.getQueryParameter(APP_ID_KEY);
    }

    /** Whether the address opens a mini-app (it names one in "_ariver_appid"). */
    public static boolean isTriverUrl(Uri uri) {
        return !TextUtils.isEmpty(getAppId(uri));
    }

    /** A new session id for one start of the app. */
    public static String generateSessionId(String appId) {
        return appId + "_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8);
    }

    public static Context getApplicationContextNullable() {
        return ProcessUtils.getContext();
    }

    public static boolean isMainProcess() {
        return ProcessUtils.isMainProcess();
    }

    /** Whether the framework package is there and holds files; tag names the check in the log. */
    public static boolean verifyAppXResource(ResourcePackage resourcePackage, String tag) {
        if (resourcePackage == null || resourcePackage.count() == 0) {
            RVLogger.w(tag, "appx package missing or empty");
            return false;
        }
        return true;
    }

    /** Whether an app's resource and icon addresses must pass the trusted-domain check: every app's do. */
    public static boolean needAuthentication(App app) {
        return true;
    }

    /** The client's info for the mini-app API, as the system info util gives it. */
    public static JSONObject getClientInfo(Context context) {
        return SystemInfoUtil.getClientInfo(context);
    }

    /** Whether the app was started as a widget (scene params' "engineType"). */
    public static boolean isWidget(App app) {
        return EngineType.getEngineType(app) == EngineType.WIDGET;
    }

    /** Whether the app's info names the widget engine (extendInfos' "engineType"). */
    public static boolean isWidget(AppModel appModel) {
        return appModel != null && appModel.getExtendInfos() != null
                && EngineType.strToType(appModel.getExtendInfos().getString("engineType")) == EngineType.WIDGET;
    }

    /** How the app's pages are drawn, as its start params name it ("renderType", e.g. "h5"). */
    public static String getRenderType(Bundle startParams) {
        return BundleUtils.getString(startParams, "renderType");
    }

    /** Whether the page's app was started in the mixed engine. */
    public static boolean isMixEngine(Page page) {
        return page != null && EngineType.getEngineType(page.getApp()) == EngineType.MIX;
    }

    /** Whether the app ships the new (appx2) package: its info gives a new package address. */
    public static boolean isAppx2(AppModel appModel) {
        return appModel != null && appModel.getAppInfoModel() != null
                && !TextUtils.isEmpty(appModel.getAppInfoModel().getNewPackageUrl());
    }

    /** The app's Weex package address, from its extend infos; null when it ships none. */
    public static String getWXPackageUrl(AppModel appModel) {
        if (appModel == null || appModel.getExtendInfos() == null) {
            return null;
        }
        return appModel.getExtendInfos().getString("wxPackageUrl");
    }

    /** The Weex package address after the Weex procedure extensions had their say; null means degrade. */
    public static String optWXPackageUrl(AppModel appModel) {
        String wxPackageUrl = getWXPackageUrl(appModel);
        if (TextUtils.isEmpty(wxPackageUrl)) {
            return null;
        }
        return ExtensionPoint.as(WeexProcedurePoint.class).create().onOptWXPackageUrl(appModel, wxPackageUrl);
    }

    public static boolean isAppx2(App app) {
        return app != null && isAppx2(app.getData(AppModel.class));
    }

    public static boolean isAppx2(Page page) {
        return page != null && isAppx2(page.getApp());
    }

    public static App getAppByNode(Page page) {
        return page == null ? null : page.getApp();
    }

    public static boolean isHomePage(Page page) {
        return page != null && page.isHomePage();
    }

    /** Whether the page is the bottom one of its app's stack. */
    public static boolean isFirstPage(Page page) {
        App app = page == null ? null : page.getApp();
        return app != null && app.getIndexOfChild(page) == 0;
    }

    /** A toast when the host app is a debug build. */
    public static void toastInDebug(String message, App app) {
        if (CommonUtils.isApkDebug()) toast(message);
    }

    public static void toastInDebug(String message, Page page) {
        if (CommonUtils.isApkDebug()) toast(message);
    }

    public static void toastInDebugAndRelease(String message) {
        toast(message);
    }

    /** A dialog with the message when the host app is a debug build. */
    public static void alertInDebug(final Activity activity, final String message, final String title) {
        if (activity == null || !CommonUtils.isApkDebug()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) return;
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    private static void toast(final String message) {
        final Context context = getApplicationContextNullable();
        if (context == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The plugins that the app's info lists; null when it lists none. */
    public static List<PluginModel> getPluginsByNode(App app) {
        AppModel appModel = app == null ? null : app.getData(AppModel.class);
        return appModel == null || appModel.getAppInfoModel() == null ? null : appModel.getAppInfoModel().getPlugins();
    }

    /** The plugin of the id among the app's plugins; null when it has none. */
    public static PluginModel getPluginModelByPluginId(App app, String pluginId) {
        List<PluginModel> plugins = getPluginsByNode(app);
        if (plugins == null || pluginId == null) return null;
        for (PluginModel plugin : plugins) {
            if (plugin != null && pluginId.equals(plugin.getAppId())) return plugin;
        }
        return null;
    }
}
