/*
 * Shared string constants for a JS object name, the event and param extra keys, an action string,
 * and the WEEX, H5 and live type labels.
 */
package com.taobao.gardelix.interactive.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DWConstant {

    public static final String GARDELIX_JSOBJECT = "GardeLix_JSObject";

    public static final String EXTRA_KEY_EVENT = "event";

    public static final String EXTRA_KEY_PARAM = "param";

    public static final String ACTION_POP = "com.alibaba.poplayer.PopLayer.action.POP";

    public static String WEEX = "WEEX";

    public static String H5 = "H5";

    public static String LIVE_H5 = "11_H5";

    public static String LIVE_WEEX = "live_weex";

    static {
        ReportUtil.addClassCallTime(156211738);
    }
}
