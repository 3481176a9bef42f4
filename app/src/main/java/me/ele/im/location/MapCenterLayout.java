/*
 * Map container that stacks four children: the map at the top-left, a sign centered in the view, a
 * card whose bottom edge sits on the vertical center, and a shadow directly above the card. It
 * measures taller by increaseValue, lays out shifted up by that amount, and draws a 1dp line along
 * its bottom edge over the children.
 */
package me.ele.im.location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import me.ele.R;

public class MapCenterLayout extends AspectRatioRelativeLayout {
    private Paint bottomPaint;

    /**
     * The initializer runs after the super constructor and before the constructor body; at density
     * 2.0, 108 dp gives (int) 216.5 = 216, plus 1 is 217 pixels.
     */
    int increaseValue = dip2px(getContext(), 108) + 1;

    public MapCenterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setColor(getResources().getColor(R.color.im_color_ddd));
        bottomPaint.setStrokeWidth(dip2px(getContext(), 1));
    }

    public MapCenterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapCenterLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pixels are added to the packed spec int itself, and the parent class replaces the
        // height spec entirely when a positive ratio and a fixed or match_parent width apply.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec + increaseValue);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // the layout is shifted up by the extra height added in onMeasure
        int top = t - increaseValue;
        super.onLayout(changed, l, top, r, b - increaseValue);
        // Custom placement only happens with at least four children; otherwise the RelativeLayout
        // placement from super.onLayout stays.
        if (getChildCount() > 3) {
            View mapView = getChildAt(0);
            View signPanel = getChildAt(1);
            View cardPanel = getChildAt(2);
            View shadowView = getChildAt(3);

            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();

            // Example: width 400, height 600 and a 200×100 card give cardLeft 100 and cardTop 200
            // + top, putting the card's bottom at 300 + top, the vertical center.
            int cardLeft = (width - cardPanel.getMeasuredWidth()) / 2;
            int cardTop = (height / 2) - cardPanel.getMeasuredHeight() + top;

            int shadowLeft = (width - shadowView.getMeasuredWidth()) / 2;
            // Subtracting the card height too makes the shadow's bottom edge meet the card's top
            // edge.
            int shadowTop = (height / 2) - cardPanel.getMeasuredHeight() - shadowView.getMeasuredHeight() + top;

            int signLeft = (width - signPanel.getMeasuredWidth()) / 2;
            int signTop = (height - signPanel.getMeasuredHeight()) / 2 + top;

            mapView.layout(l, top, l + mapView.getMeasuredWidth(), top + mapView.getMeasuredHeight());
            cardPanel.layout(cardLeft, cardTop, cardLeft + cardPanel.getMeasuredWidth(), cardTop + cardPanel.getMeasuredHeight());
            shadowView.layout(shadowLeft, shadowTop, shadowLeft + shadowView.getMeasuredWidth(), shadowTop + shadowView.getMeasuredHeight());
            signPanel.layout(signLeft, signTop, signLeft + signPanel.getMeasuredWidth(), signTop + signPanel.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the line lies on top of them, at y equal to the measured
        // height.
        canvas.drawLine(0, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(), bottomPaint);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        return (int) (dpValue * scale + 0.5f);
    }
}
