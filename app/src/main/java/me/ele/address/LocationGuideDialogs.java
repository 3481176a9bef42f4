/*
 * Shows a non-cancelable dialog for a location failure chosen by one of three error codes, and
 * routes its positive button to a settings page, a caller callback or a plain confirm. In the
 * missing-permission case, the positive action depends on isGuideAllowed. That method builds a
 * manufacturer blacklist once from remote Orange config, falls back to a Hawk-cached copy, and
 * refreshes both on later config updates. openLocationSettings picks a settings intent by
 * Build.MANUFACTURER, with a separate permission-manager route on older Android versions for one
 * manufacturer.
 */
package me.ele.address;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.address.location.LocationStatusUtil;
import me.ele.application.ui.address.ConfirmAddressActivity;
import me.ele.base.utils.DialogDisplayer;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;

public class LocationGuideDialogs {

    public static final String NO_PERMISSION_ERROR = "ERROR_NO_PERMISSION";

    public static final String LOCATION_SWITCH_OFF_ERROR = "ERROR_LOCATION_SWITCH_OFF";

    public static final String NO_WIFI_OR_PERMISSION_ERROR = "ERROR_NO_WIFI_OR_PERMISSION";

    /**
     * The Orange group and key hold the comma-separated blacklist; BLACKLIST_HAWK_KEY caches the
     * last non-empty remote value locally.
     */
    private static final String GUIDE_CONFIG_GROUP = "android_ele_location_guide";

    private static final String BLACKLIST_KEY = "blacklist";

    private static final String BLACKLIST_HAWK_KEY = "location_guide_blacklist";

    // 厂家黑名单，不支持引导弹窗，有这里的厂家，会变成单一的确定按钮。
    private static List<String> manufacturerBlacklist;

    public static void showLocationError(Context context, String errorMessage) {
        showLocationError(context, errorMessage, null);
    }

    public static void showLocationError(Context context, String errorMessage, SettingsCallback settingCallback) {
        showLocationErrorWithCallbacks(context, errorMessage, settingCallback, null);
    }

