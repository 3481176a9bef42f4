/*
 * Reports preloading as enabled only when the Orange config value enable in android_cep_pre_load
 * equals "1", with "0" as the default.
 */
package me.ele.wmdynamic.monitor;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

public class PreloadConfig {

    public static boolean isPreloadEnabled() {
        return TextUtils.equals("1", OrangeConfig.getInstance().getConfig("android_cep_pre_load", "enable", "0"));
    }
}
