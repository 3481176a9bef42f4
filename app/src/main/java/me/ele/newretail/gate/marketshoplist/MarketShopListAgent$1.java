/*
 * Empty class whose static block only passes a fixed id to ReportUtil.
 */
package me.ele.newretail.gate.marketshoplist;

import com.taobao.codetrack.sdk.util.ReportUtil;

class MarketShopListAgent$1 {

    static {
        ReportUtil.addClassCallTime(2139754181);
    }
}
