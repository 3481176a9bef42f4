package me.ele.newretail.common.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Memberless class whose static block only calls ReportUtil.addClassCallTime on class
 * initialisation.
 */
public class ReportHolder {
    static {
        ReportUtil.addClassCallTime(404937840);
    }
}
