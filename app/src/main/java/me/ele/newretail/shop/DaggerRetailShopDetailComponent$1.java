/*
 * Holds only a static initializer, which records the class with ReportUtil when it loads.
 */
package me.ele.newretail.shop;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerRetailShopDetailComponent$1 {
    static {
        ReportUtil.addClassCallTime(1235055465);
    }
}
