/*
 * A LinearLayout that can round its corners, stroke a border along the rounded outline and draw
 * dividers between children in the border colour. The width, colour and radius setters feed two
 * derived pieces of state. The divider drawable is rebuilt from the colour and width. The clip
 * path is rebuilt from the radii, the width and the measured size. The path is also rebuilt after
 * every measure pass, because it depends on the view's size. At draw time the path clips
 * everything the layout paints, and the border is stroked along the same path.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import me.ele.shopping.R;
import me.ele.shopping.utils.DrawableBuilder;

public class BorderDividerLinearLayout extends LinearLayout {

    private Paint mBorderPaint;

    @ColorInt
    public int mBorderColor;

    private int mBorderWidth = 0;

    public Drawable mDividerDrawable;

    public int mCornerRadiusPx;

    private Path mContentPath;

    /**
     * Passed straight to Path.addRoundRect, which reads eight values, so every setter must supply
     * an array of at least that length.
     */
    private float[] mCornerRadius; // 0 TL-X 1 TL-Y 2 TR-X 3 TR-Y 4 BR-X 5 BR-Y 6 LB-X 7 LB-Y

    public BorderDividerLinearLayout(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public BorderDividerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public BorderDividerLinearLayout(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public BorderDividerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Width is applied before colour so that the updateDrawables call triggered by setBorderColor
     * builds the divider with the parsed width.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mCornerRadius = new float[] {0, 0, 0, 0, 0, 0, 0, 0};

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.spd_BorderDividerLinearLayout);
            if (ta != null) {
                // styleable indices: 0 color, 1 width, 2 radius, 3-6 per-corner radii
                setBorderWidth(ta.getDimensionPixelOffset(1, 0));
                setBorderColor(ta.getColor(0, 0));

                // Per-corner attributes override the uniform radius: indices 5, 6, 4 and 3 set
                // top-left, top-right, bottom-right and bottom-left. For example, radius 8 with
                // only index 5 set to 0 gives a square top-left corner and the other three rounded
                // at 8.
                int radius = ta.getDimensionPixelOffset(2, 0);
                float[] rs = new float[8];
                rs[0] = rs[1] = rs[2] = rs[3] = rs[4] = rs[5] = rs[6] = rs[7] = radius;

                if (ta.hasValue(5)) {
                    float r = ta.getDimensionPixelOffset(5, 0);
                    rs[0] = rs[1] = r;
                }
                if (ta.hasValue(6)) {
                    float r = ta.getDimensionPixelOffset(6, 0);
                    rs[2] = rs[3] = r;
                }
                if (ta.hasValue(4)) {
                    float r = ta.getDimensionPixelOffset(4, 0);
                    rs[4] = rs[5] = r;
                }
                if (ta.hasValue(3)) {
                    float r = ta.getDimensionPixelOffset(3, 0);
                    rs[6] = rs[7] = r;
                }
                setCornerRadius(rs);
                ta.recycle();
            }
        }
    }

    /**
     * The int radius widens to the float overload, so all eight radii become radiusPx.
     */
    public void setBorderRadius(int radiusPx) {
        mCornerRadiusPx = radiusPx;
        updateDrawables();
        setCornerRadius(mCornerRadiusPx);
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        updateDrawables();
    }

    /**
     * A colour of 0, which is also the attribute default, turns dividers off entirely. Any other
     * colour builds a filled rectangle using the current border width and shows it only between
     * children.
     */
    public void updateDrawables() {
        if (mBorderColor == 0) {
            mDividerDrawable = null;
            setShowDividers(SHOW_DIVIDER_NONE);
        } else {
            mDividerDrawable = DrawableBuilder.create().shape(GradientDrawable.RECTANGLE).color(mBorderColor).size(mBorderWidth, -1).build();
            setShowDividers(SHOW_DIVIDER_MIDDLE);
        }
        setDividerDrawable(mDividerDrawable);
    }

    /**
     * When no path exists the layout draws unclipped, with no save or restore. Otherwise the
     * background, children and border all stay within the path. The border stroke is drawn while
     * the clip is active, so only its part inside the path shows.
     */
    @Override
    public void draw(Canvas canvas) {
        if (mContentPath != null) {
            canvas.save();
            canvas.clipPath(mContentPath);
            super.draw(canvas);
            drawBorder(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    private void drawBorder(Canvas canvas) {
        // The path can exist only for rounded corners, so colour and width are checked again
        // before stroking.
        if (mBorderColor != 0 && mBorderWidth > 0 && mContentPath != null) {
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            canvas.drawPath(mContentPath, mBorderPaint);
        }
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;

        updateDrawables();

        updatePath();
    }

    public void setCornerRadius(float cRadius) {
        mCornerRadius = new float[8];
        mCornerRadius[0] = mCornerRadius[1] = mCornerRadius[2]
                = mCornerRadius[3] = mCornerRadius[4] = mCornerRadius[5]
                = mCornerRadius[6] = mCornerRadius[7] = cRadius;

        updatePath();
    }

    public void setCornerRadius(float[] cRadius) {
        mCornerRadius = cRadius;

        updatePath();
    }

    public void setCornerRadius(int cRadiusTopLeft, int cRadiusTopRight, int cRadiusBottomRight, int cRadiusBottomLeft) {
        mCornerRadius = new float[8];
        mCornerRadius[0] = mCornerRadius[1] = cRadiusTopLeft;
        mCornerRadius[2] = mCornerRadius[3] = cRadiusTopRight;
        mCornerRadius[4] = mCornerRadius[5] = cRadiusBottomRight;
        mCornerRadius[6] = mCornerRadius[7] = cRadiusBottomLeft;

        updatePath();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The path uses the measured size, which is zero before the first measure, so it is
        // rebuilt once the real size is known.
        updatePath();
    }

    /**
     * With no radius, colour or width, the path is set to null so that draw skips clipping.
     * Otherwise the rectangle is inset by half the border width, so a stroke centred on it reaches
     * the view edge. For example, width 4 on a 100×50 view gives the rectangle (2,2,98,48).
     * Integer division rounds an odd width such as 3 down to an inset of 1.
     */
    private void updatePath() {
        if (!hasCornerRadius() && !hasBorderColor() && !hasBorderWidth()) {
            mContentPath = null;
        } else {
            mContentPath = new Path();
            int halfBorderW = mBorderWidth / 2;
            mContentPath.addRoundRect(new RectF(halfBorderW, halfBorderW, getMeasuredWidth() - halfBorderW, getMeasuredHeight() - halfBorderW), mCornerRadius, Path.Direction.CW);
            invalidate();
        }
    }

    private boolean hasCornerRadius() {
        for (int i = 0; i < mCornerRadius.length; ++i) {
            // Only radii above a small tolerance count, so zero and negative values leave the
            // corners square.
            if (mCornerRadius[i] - 0 > 0.00001) {
                return true;
            }
        }
        return false;
    }

    private boolean hasBorderColor() {
        return mBorderColor != 0;
    }

    private boolean hasBorderWidth() {
        return mBorderWidth > 0;
    }
}
