/*
 * Draws a circle centred in the view, filled with the fill color when checked and otherwise an
 * outlined ring. setRadius animates the radius over 250 ms, first making the view visible and then
 * scheduling it to hide DELAYMILLIS after the animation ends, so the view acts as a transient size
 * indicator. The overridden setVisibility fades out over 250 ms before going GONE, and onMeasure
 * sizes a square large enough for the radius plus the stroke width.
 */
package com.taobao.taopai.business.image.edit.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import me.ele.R;

public class RoundView extends View implements Checkable {
    /**
     * Delay in milliseconds between the end of a radius animation and the automatic hide.
     */
    public static final long DELAYMILLIS = 1000;
    private int mFillColor;

    private int mRingColor;
    private int mRadius;
    private Paint mPaint;
    /**
     * Starts at 2 so the constructor can use it as the dp default before overwriting it with
     * pixels.
     */
    private int mStrokeWidth = 2;
    private boolean mChecked;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Goes through the overridden setVisibility, so hiding fades out.
     */
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        mFillColor = ta.getColor(R.styleable.RoundView_round_fill_color, Color.parseColor("#FF5000"));
        mRingColor = ta.getColor(R.styleable.RoundView_round_ring_color, Color.parseColor("#505050"));
        // Defaults scale with density: at 3.0 the radius is (int) 22.5 = 22 px and the stroke 6
        // px.
        mRadius = ta.getDimensionPixelOffset(R.styleable.RoundView_round_radius, (int) (7.5 * density));
        mStrokeWidth = ta.getDimensionPixelOffset(R.styleable.RoundView_round_stroke, (int) (mStrokeWidth * density));
        ta.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mRingColor);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    public int getFillColor() {
        return mFillColor;
    }

    /**
     * Only a changed radius animates. A pending hide is cancelled so an earlier animation cannot
     * hide the view while this one runs; each frame writes mRadius and redraws.
     */
    public void setRadius(int radius) {
        if (mRadius != radius) {
            mHandler.removeCallbacks(mHideRunnable);
            setVisibility(View.VISIBLE);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(mRadius, radius);
            valueAnimator.setDuration(250);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mRadius = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mHandler.postDelayed(mHideRunnable, DELAYMILLIS);
                }
            });

            valueAnimator.start();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Repeated calls for the current state return early; INVISIBLE matches neither branch
        // below and has no effect.
        if (visibility == getVisibility()) {
            return;
        }
        if (visibility == View.VISIBLE) {
            // A zero-length animator sets alpha straight to 1, undoing any earlier fade.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
            objectAnimator.setDuration(0);
            objectAnimator.start();
            callSuperVisibility(visibility);
        } else if (visibility == View.GONE) {
            // getVisibility stays VISIBLE during the fade, since the super call waits for its end.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            objectAnimator.setDuration(250);
            objectAnimator.start();
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    callSuperVisibility(visibility);
                }
            });
        }
    }

    /**
     * Reaches View's setVisibility directly, bypassing the fade logic above.
     */
    public void callSuperVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The single paint is reconfigured on each draw, since its style and color depend on
        // mChecked.
        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mFillColor);

        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mRingColor);
        }
        canvas.drawCircle(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2, mRadius, mPaint);
    }

    public int getColor() {
        return mFillColor;
    }

    /**
     * Outer extent of the circle, radius plus stroke width, rather than the radius used for
     * drawing.
     */
    public int getRadius() {
        return mRadius + mStrokeWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: radius 22, stroke 6 and 4 px padding on each side give d = 56 and 64 on each
        // axis; the larger of the two resolved sizes is used for both, keeping the view square.
        int d = (mRadius + mStrokeWidth) * 2;
        int measuredWidth = getPaddingLeft() + d + getPaddingRight();
        int measuredHeight = getPaddingTop() + d + getPaddingBottom();
        int size = Math.max(getDefaultSize(measuredWidth, widthMeasureSpec), getDefaultSize(measuredHeight, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    /**
     * Static and hides View.getDefaultSize; unlike it, AT_MOST returns the desired size without
     * capping it at the spec size.
     */
    public static int getDefaultSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                result = size;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only on a real change.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

}