    /**
     * An empty or unrecognized error code shows no dialog and invokes neither callback.
     */
    public static void showLocationErrorWithCallbacks(Context context, String errorMessage, SettingsCallback settingCallback, ConfirmCallback confirmCallback) {
        if (context == null || TextUtils.isEmpty(errorMessage)) {
            return;
        }
        String content = "";
        String title = "定位服务未开启";
        String negativeText = "取消";
        String positiveText = "立即开启";
        // The flag stays false for the other two error codes; the positive listener reads it only
        // together with NO_PERMISSION_ERROR.
        boolean guideAllowed = false;
        if (errorMessage.equals(NO_PERMISSION_ERROR)) {
            title = "定位服务未授权";
            // The address-confirmation screen gets wording about location info instead of nearby
            // shops.
            if (context instanceof ConfirmAddressActivity) {
                content = "请开启定位服务授权以获取定位信息";
            } else {
                content = "请开启定位服务授权以获取周边店铺信息";
            }
            guideAllowed = isGuideAllowed();
            // On a blacklisted manufacturer the button becomes a plain confirm, and the listener
            // chain falls through to its last branch, which dismisses and calls confirmCallback.
            if (!guideAllowed) {
                positiveText = "确定";
            }
        } else if (errorMessage.equals(LOCATION_SWITCH_OFF_ERROR)) {
            title = "定位服务未开启";
            if (context instanceof ConfirmAddressActivity) {
                content = "请开启定位服务以获取定位信息";
            } else {
                content = "请开启定位服务以获取周边店铺信息";
            }
        } else if (errorMessage.equals(NO_WIFI_OR_PERMISSION_ERROR)) {
            title = "定位获取失败";
            // No settings page opens here; the caller's settingCallback decides what manual
            // location means.
            positiveText = "手动定位";
            content = "请开启定位权限或检查网络状态";
        } else {
            return;
        }
        // Because the dialog is non-cancelable and ignores outside touches, it ends only through a
        // button; the negative button always dismisses first and then calls confirmCallback.
        DialogDisplayer.showDialog(DesignDialog.builder(context)
                .setTitle((CharSequence) title)
                .setContent(content)
                .setNegativeText(negativeText)
                .setPositiveText(positiveText)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false).
                        setNegativeListener(new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(DesignDialog designDialog) {
                                DialogDisplayer.dismissDialog(designDialog);
                                if (confirmCallback != null) {
                                    confirmCallback.onConfirm();
                                }
                            }
                        })
                .setPositiveListener(
                        errorMessage.equals(NO_PERMISSION_ERROR) && guideAllowed
                                ? new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(DesignDialog designDialog) {
                                // settingCallback runs after the settings page is started and
                                // before the dialog is dismissed.
                                openLocationSettings(context);
                                if (settingCallback != null) {
                                    settingCallback.onAction();
                                }
                                DialogDisplayer.dismissDialog(designDialog);
                            }
                        }
                                : errorMessage.equals(LOCATION_SWITCH_OFF_ERROR)
                                ? new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(DesignDialog designDialog) {
                                // If opening location settings throws, settingCallback is skipped
                                // and a toast shows the manual settings path; the dialog is still
                                // dismissed.
                                try {
                                    LocationStatusUtil.openLocationSettings(context);
                                    if (settingCallback != null) {
                                        settingCallback.onAction();
                                    }
                                } catch (Exception e) {
                                    NaiveToast.makeActivityToast("设置 -> 安全和隐私 -> 定位服务", 2500).cancel();
                                }
                                DialogDisplayer.dismissDialog(designDialog);
                            }
                        }
                                : errorMessage.equals(NO_WIFI_OR_PERMISSION_ERROR)
                                ? new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(DesignDialog designDialog) {
                                if (settingCallback != null) {
                                    settingCallback.onAction();
                                }
                                DialogDisplayer.dismissDialog(designDialog);
                            }
                        }
                                : new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(DesignDialog designDialog) {
                                DialogDisplayer.dismissDialog(designDialog);
                                if (confirmCallback != null) {
                                    confirmCallback.onConfirm();
                                }
                            }
                        })
                .build()

        );
    }

    /**
     * 从 Orange 拉取配置，有哪些厂家不允许弹窗
     */
    public static boolean isGuideAllowed() {
        // Loading happens only on the first call; later calls reuse the list.
        if (manufacturerBlacklist == null) {
            String value = OrangeConfig.getInstance().getConfig(GUIDE_CONFIG_GROUP, BLACKLIST_KEY, "");
            // The Hawk fallback and the update listener are set up only when the remote value is
            // empty at first load.
            if (TextUtils.isEmpty(value)) {
                value = Hawk.get(BLACKLIST_HAWK_KEY, "");
                OrangeConfig.getInstance().registerListener(new String[]{GUIDE_CONFIG_GROUP}, new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String group, Map<String, String> changes) {
                        String value = OrangeConfig.getInstance().getConfig(GUIDE_CONFIG_GROUP, BLACKLIST_KEY, "");
                        // Empty updates are ignored, so a remote update can replace the blacklist
                        // but never clear it.
                        if (!TextUtils.isEmpty(value)) {
                            // Splitting has no trimming: "A,B" gives ["A","B"], and a manufacturer
                            // "a" matches case-insensitively, while "A, B" yields " B", which does
                            // not match "B".
                            manufacturerBlacklist = Arrays.asList(value.split(","));
                            Hawk.put(BLACKLIST_HAWK_KEY, value);
                        }
                    }
                }, true);
            }
            if (!TextUtils.isEmpty(value)) {
                manufacturerBlacklist = Arrays.asList(value.split(","));
            } else {
                // An empty list still marks the blacklist as loaded, so the config is not re-read
                // on every call.
                manufacturerBlacklist = new ArrayList<>();
            }
        }
        String manufacturer = Build.MANUFACTURER;
        // A null manufacturer or an empty blacklist always allows the guide.
        if (manufacturer == null || manufacturerBlacklist == null || manufacturerBlacklist.size() <= 0) {
            return true;
        }
        for (String s : manufacturerBlacklist) {
            if (manufacturer.equalsIgnoreCase(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开定位权限设置页
     */
    public static void openLocationSettings(Context context) {
        String manufacturer = Build.MANUFACTURER;
        // An empty manufacturer opens nothing.
        if (!TextUtils.isEmpty(manufacturer)) {
            if ("HUAWEI".equalsIgnoreCase(manufacturer)) {//华为
                // From API 23 on, this manufacturer gets the app-details page; below that, its own
                // permission manager. Failures in the first route are swallowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Throwable tr) {
                    }
                } else {
                    openHuaweiPermissionManager(context);
                }
            } else if ("VIVO".equalsIgnoreCase(manufacturer)) {// vivo
                try {
                    // This manufacturer is sent to the system location-source settings instead of
                    // the app-details page.
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception tr) {
                }
            } else {
                // This branch has no try block, so a failing startActivity throws to the caller.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * The first target is tried; a SecurityException falls back to a second activity and an
     * ActivityNotFoundException to a settings tab, while anything else is swallowed. An exception
     * thrown by a fallback itself propagates, because sibling catch clauses do not cover it.
     */
    private static void openHuaweiPermissionManager(Context context) {
        final String packageName = context.getPackageName();
        try {
            // The intent action is just the package name; the explicit component set below decides
            // which activity opens.
            Intent intent = new Intent(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.SingleAppActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (SecurityException e) {
            Intent intent = new Intent(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.Android.settings",
                    "com.android.settings.permission.TabItem");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Throwable tr) {
        }
    }

    /**
     * Called after the positive action's work and before the dialog is dismissed.
     */
    public interface SettingsCallback {
        void onAction();
    }

    /**
     * Called after dismissal, on the negative button and on the plain-confirm positive button.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }
}
