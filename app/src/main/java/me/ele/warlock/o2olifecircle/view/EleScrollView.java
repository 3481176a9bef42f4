/*
 * A RecyclerView that, after its children draw, paints a red rectangle over its whole area and
 * then a red rounded rectangle in DARKEN mode on top, both on the view's own canvas.
 */
package me.ele.warlock.o2olifecircle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class EleScrollView extends RecyclerView {
    private Paint mPaint = new Paint();

    public EleScrollView(Context context) {
        this(context, null);
    }

    public EleScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EleScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setAntiAlias(true);

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        canvas.save();

        Rect rect = new Rect(0, 0, getWidth(), getHeight());

        mPaint.setColor(Color.RED);
        canvas.drawRect(rect, mPaint);//画背景

        // The corner radius below is 20 raw pixels, not scaled by screen density. The transfer
        // mode stays on the shared paint, so later frames also draw the background rectangle with
        // DARKEN.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, 20, 20, mPaint);

        // 还原画布
        canvas.restore();
    }
}
