/*
 * Empty class whose static block only reports loading to ReportUtil.
 */
package me.ele.newretail.gate.marketshoplist;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerMarketShopListAgentComponent$1 {

    static {
        ReportUtil.addClassCallTime(-1939110190);
    }
}
