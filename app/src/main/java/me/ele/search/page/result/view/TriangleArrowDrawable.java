/*
 * Draws a filled, anti-aliased triangle in one color that points up, with its base along the
 * bottom of the bounds and its apex at the top center. The color is fixed at construction, and
 * alpha and color filter changes go to the same Paint that draw uses.
 */
package me.ele.search.page.result.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 指向上面的三角形Drawable
 */
public class TriangleArrowDrawable extends Drawable {
    @SuppressWarnings("all")
    private static transient IpChange $ipChange;

    private Paint paint;

    /**
     * The color is an ARGB int handed straight to the Paint, which fills rather than strokes the
     * shape.
     */
    public TriangleArrowDrawable(int color) {
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "21848")) {
            $ipChange.ipc$dispatch("21848", new Object[]{this, canvas});
            return;
        }

        // The path is rebuilt from the current bounds on every draw, so a bounds change needs no
        // extra handling. Example: bounds 0,0,42,24 give the points (0,24), (42,24) and (21,0).
        Rect rect = getBounds();
        Path path = new Path();
        path.moveTo(rect.left, rect.bottom);
        path.lineTo(rect.right, rect.bottom);
        // Integer division puts the apex half a pixel left of center when the width is odd.
        path.lineTo((rect.left + rect.right) / 2, rect.top);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        if (AndroidInstantRuntime.support($ipChange, "21863")) {
            $ipChange.ipc$dispatch("21863", new Object[]{this, alpha});
            return;
        }
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (AndroidInstantRuntime.support($ipChange, "21869")) {
            $ipChange.ipc$dispatch("21869", new Object[]{this, colorFilter});
            return;
        }
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        if (AndroidInstantRuntime.support($ipChange, "21858")) {
            return (int) $ipChange.ipc$dispatch("21858", new Object[]{this});
        }
        return PixelFormat.OPAQUE;
    }
}
