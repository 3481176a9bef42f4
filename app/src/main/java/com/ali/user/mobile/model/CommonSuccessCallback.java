/*
 * Abstract base for CommonCallback implementations that supplies onFail and leaves the remaining
 * callback methods to subclasses.
 */
package com.ali.user.mobile.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class CommonSuccessCallback implements CommonCallback{
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(40189775);
        ReportUtil.addClassCallTime(-1095976898);
    }

    // Failures are ignored by default; subclasses only need to handle success.
    @Override
    public void onFail(int status, String message) {
        IpChange change = $ipChange;
        // If the runtime supports key 86175 for the current $ipChange, the call and its arguments
        // are handed to that object; otherwise the method returns without doing anything.
        if (AndroidInstantRuntime.support(change, "86175")) {
            change.ipc$dispatch("86175", new Object[]{this, status, message});
        }
    }
}
