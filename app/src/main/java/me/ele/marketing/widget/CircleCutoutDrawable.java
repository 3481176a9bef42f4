/*
 * Draws a rounded background, white unless a colour is given, then erases two circular notches at
 * the same horizontal offset, one biting into the top edge and one into the bottom edge.
 */
package me.ele.marketing.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;

public class CircleCutoutDrawable extends GradientDrawable {

    private final int notchX = ScreenUtil2.dpToPx(78.0F);
    private final int notchRadius = ScreenUtil2.dpToPx(6.0F);
    private Paint notchPaint;
    private static transient IpChange $ipChange;

    public CircleCutoutDrawable(@ColorInt int color) {
        setCornerRadius(ScreenUtil2.dpToPx(3.0F));
        setColor(color);
        notchPaint = new Paint();
        notchPaint.setAntiAlias(true);
        notchPaint.setColor(Color.TRANSPARENT);
        notchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        notchPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public CircleCutoutDrawable() {
        this(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        IpChange $ipChange = CircleCutoutDrawable.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42685")) {
            $ipChange.ipc$dispatch("42685", new Object[]{this, canvas});
            return;
        }
        // The separate layer keeps the CLEAR circles from wiping pixels already on the canvas
        // beneath this drawable; restoreToCount then composites the result.
        int save = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        float top = notchX;
        // The centre sits half a radius above the top edge, using integer division. For example, a
        // 9px radius gives y = -4, so the circle reaches 5px into the shape.
        canvas.drawCircle(top, -notchRadius / 2, notchRadius, notchPaint);
        float bottom = notchX;
        // Mirrors the top notch, with the centre half a radius below the bottom edge.
        canvas.drawCircle(bottom, getBounds().height() + notchRadius / 2, notchRadius, notchPaint);
        canvas.restoreToCount(save);
    }

}
