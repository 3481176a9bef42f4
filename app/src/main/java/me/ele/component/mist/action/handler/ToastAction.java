/*
 * Shows the "msg" entry of Map params as a toast through MistNodeActionHelper; params of any other
 * type do nothing.
 */
package me.ele.component.mist.action.handler;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.component.mist.action.MistNodeActionHelper;

import rx.functions.Action2;

public class ToastAction implements Action2<Object, Context> {
    private transient static IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1821987446);
        ReportUtil.addClassCallTime(1646208671);
    }

    @Override
    public void call(Object params, Context context) {
        // Delegates so the Action2 entry point and direct callers of showToast share the same Map
        // check.
        showToast(params, context);
    }

    public void showToast(Object toastMessage, Context context) {
        if (AndroidInstantRuntime.support($ipChange, "49465")) {
            $ipChange.ipc$dispatch("49465", new Object[]{this, toastMessage, context});
            return;
        }
        if (toastMessage instanceof Map) {
            // The cast throws ClassCastException if "msg" holds a non-String; a missing key yields
            // null, which is passed on as is.
            String msg = (String) ((Map) toastMessage).get("msg");
            MistNodeActionHelper.showToast(context, msg);
        }
    }
}
