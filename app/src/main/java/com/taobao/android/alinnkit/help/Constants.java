/*
 * Holds shared constants, and reports a fixed id through ReportUtil when the class loads.
 */
package com.taobao.android.alinnkit.help;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Constants {
    public static final String TAG = "AliNNJava";
    public static final String SP_CONFIG = "AliNN_CONFIG";
    /**
     * 1024 * 4 gives 4096.
     */
    public static final int SHORT_BUFFER_SIZE = 1024 * 4;

    static {
        ReportUtil.addClassCallTime(1422105701);
    }
}
