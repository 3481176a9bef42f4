/*
 * Draws a white, anti-aliased speech-bubble background: a rounded rectangle with a small
 * triangular arrow on its top or bottom edge, chosen by the constructor flag. onBoundsChange
 * copies the drawable's bounds into a float rectangle that the drawing methods read, so bounds
 * must be set before drawing. Each draw places the arrow horizontally from the anchor view's
 * current on-screen position and measured width, so the arrow follows the anchor when it moves.
 * Each method below the constructor first hands the call to the static $ipChange hook when it
 * supports that method's key, then skips the rest of its body.
 */
package me.ele.newretail.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ScreenUtils2;

public class BubbleArrowDrawable extends Drawable {
    private static transient IpChange $ipChange;
    private View anchor;
    private Paint paint;
    private RectF bounds = new RectF();
    /**
     * Arrow base width in pixels; half of it is also the arrow's height, which is the strip taken
     * from the rectangle.
     */
    private int arrowWidth;
    private boolean arrowAtBottom;

    static {
        ReportUtil.addClassCallTime(-97624821);
    }

    /**
     * Package-private, so only classes in this package create the bubble; the paint is fixed to a
     * solid white fill.
     */
    BubbleArrowDrawable(View anchor, int arrowSize, boolean arrowAtBottom) {
        this.anchor = anchor;
        this.arrowWidth = arrowSize;
        this.arrowAtBottom = arrowAtBottom;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18883")) {
            change.ipc$dispatch("18883", new Object[]{this, bounds});
            return;
        }

        super.onBoundsChange(bounds);
        this.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18857")) {
            change.ipc$dispatch("18857", new Object[]{this, canvas});
            return;
        }

        // The side is fixed at construction, so switching it needs a new drawable.
        if (arrowAtBottom) {
            drawBottomArrow(canvas);
        } else {
            drawTopArrow(canvas);
        }
    }

    private void drawTopArrow(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18873")) {
            change.ipc$dispatch("18873", new Object[]{this, canvas});
            return;
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Path path = new Path();
        // Arrow sits under the anchor's horizontal center, shifted left by 5dp
        int pathLeft = location[0] + anchor.getMeasuredWidth() / 2 - ScreenUtils2.dp2px(5.0F) - arrowWidth / 2;
        // The arrow's height is half its width: with arrowWidth 20 and bounds.top 0, the base runs
        // along y = 10 and the apex sits at y = 0; integer division drops half a pixel when the
        // width is odd.
        int pathTop = (int) (bounds.top + arrowWidth / 2);
        // Example: an anchor at screen x 100 with measured width 60, 5dp as 15px and arrowWidth 20
        // gives pathLeft 130 - 15 - 10 = 105, so the base spans 105 to 125 and the apex is at 115.
        path.moveTo(pathLeft, pathTop);
        path.lineTo(pathLeft + arrowWidth, pathTop);
        path.lineTo(pathLeft + arrowWidth / 2, bounds.top);
        path.lineTo(pathLeft, pathTop);
        canvas.drawPath(path, paint);
        RectF rectF = new RectF(bounds.left, bounds.top + pathTop, bounds.right, bounds.bottom);
        canvas.drawRoundRect(rectF, ScreenUtils2.dp2px(3.0F), ScreenUtils2.dp2px(3.0F), paint);
    }

    private void drawBottomArrow(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18871")) {
            change.ipc$dispatch("18871", new Object[]{this, canvas});
            return;
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Path path = new Path();
        int pathLeft = location[0] + anchor.getMeasuredWidth() / 2 - ScreenUtils2.dp2px(5.0F) - arrowWidth / 2;
        // Mirrors the top case: the base sits half an arrow width above bounds.bottom and the apex
        // touches the bottom edge.
        int pathTop = (int) (bounds.bottom - arrowWidth / 2);
        path.moveTo(pathLeft, pathTop);
        path.lineTo(pathLeft + arrowWidth, pathTop);
        path.lineTo(pathLeft + arrowWidth / 2, bounds.bottom);
        path.lineTo(pathLeft, pathTop);
        canvas.drawPath(path, paint);
        // The rectangle stops at the arrow's base so the triangle hangs below it; corners use a
        // 3dp radius.
        RectF rectF = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom - arrowWidth / 2);
        canvas.drawRoundRect(rectF, ScreenUtils2.dp2px(3.0F), ScreenUtils2.dp2px(3.0F), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18893")) {
            // Alpha is otherwise ignored; the paint stays fully opaque white.
            change.ipc$dispatch("18893", new Object[]{this, alpha});
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18898")) {
            // Color filters are likewise never applied to the paint.
            change.ipc$dispatch("18898", new Object[]{this, colorFilter});
        }
    }

    @Override
    public int getOpacity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18878")) {
            return (Integer) change.ipc$dispatch("18878", new Object[]{this});
        }

        // 0 is PixelFormat.UNKNOWN, so no opacity is claimed.
        return 0;
    }
}
