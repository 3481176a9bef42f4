/*
 * Stand-in for the payment SDK's environment setting (com.alipay.android.phone.inside.common.setting.InsideSetting).
 * Not the SDK: no online gateway is used from this machine, so the environment is never online.
 */
package com.alipay.android.phone.inside.common.setting;

public final class InsideSetting {
    private InsideSetting() {
    }

    public static boolean isOnline() {
        return false;
    }
}
