/*
 * Wraps a detect-core listener, passing start and finish callbacks through to it and, on finish,
 * also hiding the action widget's view.
 */
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.alibaba.security.biometrics.logic.view.custom.RPDetectCoreView;
import com.alibaba.security.biometrics.logic.view.widget.DetectActionWidget;

/**
 * 转发检测回调，并在结束时隐藏动作控件的视图
 */
public class WidgetHidingListener implements RPDetectCoreView.DetectCoreListener {

    public final DetectActionWidget widget;
    /**
     * May be null; each callback then skips forwarding.
     */
    public final RPDetectCoreView.DetectCoreListener listener;

    public WidgetHidingListener(DetectActionWidget widget, RPDetectCoreView.DetectCoreListener listener) {
        this.widget = widget;
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
        // Runs after the wrapped onFinish, even with no listener.
        DetectActionWidget.getActionView(widget).setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }
}
