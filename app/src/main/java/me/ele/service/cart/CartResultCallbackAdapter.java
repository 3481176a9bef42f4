/*
 * Gives empty default implementations of both cart callback methods, so callers override only the
 * outcome they need. Each method first checks for a patch registered under its string ID and
 * forwards the call to it.
 */
package me.ele.service.cart;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CartResultCallbackAdapter implements CartResultCallback {
    private static transient IpChange $ipChange;

    static {
        // Registers the class with the code-tracking reporter when the class loads.
        ReportUtil.addClassCallTime(-1294633853);
        ReportUtil.addClassCallTime(-1572807380);
    }

    @Override
    public void onFailure() {
        IpChange ipChange = CartResultCallbackAdapter.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60346")) {
            ipChange.ipc$dispatch("60346", new Object[]{this});
        }
    }

    @Override
    public void onSuccess() {
        IpChange ipChange = CartResultCallbackAdapter.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60349")) {
            ipChange.ipc$dispatch("60349", new Object[]{this});
        }
    }
}
