/*
 * Draws a row of code-entry cells as rounded boxes centred on each text cell, with one character
 * in each filled cell and a highlight on the next empty cell while the view has focus. onDraw
 * walks the cells using state inherited from AliUserSmsCodeView. It marks the cell to highlight by
 * setting the paint to FILL_AND_STROKE, which drawUnderLine reads to choose between a plain box
 * and one with a shadow and an orange border.
 */
package com.ali.user.mobile.register.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class AliUserCustomSmsCodeView extends AliUserSmsCodeView{
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2089901592);
    }

    public AliUserCustomSmsCodeView(Context context) {
        super(context);
    }

    public AliUserCustomSmsCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliUserCustomSmsCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84031")) {
                ipChange.ipc$dispatch("84031", new Object[]{this, canvas});
                return;
        }
        super.onDraw(canvas);
        initPaint();

        final int textLength = mTextBuilder.length();

        for (int textIdx = 0; textIdx < mTextCount; textIdx++) {
            int underLineColor = mUnderLineColor;
            // Style and color are set afresh for every cell because drawUnderLine leaves the paint
            // in STROKE with the orange color after drawing a focused cell.
            mUnderLinePaint.setStyle(Paint.Style.FILL);

            // current view is focused and current input bit should has different background color
            if (hasFocus() && textIdx == textLength) {
                // FILL_AND_STROKE is never drawn as such; it only sends drawUnderLine down the
                // focused path. For example, with 6 cells and text "12", the length is 2, so cell
                // 2 is highlighted; once all 6 cells are filled, no index matches.
                mUnderLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                underLineColor = mNextUnderLineColor;
            }
            mUnderLinePaint.setColor(underLineColor);
            drawUnderLine(canvas, mUnderLinePaint, mOuterRects[textIdx], mTextRects[textIdx]);
            if (textIdx < textLength) {
                // Draws only the character at textIdx by passing a one-character range of the
                // built string.
                canvas.drawText(mTextBuilder.toString(), textIdx, textIdx + 1, mTextPositions[textIdx].x, mTextPositions[textIdx].y, mTextPaint);
            }
        }
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Apart from the patch hook the body is empty, so a call leaves the text size as it is.
     */
    protected void setTextSize(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84043")) {
            ipChange.ipc$dispatch("84043", new Object[]{this});
            return;
        }
    }
    public void drawUnderLine(Canvas canvas, Paint paint, RectF bottomLineRect, RectF textRect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84015")) {
            ipChange.ipc$dispatch("84015", new Object[]{this, canvas, paint, bottomLineRect, textRect});
            return;
        }
        // rounded box centred on the text cell; the focused cell gets a shadow and an orange border
        final float offsetTop = (mHeight / 2 + padding - mBorderheight / 2.0f);
        final float offsetBottom = (mHeight / 2 + padding + mBorderheight / 2.0f);
        // The box is centred horizontally on the text cell. With textRect 0..100 and mBorderWidth
        // 80, left is 50 - 40 = 10 and right is 90. Vertically it spans mBorderheight around
        // mHeight / 2 + padding.
        float left = (textRect.left + textRect.right) / 2 - mBorderWidth / 2.0f;
        float right = (textRect.left + textRect.right) / 2 + mBorderWidth / 2.0f;
        if(paint.getStyle() == Paint.Style.FILL_AND_STROKE){
            paint.setStyle(Paint.Style.FILL);
            RectF rectF = new RectF(left,offsetTop,right,offsetBottom);
            canvas.drawRoundRect(rectF,24.0f,24.0f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.aliuser_color_smscode_view_shadow));
            paint.setStrokeWidth(mUnderLineStrokeWidth * 2);
            canvas.drawRoundRect(rectF,24.0f,24.0f,paint);
            // The box is inset by one stroke width on every side, so the orange line sits inward
            // of the outer edge where the double-width shadow stroke is centred.
            RectF rectF2 = new RectF(left + mUnderLineStrokeWidth, offsetTop + mUnderLineStrokeWidth, right - mUnderLineStrokeWidth, offsetBottom - mUnderLineStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mUnderLineStrokeWidth);
            paint.setColor(getResources().getColor(R.color.aliuser_color_orange));
            canvas.drawRoundRect(rectF2,24.0f,24.0f,paint);
        }else{
            RectF rectF = new RectF(left,offsetTop,right,offsetBottom);
            canvas.drawRoundRect(rectF,24.0f,24.0f, paint);
        }
    }
}
