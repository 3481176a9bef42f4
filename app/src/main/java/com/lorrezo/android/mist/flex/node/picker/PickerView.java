/*
 * Wraps a single non-looping LoopView in a LinearLayout and forwards picker settings to it: text
 * size, content width, line limit, item height, items, initial position and selection listener.
 * Setting the item height also sets the inner view's layout height. As an image-load callback it
 * redraws the wheel when a span image arrives and logs failures.
 */
package com.lorrezo.android.mist.flex.node.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorrezo.android.mist.flex.node.image.ImageDrawable;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.List;

/**
 * 选择器视图
 */
public class PickerView extends LinearLayout implements ImageDrawable.ImageLoadFinish {

    LoopView loopView;

    public PickerView(Context context) {
        super(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        loopView = new LoopView(context);
        loopView.setLoopMode(false);
        addView(loopView, layoutParams);
    }

    public void setTextSize(int unit, float size) {
        // Units other than dp and px are ignored.
        if (unit == TypedValue.COMPLEX_UNIT_DIP) {
            loopView.setTextSize(size);
        } else if (unit == TypedValue.COMPLEX_UNIT_PX) {
            loopView.setTextSizePx((int)size);
        }
    }

    public void setContentWidth(int width) {
        // Writes the wheel's width field directly rather than going through layout.
        loopView.measuredWidth = width;
    }

    public void setTextLines(int lines) {
        if (lines == 0) {
            // Zero means no line limit.
            loopView.textLines = Integer.MAX_VALUE;
        } else {
            loopView.textLines = lines;
        }
    }

    int innerViewHeight;

    public void setItemHeight(int height) {
        // 以 (可见格数-1) 个格子高度作为半圆弧长，取该圆的直径作为视图高度
        innerViewHeight = (int)Math.round((loopView.getItemsVisibleCount() - 1) * height * 2 / Math.PI);
        // These params come from the addView call in the constructor, so they are present here.
        ViewGroup.LayoutParams lp = loopView.getLayoutParams();
        lp.height = innerViewHeight;
        loopView.setLayoutParams(lp);
    }

    public void setValues(List<CharSequence> valueList) {
        loopView.setItems(valueList);
    }

    public void setCurrentSelectedIndex(int index) {
        loopView.setInitPosition(index);
    }

    public void setOnItemSelectedListener(LoopView.OnItemSelectedListener listener) {
        loopView.setOnItemSelectedListener(listener);
    }

    @Override
    public boolean onSuccess(String url, Drawable drawable, int type) {
        // Both calls are made, so the redraw is requested directly and is also posted for the UI
        // thread.
        loopView.invalidate();
        loopView.postInvalidate();
        return true;
    }

    @Override
    public void onFail(String msg) {
        KbdLog.e("load image failed:" + msg);

    }
}
