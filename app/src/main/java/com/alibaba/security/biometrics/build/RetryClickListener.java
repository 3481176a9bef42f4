/*
 * Click handler for a result widget's retry choice that reports the fixed code 20002, the value 1
 * and the action's position to the widget's callback, then hides the widget.
 */
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.alibaba.security.biometrics.logic.view.widget.DetectActionResultWidget;

public class RetryClickListener implements View.OnClickListener {

    /**
     * 结果展示界面
     */
    public final DetectActionResultWidget widget;

    /**
     * 当前动作位置
     */
    public final int position;

    /**
     * Instantiates a new Retry click listener.
     *
     * @param widget   结果展示界面
     * @param position 当前动作位置
     */
    public RetryClickListener(DetectActionResultWidget widget, int position) {
        this.widget = widget;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, nothing is reported, yet the widget is still hidden.
        if (DetectActionResultWidget.getCallback(widget) != null) {
            DetectActionResultWidget.getCallback(widget).onResult(20002, 1, position);
        }
        widget.setVisibility(View.GONE);
    }
}
