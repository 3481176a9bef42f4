/*
 * A FrameLayout that paints a background drawable pinned to its right edge and can animate that
 * background narrower while the children keep their layout. The first measure pass sizes the
 * drawable to the full measured size and records that width. animateShrink then runs an int
 * animation from the current view width to a target, resizing the drawable and redrawing on each
 * frame. onDraw shifts the canvas so the drawable's right edge meets the view's right edge, so
 * changing the width trims or extends it on the left. getCurrentBgWidth reports the latest width.
 */
package me.ele.order.ui.detail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;

public class BusinessPopContainer extends FrameLayout {
    private static transient IpChange $ipChange;

    /**
     * Background width in pixels; it is 0 until the first measure and is then updated on every
     * animation frame.
     */
    private int currentBgWidth;
    /**
     * Only the first measure sets the bounds, so a later relayout does not undo a shrink.
     */
    private boolean isFirstTime = true;
    private Drawable bgDrawable = ResourceUtils.getDrawable(R.drawable.od_bg_business_pop);

    static {
        ReportUtil.addClassCallTime(2123613052);
    }

    public BusinessPopContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the background would never be painted.
        setWillNotDraw(false);
    }

    public BusinessPopContainer(@NonNull Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If a replacement is registered under this id, the call goes to it and the body below is
        // skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41115")) {
            change.ipc$dispatch("41115", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isFirstTime) {
            isFirstTime = false;
            currentBgWidth = getMeasuredWidth();
            bgDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41108")) {
            change.ipc$dispatch("41108", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        canvas.save();
        Rect bounds = bgDrawable.getBounds();
        // With a width of 300 and bounds.right of 200, the canvas moves right by 100, so the
        // drawable covers x 100 to 300.
        canvas.translate(getWidth() - bounds.right, 0);
        bgDrawable.draw(canvas);
        canvas.restore();
    }

    public void animateShrink(int targetWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41097")) {
            change.ipc$dispatch("41097", new Object[]{this, targetWidth});
            return;
        }
        // The animation starts from the view width, not currentBgWidth, so a second call first
        // jumps back to full width; a target above the width grows the background.
        ValueAnimator animator = ValueAnimator.ofInt(getWidth(), targetWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(682678537);
                ReportUtil.addClassCallTime(1499308443);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39582")) {
                    change.ipc$dispatch("39582", new Object[]{this, animation});
                    return;
                }
                currentBgWidth = (int) animation.getAnimatedValue();
                // Height follows the current view height, not the height from the first measure.
                bgDrawable.setBounds(0, 0, currentBgWidth, getHeight());
                // This redraws through onDraw, which re-anchors the new bounds to the right edge.
                invalidate();
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    public int getCurrentBgWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41105")) {
            return (Integer) change.ipc$dispatch("41105", new Object[]{this});
        }
        return currentBgWidth;
    }


}
