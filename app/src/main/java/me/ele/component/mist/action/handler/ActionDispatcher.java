/*
 * Routes a named action to a handler looked up in a static string-keyed table, passing params and
 * Context through; a key with no entry is silently ignored.
 */
package me.ele.component.mist.action.handler;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action2;

public class ActionDispatcher {
    private transient static IpChange $ipChange;
    static Map<String, Action2> actions;

    static {
        ReportUtil.addClassCallTime(-1372159871);
        actions = new HashMap<>();
        actions.put("showToast", new ToastAction());
    }

    public void dispatch(String key, Object params, Context context) {
        // When the runtime reports support for this id, the whole call goes to $ipChange and the
        // table lookup below never runs.
        if (AndroidInstantRuntime.support($ipChange, "49401")) {
            $ipChange.ipc$dispatch("49401", new Object[]{this, key, params, context});
            return;
        }
        Action2 action2 = actions.get(key);
        if (action2 != null) {
            action2.call(params, context);
        }
    }
}
