/*
 * Draws a filled band with centred text, rotated 45 degrees about the bottom-left corner of the
 * square formed by the view's shorter side. onSizeChanged sizes the band from that side. onDraw
 * rotates the canvas, paints the rectangle, draws the text in the rotated frame, and then restores
 * the canvas. Text and fillCorner come from XML attributes; text size and colours are fixed
 * defaults.
 */
package me.ele.order.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

/**
 * A text badge drawn diagonally across the bottom-left corner.
 */
public class SuperscriptView extends View {

    private static final int DEFAULT_TEXT_SIZE = 9; // sp
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#6ECD37");
    private Paint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private float mTextSize = ScreenUtil2.spToPx(DEFAULT_TEXT_SIZE);
    private int mTextColor = DEFAULT_TEXT_COLOR;
    private int mBackgroundColor = DEFAULT_BACKGROUND_COLOR;
    private int mHypotenuse;
    private boolean mFillCorner;
    private String mText;
    private int mPadding;

    public SuperscriptView(Context context) {
        this(context, null);
    }

    public SuperscriptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperscriptView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.od_SuperscriptView, defStyle, 0);
        mText = typedArray.getString(R.styleable.od_SuperscriptView_android_text);
        mFillCorner = typedArray.getBoolean(R.styleable.od_SuperscriptView_fillCorner, false);
        mPaint.setTextSize(mTextSize);
        mPadding = ScreenUtil2.dpToPx(1.0F);
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 40px side, the hypotenuse is ceil(40 × 1.4142) = 57. The band spans x 0 to 57 with
        // its bottom at 40. With fillCorner its height is 57 / 2 = 28 (integer division);
        // otherwise it is one text size plus padding.
        int length = Math.min(getWidth(), getHeight());
        mHypotenuse = (int) Math.ceil(length * Math.sqrt(2));
        float top = length - (mFillCorner ? mHypotenuse / 2 : mTextSize + mPadding);
        float right = mHypotenuse;
        float bottom = length;
        mRect.set(0, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int sc = canvas.save();
        // Rotating by -45 about the point (0, length) turns the band's bottom edge into the
        // diagonal running up toward the top-right corner of that square.
        canvas.rotate(-45, mRect.left, mRect.bottom);
        mPaint.setColor(mBackgroundColor);
        canvas.drawRect(mRect, mPaint);
        mPaint.setColor(mTextColor);
        float textWidth = mPaint.measureText(mText);
        // The baseline sits one descent plus padding above the band's bottom edge, and x centres
        // the text across the hypotenuse length.
        float y = mRect.bottom - mPaint.descent() - mPadding;
        float x = mRect.left + (mHypotenuse / 2f - textWidth / 2f);
        canvas.drawText(mText, x, y, mPaint);
        canvas.restoreToCount(sc);
    }
}
