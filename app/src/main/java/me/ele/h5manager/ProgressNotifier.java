/*
 * Turns raw current/total progress reports into integer percentages and delivers them, through one
 * shared Handler, to subclasses that also define start and result callbacks. Reports with a total
 * of zero or less are dropped, and the done flag is ignored.
 */
package me.ele.h5manager;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class ProgressNotifier implements ProgressListener {
    private static transient IpChange $ipChange;
    private static Handler mainHandler = null;

    protected abstract void onProgressUpdate(int progress);

    protected abstract void onResult(String path, boolean success);

    protected abstract void onStart();

    static {
        ReportUtil.addClassCallTime(483305290);
        ReportUtil.addClassCallTime(1758127480);
        // Bound once, when the class is initialized, to the looper of that thread, so percentages
        // from every instance are posted to that thread.
        mainHandler = new Handler(Looper.myLooper());
    }

    @Override // me.ele.h5manager.ProgressListener
    public void onProgress(final long current, final long total, boolean done) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62914")) {
            ipChange.ipc$dispatch("62914", new Object[]{this, Long.valueOf(current), Long.valueOf(total), Boolean.valueOf(done)});
        } else if (total > 0) {
            mainHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(599916887);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "62889")) {
                        ipChange.ipc$dispatch("62889", new Object[]{this});
                    } else {
                        // Computed in float and truncated: 512 of 2048 gives 25, 1 of 3 gives 33,
                        // and a current above the total yields more than 100.
                        ProgressNotifier.this.onProgressUpdate((int) ((((float) current) / ((float) total)) * 100.0f));
                    }
                }
            });
        }
    }
}
