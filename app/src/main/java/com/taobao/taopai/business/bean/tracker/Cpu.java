/*
 * Serializable CPU part of the performance data: the current occupancy rate and its increment,
 * both floats.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Cpu implements Serializable {
    public float use;// CPU占用率
    public float increment;// CPU增量

    static {
        ReportUtil.addClassCallTime(-1457181733);
        ReportUtil.addClassCallTime(1028243835);
    }
}
