/*
 * Paints a filled, anti-aliased white circle behind the children, so that only its upper arc shows
 * across the bottom of the layout. Every constructor calls initPaint, which sets up the radius and
 * paint that onDraw reads.
 */
package me.ele.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.ele.DisplayUtils;

public class CloudLayout extends FrameLayout {
    private static final int CLOUD_RADIUS_DP = 28;
    private static final float CLOUD_OFFSET_RATIO = 0.25F;
    private Paint paint;
    private int radius;

    public CloudLayout(Context context) {
        super(context);
        initPaint();
    }

    public CloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CloudLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        // Layouts skip onDraw by default, so without this the circle would never be painted.
        setWillNotDraw(false);
        this.radius = DisplayUtils.dpToPx(getContext(), CLOUD_RADIUS_DP);
        this.paint = new Paint(1);
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A large white circle whose top shows in the lower quarter of the layout
        float actualRadius = this.radius / 2 + getWidth() * getWidth() / (this.radius * 8);
        // Placing the centre one radius below 75% of the height puts the circle's top at three
        // quarters of the height.
        canvas.drawCircle((float) (getWidth() / 2), (((float) getHeight()) + actualRadius) - (((float) getHeight()) * CLOUD_OFFSET_RATIO), actualRadius, this.paint);
    }
}
