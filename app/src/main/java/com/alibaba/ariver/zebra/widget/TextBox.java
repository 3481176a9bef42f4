/*
 * A TextView that can draw its text with a coloured outline. When the stroke width is positive,
 * each draw paints the text twice: first as a stroked outline in the stroke colour with the stored
 * shadow, then as filled text in the stored text colour with no shadow. The text colour and shadow
 * setters are overridden to remember their values, so both passes can reapply what the caller set.
 */
package com.alibaba.ariver.zebra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextBox extends TextView {


    /**
     * A width of zero or less turns the outline pass off, and the view then draws like a plain
     * TextView.
     */
    private int mStrokeWidth = 0;
    private int mStrokeColor = DEFAULT_STOKE_COLOR;

    private float mShadowRadius;
    private float mShadowDx;
    private float mShadowDy;
    private int mShadowColor;
    private int mTextColor;

    public static final int DEFAULT_STOKE_COLOR = -1;


    public TextBox(Context context) {
        super(context);
    }

    public TextBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.mStrokeColor = strokeColor;
    }

    private void setPaintToStroke() {
        if (mStrokeWidth > 0) {
            Paint borderPainter = getPaint();
            borderPainter.setStyle(Paint.Style.STROKE);
            borderPainter.setStrokeWidth(mStrokeWidth);
            // Calls super so the stroke colour is not written into mTextColor, which the fill pass
            // restores.
            super.setTextColor(mStrokeColor);
            super.setShadowLayer(mShadowRadius,mShadowDx,mShadowDy,mShadowColor);
        }
    }

    private void setPaintToDefault() {
        Paint borderPainter = getPaint();
        borderPainter.setStyle(Paint.Style.FILL);
        borderPainter.setStrokeWidth(0);
        super.setTextColor(mTextColor);
        // The shadow is cleared so the fill pass does not draw it again over the outline's shadow.
        super.setShadowLayer(0,0,0,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Puts the paint into its outline state before layout is measured.
        setPaintToStroke();

        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    public void setTextColor(int textColor) {
        super.setTextColor(textColor);
        this.mTextColor = textColor;
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius,dx,dy,color);
        mShadowRadius = radius;
        mShadowDx = dx;
        mShadowDy = dy;
        mShadowColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStrokeWidth > 0) {
            // Draw the outline with the shadow first, then the filled text on top of it.
            setPaintToStroke();
            super.onDraw(canvas);

            // The paint is left in fill style after this pass, until the next onMeasure or onDraw.
            setPaintToDefault();
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }
}
