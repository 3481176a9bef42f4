/*
 * Holds only a static block that reports this class's loading through ReportUtil.
 */
package me.ele.epay.xele.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

class OrangeRemoteConfig$1 {
    static {
        ReportUtil.addClassCallTime(946697993);
    }
}
