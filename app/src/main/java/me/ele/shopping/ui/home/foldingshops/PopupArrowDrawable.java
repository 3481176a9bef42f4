/*
 * Draws an opaque white popup background made of a filled triangular arrow and a rounded rectangle
 * with 3dp corners, all in one paint. The arrow sits at the top edge when pointsDown is false and
 * at the bottom edge when it is true. It is centred horizontally on the anchor view's on-screen
 * position, read again on every draw. onBoundsChange caches the bounds so that both draw paths can
 * use them.
 */
package me.ele.shopping.ui.home.foldingshops;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import me.ele.DisplayUtils;

class PopupArrowDrawable extends Drawable {

    private Paint fillPaint;
    private int arrowWidth;
    private View anchorView;
    private RectF bounds = new RectF();
    private boolean pointsDown;

    PopupArrowDrawable(View anchorView, int arrowWidth, boolean pointsDown) {
        this.anchorView = anchorView;
        this.arrowWidth = arrowWidth;
        this.pointsDown = pointsDown;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(0xffffffff);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Copies the integer bounds into the float RectF reused by every draw, so no new rectangle
        // is allocated per frame.
        this.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!pointsDown) {
            drawAbove(canvas);
        } else {
            drawBelow(canvas);
        }
    }

    private void drawAbove(Canvas canvas) {
        int[] location = new int[2];
        this.anchorView.getLocationOnScreen(location);

        Path path = new Path();
        // Horizontal arrow centre: the anchor's screen x plus half its measured width, shifted
        // left by 5dp. For example, x 100 and width 40 give 120 minus dp2px(5).
        int center = location[0] + this.anchorView.getMeasuredWidth() / 2 - DisplayUtils.dp2px(5.0f);

        int triangleLeft = center - this.arrowWidth / 2;
        // The tip sits on bounds.top and the base lies arrowWidth/2 below it (integer division),
        // so the arrow is arrowWidth wide and half as tall.
        int triangleTop = (int) (this.bounds.top + this.arrowWidth / 2);
        path.moveTo(triangleLeft, triangleTop);
        path.lineTo(triangleLeft + this.arrowWidth, triangleTop);
        path.lineTo(triangleLeft + this.arrowWidth / 2, this.bounds.top);
        path.lineTo(triangleLeft, triangleTop);

        canvas.drawPath(path, this.fillPaint);

        canvas.drawRoundRect(new RectF(this.bounds.left, this.bounds.top + triangleTop, this.bounds.right, this.bounds.bottom),
                DisplayUtils.dp2px(3.0f), DisplayUtils.dp2px(3.0f), this.fillPaint);
    }

    private void drawBelow(Canvas canvas) {
        int[] location = new int[2];
        this.anchorView.getLocationOnScreen(location);

        Path path = new Path();
        int center = location[0] + this.anchorView.getMeasuredWidth() / 2 - DisplayUtils.dp2px(5.0f);

        int triangleLeft = center - this.arrowWidth / 2;
        // Mirror of the upward case: the base is arrowWidth/2 above bounds.bottom and the tip
        // touches bounds.bottom. With arrowWidth 20 and bottom 100, the base is at 90.
        int triangleTop = (int) (this.bounds.bottom - this.arrowWidth / 2);
        path.moveTo(triangleLeft, triangleTop);
        path.lineTo(triangleLeft + this.arrowWidth, triangleTop);
        path.lineTo(triangleLeft + this.arrowWidth / 2, this.bounds.bottom);
        path.lineTo(triangleLeft, triangleTop);

        canvas.drawPath(path, this.fillPaint);

        // The rounded body stops where the arrow's base begins (90 in the example above), so the
        // triangle hangs below it.
        canvas.drawRoundRect(new RectF(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom - this.arrowWidth / 2),
                DisplayUtils.dp2px(3.0f), DisplayUtils.dp2px(3.0f), this.fillPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
