/*
 * Records a call time with ReportUtil under a fixed class id when this class is first loaded.
 */
package me.ele.epay.impl.monitor;

import com.taobao.codetrack.sdk.util.ReportUtil;

/* synthetic */ class StatMonitor$1 {

    static {
        ReportUtil.addClassCallTime(165914035);
    }
}
