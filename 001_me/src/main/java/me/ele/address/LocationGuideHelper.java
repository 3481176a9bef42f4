/*
 * Shows a non-cancelable two-button dialog, chosen by an error code, that asks the user to grant
 * location permission, turn on location services, or fall back to manual location. For the
 * missing-permission case, showErrorDialog consults isLocationGuideAllowed. That method lazily
 * builds a manufacturer blacklist from Orange config, or from a Hawk cache kept fresh by an Orange
 * listener, and blacklisted devices get a plain confirm button instead of a jump to settings.
 * openLocationSettings picks a settings screen by Build.MANUFACTURER, with a Huawei vendor screen
 * below API 23. The two callback interfaces tell callers which button ended the dialog.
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

import me.ele.address.location.LocationUtils;
import me.ele.base.utils.DialogDisplayer;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;

/***
 * 引导开启定位帮助类
 */
public class LocationGuideHelper {

    /**
     * Error codes understood by showErrorDialog; any other non-empty code makes it return without
     * showing a dialog.
     */
    public static final String ERROR_NO_PERMISSION = "ERROR_NO_PERMISSION";
    public static final String ERROR_LOCATION_SWITCH_OFF = "ERROR_LOCATION_SWITCH_OFF";
    public static final String ERROR_NO_WIFI_OR_PERMISSION = "ERROR_NO_WIFI_OR_PERMISSION";

    /**
     * 引导开启定位开关弹框是否走降级逻辑
     */
    private static final String ORANGE_NAMESPACE = "android_ele_location_guide";
    /**
     * Orange key whose value is a comma-separated list of manufacturer names.
     */
    private static final String BLACKLIST_KEY = "blacklist";
    /**
     * Hawk key caching the last non-empty blacklist received from an Orange update, so later
     * sessions can use it before Orange delivers a value.
     */
    private static final String HAWK_BLACKLIST_KEY = "location_guide_blacklist";
    /**
     * Null means not loaded yet; after the first isLocationGuideAllowed call it is a parsed list
     * or an empty list, and an Orange update may replace it later.
     */
    private static List<String> manufacturerBlacklist = null;

    /**
     * Both shorter overloads pass null for the callbacks they omit, and each callback is
     * null-checked before use.
     */
    public static void showErrorDialog(final Context context, String errorCode) {
        showErrorDialog(context, errorCode, null);
    }

    public static void showErrorDialog(final Context context, String errorCode, SettingsCallback settingsCallback) {
        showErrorDialog(context, errorCode, settingsCallback, null);
    }

