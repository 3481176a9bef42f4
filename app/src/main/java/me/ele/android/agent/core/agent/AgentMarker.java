/*
 * Holds no members; its static block only calls ReportUtil.addClassCallTime.
 */
package me.ele.android.agent.core.agent;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AgentMarker {
    static {
        ReportUtil.addClassCallTime(-1537157281);
    }
}
