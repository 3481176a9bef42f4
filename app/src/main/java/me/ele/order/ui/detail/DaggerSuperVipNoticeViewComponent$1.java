/*
 * Has only a static block that reports this class to ReportUtil.
 */
package me.ele.order.ui.detail;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerSuperVipNoticeViewComponent$1
{
    static {
        ReportUtil.addClassCallTime(-1382319626);
    }
}
