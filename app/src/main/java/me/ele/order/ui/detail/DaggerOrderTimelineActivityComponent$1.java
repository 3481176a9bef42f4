/*
 * Has only a static block that reports this class to ReportUtil.
 */
package me.ele.order.ui.detail;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerOrderTimelineActivityComponent$1
{
    static {
        ReportUtil.addClassCallTime(-443169719);
    }
}
