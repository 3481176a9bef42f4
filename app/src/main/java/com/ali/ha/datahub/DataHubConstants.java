/*
 * Holds one mutable static switch that is false once the class loads; any code may reassign it.
 */
package com.ali.ha.datahub;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DataHubConstants {
    /**
     * 是否需要拷贝paramMap。
     */
    public static boolean needCopyParamMap;

    static {
        ReportUtil.addClassCallTime(-1306032097);
        needCopyParamMap = false;
    }
}
