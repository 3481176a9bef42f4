/*
 * Fills an isosceles triangle pointing up, with its apex at the top center of its bounds and its
 * base on the bottom edge, in one solid anti-aliased color.
 */
package me.ele.search.page.result.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TriangleDrawable extends Drawable {

    private Paint paint;

    public TriangleDrawable(int color) {
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The path is rebuilt from the current bounds on each draw, so the shape follows whatever
        // size it is given; the apex x uses integer division.
        Path path = new Path();
        path.moveTo(bounds.left, bounds.bottom); // 左下角
        path.lineTo(bounds.right, bounds.bottom); // 右下角
        path.lineTo((bounds.left + bounds.right) / 2, bounds.top); // 顶部
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
