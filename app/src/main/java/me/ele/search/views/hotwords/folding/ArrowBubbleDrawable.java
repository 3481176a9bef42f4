/*
 * Paints a white bubble with a triangular pointer for a folding hot-words view. The pointer's
 * horizontal place comes from the anchor view's screen location on every draw, and its vertical
 * edge comes from the bounds cached in onBoundsChange, so setBounds must run before drawing. Both
 * shapes share one anti-aliased fill paint.
 */
package me.ele.search.views.hotwords.folding;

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

import me.ele.base.utils.ScreenUtils2;

public class ArrowBubbleDrawable extends Drawable {

    private RectF bounds = new RectF();

    private Paint paint;
    private View anchorView;
    private int arrowWidth;
    private boolean arrowUp;

    ArrowBubbleDrawable(View anchorView, int arrowWidth, boolean arrowUp) {
        this.anchorView = anchorView;
        this.arrowWidth = arrowWidth;
        this.arrowUp = arrowUp;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Cached as floats so the draw methods can mix them with int coordinates.
        this.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        // false puts the pointer on the top edge and true puts it on the bottom edge.
        if (!arrowUp) {
            drawTopArrow(canvas);
        } else {
            drawBottomArrow(canvas);
        }
    }

    private void drawTopArrow(Canvas canvas) {
        int[] locations = new int[2];
        anchorView.getLocationOnScreen(locations);

        Path arrow = new Path();

        // The anchor's screen x is used directly as canvas x. Example: an anchor at x 100 with
        // width 80 and arrowWidth 20 gives 130 minus 5dp, the triangle's left corner, so its tip
        // sits 5dp left of the anchor centre.
        int arrowX = locations[0] + anchorView.getMeasuredWidth() / 2 - ScreenUtils2.dp2px(5) - arrowWidth / 2;
        // Triangle height is half of arrowWidth, with the base here and the apex on bounds.top.
        int arrowY = (int) (bounds.top + arrowWidth / 2);
        arrow.moveTo(arrowX, arrowY);
        arrow.lineTo(arrowX + arrowWidth, arrowY);
        arrow.lineTo(arrowX + arrowWidth / 2, bounds.top);
        arrow.lineTo(arrowX, arrowY);

        canvas.drawPath(arrow, paint);

        // With bounds.top at 0 the body starts at the triangle base, for example y 10 for
        // arrowWidth 20.
        RectF rect = new RectF(bounds.left, bounds.top + arrowY, bounds.right, bounds.bottom);
        canvas.drawRoundRect(rect, ScreenUtils2.dp2px(3), ScreenUtils2.dp2px(3), paint);
    }

    private void drawBottomArrow(Canvas canvas) {
        int[] locations = new int[2];
        anchorView.getLocationOnScreen(locations);

        Path arrow = new Path();

        int arrowX = locations[0] + anchorView.getMeasuredWidth() / 2 - ScreenUtils2.dp2px(5) - arrowWidth / 2;
        int arrowY = (int) (bounds.bottom - arrowWidth / 2);
        arrow.moveTo(arrowX, arrowY);
        arrow.lineTo(arrowX + arrowWidth, arrowY);
        arrow.lineTo(arrowX + arrowWidth / 2, bounds.bottom);
        arrow.lineTo(arrowX, arrowY);

        canvas.drawPath(arrow, paint);

        // The body stops where the downward triangle's base begins, so the tip reaches
        // bounds.bottom.
        RectF rect = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom - arrowWidth / 2);
        canvas.drawRoundRect(rect, ScreenUtils2.dp2px(3), ScreenUtils2.dp2px(3), paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
