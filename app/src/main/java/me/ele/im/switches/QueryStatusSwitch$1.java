/*
 * Only reports its own initialization to ReportUtil under a fixed id.
 */
package me.ele.im.switches;

import com.taobao.codetrack.sdk.util.ReportUtil;

class QueryStatusSwitch$1 {
    static {
        ReportUtil.addClassCallTime(-1155814131);
    }
}
