/*
 * Stand-in for the payment SDK's fixed settings (com.alipay.android.phone.inside.commonbiz.ids.StaticConfig).
 * Not the SDK: this program is a third-party host, not the wallet app; product id and version are
 * the running app's own; no dynamic config is fetched, so every config key is unset; there is no
 * security auth code and no host channel.
 */
package com.alipay.android.phone.inside.commonbiz.ids;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.android.phone.inside.framework.LauncherApplication;

public final class StaticConfig {
    private StaticConfig() {
    }

    public static String getConfig(String key) {
        return null;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getConfig(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static String getAuthCode() {
        return null;
    }

    public static InsideChannel getInsideChannel() {
        return null;
    }

    public static boolean isAlipay() {
        return false;
    }

    public static boolean isInsideApp() {
        return false;
    }

    public static boolean isThirdPartyMode() {
        return true;
    }

    public static boolean isBarcodeDegrade() {
        return getBoolean("barcodeDegrade", false);
    }

    public static boolean useTidOtpKey() {
        return false;
    }

    public static String getProductId() {
        return LauncherApplication.getContext().getPackageName();
    }

    public static String getProductVersion() {
        Context context = LauncherApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getSdkHost() {
        return getProductId();
    }

    public static String getBizIdentifier() {
        return getProductId();
    }

    /** Client version. */
    public static String c() {
        return getProductVersion();
    }

    /** Product id. */
    public static String d() {
        return getProductId();
    }

    /** Channel id: none. */
    public static String e() {
        return null;
    }
}
