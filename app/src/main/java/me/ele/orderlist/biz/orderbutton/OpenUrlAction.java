/*
 * Opens whatever link the button carries in its top-level url field through SchemeDispatcher;
 * GoPayAction uses an instance as its fallback and as the action wrapped by
 * TakeoutTogetherPayAction.
 */
package me.ele.orderlist.biz.orderbutton;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils;
import me.ele.orderlist.logging.JsonUtils2;

public class OpenUrlAction extends OrderButtonAction {
    private static transient IpChange $ipChange;

    @Override
    public void execute(Context context, JSONObject order, JSONObject button) {
        IpChange $ipChange = OpenUrlAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1671")) {
            $ipChange.ipc$dispatch("1671", new Object[]{this, context, order, button});
            return;
        }
        // The link is read from the button itself, not from extParam; when isNotEmpty rejects the
        // value, the tap does nothing.
        String url = JsonUtils2.getString(button, "url");
        if (StringUtils.isNotEmpty(url)) {
            SchemeDispatcher.dispatchUrl(context, url);
        }
    }

    @Override
    public String getActionType() {
        IpChange $ipChange = OpenUrlAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1678")) {
            return (String) $ipChange.ipc$dispatch("1678", new Object[]{this});
        }
        return "OPEN_URL";
    }
}
