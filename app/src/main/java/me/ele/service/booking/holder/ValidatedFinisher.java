/*
 * Couples a name with an Activity. isValid is false for a blank name or the exact string "-1", and
 * true otherwise; dismiss finishes the activity when it is non-null. Each method tries the
 * $ipChange dispatch before its own body.
 */
package me.ele.service.booking.holder;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.service.DataUtils;

public class ValidatedFinisher {
    private final Activity activity;
    private final String name;
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-576426574);
    }

    public ValidatedFinisher(String name, Activity activity) {
        this.name = name;
        this.activity = activity;
    }

    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60494")) {
            ipChange.ipc$dispatch("60494", new Object[]{this});
        } else if (activity != null) {
            activity.finish();
        }
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60502")) {
            return (String) ipChange.ipc$dispatch("60502", new Object[]{this});
        } else {
            return name;
        }
    }

    public boolean isValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60507")) {
            return ((Boolean) ipChange.ipc$dispatch("60507", new Object[]{this})).booleanValue();
        } else if (DataUtils.isBlank(name) || "-1".equals(name)) {
            return false;
        } else {
            return true;
        }
    }
}
