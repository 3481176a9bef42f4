/*
 * A linear layout that can dim its children. When the mask is on, dispatchDraw renders them into
 * an offscreen layer that is drawn back at reduced opacity. A failure in the masked path falls
 * back to a plain draw and logs the exception to Crashlytics.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

public class MaskLinearLayout extends LinearLayout {
    public boolean isShowMask;
    public Paint paint;

    public MaskLinearLayout(Context context) {
        this(context, null);
    }

    public MaskLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        // 103 of 255 gives the whole layer about 40% opacity.
        paint.setAlpha(103);
    }

    public void setShowMask(boolean showMask) {
        isShowMask = showMask;
        // Redraws so the toggle shows at once.
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            if (isShowMask) {
                // Null bounds save a layer over the whole canvas, and restore composites that
                // layer using the paint's alpha.
                canvas.saveLayer(null, paint, Canvas.ALL_SAVE_FLAG);
                super.dispatchDraw(canvas);
                canvas.restore();
            } else {
                super.dispatchDraw(canvas);
            }
        } catch (Exception e) {
            // The children are drawn again without the mask so the layout is not left blank.
            super.dispatchDraw(canvas);
            Crashlytics.logException(e);
        }
    }
}
