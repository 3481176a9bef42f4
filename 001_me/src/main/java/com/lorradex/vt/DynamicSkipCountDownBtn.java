/*
 * Shows a skip control that stays collapsed to zero width while a countdown runs, and appears as a
 * centred label once the root view reports that no time is left. The constructor registers the
 * button as the root view's timeout listener. renderView clears the label, and onMeasure gives
 * zero width while the label is empty. onCountDown fills in the label, sizes and pads it through
 * computeTopOffset, then requests a new layout so onMeasure runs again. Each method first hands
 * the call to a registered patch handler for its id, if one exists, and then skips its own body.
 */
package com.lorradex.vt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;
import com.adsdk.listener.TimeOutListener;
import com.lorradex.fat.DynamicLayoutUnit;
import com.lorradex.drawable.DensityUtils;

/**
 * 跳过按钮
 */
@VersionInfo(version = {0, 1, 68, 2568})
public class DynamicSkipCountDownBtn extends DynamicButton implements TimeOutListener {
    private static transient IpChange $ipChange;
    public int topOffset;
    public int bottomOffset;
    // Holds the measured label width plus one pixel, and the measured height, filled in when the
    // countdown reaches zero.
    public int[] textBounds;

    public DynamicSkipCountDownBtn(Context context, DynamicRootView mAdContainerView, DynamicLayoutUnit item) {
        super(context, mAdContainerView, item);
        mAdContainerView.setTimeOutListener(this);
    }

    @Override
    public boolean renderView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219346")) {
            return (Boolean) change.ipc$dispatch("219346", new Object[]{this});
        }
        super.renderView();
        ((TextView) widgetView).setText("");
        return true;
    }

    @Override
    public void applyLayoutParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219340")) {
            change.ipc$dispatch("219340", new Object[]{this});
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widgetWidth, widgetHeight);
        // Fresh parameters carry no margins, so the start and end margins copied below are zero.
        layoutParams.gravity = Gravity.END | Gravity.CENTER;
        if (Build.VERSION.SDK_INT >= 17) {
            layoutParams.setMarginStart(layoutParams.leftMargin);
            layoutParams.setMarginEnd(layoutParams.rightMargin);
        }
        this.setLayoutParams(layoutParams);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219328")) {
            change.ipc$dispatch("219328", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Zero width while the label is empty, so the button takes no space during the countdown;
        // the height is kept either way.
        if (TextUtils.isEmpty(((TextView) widgetView).getText())) {
            this.setMeasuredDimension(0, widgetHeight);
        } else {
            this.setMeasuredDimension(widgetWidth, widgetHeight);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCountDown(CharSequence text, boolean needCountDown, int countDownTimeLeft, boolean deep) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219357")) {
            change.ipc$dispatch("219357", new Object[]{this, text, needCountDown, countDownTimeLeft, deep});
            return;
        }
        // Any other remaining time only triggers the relayout below.
        if (countDownTimeLeft == 0) {
            widgetView.setVisibility(VISIBLE);
            ((TextView) widgetView).setText("| 跳过");
            widgetView.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textBounds = new int[]{widgetView.getMeasuredWidth() + 1, widgetView.getMeasuredHeight()};
            widgetView.setLayoutParams(new FrameLayout.LayoutParams(textBounds[0], textBounds[1]));
            ((TextView) widgetView).setGravity(Gravity.CENTER);
            ((TextView) widgetView).setIncludeFontPadding(false);
            computeTopOffset();
            widgetView.setPadding(widgetStyle.getPaddingLeft(), topOffset, widgetStyle.getPaddingRight(), bottomOffset);
        }
        // Runs on every tick so onMeasure switches to full width once the label has been set.
        requestLayout();
    }

    // 计算文字垂直居中所需的上下内边距
    private void computeTopOffset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219321")) {
            change.ipc$dispatch("219321", new Object[]{this});
            return;
        }
        int textHeight = (int) DensityUtils.dp2px(context, widgetStyle.getFontSize());
        int stroke = widgetStyle.getPaddingBottom() / 1;
        // Example: a widgetHeight of 60 px and a font size of 12 dp at density 2 (24 px), with a
        // bottom padding value of 4, give topOffset (60 - 24) / 2 - 4 = 14; the bottom offset is
        // always 0.
        topOffset = (widgetHeight - textHeight) / 2 - stroke;
        bottomOffset = 0;
    }

}
