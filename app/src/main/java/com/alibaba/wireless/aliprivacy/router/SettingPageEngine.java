/*
 * Opens a settings page for this app by trying up to three intents in turn: the one from
 * PermissionConfig, the app-details page for this package, and the general Settings screen. Each
 * attempt goes through the navigation adapter held by the SettingPageManager singleton. Each
 * attempt's outcome is reported to the optional track adapter, and a success also goes to the
 * listener. start stores its listener on that shared singleton, so every call replaces the
 * listener of the one before. The ROM name is resolved once, at class load, and sent with every
 * tracking event.
 */
package com.alibaba.wireless.aliprivacy.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.wireless.aliprivacy.router.common.Environment;
import com.alibaba.wireless.aliprivacy.router.common.PermissionConfig;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;
import com.alibaba.wireless.aliprivacy.util.IntentUtil;
import com.alibaba.wireless.aliprivacy.util.OSUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingPageEngine {
    private static final String TAG = "PermissionSettingPage";

    private static OSUtils.ROM ROM_TYPE;
    private static String ROM_NAME;

    static {
        ReportUtil.addClassCallTime(-718432592);
        ROM_TYPE = OSUtils.getRomType();
        ROM_NAME = ROM_TYPE.getName();
    }

    public static void init(Context context, InitAdapter builder) {
        SettingPageManager.getInstance().init(context, builder);
    }

    /**
     * 打开授权管理页
     *
     * @param context
     * @param requestCode
     */
    public static synchronized void start(Context context, int requestCode, OnOpenSettingListener listener) {
        // A null context returns without storing the listener or tracking anything.
        if (null == context) return;

        // Stored before opening so the success or failure callbacks reach this call's listener,
        // and passing null clears the listener left by an earlier call.
        SettingPageManager.getInstance().setOpenSettingListener(listener);
        // May be null, in which case openPage returns false and the fallbacks are tried.
        Intent intent = PermissionConfig.getInstance().getConfigIntent();
        openWithIntent(context, intent, requestCode);
    }

    /**
     * 打开授权管理页
     *
     * @param context
     * @param requestCode
     */
    public static synchronized void start(Context context, int requestCode) {
        start(context, requestCode,null);
    }

    public static void onConfigUpdate(String config) {
        SettingPageManager.getInstance().onConfigUpdate(config);
    }

    private static void openWithIntent(Context context, Intent intent, int requestCode) {

        // Short-circuit order stops at the first success; for example, if no activity matches the
        // configured intent, the app-details intent is tried, and then general Settings.
        if (openPage(context, intent, requestCode) || openPage(context, defaultIntent(context), requestCode) || openPage(context, settingIntent(), requestCode)) {
            return;
        }
        // Reached only when all three attempts fail, and the reported exception and intent
        // describe a freshly built general-settings intent; each failed attempt has already been
        // tracked.
        if (SettingPageManager.getInstance().getOpenSettingListener() != null) {
            SettingPageManager.getInstance().getOpenSettingListener().onOpenFailed(new Exception("cann't start activity with intent：" + settingIntent().toString()), settingIntent());
        }
    }

    private static Intent defaultIntent(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets the intent start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above uses the app-details action with a package URI for this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package",
                    context.getPackageName(), null);
            intent.setData(uri);
        } else {
            // 2.2 和 2.1 中配置应用信息界面所用的 action
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName",
                        context.getPackageName());

            }
        }
        return intent;
    }

    private static Intent settingIntent() {
        return new Intent(Settings.ACTION_SETTINGS);
    }

    /**
     * A null context or intent fails without a tracking event.
     */
    private static boolean openPage(Context context, Intent intent, int requestCode) {
        if (context == null || intent == null) return false;

        // When IntentUtil.hasIntent reports no match, the failure is tracked with hasIntent false
        // and nothing is launched.
        if (!IntentUtil.hasIntent(intent)) {
            return openFailed(intent, false);
        }

        try {
            // getNavAdapter falls back to a default adapter, so it is not null here, and any
            // exception thrown counts as a failure tracked with hasIntent true.
            SettingPageManager.getInstance().getNavAdapter().open(context, intent, requestCode);
            return openSuccess(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return openFailed(intent, true);
        }
    }

    private static boolean openFailed(Intent intent, boolean hasIntent) {
        trackCommit(hasIntent, false, intent);
        return false;
    }

    private static boolean openSuccess(Intent intent) {
        // The listener is told before the tracking event is sent.
        if (SettingPageManager.getInstance().getOpenSettingListener() != null) {
            SettingPageManager.getInstance().getOpenSettingListener().onOpenSuccess(intent);
        }

        trackCommit(true, true, intent);
        return true;
    }

    //追踪设置页启动状态
    private static void trackCommit(boolean hasIntent, boolean openSuccess, Intent intent) {
        // Without a configured track adapter no event is built at all.
        if (SettingPageManager.getInstance().getTrackAdapter() == null) return;

        // Capacity 7 matches the most keys put below.
        Map<String, String> map = new HashMap<String, String>(7);
        map.put("manufacture", ROM_NAME);
        map.put("packageName", Environment.getPkgName());
        map.put("versionCode", String.valueOf(Environment.getVersionCode()));
        map.put("versionName", Environment.getVersionName());
        map.put("hasIntent", String.valueOf(hasIntent));
        map.put("openSuccess", String.valueOf(openSuccess));
        // The intent key is left out when the intent is null.
        if (intent != null) map.put("intent", intent.toString());

        SettingPageManager.getInstance().getTrackAdapter().commit("permission_setting_page", 2101,
                "openPermissionSettingPage", map);
    }
}
