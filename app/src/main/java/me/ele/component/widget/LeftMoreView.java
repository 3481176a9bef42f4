/*
 * LeftMoreView is a fixed-width view that fills a shape against its right edge, with a curved left
 * side that bulges further left as a drag distance grows. Callers feed the distance through
 * setMoveDistance, which keeps half of it as the depth of the straight edge, keeps the full value
 * as the curve's control offset, reports progress to a listener and redraws. closeMore animates
 * the distance back to zero through the same setter, so the listener sees every frame.
 * onSizeChanged records the sizes that onDraw uses.
 */
package me.ele.component.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LeftMoreView extends View {
    private static transient IpChange $ipChange;
    /**
     * These limits are converted from dp when the view is created. For example, 25dp at density
     * 1.5 gives 25 × 1.5 + 0.5 = 38 pixels after truncation.
     */
    private final int MAX_BEZIER_CONTROL_X = dip2px(65.0f);
    private final int MAX_MOVE_X = dip2px(25.0f);
    private final int MAX_WIDTH = dip2px(80.0f);
    private int mBezierControlX;
    private Paint mBgPaint;
    private int mHeight;
    private int mMoveX;
    private Path mPath;
    private int mWidth;
    private OnMoveDistanceListener onMoveDistanceListener;

    public interface OnMoveDistanceListener {
        void onMoveDistance(int moveX, int maxMoveX);
    }

    public LeftMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LeftMoreView(Context context) {
        this(context, null);
    }

    public LeftMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53101")) {
            ipChange.ipc$dispatch("53101", new Object[]{this});
            return;
        }
        this.mBgPaint = new Paint();
        this.mBgPaint.setAntiAlias(true);
        this.mBgPaint.setColor(-921103);
        this.mBgPaint.setStyle(Paint.Style.FILL);
        this.mPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53114")) {
            ipChange.ipc$dispatch("53114", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is always MAX_WIDTH, whatever the parent asks for. Only the height follows the
        // incoming spec's size.
        setMeasuredDimension(this.MAX_WIDTH, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53121")) {
            ipChange.ipc$dispatch("53121", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53105")) {
            ipChange.ipc$dispatch("53105", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // Nothing is drawn while the move distance is zero, so a closed view is blank.
        if (this.mMoveX > 0) {
            // Curved bulge from the right edge; depth and control point are capped
            int moveX = this.mMoveX;
            int i = this.MAX_MOVE_X;
            if (moveX > i) {
                moveX = i;
            }
            // The control point's x is measured from the left at MAX_WIDTH minus the capped
            // control offset. At density 1 with distance 100: moveX 50 is capped to 25, and
            // control 100 is capped to 65, giving centerX 15. The path runs down the right edge,
            // left to x 55 at the bottom, then curves through (15, h/2) back to (55, 0). The
            // curve's deepest point is at 0.25 × 55 + 0.5 × 15 + 0.25 × 55 = 35.
            int centerX = this.MAX_WIDTH - (this.mBezierControlX > this.MAX_BEZIER_CONTROL_X ? this.MAX_BEZIER_CONTROL_X : this.mBezierControlX);
            this.mPath.reset();
            this.mPath.moveTo(this.mWidth, 0.0f);
            this.mPath.lineTo(this.mWidth, this.mHeight);
            this.mPath.lineTo(this.mWidth - moveX, this.mHeight);
            this.mPath.quadTo(centerX, this.mHeight / 2, this.mWidth - moveX, 0.0f);
            this.mPath.lineTo(this.mWidth, 0.0f);
            canvas.drawPath(this.mPath, this.mBgPaint);
        }
    }

    public void setMoveDistance(int distance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53128")) {
            ipChange.ipc$dispatch("53128", new Object[]{this, Integer.valueOf(distance)});
            return;
        }
        // Integer halving, so a distance of 61 becomes 30. The listener receives this uncapped
        // value with MAX_MOVE_X so it can work out a progress ratio. It is called before the
        // control offset is updated and before the redraw.
        this.mMoveX = distance / 2;
        if (this.onMoveDistanceListener != null) {
            this.onMoveDistanceListener.onMoveDistance(this.mMoveX, this.MAX_MOVE_X);
        }
        this.mBezierControlX = distance;
        invalidate();
    }

    public void closeMore(int time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53087")) {
            ipChange.ipc$dispatch("53087", new Object[]{this, Integer.valueOf(time)});
            return;
        }
        // The animation starts from the last full distance, which mBezierControlX holds, and runs
        // to 0 over time milliseconds. The final frame sets the distance to 0, so onDraw stops
        // drawing and the listener gets 0.
        ValueAnimator animator = ValueAnimator.ofInt(this.mBezierControlX, 0).setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53612")) {
                    ipChange.ipc$dispatch("53612", new Object[]{this, animation});
                    return;
                }
                LeftMoreView.this.setMoveDistance(((Integer) animation.getAnimatedValue()).intValue());
            }
        });
        animator.start();
    }

    private int dip2px(float dipValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53094")) {
            return ((Integer) ipChange.ipc$dispatch("53094", new Object[]{this, Float.valueOf(dipValue)})).intValue();
        }
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel instead of
        // truncating them.
        return (int) ((dipValue * getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public void setOnMoveDistanceListener(OnMoveDistanceListener onMoveDistanceListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53130")) {
            ipChange.ipc$dispatch("53130", new Object[]{this, onMoveDistanceListener});
            return;
        }
        this.onMoveDistanceListener = onMoveDistanceListener;
    }
}
