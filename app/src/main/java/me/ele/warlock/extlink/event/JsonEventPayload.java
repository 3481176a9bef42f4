/*
 * Holds a JSON object as an event payload and hands it back through getData, whose body can be
 * redirected at run time.
 */
package me.ele.warlock.extlink.event;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class JsonEventPayload {
    private static transient IpChange $ipChange;
    private JSONObject data;

    static {
        ReportUtil.addClassCallTime(2103245721);
    }

    public JsonEventPayload(JSONObject data) {
        // Stores the given reference as is, so null is accepted.
        this.data = data;
    }

    public JSONObject getData() {
        IpChange change = $ipChange;
        // When the runtime supports this method key, the IpChange handles the call with this
        // instance as its only argument, and its result is cast back.
        if (AndroidInstantRuntime.support(change, "107592")) {
            return (JSONObject) change.ipc$dispatch("107592", new Object[]{this});
        }
        return data;
    }
}
