/*
 * Empty class whose only behavior is calling ReportUtil during class initialization.
 */
package me.ele.shopdetailv2.header.widget.tab;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 回顶部Holder
 */
public class TabReportHolder {
    static {
        // Runs once per class initialization, passing a fixed constant.
        ReportUtil.addClassCallTime(-623103606);
    }
}
