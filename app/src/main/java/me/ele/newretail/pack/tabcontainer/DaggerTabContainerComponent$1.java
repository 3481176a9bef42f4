/*
 * Holds only a static initializer that registers the class with ReportUtil.
 */
package me.ele.newretail.pack.tabcontainer;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerTabContainerComponent$1 {
    static {
        ReportUtil.addClassCallTime(1065203665);
    }
}
