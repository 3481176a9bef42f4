/*
 * Pinch-specific NodeEventPayload whose single constructor hands the event and its JSON data
 * straight to the parent.
 */
package me.ele.warlock.extlink.event.node;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.warlock.extlink.event.NodeEventPayload;

public class PinchEvent extends NodeEventPayload {
    static {
        // Runs only once, during static initialization of PinchEvent.
        ReportUtil.addClassCallTime(802297790);
    }

    public PinchEvent(NodeEvent event, JSONObject data) {
        super(event, data);
    }
}
