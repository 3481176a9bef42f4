/*
 * Holds two mutable static long fields, shared across the whole process.
 */
package me.ele.application.ui.splash;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SplashTimestamps {

    public static long lastShowTime;
    public static long lastDismissTime;

    static {
        ReportUtil.addClassCallTime(1750103129);
    }
}
