/*
 * Holds only a static initializer that reports the class through ReportUtil when it loads.
 */
package me.ele.newretail.shop.xsl;

import com.taobao.codetrack.sdk.util.ReportUtil;

class XslModuleComponent$1 {
    static {
        ReportUtil.addClassCallTime(-279376770);
    }
}
