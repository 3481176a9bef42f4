/*
 * Paints a white speech-bubble background: a rounded rectangle with 3dp corners and a triangular
 * arrow on its top or bottom edge, aimed at an anchor view. Bounds are cached when they change,
 * and each draw reads the anchor's current screen position to place the arrow horizontally.
 */
package me.ele.newretail.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import me.ele.base.utils.ScreenUtil;

public class ArrowDrawable extends Drawable {

    private Paint paint;
    private RectF bounds = new RectF();
    /**
     * Fixed at construction; true puts a downward arrow below the rectangle, false an upward arrow
     * above it.
     */
    private boolean arrowAtBottom;
    /**
     * Width of the arrow base in pixels; half of it, by integer division, is the arrow's height.
     */
    private int arrowSize;
    private View anchor;

    ArrowDrawable(View anchor, int arrowSize, boolean arrowAtBottom) {
        this.anchor = anchor;
        this.arrowSize = arrowSize;
        this.arrowAtBottom = arrowAtBottom;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!arrowAtBottom) {
            drawTopArrow(canvas);
        } else {
            drawBottomArrow(canvas);
        }
    }

    private void drawTopArrow(Canvas canvas) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Path top = new Path();
        // Example: anchor at screen x 100, measured width 40, 5dp as 10px and arrowSize 20 give
        // 100 + 20 - 10 - 10 = 100, so the base spans 100 to 120 and the apex sits at 110.
        int left = (int) (location[0] + anchor.getMeasuredWidth() / 2 - ScreenUtil.dpToPx(5.0F) - arrowSize / 2);
        int top2 = (int) (bounds.top + arrowSize / 2);
        top.moveTo(left, top2);
        top.lineTo(left + arrowSize, top2);
        // The apex on the top edge makes the triangle point upward.
        top.lineTo(left + arrowSize / 2, bounds.top);
        top.lineTo(left, top2);
        canvas.drawPath(top, paint);
        canvas.drawRoundRect(new RectF(bounds.left, bounds.top + top2, bounds.right, bounds.bottom), ScreenUtil.dpToPx(3.0F), ScreenUtil.dpToPx(3.0F), paint);
    }

    private void drawBottomArrow(Canvas canvas) {
        int[] location2 = new int[2];
        anchor.getLocationOnScreen(location2);
        Path bottom = new Path();
        int left2 = (int) (location2[0] + anchor.getMeasuredWidth() / 2 - ScreenUtil.dpToPx(5.0F) - arrowSize / 2);
        int top3 = (int) (bounds.bottom - arrowSize / 2);
        bottom.moveTo(left2, top3);
        bottom.lineTo(left2 + arrowSize, top3);
        // The apex on the bottom edge points the arrow down, and the rectangle stops where the
        // arrow base begins.
        bottom.lineTo(left2 + arrowSize / 2, bounds.bottom);
        bottom.lineTo(left2, top3);
        canvas.drawPath(bottom, paint);
        canvas.drawRoundRect(new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom - arrowSize / 2), ScreenUtil.dpToPx(3.0F), ScreenUtil.dpToPx(3.0F), paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // UNKNOWN makes no claim about opacity.
        return PixelFormat.UNKNOWN;
    }
}
