/*
 * Only reports its class load to the code-tracking utility and holds no members.
 */
package me.ele.marketing;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MarketingReporter {
    static {
        ReportUtil.addClassCallTime(-1107947710);
    }
}
