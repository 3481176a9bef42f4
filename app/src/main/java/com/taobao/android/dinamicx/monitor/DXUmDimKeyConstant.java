/*
 * Groups fifteen string keys for monitoring dimensions, named UMB_21 through UMB_35. Each value is
 * "umb" followed by the number in its field name. The fields are public static but not final, so
 * any code can reassign them at runtime.
 */
package com.taobao.android.dinamicx.monitor;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 监控维度键常量
 */
public class DXUmDimKeyConstant {

    static {
        ReportUtil.addClassCallTime(1565011919);
    }

    public static String UMB_21 = "umb21";

    public static String UMB_22 = "umb22";

    public static String UMB_23 = "umb23";

    public static String UMB_24 = "umb24";

    public static String UMB_25 = "umb25";

    public static String UMB_26 = "umb26";

    public static String UMB_27 = "umb27";

    public static String UMB_28 = "umb28";

    public static String UMB_29 = "umb29";

    public static String UMB_30 = "umb30";

    public static String UMB_31 = "umb31";

    public static String UMB_32 = "umb32";

    public static String UMB_33 = "umb33";

    public static String UMB_34 = "umb34";

    public static String UMB_35 = "umb35";

}
