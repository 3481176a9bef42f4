/*
 * Base for pay UI controllers that keeps the application context taken from any Context passed in,
 * and returns it through getContext unless a runtime patch handles that call.
 */
package me.ele.pay.ui.controller;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayBaseController {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-871717255);
    }
    private Context context;

    protected PayBaseController(Context ctx) {
        // A null ctx throws here; keeping only the application context stops the controller from
        // holding a passed Activity alive.
        this.context = ctx.getApplicationContext();
    }

    public Context getContext() {
        IpChange ipChange$0 = $ipChange;
        // When a patch is registered for this method id, its result replaces the stored context.
        if (AndroidInstantRuntime.support(ipChange$0, "61549")) {
            return (Context) ipChange$0.ipc$dispatch("61549", new Object[]{this});
        }
        return context;
    }
}
