/*
 * Pairs a name with an Activity so that a caller can test the name and then close the screen.
 * isValid rejects a blank name and the exact string "-1", and dismiss finishes the activity when
 * one was given. Every public method offers the call to $ipChange first and runs its local body
 * only when support refuses the key.
 */
package me.ele.service.booking.holder;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.service.DataUtils;

public class ActivityFinisher {
    private final Activity activity;
    private final String name;
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1704083660);
    }

    public ActivityFinisher(String name, Activity activity) {
        this.name = name;
        this.activity = activity;
    }

    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60484")) {
            ipChange.ipc$dispatch("60484", new Object[]{this});
        } else if (activity != null) {
            activity.finish();
        }
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60488")) {
            return (String) ipChange.ipc$dispatch("60488", new Object[]{this});
        } else {
            return name;
        }
    }

    public boolean isValid() {
        IpChange ipChange = $ipChange;
        boolean z;
        if (AndroidInstantRuntime.support(ipChange, "60492")) {
            return ((Boolean) ipChange.ipc$dispatch("60492", new Object[]{this})).booleanValue();
        } else if (DataUtils.isBlank(name)) {
            return false;
        } else {
            // The comparison is exact: "-1" yields false, while "12" or "-2" yield true.
            if ("-1".equals(name)) {
                z = false;
            } else {
                z = true;
            }
            return z;
        }
    }
}
