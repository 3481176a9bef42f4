/*
 * Stand-in for the payment SDK's host-supplied settings (com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig).
 * Not the SDK: the host hands in no app key, push key, sign-in ids or tokens, so all are unset and
 * seed updates are off.
 */
package com.alipay.android.phone.inside.commonbiz.ids;

public final class OutsideConfig {
    private OutsideConfig() {
    }

    public static String getAppKey() {
        return null;
    }

    public static String getPushKey() {
        return null;
    }

    public static String getHavanaId() {
        return null;
    }

    public static String getExternToken() {
        return null;
    }

    public static String getUserIdKey() {
        return null;
    }

    public static boolean isSeedUpdateEnabled() {
        return false;
    }
}
