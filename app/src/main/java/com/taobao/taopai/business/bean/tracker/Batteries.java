/*
 * Serializable battery part of the performance data: remaining battery as an int, plus a usage
 * string.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Batteries implements Serializable {
    public int remain;// 电池剩余
    public String usage;

    static {
        ReportUtil.addClassCallTime(1386751838);
        ReportUtil.addClassCallTime(1028243835);
    }
}
