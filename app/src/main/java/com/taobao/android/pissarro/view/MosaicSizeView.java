/*
 * Shows the children of the pissarro_size_selector layout as a row of RoundView size options and
 * slides one filled circle to whichever child is tapped. Each child's click handler calls
 * setHighLight, which reports the child's index to the listener and animates a point from
 * mPreviousPoint to the child's centre. dispatchDraw draws the children, then a cached path
 * between neighbours, then the circle at mCurrentPoint. The first dispatchDraw sets the start
 * point and radius from the child at mDefaultIndex, so setHighLight needs one draw to have
 * happened before it can animate.
 */
package com.taobao.android.pissarro.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

/**
 * Row of RoundView size options; a filled circle slides to the selected one.
 */
public class MosaicSizeView extends LinearLayout {
    /**
     * Each method first asks AndroidInstantRuntime.support whether this field takes the method's
     * key; if it does, the call goes to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Radius of the sliding circle, taken from RoundView.getRadius, so it includes the ring's
     * stroke width.
     */
    private float mRadius;
    private Paint mPaint;
    /**
     * Strokes the path between children; its colour 0 has zero alpha.
     */
    private Paint mLinePaint;
    private Path mPath;

    private RoundView mHighLightView;

    /**
     * Child whose centre the circle sits on at first draw, and the index reported when a listener
     * is set; the constructor sets it to 1.
     */
    private int mDefaultIndex;

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87988")) {
            change.ipc$dispatch("87988", new Object[]{this, onCheckChangedListener});
            return;
        }
        this.mOnCheckChangedListener = onCheckChangedListener;
        // Reports mDefaultIndex at once, not the index of any later highlight, so the listener
        // learns the starting size when it registers.
        this.mOnCheckChangedListener.onCheckChanged(mDefaultIndex);
    }

    private OnCheckChangedListener mOnCheckChangedListener;

    public interface OnCheckChangedListener {
        void onCheckChanged(int which);
    }

    private void setDefaultHighLight(int index){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87954")) {
            change.ipc$dispatch("87954", new Object[]{this, index});
            return;
        }
        mDefaultIndex = index;
    }

    public MosaicSizeView(final Context context) {
        this(context, null);
    }

    public MosaicSizeView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MosaicSizeView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float density = context.getResources().getDisplayMetrics().density;
        setClipChildren(false);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.parseColor("#FF5000"));
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(0);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeWidth(density * 2);
        // Inflates the selector layout into this view; each child it adds gets a click handler
        // that casts it to RoundView, so every child must be one.
        LayoutInflater.from(getContext()).inflate(R.layout.pissarro_size_selector, this);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(final View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "88019")) {
                        change.ipc$dispatch("88019", new Object[]{this, v});
                        return;
                    }
                    setHighLight((RoundView) v);
                }
            });
        }
        // dispatchDraw reads the child at this index on first draw, so the layout needs at least
        // two children.
        setDefaultHighLight(1);
    }

    public void setHighLight(RoundView roundView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87970")) {
            change.ipc$dispatch("87970", new Object[]{this, roundView});
            return;
        }
        // Tapping the current selection does nothing, so the listener fires only on a change.
        if (roundView == mHighLightView) {
            return;
        }
        mHighLightView = roundView;
        if (mOnCheckChangedListener != null) {
            mOnCheckChangedListener.onCheckChanged(getChildViewIndex(roundView));
        }
        // The radius switches to the target size at once; only the centre is animated.
        mRadius = roundView.getRadius();
        final Point endPoint = new Point();
        // Target is the child's centre in this layout's coordinates: its left and top plus half
        // its width and height.
        endPoint.x = roundView.getLeft() + roundView.getWidth() / 2;
        endPoint.y = roundView.getTop() + roundView.getHeight() / 2;
        final ValueAnimator valueAnimator = ValueAnimator.ofObject(new TypeEvaluator<Point>() {
            private static transient IpChange $ipChange;

            @Override
            public Point evaluate(final float fraction, final Point startValue, final Point endValue) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "87905")) {
                    return (Point) change.ipc$dispatch("87905", new Object[]{this, fraction, startValue, endValue});
                }
                final Point self = new Point();
                // Each axis is interpolated and truncated to int; e.g. start (20,30), end (100,30)
                // and fraction 0.5 give (60,30).
                self.x = (int) (startValue.x + (endValue.x - startValue.x) * fraction);
                self.y = (int) (startValue.y + (endValue.y - startValue.y) * fraction);
                return self;
            }
        }, mPreviousPoint, endPoint);
        valueAnimator.setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "87876")) {
                    change.ipc$dispatch("87876", new Object[]{this, animation});
                    return;
                }
                Point point = (Point) animation.getAnimatedValue();
                // Copies the frame's value into the point dispatchDraw reads, then into
                // mPreviousPoint, so a tap during a slide starts from where the circle is drawn.
                mCurrentPoint.set(point.x, point.y);
                MosaicSizeView.this.postInvalidate();
                mPreviousPoint.set(mCurrentPoint.x, mCurrentPoint.y);
            }
        });
        valueAnimator.start();
    }

    private Point mCurrentPoint = new Point();
    private Point mPreviousPoint;

    private int getChildViewIndex(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87947")) {
            return (Integer) change.ipc$dispatch("87947", new Object[]{this, view});
        }
        for (int i=0; i < getChildCount(); i++) {
            if (getChildAt(i) == view) {
                return i;
            }
        }
        // A view that is not a child maps to index 0.
        return 0;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87941")) {
            change.ipc$dispatch("87941", new Object[]{this, canvas});
            return;
        }
        int centerY = getHeight() / 2;
        // First draw only: children are laid out by now, so the default child's centre and radius
        // can be read.
        if (mPreviousPoint == null) {
            mPreviousPoint = new Point();
            View v = getChildAt(mDefaultIndex);
            mPreviousPoint.x = v.getLeft() + v.getWidth() / 2;
            mPreviousPoint.y = v.getTop() + v.getHeight() / 2;
            mCurrentPoint.set(mPreviousPoint.x, mPreviousPoint.y);
            mRadius = ((RoundView) v).getRadius();
        }
        // Built once and cached, so it does not follow later changes to child positions.
        if (mPath == null) {
            // connecting line segments between neighbouring children
            mPath = new Path();
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                if (i == 0) {
                    // Starts at the first child's inner right edge less 2px; each later child adds
                    // a segment to its inner left edge, then jumps across its content width. With
                    // 40px children, 10px padding, at lefts 0, 40, 80: move to 28, line to 50,
                    // jump to 70, line to 90.
                    mPath.moveTo(child.getWidth() - child.getPaddingRight() - 2, centerY);
                } else {
                    mPath.lineTo(child.getLeft() + child.getPaddingLeft(), centerY);
                    mPath.rMoveTo(child.getWidth() - child.getPaddingRight() - child.getPaddingLeft(), 0);
                }
            }
        }
        // Children draw first, so the line and the circle are painted over them.
        super.dispatchDraw(canvas);
        canvas.save();
        canvas.drawPath(mPath, mLinePaint);
        canvas.drawCircle(mCurrentPoint.x, mCurrentPoint.y, mRadius, mPaint);
        canvas.restore();
    }

}
