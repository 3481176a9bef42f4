/*
 * Draws white text over a translucent dark rounded background, widening the view so the background
 * has rounded ends. initPaint, run from the constructor, prepares the background paint and the
 * bounds rectangle. onMeasure widens the view and stores the background size in bounds. onDraw
 * paints that background and shifts the canvas so the base class draws the text centered in it.
 */
package com.lorradex.ry;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.zs.VersionInfo;

/**
 * 带阴影的textview
 */
@VersionInfo({0,1,143,1865})
public class ShadowTextView extends TextView {
    private static transient IpChange $ipChange;

    public ShadowTextView(Context context) {
        this(context,null);
    }


    public ShadowTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ShadowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    // Both are created in initPaint, which every constructor reaches through the three-argument
    // one.
    public Paint shadowPaint;
    public RectF bounds;

    private void initPaint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206857")) {
            change.ipc$dispatch("206857", new Object[]{this});

            return;
        }

        setTextColor(Color.WHITE);
        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadowPaint.setColor(Color.parseColor("#99333333"));
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStrokeWidth(0);
        bounds = new RectF();
    }

    public int textWidth = 0;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206851")) {
            change.ipc$dispatch("206851", new Object[]{this, widthMeasureSpec, heightMeasureSpec});

            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int build = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        if (build > 0 && measuredHeight > 0) {
            // The minimum text width is the width of two zero characters in the current paint.
            textWidth = (int) getPaint().measureText("00");
            if (build < textWidth) {
                build = textWidth;
            }

            // Adds the height rounded down to an even number, so a 30-pixel text width and a
            // 45-pixel height measure as 74 by 45.
            setMeasuredDimension(build+measuredHeight/2*2, measuredHeight);

            bounds.set(0, 0, build+measuredHeight/2*2, measuredHeight);
        } else {
            // A zero-size measurement leaves an empty background.
            bounds.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206848")) {
            change.ipc$dispatch("206848", new Object[]{this, canvas});

            return;
        }

        // The corner radius is half the height, so both ends are semicircles.
        canvas.drawRoundRect(bounds, bounds.bottom / 2, bounds.bottom / 2, shadowPaint);

        //specify center
        float textSize = getPaint().measureText(getText().toString());
        // For bounds 74 wide and text 30 wide, the canvas shifts by 22 before the base class
        // draws, which centers the text horizontally.
        float startX = (bounds.right/2 - (textSize)/2);

        canvas.translate(startX, 0);

        super.onDraw(canvas);
    }
}
