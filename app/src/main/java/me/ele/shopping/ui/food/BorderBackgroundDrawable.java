/*
 * Paints an optional filled rounded rectangle and, on top of it, an optional border path along the
 * top, right and bottom edges. The left edge is added only when closed is set. The setters create
 * the paints lazily, so a part whose setter was never called is not drawn. onBoundsChange rebuilds
 * the rect and the path from new bounds, and draw uses both.
 */
package me.ele.shopping.ui.food;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import me.ele.DisplayUtils;

public class BorderBackgroundDrawable extends Drawable {

    private Paint strokePaint;
    private Paint fillPaint;
    private Path path;
    private RectF rect;
    private int cornerRadius;
    private boolean closed;

    public BorderBackgroundDrawable() {
        rect = new RectF();
        path = new Path();
    }

    public void setStroke(int borderWidth, @ColorInt int color) {
        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
        strokePaint.setStrokeWidth(borderWidth);
        strokePaint.setColor(color);
    }

    public void setFillColor(@ColorInt int color) {
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
        }
        fillPaint.setColor(color);
    }

    /**
     * The rounded-corner effect goes onto the stroke paint only if that paint already exists, so
     * setStroke must come first for the border to follow the radius. The fill uses cornerRadius
     * either way.
     */
    public void setCornerRadius(int dp) {
        cornerRadius = DisplayUtils.dp2px(dp);
        if (strokePaint != null) {
            strokePaint.setPathEffect(new CornerPathEffect(DisplayUtils.dp2px(dp)));
        }
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * A path given here is reset and replaced by the rectangle outline on the next bounds change.
     */
    public void setPath(Path path) {
        this.path = path;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        float strokeOffset = 0f;
        if (strokePaint != null) {
            strokeOffset = 0.5f * strokePaint.getStrokeWidth();
        }
        // Top, right and bottom are pulled in by half the stroke width so the centred stroke stays
        // inside the bounds, while the left edge stays on bounds.left. For example, width 2 on
        // bounds (0,0,100,40) gives rect (0,1,99,39).
        rect.set(bounds.left, bounds.top + strokeOffset, bounds.right - strokeOffset, bounds.bottom - strokeOffset);
        path.reset();
        path.moveTo(rect.left, rect.top);
        path.lineTo(rect.right, rect.top);
        path.lineTo(rect.right, rect.bottom);
        path.lineTo(rect.left, rect.bottom);
        if (closed) {
            path.close();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A stroke width of zero skips the border even after setStroke.
        final boolean canBorder = strokePaint != null && strokePaint.getStrokeWidth() > 0;
        final boolean canFill = fillPaint != null;
        if (canFill) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        }
        if (canBorder) {
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // not supported
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // not supported
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
