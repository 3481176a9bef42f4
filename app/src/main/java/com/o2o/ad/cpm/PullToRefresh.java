/*
 * Mutable public-field holder for a pull time, a nick and a pids array.
 */
package com.o2o.ad.cpm;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PullToRefresh {

    public long pullTime;

    public String nick;

    public String pids[];

    static {
        // Runs once when the class is first loaded, reporting it through ReportUtil.
        ReportUtil.addClassCallTime(2126211505);
    }

}
