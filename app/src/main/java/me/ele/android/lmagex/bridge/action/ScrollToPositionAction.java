/*
 * Implements the scrollToPosition bridge action as an AsyncAction. execute reads index, animated,
 * offset, commonOffset and duration from a JSONObject argument, passes them to the page context
 * and then reports completion. Animated requests go to host.setPadding with index, duration and
 * offset, and all others go to host.setSize with index and offset. Any argument that is not a
 * JSONObject is reported as ERROR_PARAMS instead.
 */
package me.ele.android.lmagex.bridge.action;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.utils.DisplayUtils;

public class ScrollToPositionAction extends AsyncAction<Object> {
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String actionName = "scrollToPosition";

    @Override
    public String getName() {
        // When AndroidInstantRuntime.support accepts this method's key, the call is forwarded to
        // ipc$dispatch with the receiver and arguments, and the local body is skipped; both
        // methods here begin this way.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77789")) {
            return (String) ipChange.ipc$dispatch("77789", new Object[]{this});
        }
        return actionName;
    }

    @Override
    protected void execute(PageContext2 host, Object in, Map<String, Object> model, ActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "77801")) {
            if (!(in instanceof JSONObject)) {
                if (callback != null) {
                    callback.onError(host, "ERROR_PARAMS", null);
                }
                return;
            }
            JSONObject params = (JSONObject) in;
            // fastjson's getIntValue and getBooleanValue yield 0 and false for absent keys, so a
            // bare object targets index 0 without animation and with zero offset.
            int index = params.getIntValue("index");
            boolean animated = params.getBooleanValue("animated");
            int offset = DisplayUtils.dpToPx(params.getIntValue("offset"));
            // commonOffset, when present, replaces offset entirely and is negated after
            // conversion, so commonOffset 12 yields minus dpToPx(12) whatever offset said.
            if (params.containsKey("commonOffset")) {
                offset = -DisplayUtils.dpToPx(params.getIntValue("commonOffset"));
            }
            // -1 stands for no duration given; only an explicit duration key overrides it.
            int duration = -1;
            if (params.containsKey("duration")) {
                duration = params.getIntValue("duration");
            }
            if (animated) {
                host.setPadding(index, duration, offset);
            } else {
                host.setSize(index, offset);
            }
            if (callback != null) {
                callback.onComplete(host, null, null);
            }
        } else {
            ipChange.ipc$dispatch("77801", new Object[]{this, host, in, model, callback});
        }
    }
}
