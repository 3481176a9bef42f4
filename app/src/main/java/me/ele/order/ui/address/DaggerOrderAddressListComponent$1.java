/*
 * Has no members; loading it only records a call-time entry with ReportUtil.
 */
package me.ele.order.ui.address;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerOrderAddressListComponent$1 {
    static {
        ReportUtil.addClassCallTime(1354216491);
    }
}
