/*
 * Checkable circle that draws a ring when unchecked and a filled disc when checked, sized by a
 * radius and stroke width read from XML attributes. setRadius animates the radius to a new value,
 * shows the view, and DELAYMILLIS after the animation ends hides it through the fading
 * setVisibility. setVisibility applies VISIBLE at once but fades alpha to 0 before applying GONE;
 * callSuperVisibility is the step that changes the view's visibility. onMeasure reports a square
 * large enough for the circle, its stroke and padding.
 */
package com.taobao.android.pissarro.view;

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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class RoundView extends View implements Checkable {

    /**
     * Each method first asks AndroidInstantRuntime.support whether this field takes the method's
     * key; if it does, the call goes to ipc$dispatch and the body is skipped.
     */
    private static transient IpChange $ipChange;

    private int mFillColor;
    private int mRingColor;
    /**
     * Inner radius in pixels, without the stroke; getRadius adds the stroke width.
     */
    private int mRadius;
    /**
     * The default 2 is in dp; the constructor multiplies it by density when the attribute is
     * absent and stores pixels.
     */
    private int mStrokeWidth = 2;
    private Paint mPaint;
    private boolean mChecked;
    /**
     * Pause in milliseconds between the end of a radius animation and hiding the view.
     */
    public final static long DELAYMILLIS = 1000;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        mFillColor = a.getColor(R.styleable.RoundView_round_fill_color, Color.parseColor("#FF5000"));
        mRingColor = a.getColor(R.styleable.RoundView_round_ring_color, Color.parseColor("#505050"));
        // Default radius is 7.5dp truncated to whole pixels; e.g. density 2 gives 15px.
        mRadius = a.getDimensionPixelOffset(R.styleable.RoundView_round_radius, (int)(7.5 * density));
        mStrokeWidth = a.getDimensionPixelOffset(R.styleable.RoundView_round_stroke, (int)(mStrokeWidth * density));
        a.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mRingColor);
        // Starts in ring style; onDraw resets style and colour on each draw.
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    public int getFillColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "88032")) {
            return (Integer) change.ipc$dispatch("88032", new Object[]{this});
        }
        return mFillColor;
    }

    /**
     * Bound to the main looper, so the hide runnable runs on the UI thread whichever thread calls
     * setRadius.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mHideRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "87934")) {
                change.ipc$dispatch("87934", new Object[]{this});
                return;
            }
            // Goes through the overridden setVisibility, so the view fades out before it is
            // hidden.
            setVisibility(GONE);
        }
    };

    public void setRadius(int radius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "88108")) {
            change.ipc$dispatch("88108", new Object[]{this, radius});
            return;
        }
        // Same radius: no animation and no show-then-hide cycle.
        if (mRadius == radius) {
            return;
        }

        // Cancels a pending hide from an earlier call so the view stays visible through this
        // animation.
        mHandler.removeCallbacks(mHideRunnable);
        setVisibility(VISIBLE);

        // Animates from the current mRadius, which may be partway through an earlier animation, to
        // the new value over 250ms.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(mRadius, radius);
        valueAnimator.setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "87908")) {
                    change.ipc$dispatch("87908", new Object[]{this, animation});
                    return;
                }
                mRadius = (int) animation.getAnimatedValue();
                RoundView.this.postInvalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(final Animator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "87961")) {
                    change.ipc$dispatch("87961", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                // Each finished animation schedules one hide DELAYMILLIS later; a new setRadius
                // before then removes it.
                mHandler.postDelayed(mHideRunnable, DELAYMILLIS);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void setVisibility(final int visibility) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "88123")) {
            change.ipc$dispatch("88123", new Object[]{this, visibility});
            return;
        }
        // A request for the current visibility is ignored.
        if (visibility == getVisibility()) {
            return;
        }
        if (visibility == VISIBLE) {
            // The zero-duration animator sets alpha straight to 1, undoing a finished fade-out
            // before the view is shown.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0, 1f);
            animator.setDuration(0);
            animator.start();
            callSuperVisibility(visibility);
        } else if (visibility == GONE) {
            // Fades out over 250ms and applies GONE only when the fade ends; any other value, such
            // as INVISIBLE, changes nothing.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0);
            animator.setDuration(250);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationEnd(final Animator animation) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "87886")) {
                        change.ipc$dispatch("87886", new Object[]{this, animation});
                        return;
                    }
                    super.onAnimationEnd(animation);
                    RoundView.this.callSuperVisibility(visibility);
                }
            });
        }
    }

    public void callSuperVisibility(final int visibility){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87998")) {
            change.ipc$dispatch("87998", new Object[]{this, visibility});
            return;
        }
        // Skips the fade logic and applies the visibility directly.
        super.setVisibility(visibility);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "88061")) {
            change.ipc$dispatch("88061", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // Checked draws a solid disc in mFillColor, unchecked a ring in mRingColor; the shared
        // paint is switched each time.
        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mFillColor);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mRingColor);
        }
        // The centre is the middle of the view, whatever the padding.
        canvas.drawCircle(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2, mRadius, mPaint);
    }

    public int getColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "88006")) {
            return (Integer) change.ipc$dispatch("88006", new Object[]{this});
        }
        return mFillColor;
    }

    public int getRadius() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "88037")) {
            return (Integer) change.ipc$dispatch("88037", new Object[]{this});
        }
        // Outer extent of the circle, radius plus stroke; e.g. 15 + 4 = 19px.
        return mRadius + mStrokeWidth;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "88089")) {
            change.ipc$dispatch("88089", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // Diameter of the circle with the stroke counted on both sides.
        final int widthRadius = (mRadius + mStrokeWidth) * 2;
        final int heightRadius = (mRadius + mStrokeWidth) * 2;
        int desiredWidth = widthRadius + getPaddingLeft() + getPaddingRight();
        int desiredHeight = heightRadius + getPaddingTop() + getPaddingBottom();

        // Each axis resolves separately and the larger result sets both sides; e.g. a desired
        // 38x38 with an EXACTLY 60 width spec measures 60x60.
        int wid = Math.max(getDefaultSize(desiredWidth, widthMeasureSpec), getDefaultSize(desiredHeight, heightMeasureSpec));
        setMeasuredDimension(wid, wid);
    }

    public static int getDefaultSize(final int size, final int measureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "88010")) {
            return (Integer) change.ipc$dispatch("88010", new Object[]{size, measureSpec});
        }
        // UNSPECIFIED and AT_MOST both return the desired size; only EXACTLY uses the spec's size,
        // e.g. size 38 with AT_MOST 100 gives 38, with EXACTLY 48 gives 48.
        int result = size;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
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
    public void setChecked(final boolean checked) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "88104")) {
            change.ipc$dispatch("88104", new Object[]{this, checked});
            return;
        }
        // Redraws only when the state actually changes.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "88048")) {
            return (Boolean) change.ipc$dispatch("88048", new Object[]{this});
        }
        return mChecked;
    }

    @Override
    public void toggle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "88150")) {
            change.ipc$dispatch("88150", new Object[]{this});
            return;
        }
        setChecked(!mChecked);
    }
}
