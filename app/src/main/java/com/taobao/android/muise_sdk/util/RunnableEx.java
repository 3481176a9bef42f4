/*
 * Runs safeRun inside run, catching any Throwable to record it, log it under the current tag and
 * pass it to onError.
 */
package com.taobao.android.muise_sdk.util;

import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.util.MUSLog;

public abstract class RunnableEx implements Runnable {
    private static final String LOG_TAG = "RunnableEx.run";
    /**
     * Volatile, so a tag set on one thread is seen by the thread that runs the task.
     */
    private volatile String mTag = LOG_TAG;

    public void setTag(String tag) {
        mTag = tag;
    }
    public String getTag() {
        return mTag;
    }

    public abstract void safeRun() throws Exception;
    public void  onError(Throwable e) {

    }

    @Override
    public void run() {
        try {
            safeRun();
        } catch (Throwable ex) {
            // The monitor always receives LOG_TAG; only the log line uses the settable tag.
            MUSExceptionMonitor.getInstance().record(LOG_TAG, ex);
            MUSLog.e(mTag, ex);
            onError(ex);
        }
    }
}
