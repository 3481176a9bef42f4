/*
 * Passes a click on to onThrottledClick only when at least 300 ms have passed since the last click
 * it passed on, dropping the taps in between.
 */
package me.ele.component.widget;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @desc   去抖动的监听器
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    static {
        ReportUtil.addClassCallTime(-520121515);
        ReportUtil.addClassCallTime(-1201612728);
    }

    private static transient IpChange $ipChange;
    private static final long MIN_CLICK_INTERVAL_MS = 300;
    /**
     * Per instance and starting at 0, so the first click passes; one listener shared by several
     * views throttles them together.
     */
    private long lastClickTime;


    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50988")) {
            ipChange.ipc$dispatch("50988", new Object[]{this, v});
            return;
        }
        long now = System.currentTimeMillis();

        // Only accepted clicks move the mark, so taps every 100 ms get through once per 300 ms.
        if (now - lastClickTime >= MIN_CLICK_INTERVAL_MS) {
            lastClickTime = now;
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);
}
