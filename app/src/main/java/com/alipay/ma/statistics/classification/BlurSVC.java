/*
 * Keeps one process-wide boolean flag, which is true until setEnableBlur changes it and is read
 * through getEnableBlur; access is not synchronized.
 */
package com.alipay.ma.statistics.classification;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BlurSVC {

    public static final String KEY_ENABLE_BLUR = "key_enable_blur";

    static {
        ReportUtil.addClassCallTime(-208373512);
    }

    private static boolean enableBlur = true;

    public static void setEnableBlur(boolean enableBlur) {
        BlurSVC.enableBlur = enableBlur;
    }

    public static boolean getEnableBlur() {
        return enableBlur;
    }

}
