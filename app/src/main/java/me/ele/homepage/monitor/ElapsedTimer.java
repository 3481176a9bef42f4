/*
 * Tells whether more than 60 seconds have passed since start(). It uses
 * SystemClock.elapsedRealtime, which keeps counting through deep sleep and is unaffected by
 * changes to the wall clock.
 */
package me.ele.homepage.monitor;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 侧重于耗时計算的工具类
 */
public class ElapsedTimer {
    private static transient IpChange $ipChange;

    /**
     * Stays 0 until start is called, so isExpired before start measures from boot and is true once
     * the device has been up for more than 60 s.
     */
    private long startTime;

    static {
        ReportUtil.addClassCallTime(-618193815);
    }

    /**
     * 计时开始
     */
    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9384")) {
            change.ipc$dispatch("9384", new Object[]{this});
        } else {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 返回距计时开始是否已超过60秒
     *
     * @return 是否过期
     */
    public boolean isExpired() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9380")) {
            return ((Boolean) change.ipc$dispatch("9380", new Object[]{this})).booleanValue();
        } else {
            // The comparison is strict: exactly 60000 ms elapsed is not expired, while 60001 ms
            // is.
            return SystemClock.elapsedRealtime() - startTime > 60000;
        }
    }

}
