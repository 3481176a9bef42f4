/*
 * An empty class whose static initializer only registers it with ReportUtil.
 */
package me.ele.component.webcontainer.plugin;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerWVBindSNSAPIComponent$1 {
    static {
        ReportUtil.addClassCallTime(1271738109);
    }
}
