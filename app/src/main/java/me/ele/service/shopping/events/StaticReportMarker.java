/*
 * Empty class whose static initializer reports its loading to ReportUtil.
 */
package me.ele.service.shopping.events;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class StaticReportMarker {
    static {
        ReportUtil.addClassCallTime(-546542593);
    }
}
