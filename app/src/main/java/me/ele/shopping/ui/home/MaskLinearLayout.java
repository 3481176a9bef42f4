/*
 * A LinearLayout that can dim its children by drawing them through a translucent layer.
 * setShowMask stores the flag and requests a redraw. dispatchDraw then draws the children into an
 * offscreen layer composited with paint alpha 103 out of 255. If masked drawing throws, the layout
 * draws plainly instead and reports the exception to Crashlytics.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

public class MaskLinearLayout extends LinearLayout {

    private boolean isShowMask;
    private Paint paint = new Paint();

    public MaskLinearLayout(Context context) {
        this(context, null);
    }

    public MaskLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAlpha(103);
    }

    public void setShowMask(boolean showMask) {
        isShowMask = showMask;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            if (isShowMask) {
                // saveLayer with this paint applies its alpha to everything drawn until restore.
                canvas.saveLayer(null, paint, Canvas.ALL_SAVE_FLAG);
                super.dispatchDraw(canvas);
                canvas.restore();
            } else {
                super.dispatchDraw(canvas);
            }
        } catch (Exception e) {
            // Falls back to a plain draw so the children still appear after a failure.
            super.dispatchDraw(canvas);
            Crashlytics.logException(e);
        }

    }
}
