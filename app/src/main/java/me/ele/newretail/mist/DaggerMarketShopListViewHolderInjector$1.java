/*
 * Holds only a static block that reports this class to ReportUtil.
 */
package me.ele.newretail.mist;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerMarketShopListViewHolderInjector$1 {
    static {
        ReportUtil.addClassCallTime(1409304234);
    }
}
