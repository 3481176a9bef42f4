/*
 * Draws a filled rounded rectangle with an optional icon and a single line of text, both
 * vertically centred and laid out from the left edge. The styled attributes are read once in init
 * and fixed into the two paints there, so after construction only the text and the width can
 * change. The measured width is the base width plus a span, and the height comes from the parent's
 * spec. setRectWidth sets the base and resets the span to zero, while setRectWidthSpan changes
 * only the span on top of the current base. Both setters request a new layout only when the total
 * width really changes.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class RoundRectView extends View {

    /**
     * mSpan is extra width added on top of mRectWidth; setRectWidth resets it to 0.
     */
    private float mRectWidth = 0, mSpan;
    private float mRectRadius; // 圆角弧度
    private Paint mRectPaint;//矩形paint
    private int mRectBgColor = 0x00; // 背景矩形颜色

    private String mText; // 显示文本
    private float mTextSize = 12;
    private int mTextColor = Color.BLACK;
    private Drawable mSearchDrawable;

    private Paint mTextPaint;
    private RectF mRectF;

    public RoundRectView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RoundRectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Every constructor passes 0 as defStyleRes here, including the four-argument one, so only
        // attributes and the theme style supply values.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.spd2_RoundRectView, defStyleAttr, 0);
        mRectRadius = typedArray.getDimension(R.styleable.spd2_RoundRectView_spd_rectRadius, 0);
        // getDimension returns pixels, so the fallbacks of 10 here and 12 for the text size are
        // raw pixels rather than dp or sp.
        mRectWidth = typedArray.getDimension(R.styleable.spd2_RoundRectView_spd_rectWidth, 10);
        mRectBgColor = typedArray.getColor(R.styleable.spd2_RoundRectView_spd_rectBgColor, 0);
        mText = typedArray.getString(R.styleable.spd2_RoundRectView_spd_rectText);
        mTextSize = typedArray.getDimension(R.styleable.spd2_RoundRectView_spd_rectTextSize, 12);
        mTextColor = typedArray.getColor(R.styleable.spd2_RoundRectView_spd_rectTextColor, Color.BLACK);
        mSearchDrawable = typedArray.getDrawable(R.styleable.spd2_RoundRectView_spd_rectSearchIconSrc);
        typedArray.recycle();

        mRectF = new RectF();

        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(mRectBgColor);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width spec is ignored; the height is the spec's size whatever its mode. Example:
        // base 200 and span 40.7 measure 240 wide, since the cast truncates.
        setMeasuredDimension((int) getTotalRectWidth(), MeasureSpec.getSize(heightMeasureSpec));
    }

    private void drawRect(Canvas canvas) {
        mRectF.left = 0;
        mRectF.top = 0;
        // Fills the whole measured area, so the corner radius is applied to the view's own bounds.
        mRectF.right = getMeasuredWidth();
        mRectF.bottom = getMeasuredHeight();

        canvas.drawRoundRect(mRectF, mRectRadius, mRectRadius, mRectPaint);
    }

    private void drawIconAndText(Canvas canvas) {
        int drawableWidth = 0;
        int drawableLeft = 0;
        if (mSearchDrawable != null) {
            // The icon is drawn at its intrinsic size, 12dp from the left and vertically centred:
            // a 40px-tall view with a 16px icon gives a top of 12.
            drawableWidth = mSearchDrawable.getIntrinsicWidth();

            int drawableHeight = mSearchDrawable.getIntrinsicHeight();
            drawableLeft = ScreenUtil2.dpToPx(12);
            int drawableTop = (getHeight() - drawableHeight) / 2;

            mSearchDrawable.setBounds(drawableLeft, drawableTop, drawableLeft + drawableWidth, drawableTop + drawableHeight);
            mSearchDrawable.draw(canvas);

        }

        if (mText != null && !"".equals(mText)) {
            // With no icon, drawableLeft and drawableWidth stay 0, so the text starts 8dp from the
            // left edge.
            int startX = drawableLeft + drawableWidth + ScreenUtil2.dpToPx(8);
            Rect rect = new Rect();
            mTextPaint.getTextBounds(mText, 0, mText.length(), rect);

            // The baseline is shifted so the text's glyph bounds sit centred: height 40 with
            // bounds top -12 and bottom 3 gives 20 - (-9)/2 = 20 - (-4) = 24, using integer
            // division.
            canvas.drawText(mText, startX, getHeight() / 2 - (rect.top + rect.bottom) / 2, mTextPaint);
        }
    }

    /**
     * Neither invalidates nor requests a new layout, so the new text shows only on the next draw
     * that something else triggers.
     */
    public void setText(String text) {
        this.mText = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawRect(canvas);

        drawIconAndText(canvas);
    }

    private float getTotalRectWidth() {
        return mRectWidth + mSpan;
    }

    public void setRectWidth(float mWidth) {
        float preWidth = getTotalRectWidth();

        this.mRectWidth = mWidth;
        this.mSpan = 0;

        tryRequestLayout(preWidth);
    }

    public void setRectWidthSpan(float mSpan) {
        float preWidth = getTotalRectWidth();
        this.mSpan = mSpan;

        tryRequestLayout(preWidth);
    }

    private void tryRequestLayout(float preWidth) {
        // A small tolerance is used so that float rounding alone does not trigger a new layout.
        boolean needRelayout = Math.abs(preWidth - getTotalRectWidth()) > 0.00001;
        if (needRelayout) {
            requestLayout();
        }
    }
}
