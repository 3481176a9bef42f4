/*
 * Shows gateway failures to the user as short toast messages, and leaves success and finish as
 * empty hooks for subclasses to override. Each method first reads the shared static $ipChange;
 * when AndroidInstantRuntime reports support for that method's id, the call is handed to the
 * IpChange handler instead of running the body.
 */
package me.ele.booking.biz.callback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;

public class BaseBizCallback<T> extends BizCallback<T> {
    private static transient IpChange $ipChange;

    @Override
    public void onFailure(GatewayException error) {
        IpChange ipChange = $ipChange;
        // When support is reported for this id, the call is dispatched and no toast is shown.
        if (AndroidInstantRuntime.support(ipChange, "13177")) {
            ipChange.ipc$dispatch("13177", new Object[]{this, error});
        } else if (error != null && error.getCode() != 401 && StringUtils2.isNotEmpty(error.getMessage())) {
            NaiveToast.makeText(BaseApplication.get(), error.getMessage(), 1500).enqueue();
        }
    }

    @Override
    public void onFinish(Call2 response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13189")) {
            ipChange.ipc$dispatch("13189", new Object[]{this, response});
        }
    }

    @Override
    public void onSuccess(Call2 response, int statusCode, T t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13193")) {
            ipChange.ipc$dispatch("13193", new Object[]{this, response, Integer.valueOf(statusCode), t});
        }
    }
}
