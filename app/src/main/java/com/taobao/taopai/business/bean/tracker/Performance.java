/*
 * Groups CPU, memory and battery readings into the serializable performance section of a tracking
 * record; each part stays null until set.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 性能部分数据
 */
public class Performance implements Serializable {
    public Cpu cpu;
    public Memory memory;
    public Batteries batteries;

    static {
        ReportUtil.addClassCallTime(2034161507);
        ReportUtil.addClassCallTime(1028243835);
    }
}
