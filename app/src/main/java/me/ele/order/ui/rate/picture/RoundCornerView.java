/*
 * Before its own four corners are drawn, the view draws whatever View.onDraw draws. Each corner is
 * a closed path on a fresh Path built on every draw: two straight edges along the view's edges,
 * then a quarter arc of radius cornerSize that curves back to the start point. With cornerSize 10,
 * the top-left shape runs from (0,10) to (0,0) to (10,0). It then follows the arc of the 20×20 box
 * at the origin from its top point at -90° to its left point at 180°, which fills the area outside
 * the curve.
 */
package me.ele.order.ui.rate.picture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Paints white over the four corners so the content beneath appears with rounded corners.
 */
public class RoundCornerView extends View {

    /**
     * Radius in pixels, not converted from dp.
     */
    private int cornerSize = 10;
    private Paint paint = new Paint();

    public RoundCornerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // Anti-aliasing smooths the curved edge of each corner fill.
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLeftTop(canvas);
        drawLeftBottom(canvas);
        drawRightBottom(canvas);
        drawRightTop(canvas);
    }

    private void drawLeftTop(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, cornerSize);
        path.lineTo(0, 0);
        path.lineTo(cornerSize, 0);
        // The sweep is negative, so the arc runs counterclockwise from the path's current point
        // (10,0) back to (0,10) in the example.
        path.arcTo(new RectF(0, 0, cornerSize * 2, cornerSize * 2), -90, -90);
        path.close();
        canvas.drawPath(path, paint);
    }


    private void drawLeftBottom(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - cornerSize);
        path.lineTo(0, getHeight());
        path.lineTo(cornerSize, getHeight());
        // Starts at the bottom point of the arc box (90°), which is where the path already is, and
        // sweeps clockwise to the left edge.
        path.arcTo(new RectF(0, getHeight() - cornerSize * 2, cornerSize * 2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }


    private void drawRightBottom(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - cornerSize, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerSize);
        // Starts at 0°, the right point (width, height - cornerSize), where the previous lineTo
        // ended.
        path.arcTo(new RectF(getWidth() - cornerSize * 2, getHeight() - cornerSize * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawRightTop(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerSize);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerSize, 0);

        // Starts at the top point (width - cornerSize, 0), where the path already is, and sweeps
        // clockwise to the right edge at y = cornerSize.
        path.arcTo(new RectF(getWidth() - cornerSize * 2, 0, getWidth(), cornerSize * 2 + 0), -90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }
}
