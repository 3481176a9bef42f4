/*
 * Implements the update library's toast callback by passing each message to NaiveToast with a
 * duration value of 1500.
 */
package me.ele.application.upgrade;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.adapter.UIToast;

import me.ele.naivetoast.NaiveToast;

public class UpdateToastImpl implements UIToast {
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public void toast(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35116")) {
            ipChange.ipc$dispatch("35116", new Object[]{this, msg});
            return;
        }
        // Unlike the error toast in NormalUpdateNotifier, no context is passed here.
        NaiveToast.makeText(msg, 1500).enqueue();
    }
}
