/*
 * Posts runnables to one Handler bound to the main Looper so they run on the UI thread, and lets
 * queued ones be removed singly or all at once before they run; null runnables are ignored.
 */
package com.taobao.taopai.thread;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 封装post到UI执行，替代runOnUIThread使用以便于后续的从内存中删除没执行的runnable
 */
@Deprecated
public final class UIPoster {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1226560256);
    }

    /**
     * Shared by every method here, and built on the main Looper, so callers on any thread still
     * queue work onto the UI thread.
     */
    private static Handler POSTER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        // When the runtime reports support for this key, the call goes through $ipChange and the
        // Handler below is not touched.
        if(AndroidInstantRuntime.support($ipChange,"138404")){
             $ipChange.ipc$dispatch("138404",new Object[]{runnable});
        }else {
            if (runnable != null) {
                POSTER.post(runnable);
            }
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if(AndroidInstantRuntime.support($ipChange,"138410")){
             $ipChange.ipc$dispatch("138410",new Object[]{runnable,delayMillis});
        }else {
            if (runnable != null) {
                POSTER.postDelayed(runnable, delayMillis);
            }
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        if(AndroidInstantRuntime.support($ipChange,"138418")){
             $ipChange.ipc$dispatch("138418",new Object[]{runnable});
        }else {
            if (runnable != null) {
                POSTER.removeCallbacks(runnable);
            }
        }
    }

    public static void destory() {
        if(AndroidInstantRuntime.support($ipChange,"138396")){
             $ipChange.ipc$dispatch("138396",new Object[0]);
        }else {
            // A null token clears every pending callback and message on this Handler, including
            // all those queued by post and postDelayed.
            POSTER.removeCallbacksAndMessages(null);
        }
    }
}
