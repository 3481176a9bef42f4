/*
 * Fills a rounded rectangle with one color, then erases a round bite from its top and bottom edges
 * at the same horizontal offset. The erasing is done in an offscreen layer so it only removes this
 * drawable's own pixels.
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
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ScreenUtils2;

public class NotchedRoundDrawable extends GradientDrawable {
    private transient static IpChange $ipChange;
    /**
     * Fixed pixel offset from the left edge, so notches stay put when bounds change.
     */
    private final int notchCenterX = ScreenUtils2.dp2px(78);
    private final int notchRadius = ScreenUtils2.dp2px(6);
    private Paint notchPaint;

    static {
        ReportUtil.addClassCallTime(184980396);
    }

    public NotchedRoundDrawable(@ColorInt int backgroundColor) {
        super();
        setCornerRadius(ScreenUtils2.dp2px(3));
        setColor(backgroundColor);
        notchPaint = new Paint();
        notchPaint.setAntiAlias(true);
        notchPaint.setColor(Color.TRANSPARENT);
        // CLEAR makes each circle erase pixels rather than paint them.
        notchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        notchPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public NotchedRoundDrawable() {
        this(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "24697")) {
            $ipChange.ipc$dispatch("24697", new Object[]{this, canvas});
            return;
        }
        // Without this layer, CLEAR would also wipe content already on the canvas beneath.
        final int avatarTopCenterChecker =
                canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // Centered half a radius above the top, so a 6dp radius bites 3dp deep; the next circle
        // mirrors this below the bottom.
        canvas.drawCircle(notchCenterX, -notchRadius / 2, notchRadius, notchPaint);
        canvas.drawCircle(notchCenterX, getBounds().height() + notchRadius / 2, notchRadius, notchPaint);
        canvas.restoreToCount(avatarTopCenterChecker);
    }
}
