/*
 * Draws a filled rounded rectangle with an optional icon and a text label placed from the left and
 * centered vertically. Its measured width is a base width plus an adjustable span. Attributes read
 * once at construction feed two paints. onMeasure sizes the view from the width fields, and onDraw
 * paints the background first, then the icon and text over it. The width setters request a new
 * layout only when the summed width changes.
 */
package me.ele.shopdetail.ui.shop.classic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import me.ele.base.utils.DensityUtils;
import me.ele.shopdetail.R;

public class RoundRectView extends View {

    public Paint mRectPaint;
    public float mRectRadius;
    public RectF mRectF;
    public float mRectWidth = 0;
    public int mRectBgColor = 0;
    /**
     * Extra width added to mRectWidth when measuring; it is set by setRectWidthSpan and cleared to
     * 0 by setRectWidth.
     */
    public float mSpan;
    public String mText;
    public float mTextSize = 12;
    public int mTextColor = 0xFF000000;
    public Paint mTextPaint;
    /**
     * Optional icon drawn at its intrinsic size; when it is null, the text starts 8dp from the
     * left edge instead of after the icon.
     */
    public Drawable mSearchDrawable;

    public RoundRectView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RoundRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Values resolve through the theme, so they can come from XML attributes, the defStyleAttr
        // style, or the defaults below; no default style resource is passed. Dimension defaults
        // are raw pixels, so an unset width is 10 px and an unset text size is 12 px.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.spd_RoundRectView, defStyleAttr, 0);
        mRectRadius = array.getDimension(R.styleable.spd_RoundRectView_spd_rectRadius, 0);
        mRectWidth = array.getDimension(R.styleable.spd_RoundRectView_spd_rectWidth, 10);
        mRectBgColor = array.getColor(R.styleable.spd_RoundRectView_spd_rectBgColor, 0);
        mText = array.getString(R.styleable.spd_RoundRectView_spd_rectText);
        mTextSize = array.getDimension(R.styleable.spd_RoundRectView_spd_rectTextSize, 12);
        mTextColor = array.getColor(R.styleable.spd_RoundRectView_spd_rectTextColor, 0xFF000000);
        mSearchDrawable = array.getDrawable(R.styleable.spd_RoundRectView_spd_rectSearchIconSrc);

        // The TypedArray must be recycled after the last read, and it must not be used past this
        // point.
        array.recycle();

        // Allocated once and reused by drawRect so that no rect is allocated on each draw.
        mRectF = new RectF();
        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(mRectBgColor);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width always follows the configured rect width plus span
        int minMeasureWidth = (int) getTotalRectWidth();
        // Height is the spec size whatever the mode, and the float width is truncated, so 100.7
        // becomes 100.
        setMeasuredDimension(minMeasureWidth, measureHeightSize);
    }

    private void drawRect(Canvas canvas) {
        mRectF.left = 0;
        mRectF.top = 0;
        // Fills the full measured area, using the same corner radius on both axes.
        mRectF.right = getMeasuredWidth();
        mRectF.bottom = getMeasuredHeight();
        canvas.drawRoundRect(mRectF, mRectRadius, mRectRadius, mRectPaint);
    }

    private void drawIconAndText(Canvas canvas) {
        int iconWidth = 0;
        int paddingLeft = 0;
        if (mSearchDrawable != null) {
            iconWidth = mSearchDrawable.getIntrinsicWidth();
            int iconHeight = mSearchDrawable.getIntrinsicHeight();
            // The icon sits 12dp from the left and is centered vertically; a height of 40 with a
            // 16 px icon gives a top of 12.
            paddingLeft = DensityUtils.dp2px(12.0F);
            int paddingTop = (getHeight() - iconHeight) / 2;
            mSearchDrawable.setBounds(paddingLeft, paddingTop, paddingLeft + iconWidth, paddingTop + iconHeight);
            mSearchDrawable.draw(canvas);
        }
        if (mText != null && !"".equals(mText)) {
            // Text starts 8dp past the icon's right edge, or 8dp from the left when there is no
            // icon, since both terms then stay 0.
            int textX = paddingLeft + iconWidth + DensityUtils.dp2px(8.0F);
            Rect rect = new Rect();
            mTextPaint.getTextBounds(mText, 0, mText.length(), rect);
            // Shifts the baseline so the measured text bounds center on the view. With height 40
            // and bounds top -9, bottom 3, this gives 20 - (-3) = 23, so the glyphs span 14 to 26.
            int textY = getHeight() / 2 - (rect.bottom + rect.top) / 2;
            canvas.drawText(mText, textX, textY, mTextPaint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background must be drawn before the icon and text so that they appear on top.
        drawRect(canvas);
        drawIconAndText(canvas);
    }

    private float getTotalRectWidth() {
        return mRectWidth + mSpan;
    }

    public void setRectWidth(float rectWidth) {
        float previousWidth = getTotalRectWidth();
        mRectWidth = rectWidth;
        // Setting a base width discards any previous span, so a span must be applied again with
        // setRectWidthSpan afterwards.
        mSpan = 0;
        tryRequestLayout(previousWidth);
    }

    public void setRectWidthSpan(float span) {
        float previousWidth = getTotalRectWidth();
        mSpan = span;
        tryRequestLayout(previousWidth);
    }

    // Re-layout only when the total width has actually changed
    private void tryRequestLayout(float previousWidth) {
        // Compares the floats within a tolerance and skips relayout when a setter leaves the total
        // unchanged. For example, width 100 with span 20, replaced by width 120 with span 0, keeps
        // the total at 120.
        boolean changeSize = Math.abs(previousWidth - getTotalRectWidth()) > 0.00001;
        if (changeSize) {
            requestLayout();
        }
    }
}
