/*
 * Serializable memory part of the performance data: remaining memory, the app's own memory use and
 * its increment, all floats.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Memory implements Serializable {
    public float remain;//内存剩余
    public float appUsage;//内存占用
    public float increment;//内存增量

    static {
        ReportUtil.addClassCallTime(-1390542354);
        ReportUtil.addClassCallTime(1028243835);
    }
}
