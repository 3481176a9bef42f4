/*
 * Typed NodeEventPayload for double taps that adds no state, so code can pick its handling by the
 * subclass alone.
 */
package me.ele.warlock.extlink.event.node;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.warlock.extlink.event.NodeEventPayload;

public class DoubleTapEvent extends NodeEventPayload {
    static {
        // Runs once, when the class is first initialized, before any instance exists.
        ReportUtil.addClassCallTime(1519056401);
    }

    public DoubleTapEvent(NodeEvent event, JSONObject data) {
        super(event, data);
    }
}
