/*
 * Gives ResultCallback implementers empty default bodies for onFinished and onJsonResult, so
 * subclasses override only the events they need.
 */
package me.ele.ebatchorder.callback;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.error.ApiException;
import me.ele.echeckout.placeorder.biz.request.callback.ResultCallback;

public abstract class OrderCallbackAdapter implements ResultCallback {

    static {
        ReportUtil.addClassCallTime(491210971);
        ReportUtil.addClassCallTime(1475634659);
    }

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * When AndroidInstantRuntime supports the key, the call and its arguments go to $ipChange;
     * otherwise the method does nothing.
     */
    @Override
    public void onFinished(boolean isSuccess, ApiException exception) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13201")) {
            ipChange.ipc$dispatch("13201", new Object[]{this, Boolean.valueOf(isSuccess), exception});
        }
    }

    /**
     * The JSON result is ignored unless a subclass overrides this method.
     */
    @Override
    public void onJsonResult(JSONObject result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13214")) {
            ipChange.ipc$dispatch("13214", new Object[]{this, result});
        }
    }
}
