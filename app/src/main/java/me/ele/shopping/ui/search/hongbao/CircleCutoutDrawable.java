/*
 * Fills a rounded rectangle with one colour, then erases two circles that share an x position. One
 * circle straddles the top edge and the other the bottom edge, which leaves two shallow round
 * notches.
 */
package me.ele.shopping.ui.search.hongbao;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;

import me.ele.DisplayUtils;

/**
 * Rounded GradientDrawable with two circular notches cut out of its top and bottom edges.
 */
public class CircleCutoutDrawable extends GradientDrawable {

    private Paint circlePaint;

    /**
     * Notch centres are measured from canvas x = 0, so they stay 78dp from the left whatever the
     * drawable's width.
     */
    private final int notchX = DisplayUtils.dp2px(78.0F);

    private final int notchRadius = DisplayUtils.dp2px(6.0F);

    public CircleCutoutDrawable(@ColorInt int backgroundColor) {
        setCornerRadius(DisplayUtils.dp2px(3.0F));
        setColor(backgroundColor);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        // The colour has no effect under CLEAR, which makes every pixel the circle covers
        // transparent.
        circlePaint.setColor(0);
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public CircleCutoutDrawable() {
        this(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        // draw into a separate layer so the CLEAR paint only punches holes into this drawable
        int saveCount = canvas.saveLayer(0.0F, 0.0F, (float) canvas.getWidth(),
                (float) canvas.getHeight(), null, 31);
        super.draw(canvas);
        // The centre sits half a radius above the top. With a 6dp radius the circle reaches 3dp
        // into the drawable, so only a shallow arc is removed.
        canvas.drawCircle((float) this.notchX, (float) (-this.notchRadius / 2), (float) this.notchRadius,
                this.circlePaint);

        // Mirrors the top notch: the centre is at height plus half a radius, so it cuts 3dp up
        // from the bottom edge.
        canvas.drawCircle((float) this.notchX, (float) (getBounds().height() + this.notchRadius / 2),
                (float) this.notchRadius, this.circlePaint);
        canvas.restoreToCount(saveCount);
    }
}
