/*
 * Holds public mutable static name and version strings, plus a tag joining them.
 */
package me.ele.pops2.layer;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PopLayerConfig {
    static {
        ReportUtil.addClassCallTime(440147978);
    }

    public static String NAME = "ElePops2_PopLayer";
    public static String VERSION = "0.0.1";

    /**
     * Built once at class load as "ElePops2_PopLayer/0.0.1", so later changes to NAME or VERSION
     * leave TAG unchanged.
     */
    public static String TAG = NAME + "/" + VERSION;
}
