/*
 * Hands the page the request parameters held in the static EIMActivity.sharedParams through
 * onComplete, and reports onError if that throws; the params and viewActionParams arguments are
 * ignored.
 */
package me.ele.im.lmagex.bridge;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.im.lmagex.activity.EIMActivity;

public class GetReqParamsHandler implements Action3<Object> {
    private static transient IpChange $ipChange;

    @Override
    public Object invoke(PageContext2 pageContext, Object params, Map<String, Object> viewActionParams, ActionCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19574")) {
            return change.ipc$dispatch("19574", new Object[]{this, pageContext, params, viewActionParams, callback});
        } else if (callback == null) {
            return null;
        } else {
            try {
                // The static field is read at call time, so the page receives whatever was last
                // assigned there, possibly null.
                callback.onComplete(pageContext, EIMActivity.sharedParams, null);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(pageContext, null, null);
            }

            return null;
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "19570") ? (String)change.ipc$dispatch("19570", new Object[]{this}) : "LIMM2NA_Get_ReqParams";
    }

    public GetReqParamsHandler() {
    }
}
