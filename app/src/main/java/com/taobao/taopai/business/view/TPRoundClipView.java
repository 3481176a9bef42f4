/*
 * Fills its whole area with a single-color rounded rectangle whose corner radius is 4dp. Sizes not
 * fixed by the parent come from the width and height fields plus padding.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.util.ScreenUtils;

/**
 * @des 圆角
 */

public class TPRoundClipView extends View {

    private Paint mPaint;
    private int radius;
    private int width;
    private int height;

    public TPRoundClipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // The radius is converted to pixels once, so it does not follow later density changes.
        radius = ScreenUtils.dpToPx(context, 4.0F);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        // postInvalidate lets the color be changed from threads other than the UI thread.
        postInvalidate();
    }

    public int getColor() {
        return mPaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle covers the full view and ignores padding.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            // The desired size is the width field plus horizontal padding; under AT_MOST it is
            // capped by the parent's limit: field 0, padding 8 + 8, limit 300 gives 16.
            int desireByImg = width + getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST)//wrap_content
            {
                widthSize = Math.min(desireByImg, widthSize);
            } else
            //UNSPECIFIED
            {
                widthSize = desireByImg;
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // Height repeats the width logic with vertical padding; for UNSPECIFIED the desired
            // size is used as is.
            int desire = height + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) heightSize = Math.min(desire, heightSize);
            else heightSize = desire;
        }
        setMeasuredDimension(widthSize, heightSize);
    }
}
