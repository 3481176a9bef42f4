/*
 * Releases a waiting latch when a timeout fires: run logs an error to TLog and counts the latch
 * down once, so a thread blocked in await can continue; with a null latch run does nothing.
 */
package com.taobao.android.launcher.schedulers.runnable;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.concurrent.CountDownLatch;

public class DAGTimeoutRunnable implements Runnable {

    private static transient IpChange $ipChange;
    private static final String TAG = "DAGTimeoutRunnable";

    private final CountDownLatch countDownLatch;

    public DAGTimeoutRunnable(@Nullable CountDownLatch countDownLatch) {
        this.countDownLatch = countDownLatch;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
        } else {
            if (countDownLatch != null) {
                TLog.loge("launcher", TAG, "DAGTimeoutRunnable timeout");
                // One count per run, so a latch created with a count above one needs that many
                // runs to open.
                countDownLatch.countDown();
            }
        }
    }
}
