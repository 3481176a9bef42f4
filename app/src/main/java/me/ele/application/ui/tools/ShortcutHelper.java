/*
 * Publishes one dynamic launcher shortcut, gated by a remote switch. addDynamicShortcuts first
 * asks isUninstallSwitchOn, which reads uninstallSwitchKey from the "desk_shortcut_config" group
 * through OrangeConfig; when it is off, the method logs and returns. On API 25 and later it builds
 * a shortcut whose intent opens SchemeRouteActivity with a fixed scheme URI and installs it as the
 * app's dynamic shortcut set.
 */
package me.ele.application.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.application.ui.Launcher.SchemeRouteActivity;
import me.ele.base.AppLogger;
import me.ele.base.log.LogUtil2;

public class ShortcutHelper {
    private static final String TAG = "ShortCutsUtil";
    private static final String configGroup = "desk_shortcut_config";
    private static final String uninstallSwitchKey = "huawei_uninstall_switch";

    public static void addDynamicShortcuts(Context context) {
        if (!isUninstallSwitchOn()) {
            LogUtil2.error(TAG, "dynamicAddShortCuts return: ");
            AppLogger.logError(configGroup, TAG, true, "dynamicAddShortCuts return: ");
            return;
        }
        // ShortcutManager exists from API 25 (N_MR1); on older versions nothing happens after the
        // switch check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager mShortcutManager = context.getSystemService(ShortcutManager.class);
            Intent shortcutIntent = new Intent(context, SchemeRouteActivity.class);
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            shortcutIntent.setData(Uri.parse("shopapp://web?page_name=Page_uninstall_save&wh_weex=true&url=https%3A%2F%2Fshop.example%2Fapp%2Fshop%2Fdesk-uninstall-page%2Fhome%3Fwh_weex%3Dtrue%26weex_mode%3Ddom"));
            // The extra carries the shortcut id "second" into the launched intent.
            shortcutIntent.putExtra("shortcuts", "second");
            ShortcutInfo secondShortcut = new ShortcutInfo.Builder(context,  "second")
                .setShortLabel("深度卸载")
                .setIcon(Icon.createWithResource(context, R.drawable.shortcuts_clear_cache))
                .setIntents(new Intent[]{shortcutIntent})
                .build();
            List<ShortcutInfo> list = new ArrayList<>();
            list.add(secondShortcut);
            if (mShortcutManager != null) {
                // setDynamicShortcuts replaces the app's whole set of dynamic shortcuts, so any
                // other published dynamic shortcut is removed.
                mShortcutManager.setDynamicShortcuts(list);
            }
            // Logged even when the manager was null and nothing was published.
            LogUtil2.error(TAG, "dynamicAddShortCuts setDynamicShortcuts finish ");
            AppLogger.logInfo(configGroup, TAG, true, "dynamicAddShortCuts setDynamicShortcuts finish ");
        }
    }

    private static boolean isUninstallSwitchOn() {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(configGroup);
        if (configs != null) {
            String value = configs.get(uninstallSwitchKey);
            LogUtil2.error(TAG, "getUninstallSwitch: " + value);
            // TextUtils.equals accepts null, so a missing key gives false; only the exact string
            // "1" turns the switch on.
            return TextUtils.equals(value, "1");
        } else {
            return false;
        }
    }
}
