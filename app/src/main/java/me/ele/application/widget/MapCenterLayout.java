/*
 * Lays out a map-centre overlay on top of an aspect-ratio relative layout. Measuring asks for
 * extra height, and layout shifts the whole frame up by that same amount. It then places four
 * children by index: the first at top-left, a pin whose bottom sits on the vertical centre, a
 * frame directly above the pin, and a centred label. After the children draw, a 1dp divider is
 * drawn along the measured bottom edge. increaseValue is set once in the constructor and read by
 * both measure and layout.
 */
package me.ele.application.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.component.widget.AspectRatioRelativeLayout;
import me.ele.foundation.Device;
import me.ele.base.utils.LogUtils;

public class MapCenterLayout extends AspectRatioRelativeLayout {
    private String TAG = "MapCenterLayout";
    private Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int increaseValue;

    public MapCenterLayout(Context context) {
        this(context, null);
    }

    public MapCenterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bottomPaint.setColor(ResourceUtils.getColor(2131100078));
        bottomPaint.setStrokeWidth(ScreenUtils.dp2px(1.0f));
        // The extra height is 108dp plus one pixel; measuring adds it and layout subtracts it from
        // both edges.
        increaseValue = ScreenUtils.dp2px(108.0f) + 1;
        //该机型不增加高度
        if ("Android".equals(Device.getPlatform()) && "11".equals(Device.getOSVersion()) && "MI 9 SE"
                .equals(Device.getModel())) {
            // One device model on OS version 11 gets no extra height, so measure and layout act
            // like the plain parent.
            increaseValue = 0;
        }
        LogUtils.d(TAG, "MapCenterLayout increaseValue=" + increaseValue);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //这里增加一个高度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec + increaseValue);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Shifting both top and bottom by increaseValue moves the frame up without changing its
        // height; top is the origin for every child below.
        int top = t - increaseValue;
        super.onLayout(changed, l, top, r, b - increaseValue);
        View child;
        // With three or fewer children only the parent's layout applies.
        if (getChildCount() > 3) {
            View coinPicWindow = getChildAt(0);
            View pin = getChildAt(2);
            View coinCountLabel = getChildAt(1);
            View coinCountFrame = getChildAt(3);
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            //底部对齐到中心点
            child = pin;
            final int pinWidth = child.getMeasuredWidth();
            final int pinHeight = child.getMeasuredHeight();
            final int pinLeft = (width - pinWidth) / 2;
            // The pin's bottom edge lands on the vertical centre: with height 600 and pinHeight
            // 90, pinTop = 210 + top and its bottom is 300 + top.
            final int pinTop = (height) / 2 - pinHeight + top;
            //放在pin正上方
            child = coinCountFrame;
            final int leafDotWidth = child.getMeasuredWidth();
            final int leafDotHeight = child.getMeasuredHeight();
            final int leafLeft = (width - leafDotWidth) / 2;
            final int leafBottom = height / 2 - leafDotHeight + top;
            child = coinCountLabel;
            final int countWidth = child.getMeasuredWidth();
            final int countHeight = child.getMeasuredHeight();
            final int countLeft = (width - countWidth) / 2;
            // Despite the name, this is the label's top edge, which centres it vertically.
            final int countBottom = (height - countHeight) / 2 + top;
            coinPicWindow
                    .layout(l, top, coinPicWindow.getMeasuredWidth() + l,
                            coinPicWindow.getMeasuredHeight() + top);
            pin.layout(pinLeft, pinTop, pinWidth + pinLeft, pinTop + pinHeight);
            // Subtracting pinHeight moves the frame's bottom from the centre up to pinTop, so it
            // rests exactly on the pin.
            coinCountFrame
                    .layout(leafLeft, leafBottom - pinHeight, leafLeft + leafDotWidth,
                            leafBottom - pinHeight + leafDotHeight);
            coinCountLabel
                    .layout(countLeft, countBottom, countLeft + countWidth, countBottom + countHeight);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        //底部画一条分割线
        canvas.drawLine(0, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(),
                bottomPaint);
    }
}
