/*
 * JS action that passes a JSONObject argument to PrefetchUtil.triggerChannelPrefetch. Any other
 * argument reports ERROR_PARAMS through the callback when one is given. Every path through the
 * body returns null.
 */
package me.ele.foodchannel.emagex;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.base.log.LogUtil2;
import me.ele.foodchannel.utils.PrefetchUtil;

public class ChannelPrefetchFunction implements Action3<Object> {
    private static transient IpChange $ipChange;

    @Override
    public Object invoke(PageContext2 pageContext, Object jsonValue, Map<String, Object> map, Action3.ActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28814")) {
            return (Object) ipChange.ipc$dispatch("28814", new Object[]{this, pageContext, jsonValue, map, callback});
        }
        LogUtil2.info("triggerChannelPrefetch", "invoke: ");
        // A null or non-object argument fails this check and goes to the error branch.
        if (jsonValue instanceof JSONObject) {
            PrefetchUtil.triggerChannelPrefetch((JSONObject) jsonValue);
            // Success does not notify the callback.
            return null;
        } else if (callback == null) {
            return null;
        } else {
            // A null third argument is passed to onError, with the page context and error code
            // ahead of it.
            callback.onError(pageContext, "ERROR_PARAMS", null);
            return null;
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28803")) {
            return (String) ipChange.ipc$dispatch("28803", new Object[]{this});
        }
        // This is the name pages use to call the action.
        return "triggerChannelPrefetch";
    }
}
