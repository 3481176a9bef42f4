/*
 * An image view that can draw a small red dot over its top-right corner; setShow toggles the dot
 * and triggers a redraw.
 */
package me.ele.warlock.o2olifecircle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class MessageImageView extends AppCompatImageView {

    private Paint mPaint = new Paint();

    private float mDensity;

    private float mRadius;

    private boolean showTip;

    public MessageImageView(Context context) {
        this(context, null);
    }

    public MessageImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#ff4b33"));
        mDensity = getResources().getDisplayMetrics().density;
        // The radius is 3 dp in pixels: at density 2 it is 6 px, so in a 100 px wide view with
        // right padding 10 and top padding 4 the dot centres at (84, 10).
        mRadius = 3 * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showTip) {
            // Red dot in the top-right corner, inside the padding
            canvas.drawCircle(getWidth() - getPaddingRight() - mRadius, getPaddingTop() + mRadius, mRadius, mPaint);
        }
    }

    public void setShow(boolean show) {
        this.showTip = show;
        // Requests onDraw so the change shows at once.
        invalidate();
    }
}
