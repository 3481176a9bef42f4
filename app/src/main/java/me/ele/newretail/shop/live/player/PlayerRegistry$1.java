/*
 * Holds only a static block that records a class call through ReportUtil.
 */
package me.ele.newretail.shop.live.player;

import com.taobao.codetrack.sdk.util.ReportUtil;

class PlayerRegistry$1 {
    static {
        ReportUtil.addClassCallTime(1795737700);
    }
}
