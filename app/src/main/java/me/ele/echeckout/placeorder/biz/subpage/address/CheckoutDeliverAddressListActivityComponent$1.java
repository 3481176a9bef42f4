/*
 * Empty class; its static block only calls ReportUtil.addClassCallTime.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import com.taobao.codetrack.sdk.util.ReportUtil;

class CheckoutDeliverAddressListActivityComponent$1 {
    static {
        ReportUtil.addClassCallTime(-146580288);
    }
}
