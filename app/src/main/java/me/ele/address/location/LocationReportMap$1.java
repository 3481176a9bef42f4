/*
 * Records this class's first initialization through ReportUtil and holds nothing else.
 */
package me.ele.address.location;

import com.taobao.codetrack.sdk.util.ReportUtil;

/* synthetic */ class LocationReportMap$1 {
    static {
        ReportUtil.addClassCallTime(1434914565);
    }
}
