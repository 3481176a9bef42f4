/*
 * A Runnable posted with a delay to hide a view; it holds the view only through a WeakReference so
 * a pending task does not keep it alive, and it does nothing if the view has been collected by the
 * time it runs.
 */
package me.ele.screenfeedback;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

/**
 * CN Description: 隐藏反馈任务
 *
 */
public class HideViewTask implements Runnable {
    private static transient IpChange $ipChange;

    private WeakReference<View> viewRef;

    public HideViewTask(View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116164")) {
            change.ipc$dispatch("116164", new Object[]{this});
            return;
        }
        View view = viewRef.get();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
