/*
 * Click handler for a result widget that reports the action type, a fixed 0 and the action's
 * position to the widget's callback, then hides the widget. The callback is fetched through
 * DetectActionResultWidget.getCallback on each click rather than stored here.
 */
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.alibaba.security.biometrics.logic.view.widget.DetectActionResultWidget;

public class ResultClickListener implements View.OnClickListener {

    /**
     * 结果展示界面
     */
    public final DetectActionResultWidget widget;

    /**
     * 当前动作类型
     */
    public final int actionType;

    /**
     * 当前动作所在位置
     */
    public final int positionIndex;

    /**
     * Instantiates a new Result click listener.
     *
     * @param widget        结果展示界面
     * @param actionType    当前动作类型
     * @param positionIndex the position index
     */
    public ResultClickListener(DetectActionResultWidget widget, int actionType, int positionIndex) {
        this.widget = widget;
        this.actionType = actionType;
        this.positionIndex = positionIndex;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, nothing is reported, but the widget is still hidden below.
        if (DetectActionResultWidget.getCallback(widget) != null) {
            DetectActionResultWidget.getCallback(widget).onResult(actionType, 0, positionIndex);
        }
        widget.setVisibility(View.GONE);
    }
}
