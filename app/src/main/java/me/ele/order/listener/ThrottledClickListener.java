/*
 * Subclasses put their handling in onViewClicked, and onClick drops any click that arrives while
 * the shared flag is cleared. An accepted click clears the flag, posts a single shared runnable to
 * the clicked view, then runs the subclass handler. The runnable sets the flag again when the
 * view's message queue gets to it. Since the flag is static, a click on one listener also blocks
 * clicks on every other listener until then.
 */
package me.ele.order.listener;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class ThrottledClickListener implements View.OnClickListener {
    private static transient IpChange $ipChange = null;
    /**
     * One runnable instance serves every listener; each run only resets the shared flag.
     */
    private static final Runnable reenableRunnable;
    // Shared by all listeners: cleared on a click, set again once the posted runnable runs.
    static boolean clickEnabled = true;

    public abstract void onViewClicked(View view);

    static {
        ReportUtil.addClassCallTime(18661157);
        ReportUtil.addClassCallTime(-1201612728);
        reenableRunnable = new Runnable() { // from class: me.ele.order.listener.ThrottledClickListener.1
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(753503858);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39428")) {
                    ipChange.ipc$dispatch("39428", new Object[]{this});
                    return;
                }
                ThrottledClickListener.clickEnabled = true;
            }
        };
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39422")) {
            ipChange.ipc$dispatch("39422", new Object[]{this, v});
        } else if (clickEnabled) {
            clickEnabled = false;
            // Posting comes before onViewClicked, so the flag is reset even if the handler throws,
            // once the posted runnable runs.
            v.post(reenableRunnable);
            onViewClicked(v);
        }
    }
}
