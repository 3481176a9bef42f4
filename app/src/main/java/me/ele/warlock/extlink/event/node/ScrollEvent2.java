/*
 * Scroll payload that can be made from a NodeEvent with data or from an existing NodeEventPayload;
 * neither path adds fields.
 */
package me.ele.warlock.extlink.event.node;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.warlock.extlink.event.NodeEventPayload;

public class ScrollEvent2 extends NodeEventPayload {
    static {
        ReportUtil.addClassCallTime(-1678696087);
    }

    /**
     * Passes the whole payload to the parent's one-argument constructor instead of splitting it
     * into an event and data.
     */
    public ScrollEvent2(NodeEventPayload payload) {
        super(payload);
    }

    /**
     * Same construction path the sibling event classes use.
     */
    public ScrollEvent2(NodeEvent event, JSONObject data) {
        super(event, data);
    }
}
