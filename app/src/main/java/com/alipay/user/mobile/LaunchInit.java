/*
 * Passes the caller's application Context to AliUserInit.init only while its own flag is unset, so
 * later calls do nothing even if they bring a different Context.
 */
package com.alipay.user.mobile;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class LaunchInit {
    private static transient IpChange $ipChange;
    private static AtomicBoolean initialized;

    static {
        ReportUtil.addClassCallTime(447730467);
        initialized = new AtomicBoolean(false);
    }

    public static void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162354")) {
            change.ipc$dispatch("162354", new Object[]{context});
            return;
        }
        if (!initialized.get()) {
            // The application Context is passed so that a short-lived Context such as an Activity
            // is not the one AliUserInit keeps in its static field.
            AliUserInit.init(context.getApplicationContext());
            initialized.set(true);
        }
    }
}
