/*
 * Shows a non-cancelable dialog that guides the user through a location failure, chosen by one of
 * three error codes, and can open a system settings screen. The two shorter show methods delegate
 * to showErrorDialogWithCallbacks and pass null for the callbacks they lack. In the
 * missing-permission case, isLocationGuideAllowed decides whether the positive button opens
 * settings or just closes. That check reads a manufacturer blacklist from Orange config or from a
 * Hawk cache, once, into a static field. openLocationSettings picks an Intent by
 * Build.MANUFACTURER, and openHuaweiPermissionManager is its fallback below API 23.
 */
package me.ele.address;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.address.location.LocationServiceUtil;
import me.ele.application.ui.address.ConfirmAddressActivity;
import me.ele.base.utils.DialogDisplayer;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;

public class LocationGuide {

    /**
     * These are the only codes showErrorDialogWithCallbacks handles; any other non-empty code
     * returns without showing a dialog.
     */
    public static final String ERROR_NO_PERMISSION_CODE = "ERROR_NO_PERMISSION";
    public static final String ERROR_LOCATION_SWITCH_OFF_CODE = "ERROR_LOCATION_SWITCH_OFF";
    public static final String ERROR_NO_WIFI_OR_PERMISSION_CODE = "ERROR_NO_WIFI_OR_PERMISSION";

    /**
     * The Orange namespace and key hold a comma-separated list of manufacturer names. The Hawk key
     * caches the last non-empty online value for launches where Orange has not delivered yet.
     */
    private static final String ORANGE_GUIDE_NAMESPACE = "android_ele_location_guide";
    private static final String BLACKLIST_KEY = "blacklist";
    private static final String HAWK_BLACKLIST_KEY = "location_guide_blacklist";
    /**
     * Null until the first isLocationGuideAllowed call. After that it is non-null, and the config
     * listener can replace it.
     */
    private static List<String> manufacturerBlacklist;

    /**
     * Called after the positive action runs. In the switch-off case it is skipped when opening
     * settings throws.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Fired only by defaultListener, which is the cancel button and, when the guide is blocked,
     * also the positive button.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    public static void showErrorDialog(final Context context, String errorCode) {
        showErrorDialogWithCallback(context, errorCode, null);
    }

    public static void showErrorDialogWithCallback(final Context context, String errorCode,
                                            final ConfirmCallback confirmCallback) {
        showErrorDialogWithCallbacks(context, errorCode, confirmCallback, null);
    }

    /**
     * 根据错误码弹出定位引导对话框，未知错误码不弹出。
     */
    public static void showErrorDialogWithCallbacks(final Context context, String errorCode,
            final ConfirmCallback confirmCallback, final DismissCallback dismissCallback) {
        // A null context or empty code shows nothing and fires no callback.
        if (context == null || TextUtils.isEmpty(errorCode)) {
            return;
        }

        String title = "定位服务未授权";
        String content = "";
        String positiveText = "立即开启";
        DesignDialog.ButtonClickListener positiveListener = null;
        // Dismisses first, then notifies dismissCallback. It serves as the negative listener in
        // every case.
        final DesignDialog.ButtonClickListener defaultListener = new DesignDialog.ButtonClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                DialogDisplayer.dismissDialog(dialog);
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        };

