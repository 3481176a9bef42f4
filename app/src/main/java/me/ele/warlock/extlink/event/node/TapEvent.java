/*
 * Tap subtype of NodeEventPayload; callers tell taps apart by class since it stores nothing extra.
 */
package me.ele.warlock.extlink.event.node;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.warlock.extlink.event.NodeEventPayload;

public class TapEvent extends NodeEventPayload {
    static {
        // Happens once per class initialization, before any TapEvent constructor runs.
        ReportUtil.addClassCallTime(-151188240);
    }

    public TapEvent(NodeEvent event, JSONObject data) {
        super(event, data);
    }
}