    /**
     * A null context or an empty error code shows nothing.
     */
    public static void showErrorDialog(final Context context, String errorCode, SettingsCallback settingsCallback, DismissCallback dismissCallback) {
        if (context == null || TextUtils.isEmpty(errorCode)) {
            return;
        }

        // Texts for ERROR_NO_PERMISSION; the other cases overwrite some of them before the dialog
        // is built.
        String title = "定位服务未授权";
        String msg = "请开启定位服务授权以获取周边店铺信息";
        String leftButtonText = "取消";
        String rightButtonText = "立即开启";
        DesignDialog.OnButtonClickListener leftButtonClickListener;
        DesignDialog.OnButtonClickListener rightButtonClickListener;

        // The cancel button dismisses and notifies dismissCallback. In the blacklisted
        // no-permission case it also serves as the positive button, so both buttons behave the
        // same there.
        leftButtonClickListener = new DesignDialog.OnButtonClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                DialogDisplayer.dismissDialog(dialog);
                if (null != dismissCallback) {
                    dismissCallback.onComplete();
                }
            }
        };

        switch (errorCode) {
            case LocationGuideHelper.ERROR_NO_PERMISSION:
                // Devices whose manufacturer is blacklisted are not sent to settings.
                if (isLocationGuideAllowed()) {
                    rightButtonClickListener = new DesignDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            // Settings open before settingsCallback runs. On the default
                            // manufacturer path a failed startActivity propagates, so the callback
                            // and the dismiss are skipped.
                            openLocationSettings(context);
                            if (settingsCallback != null) {
                                settingsCallback.onComplete();
                            }
                            DialogDisplayer.dismissDialog(dialog);
                        }
                    };
                } else {
                    rightButtonText = "确定";
                    rightButtonClickListener = leftButtonClickListener;
                }
                break;
            case LocationGuideHelper.ERROR_LOCATION_SWITCH_OFF:
                rightButtonClickListener = new DesignDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        // If LocationUtils.openLocationSettings throws, settingsCallback is
                        // skipped and a toast names the manual settings path; the dialog is
                        // dismissed either way.
                        try {
                            LocationUtils.openLocationSettings(context);
                            if (settingsCallback != null) {
                                settingsCallback.onComplete();
                            }
                        } catch (Exception ex) {
                            NaiveToast.makeText("设置 -> 安全和隐私 -> 定位服务", AddressConstants.TOAST_DURATION).show();
                        }
                        DialogDisplayer.dismissDialog(dialog);
                    }
                };
                title = "定位服务未开启";
                msg = "请开启定位服务以获取周边店铺信息";
                break;
            case LocationGuideHelper.ERROR_NO_WIFI_OR_PERMISSION:
                // Here the positive button opens no settings and only notifies settingsCallback,
                // leaving manual location to the caller.
                rightButtonText = "手动定位";
                rightButtonClickListener = new DesignDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        if (settingsCallback != null) {
                            settingsCallback.onComplete();
                        }
                        DialogDisplayer.dismissDialog(dialog);
                    }
                };
                title = "定位获取失败";
                msg = "请开启定位权限或检查网络状态";
                break;
            default:
                return;
        }

        // Back press and outside touches cannot close the dialog, so the user must pick one of the
        // two buttons.
        DialogDisplayer.showDialog(DesignDialog.builder(context)
                .setTitle(title)
                .setContent(msg)
                .setNegativeText(leftButtonText)
                .setPositiveText(rightButtonText)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnNegativeClickListener(leftButtonClickListener)
                .setOnPositiveClickListener(rightButtonClickListener)
                .build());
    }

    // 判断是否需要走引导开启定位开关的降级流程，manufacturerBlacklist黑名单里面的机型走降级流程。
    public static boolean isLocationGuideAllowed() {
        // Loads the blacklist only on the first call; later calls reuse the field.
        if (manufacturerBlacklist == null) {
            // 读取orange配置
            String oldBlacklist = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, BLACKLIST_KEY, "");
            // An empty Orange value falls back to the Hawk cache, and only this path registers the
            // update listener.
            if (TextUtils.isEmpty(oldBlacklist)) {
                // 读取hawk缓存，并监听orange的更新，有更新时在hawk持久化并用于当前session
                oldBlacklist = Hawk.get(HAWK_BLACKLIST_KEY, "");
                OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE},
                        new OConfigListener() {
                            @Override
                            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                                // A non-empty update replaces the list for this session and is
                                // persisted to Hawk; an empty update keeps the current list.
                                String newBlacklist = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE,
                                        BLACKLIST_KEY, "");
                                if (!TextUtils.isEmpty(newBlacklist)) {
                                    manufacturerBlacklist = Arrays.asList(newBlacklist.split(","));
                                    Hawk.put(HAWK_BLACKLIST_KEY, newBlacklist);
                                }
                            }
                        }, true);
            }

            // Example: "HUAWEI,vivo" becomes ["HUAWEI", "vivo"]. Entries are not trimmed, so
            // spaces around commas become part of a name.
            if (!TextUtils.isEmpty(oldBlacklist)) {
                manufacturerBlacklist = Arrays.asList(oldBlacklist.split(","));
            } else {
                // An empty list rather than null keeps the lazy load from running again.
                manufacturerBlacklist = new ArrayList<>();
            }
        }

        String manufacturer = Build.MANUFACTURER;
        // A null manufacturer or an empty blacklist means the guide is allowed.
        if (manufacturer != null && manufacturerBlacklist != null && manufacturerBlacklist.size() > 0) {
            for (String blMan : manufacturerBlacklist) {
                // Case-insensitive, so MANUFACTURER "Huawei" matches entry "HUAWEI" and returns
                // false.
                if (manufacturer.equalsIgnoreCase(blMan)) {
                    return false;
                }
            }
        }

        return true;
    }

    public static void openLocationSettings(Context context) {
        String manufacturer = Build.MANUFACTURER;
        // Without a manufacturer no screen is opened.
        if (TextUtils.isEmpty(manufacturer)) {
            return;
        }

        // Huawei on API 23 and later gets the app-details page, and any failure is silently
        // ignored; older versions go to the vendor permission manager.
        if ("HUAWEI".equalsIgnoreCase(manufacturer)) {
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    // NEW_TASK lets a non-Activity context start the settings screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Throwable ex) {
                }
            } else {
                openHuaweiPermissionSettings(context);
            }
        } else if ("VIVO".equalsIgnoreCase(manufacturer)) {
            try {
                // vivo opens the system location-source settings instead of the app-details page.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            // Other manufacturers get the app-details page; this start is not wrapped in try, so a
            // failure reaches the caller.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Tries three screens in turn: Huawei's single-app permission page, then its main permission
     * page after a SecurityException, then a settings TabItem after ActivityNotFoundException.
     * Anything thrown inside those catch blocks propagates, and other first-attempt throwables are
     * ignored.
     */
    private static void openHuaweiPermissionSettings(Context context) {
        String pkgName = context.getPackageName();
        try {
            // The intent's action is set to the app's own package name, while the explicit
            // component decides which screen starts.
            Intent intent = new Intent(pkgName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.SingleAppActivity"
            );
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (SecurityException e) {
            Intent intent = new Intent(pkgName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"
            );
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(pkgName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName(
                    "com.Android.settings",
                    "com.android.settings.permission.TabItem"
            );
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Throwable e) {
        }
    }

    /**
     * Called after the positive button's action, before the dialog is dismissed.
     */
    public interface SettingsCallback {
        void onComplete();
    }

    /**
     * Called when the negative button dismisses the dialog, and by the positive button in the
     * blacklisted case.
     */
    public interface DismissCallback {
        void onComplete();
    }

}
