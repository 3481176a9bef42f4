/*
 * Contains nothing but a static block calling ReportUtil.addClassCallTime.
 */
package me.ele.newretail.shop.favor;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerShopMenuComponent$1 {
    static {
        ReportUtil.addClassCallTime(-1569380572);
    }
}
