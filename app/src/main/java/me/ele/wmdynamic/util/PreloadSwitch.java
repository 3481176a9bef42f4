/*
 * Preload is on only when Orange config android_cep_pre_load, key enable, equals "1"; the default
 * "0" keeps it off.
 */
package me.ele.wmdynamic.util;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

public class PreloadSwitch {
    public static boolean isCepPreloadEnabled() {
        return TextUtils.equals("1", OrangeConfig.getInstance().getConfig("android_cep_pre_load",
                "enable", "0"));
    }
}
