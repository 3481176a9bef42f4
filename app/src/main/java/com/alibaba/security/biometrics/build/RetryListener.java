/*
 * Turns a retry event into a call to DetectActionResultWidget.retry, using the retry action and
 * parameter set fixed at construction.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.logic.view.widget.DetectActionResultWidget;
import com.alibaba.security.biometrics.service.listener.OnRetryListener;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RetryListener implements OnRetryListener {
    private static transient IpChange $ipChange;
    public final DetectActionResultWidget widget;
    public final int defaultCode;
    public final Runnable retryAction;
    public final ALBiometricsParams params;

    static {
        ReportUtil.addClassCallTime(-974093022);
        ReportUtil.addClassCallTime(-390400606);
    }

    public RetryListener(DetectActionResultWidget detectActionResultWidget, int i, Runnable runnable, ALBiometricsParams aLBiometricsParams) {
        this.widget = detectActionResultWidget;
        this.defaultCode = i;
        this.retryAction = runnable;
        this.params = aLBiometricsParams;
    }

    @Override
    public void onRetry(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185333")) {
            ipChange.ipc$dispatch("185333", new Object[]{this, i});
            return;
        }
        // The code passed on depends only on whether i is zero. onRetry(0) forwards defaultCode
        // unchanged, while any other value, such as onRetry(5), replaces it with -10407 whatever
        // defaultCode is.
        int i2 = this.defaultCode;
        if (i != 0) {
            i2 = -10407;
        }
        // The widget, action and params are the same objects on every call; only the code changes.
        DetectActionResultWidget.retry(this.widget, i2, this.retryAction, this.params);
    }
}
