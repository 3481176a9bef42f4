/*
 * Base network callback that shows a gateway failure to the user as a short toast and otherwise
 * does nothing of its own. Each override first asks AndroidInstantRuntime whether its key is
 * supported and, if so, passes the call and its arguments to ipc$dispatch instead of running the
 * local body.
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

/**
 * Shows the error message as a toast, except for 401 responses.
 */
public class BaseCallback<T> extends BizCallback<T> {
    private static transient IpChange $ipChange;

    @Override
    public void onFailure(GatewayException e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31267")) {
            ipChange.ipc$dispatch("31267", new Object[]{this, e});
        } else if (!(e == null || e.getCode() == 401 || !StringUtils2.isNotEmpty(e.getMessage()))) {
            NaiveToast.makeText(BaseApplication.get(), e.getMessage(), 1500).show();
        }
    }

    @Override
    public void onFinish(Call2 call) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31269")) {
            ipChange.ipc$dispatch("31269", new Object[]{this, call});
        }
    }

    @Override
    public void onSuccess(Call2 call, int statusCode, T t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31271")) {
            ipChange.ipc$dispatch("31271", new Object[]{this, call, statusCode, t});
        }
    }
}
