/*
 * Paints a white filled shape made of a rounded rectangle and a small triangle whose tip touches
 * the top or bottom edge of the drawable's bounds. The constructor fixes the anchor view, arrow
 * size and arrow side. onBoundsChange caches the bounds, and draw reads them in drawAbove or
 * drawBelow, so bounds must be set before drawing.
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

import me.ele.base.utils.ScreenUtil2;

/**
 * White rounded background with a triangular arrow pointing at the anchor view.
 */
public class TriangleArrowDrawable extends Drawable {

    private View anchorView;
    private Paint paint;
    /**
     * Base width of the triangle in pixels; the triangle's height is half this value.
     */
    private int arrowWidth;
    private RectF bounds = new RectF();
    /**
     * True puts the arrow tip on the bottom edge, false puts it on the top edge.
     */
    private boolean arrowAtBottom;

    TriangleArrowDrawable(View anchorView, int arrowPadding, boolean arrowAtBottom) {
        this.anchorView = anchorView;
        this.arrowWidth = arrowPadding;
        this.arrowAtBottom = arrowAtBottom;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Cached as a RectF because the drawing code works in float coordinates.
        this.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!arrowAtBottom) {
            drawAbove(canvas);
        } else {
            drawBelow(canvas);
        }
    }

    private void drawAbove(Canvas canvas) {
        int[] location = new int[2];
        // Read on every draw, so the arrow follows the anchor's current screen position.
        anchorView.getLocationOnScreen(location);
        Path path = new Path();
        // Example: anchor at screen x 100, width 40, 5dp as 15px and arrowWidth 12 give x 99, a
        // base from 99 to 111 and the tip at 105.
        int x = location[0] + anchorView.getMeasuredWidth() / 2 - ScreenUtil2.dpToPx(5) - arrowWidth / 2;
        // The triangle base sits arrowWidth/2 below the top edge, with the tip on the top edge.
        int y = (int) (bounds.top + arrowWidth / 2);
        path.moveTo(x, y);
        path.lineTo(x + arrowWidth, y);
        path.lineTo(x + arrowWidth / 2, bounds.top);
        path.lineTo(x, y);
        canvas.drawPath(path, paint);
        canvas.drawRoundRect(new RectF(bounds.left, bounds.top + y, bounds.right,
                bounds.bottom), ScreenUtil2.dpToPx(3), ScreenUtil2.dpToPx(3), paint);
    }

    private void drawBelow(Canvas canvas) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Path path = new Path();
        int x = location[0] + anchorView.getMeasuredWidth() / 2 - ScreenUtil2.dpToPx(5) - arrowWidth / 2;
        // Mirrors drawAbove: the base sits arrowWidth/2 above the bottom edge, with the tip on it.
        int y = (int) (bounds.bottom - arrowWidth / 2);
        path.moveTo(x, y);
        path.lineTo(x + arrowWidth, y);
        path.lineTo(x + arrowWidth / 2, bounds.bottom);
        path.lineTo(x, y);
        canvas.drawPath(path, paint);
        // The rectangle ends at the triangle base, so the two shapes join.
        canvas.drawRoundRect(new RectF(bounds.left, bounds.top, bounds.right,
                bounds.bottom - arrowWidth / 2), ScreenUtil2.dpToPx(3), ScreenUtil2.dpToPx(3), paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }
}
