/*
 * Paints four filled corner patches in a single color over the view, so that its rectangle looks
 * rounded. The constructor reads the radius (8dp in pixels by default) and the color (white by
 * default) from XML attributes into one shared Paint. onDraw fills, at each corner, the region
 * between the square corner and a quarter circle of that radius.
 */
package me.ele.im.uikit.picture;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.im.base.utils.Utils;

public class RoundCornerView extends View {
    /**
     * Radius in pixels. Each arc is drawn inside a square twice this size, so a radius above half
     * the width or height makes adjacent patches overlap.
     */
    private final int mCornerRadius;
    private final Paint paint;

    public RoundCornerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RoundCornerView, 0, 0);
        int defaultRadius = Utils.dp2px(getContext(), 8);
        mCornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerView_cornerRadius, defaultRadius);
        int cornerColor = typedArray.getColor(R.styleable.RoundCornerView_cornerColor, Color.WHITE);
        // The attributes are read before recycling, because a recycled TypedArray goes back to a
        // pool and must not be touched again.
        typedArray.recycle();

        paint = new Paint();
        paint.setColor(cornerColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制四个角的背景
        drawLeftTop(canvas);
        drawLeftBottom(canvas);
        drawRightBottom(canvas);
        drawRightTop(canvas);
    }

    /**
     * For radius 16px, the path runs from (0,16) up to (0,0), then right to (16,0). It then arcs
     * inside the rect (0,0,32,32) from -90 degrees, the top point (16,0), counterclockwise to 180,
     * the left point (0,16). Since the path already stands at the arc's start, arcTo adds no
     * connecting line, and close() seals the concave patch.
     */
    private void drawLeftTop(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, mCornerRadius);   // 起始点
        path.lineTo(0, 0);              // 第1边 → 左边
        path.lineTo(mCornerRadius, 0);   // 第2边 → 上边
        path.arcTo(new RectF(0, 0, mCornerRadius * 2, mCornerRadius * 2), -90, -90);// 第3,4版 → 圆弧
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawLeftBottom(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - mCornerRadius);
        path.lineTo(0, getHeight());
        path.lineTo(mCornerRadius, getHeight());
        // The arc starts at 90 degrees, the bottom point (r, height), where the path already
        // stands, and sweeps clockwise to 180, the left point (0, height - r).
        path.arcTo(new RectF(0, getHeight() - mCornerRadius * 2, mCornerRadius * 2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawRightBottom(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - mCornerRadius, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - mCornerRadius);
        path.arcTo(new RectF(getWidth() - mCornerRadius * 2, getHeight() - mCornerRadius * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawRightTop(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), mCornerRadius);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - mCornerRadius, 0);
        path.arcTo(new RectF(getWidth() - mCornerRadius * 2, 0, getWidth(), 0 + mCornerRadius * 2), -90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }
}
