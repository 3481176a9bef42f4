/*
 * Shows a toast through NaiveToast, skipping null or empty text.
 */
package me.ele.im.core.ai;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.ai.EIMAiToastShow;
import me.ele.naivetoast.NaiveToast;

public class AiToastShower implements EIMAiToastShow {
    private static transient IpChange $ipChange;

    @Override
    public void show(Context context, String toastTip) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16083")) {
            change.ipc$dispatch("16083", new Object[]{this, context, toastTip});
            return;
        }
        if (!TextUtils.isEmpty(toastTip)) {
            // 1500 is passed to NaiveToast as the duration argument.
            NaiveToast.makeText(context, toastTip, 1500).show();
        }
    }
}
