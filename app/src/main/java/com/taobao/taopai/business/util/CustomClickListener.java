/*
 * Debounces view clicks: a click goes to onSingleClick only when more than the interval (1000 ms
 * unless given) has passed since the last accepted click, and to onFastClick otherwise.
 */
package com.taobao.taopai.business.util;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class CustomClickListener implements View.OnClickListener {

    private static transient IpChange $ipChange;

    /**
     * Starts at 0, so with any ordinary interval the first click counts as single.
     */
    private long mLastClickTime;

    private long timeInterval = 1000;

    static {
        ReportUtil.addClassCallTime(-2057981625);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public CustomClickListener() {
    }
    public CustomClickListener(long interval) {
        timeInterval = interval;
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"132543")){
            ipChange.ipc$dispatch("132543", new Object[]{this, v});
            return;
        }
        long currentTime = System.currentTimeMillis();
        if ((currentTime - mLastClickTime) > timeInterval) {
            onSingleClick();
            // Only accepted clicks reset the time, so with the default interval, taps at 0, 600
            // and 1100 ms give single, fast, single.
            mLastClickTime = currentTime;
        } else {
            onFastClick();
        }
    }

    /**
     * 间隔时间内的重复点击
     */
    protected abstract void onFastClick();

    /**
     * 超过间隔时间的有效点击
     */
    protected abstract void onSingleClick();

}
