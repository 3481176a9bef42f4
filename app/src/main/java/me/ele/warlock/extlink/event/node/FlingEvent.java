/*
 * Marks a node event payload as a fling, leaving all storage and access of the event and JSON data
 * to NodeEventPayload.
 */
package me.ele.warlock.extlink.event.node;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.warlock.extlink.event.NodeEventPayload;

public class FlingEvent extends NodeEventPayload {
    static {
        // Executed a single time during class initialization, independent of how many instances
        // follow.
        ReportUtil.addClassCallTime(-675204889);
    }

    public FlingEvent(NodeEvent event, JSONObject data) {
        super(event, data);
    }
}
