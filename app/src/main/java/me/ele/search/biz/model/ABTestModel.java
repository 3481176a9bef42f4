/*
 * Carries one experiment switch, which is false unless the payload sets it.
 */
package me.ele.search.biz.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ABTestModel {
    public boolean enableEKFusion;

    static {
        ReportUtil.addClassCallTime(1563606773);
    }
}
