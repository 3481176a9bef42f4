/*
 * A LinearLayout that can draw all of its children at reduced opacity. setShowMask switches the
 * mask on or off and redraws, and dispatchDraw applies the mask.
 */
package me.ele.search.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;

public class MaskLinearLayout extends LinearLayout {
    private static transient IpChange $ipChange;
    private boolean isShowMask;
    private Paint paint;

    public MaskLinearLayout(Context context) {
        this(context, null);
    }

    public MaskLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        // Alpha 103 out of 255 gives about 40% opacity, which applies to the whole saved layer
        // when it is restored.
        paint.setAlpha(103);
    }

    public void setShowMask(boolean show) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5523")) {
            change.ipc$dispatch("5523", new Object[]{this, show});
            return;
        }
        isShowMask = show;
        // Forces a redraw so the new mask state shows at once.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5521")) {
            change.ipc$dispatch("5521", new Object[]{this, canvas});
            return;
        }
        try {
            if (isShowMask) {
                // Children are drawn into an offscreen layer covering the whole canvas; restore
                // then composites that layer using the paint's alpha.
                canvas.saveLayer(null, paint, Canvas.ALL_SAVE_FLAG);
                super.dispatchDraw(canvas);
                canvas.restore();
            } else {
                super.dispatchDraw(canvas);
            }
        } catch (Exception e) {
            // On any failure, children are drawn again without the mask and the exception is
            // reported to Crashlytics, not thrown.
            super.dispatchDraw(canvas);
            Crashlytics.logException(e);
        }
    }
}
