/*
 * Holds only a static initializer that reports class use through ReportUtil.
 */
package me.ele.newretail.shop.favor;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerShopFavorComponent$1 {
    static {
        ReportUtil.addClassCallTime(394973968);
    }
}