        switch (errorCode) {
            case ERROR_NO_PERMISSION_CODE:
                // The message asks for location info on ConfirmAddressActivity and for nearby-shop
                // info elsewhere.
                content = context instanceof ConfirmAddressActivity ?
                        "请开启定位服务授权以获取定位信息" : "请开启定位服务授权以获取周边店铺信息";
                // On a blacklisted manufacturer, the positive button becomes a plain "确定" that
                // behaves like cancel, so no settings screen is opened.
                if (isLocationGuideAllowed()) {
                    positiveListener = new DesignDialog.ButtonClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            // Settings open before confirmCallback runs and before the dialog is
                            // dismissed.
                            openLocationSettings(context);
                            if (confirmCallback != null) {
                                confirmCallback.onConfirm();
                            }
                            DialogDisplayer.dismissDialog(dialog);
                        }
                    };
                }
                else {
                    positiveListener = defaultListener;
                    positiveText = "确定";
                }
                break;
            case ERROR_LOCATION_SWITCH_OFF_CODE:
                content = context instanceof ConfirmAddressActivity ?
                        "请开启定位服务以获取定位信息" : "请开启定位服务以获取周边店铺信息";
                positiveListener = new DesignDialog.ButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        // If opening location settings throws, a 2.5-second toast shows the
                        // settings path as text. The dialog is dismissed in both outcomes.
                        try {
                            LocationServiceUtil.openLocationSettings(context);
                            if (confirmCallback != null) {
                                confirmCallback.onConfirm();
                            }
                        }
                        catch (Exception e) {
                            NaiveToast.makeText("设置 -> 安全和隐私 -> 定位服务", 2500).enqueue();
                        }
                        DialogDisplayer.dismissDialog(dialog);
                    }
                };
                title = "定位服务未开启";
                break;
            // This case opens no settings; the "手动定位" button only hands control to
            // confirmCallback.
            case ERROR_NO_WIFI_OR_PERMISSION_CODE:
                content = "请开启定位权限或检查网络状态";
                title = "定位获取失败";
                positiveText = "手动定位";
                positiveListener = new DesignDialog.ButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        if (confirmCallback != null) {
                            confirmCallback.onConfirm();
                        }
                        DialogDisplayer.dismissDialog(dialog);
                    }
                };
                break;
            default:
                return;
        }

        // With cancelable and canceledOnTouchOutside both false, back presses and outside touches
        // do not close the dialog, leaving the two buttons.
        DialogDisplayer.showDialog(DesignDialog.builder(context)
                .title(title)
                .content(content)
                .negativeText("取消")
                .positiveText(positiveText)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .negativeListener(defaultListener)
                .positiveListener(positiveListener)
                .build());
    }

    /**
     * Returns false only when Build.MANUFACTURER matches a blacklist entry ignoring case. For
     * example, config "abc,def" splits into ["abc","def"], so "ABC" gives false. Entries are not
     * trimmed, so "abc, def" yields " def", which does not match "def".
     */
    public static boolean isLocationGuideAllowed() {
        if (manufacturerBlacklist == null) {

            // The online value is tried first; the empty-string default signals that no config is
            // present.
            String data = OrangeConfig.getInstance().getConfig(
                    ORANGE_GUIDE_NAMESPACE, BLACKLIST_KEY, "");

            // 没有在线配置时使用本地缓存，并监听配置更新
            if (TextUtils.isEmpty(data)) {
                // The listener is registered only when the first lookup finds nothing online. Each
                // non-empty update replaces the list and refreshes the Hawk cache; empty updates
                // keep the current list.
                data = Hawk.get(HAWK_BLACKLIST_KEY, "");
                OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GUIDE_NAMESPACE},
                        new OConfigListener() {
                            @Override
                            public void onConfigUpdate(String namespace, Map<String, String> isReady) {
                                String data = OrangeConfig.getInstance().getConfig(
                                        ORANGE_GUIDE_NAMESPACE, BLACKLIST_KEY, "");
                                if (!TextUtils.isEmpty(data)) {
                                    manufacturerBlacklist = Arrays.asList(data.split(","));
                                    Hawk.put(HAWK_BLACKLIST_KEY, data);
                                }
                            }
                        }, true);
            }

            if (!TextUtils.isEmpty(data)) {
                manufacturerBlacklist = Arrays.asList(data.split(","));
            }
            else {
                // An empty list marks the blacklist as loaded, so later calls skip loading and
                // return true.
                manufacturerBlacklist = new ArrayList<>();
            }
        }

        // A null manufacturer skips the loop and allows the guide.
        String manufacturer = Build.MANUFACTURER;

        if (manufacturer != null && manufacturerBlacklist != null && manufacturerBlacklist.size() > 0) {
            for (String s : manufacturerBlacklist) {
                if (manufacturer.equalsIgnoreCase(s)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An empty manufacturer opens nothing. Otherwise one of three branches is chosen by a
     * case-insensitive name match.
     */
    public static void openLocationSettings(Context context) {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return;
        }
        Intent intent;
        if ("HUAWEI".equalsIgnoreCase(manufacturer)) {
            // On API 23 and up this opens the app's details page; any Throwable is swallowed.
            // Older versions go through the permission-manager fallback chain.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Throwable e) {

                }
            }
            else {
                openHuaweiPermissionManager(context);
            }
        }
        else if ("VIVO".equalsIgnoreCase(manufacturer)) {
            try {
                // This branch opens the system location-source settings instead of the app details
                // page; exceptions are swallowed.
                intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {

            }
        }
        else {
            // Opens the app details page for this package. Exceptions from startActivity here are
            // not caught and reach the caller.
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the package name as the Intent action with an explicit component. A SecurityException
     * retries with MainActivity, and an ActivityNotFoundException retries with the settings
     * TabItem. By Java rules, the final Throwable catch covers only the first attempt, not the
     * retries.
     */
    private static void openHuaweiPermissionManager(Context context) {
        Intent intent;
        String packageName = context.getPackageName();
        try {
            intent = new Intent(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.SingleAppActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (SecurityException e) {
            intent = new Intent(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent = new Intent(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.Android.settings",
                    "com.android.settings.permission.TabItem");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Throwable e) {

        }
    }

}
