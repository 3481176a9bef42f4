/*
 * Turns retry events into a call to the result widget's static retry handler, choosing which error
 * code to pass from the jump type.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.logic.view.widget.DetectActionResultWidget;
import com.alibaba.security.biometrics.service.listener.OnRetryListener;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;

/**
 * 重试回调
 */
public class RetryCallback implements OnRetryListener {

    public final DetectActionResultWidget widget;
    // 默认的重试错误码
    public final int                      defaultCode;
    public final Runnable                 retryAction;
    public final ALBiometricsParams       params;

    /**
     * All four fields are final, so each callback keeps one fixed widget, code, action and params
     * set.
     */
    public RetryCallback(DetectActionResultWidget widget, int code, Runnable retryAction,
                         ALBiometricsParams params) {
        this.widget = widget;
        this.defaultCode = code;
        this.retryAction = retryAction;
        this.params = params;
    }

    @Override
    public void onRetry(int jumpType) {
        // A jumpType of 0 keeps the constructor's code; any other value, e.g. 1 or -1, sends
        // -10407 instead.
        int finalCode = (jumpType == 0) ? defaultCode : -10407;

        DetectActionResultWidget.handleRetry(widget, finalCode, retryAction, params);
    }
}
