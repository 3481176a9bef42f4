/*
 * Holds only a static block that reports this class's loading through ReportUtil.
 */
package me.ele.epay.xele.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

class ConfigRequester$1 {
    static {
        ReportUtil.addClassCallTime(1170666569);
    }
}
