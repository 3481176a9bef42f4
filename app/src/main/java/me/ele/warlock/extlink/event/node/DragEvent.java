/*
 * NodeEventPayload subtype for drag events; it keeps nothing beyond what its parent stores from
 * the event and data.
 */
package me.ele.warlock.extlink.event.node;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.warlock.extlink.event.NodeEventPayload;

public class DragEvent extends NodeEventPayload {
    static {
        // Static initializer: this call happens once per class load, not on each construction.
        ReportUtil.addClassCallTime(1281535797);
    }

    public DragEvent(NodeEvent event, JSONObject data) {
        super(event, data);
    }
}
