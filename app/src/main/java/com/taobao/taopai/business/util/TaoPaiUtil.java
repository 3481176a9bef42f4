package com.taobao.taopai.business.util;

import android.os.Build;

public class TaoPaiUtil {
    /**
     * Whether recording can run on this device: 0 it can; 1 the system is older than KitKat;
     * 2 on KitKat the model is not on the remote white list of recording devices; 3 the
     * recorder is switched off by the remote configuration.
     */
    public static int isSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 1;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !OrangeUtil.isInKitKatWhiteList()) {
            return 2;
        }
        if (!OrangeUtil.taopaiOpened()) {
            return 3;
        }
        return 0;
    }
}
