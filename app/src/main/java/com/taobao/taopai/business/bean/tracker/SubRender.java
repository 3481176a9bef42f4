/*
 * Serializable per-stage render figure pairing an int running rate with a double time usage. The
 * empty constructor leaves both at zero for field-by-field filling, and the other sets both at
 * once.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SubRender implements Serializable {
    public int runningRate;
    public double timeUsage;

    static {
        ReportUtil.addClassCallTime(1452553193);
        ReportUtil.addClassCallTime(1028243835);
    }

    public SubRender() {
    }

    public SubRender(int runningRate, double timeUsage) {
        this.runningRate = runningRate;
        this.timeUsage = timeUsage;
    }
}
