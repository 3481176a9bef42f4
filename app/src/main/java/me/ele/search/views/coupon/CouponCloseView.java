/*
 * Draws a close button: a translucent dark circle filling the view's width, with a white cross
 * over it. The colours and stroke width are set only in the two-argument constructor.
 */
package me.ele.search.views.coupon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CouponCloseView extends View {

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CouponCloseView(Context context) {
        super(context);
    }


    public CouponCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x4C000000);
        line.setColor(Color.WHITE);
        line.setStrokeWidth(3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float w = getWidth();
        final float h = getHeight();
        // translucent circle with a white cross
        canvas.drawCircle(w / 2f, h / 2f, w / 2f, paint);
        // Each stroke of the cross joins quarter points; for example, a 40 px view draws from (10,
        // 10) to (30, 30).
        canvas.drawLine(w / 4f, h / 4f, 3 * w / 4f, 3 * h / 4f, line);
        canvas.drawLine(w / 4f, 3 * h / 4f, 3 * w / 4f, h / 4f, line);
    }

}
