/*
 * Draws a two-colour gradient rounded rectangle with a circular segment hanging below its top edge
 * and a thin curved shadow band along that segment's arc. A bounds change only marks the geometry
 * dirty; the next draw() rebuilds all three paths from the bounds with topOffset trimmed off the
 * top. The segment and rectangle share one horizontal gradient, and the band uses a repeating
 * radial gradient.
 */
package me.ele.marketing.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ArcShadowDrawable extends Drawable {

    private final int shadowColor = 0x26000000;
    private final int transparentColor = 0x00000000;
    private Path edgePath;
    /**
     * Passed to Path.addRoundRect, which reads eight values, an x and y radius per corner; only
     * colors[0] and colors[1] are read, as the left and right gradient colours.
     */
    private float[] radii;

    private int shadowHeight;
    private float topOffset;
    private int[] colors;

    private Path arcPath;
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private Path roundRectPath;
    /**
     * Set by onBoundsChange and cleared once draw() has rebuilt paths and shaders, so they are
     * recomputed once per size change rather than on every frame.
     */
    private boolean dirty = true;
    private final RectF bounds;

    public ArcShadowDrawable(int[] colors, float[] radii, int arcShadowHeight, float topOffset) {
        arcPaint.setStyle(Paint.Style.FILL);
        arcPath = new Path();

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        this.colors = colors;
        this.roundRectPath = new Path();
        this.edgePath = new Path();
        this.bounds = new RectF();
        this.radii = radii;

        this.shadowHeight = arcShadowHeight;
        this.topOffset = topOffset;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        dirty = true;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        if (dirty) {
            updateBounds(getBounds());
            dirty = false;
        }

        // The segment goes first so that the SRC_OUT pass, which scales its source by one minus
        // destination alpha, leaves the rectangle's gradient out wherever the segment or earlier
        // canvas content already covers.
        canvas.drawPath(edgePath, shadowPaint);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawPath(roundRectPath, shadowPaint);
        shadowPaint.setXfermode(null);
        drawArc(canvas);


    }

    private void drawArc(Canvas canvas) {
        canvas.drawPath(arcPath, arcPaint);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        /**
         * see {@link PixelFormat}
         */
        return PixelFormat.TRANSLUCENT;
    }

    private void updateBounds(Rect bounds) {
        float topOffset = this.topOffset;

        this.bounds.set(bounds.left, bounds.top + topOffset, bounds.right, bounds.bottom);

        buildRoundRect();
        buildEdgePath();
        buildArcShadow();
    }

    private void buildArcShadow() {
        RectF bounds = new RectF(this.bounds);

        bounds.bottom = bounds.top + shadowHeight;
        RectF circle = new RectF(bounds);
        RectF circle1 = new RectF(bounds);

        // circle1 is the same box lifted by topOffset − 0.5, so its arc has the same radius and
        // sweep; topOffset 4 lifts it 3.5 px, leaving it 0.5 px below the drawable's real top.
        float radialRectOffset = -topOffset + 0.5f;
        circle1.offset(0, radialRectOffset);

        // arc
        float arcHeight = bounds.height();
        float arcWidth = bounds.width();

        float radius = computeRadius(arcWidth, arcHeight);
        float arcLen = computeArcAngle(arcWidth, radius);
        float sweepAngle = toDegrees(arcLen, radius);


        // This is the circle's left/top corner. The circle is centred at midX with its lowest
        // point on bounds.bottom, so the chord for sweepAngle ends at (left, top) and (right,
        // top).
        float centerX = bounds.left + bounds.width() / 2f - radius;
        float centerY = bounds.bottom - (2f * radius);

        circle.set(centerX, centerY, centerX + (2f * radius), centerY + (2f * radius));

        float arcHeight1 = circle1.height();
        float arcWidth1 = circle1.width();

        float radius1 = computeRadius(arcWidth1, arcHeight1);
        float arcLen1 = computeArcAngle(arcWidth1, radius1);
        float sweepAngle1 = toDegrees(arcLen1, radius1);

        float centerX1 = circle1.left + circle1.width() / 2f - radius1;
        float centerY1 = circle1.bottom - (2f * radius1);

        circle1.set(centerX1, centerY1, centerX1 + (2f * radius1), centerY1 + (2f * radius1));

        arcPath.reset();
        arcPath.moveTo(bounds.left, bounds.top);
        // Android angles run clockwise from +x, so 90° points down; sweeping −sweepAngle from 90 +
        // sweepAngle/2 traces left to right through the lowest point.
        arcPath.arcTo(circle, 90f + sweepAngle / 2f, -sweepAngle, false);
        // Steps up to the lifted arc's right end, which the positive sweep then follows back to
        // the left before closing, giving a band topOffset − 0.5 thick.
        arcPath.rLineTo(0, radialRectOffset);
        arcPath.arcTo(circle1, 90f - sweepAngle1 / 2f, sweepAngle1, false);
        arcPath.close();
        // For example, radius 130 and topOffset 4 give 130 % 4 = 2 and 130 / 4 = 32.5, so
        // arcRadius ≈ 0.06 and the REPEAT gradient cycles from transparent to shadowColor every ≈
        // 4.06 px outward from the circle's centre.
        float arcRadius = (radius % topOffset) / (radius / topOffset);

        arcPaint.setShader(new RadialGradient(circle.centerX(), circle.centerY(), topOffset + arcRadius,
                new int[]{Color.TRANSPARENT, shadowColor}, new float[]{0f, 1f}, Shader.TileMode.REPEAT));


    }

    private void buildEdgePath() {

        RectF bounds = new RectF(this.bounds);

        bounds.bottom = bounds.top + shadowHeight;
        RectF circle = new RectF(bounds);

        float radius = computeRadius(bounds.width(), bounds.height());
        float arcLen = computeArcAngle(bounds.width(), radius);
        float sweepAngle = toDegrees(arcLen, radius);

        float centerX = bounds.left + bounds.width() / 2f - radius;
        float centerY = bounds.bottom - (2f * radius);

        circle.set(centerX, centerY, centerX + (2f * radius), centerY + (2f * radius));

        edgePath.reset();
        edgePath.moveTo(bounds.left, bounds.top);
        // Closing runs back along the chord, so the path is the segment between the top edge and
        // the arc.
        edgePath.arcTo(circle, 90f + sweepAngle / 2f, -sweepAngle, false);
        edgePath.close();
    }

    private void buildRoundRect() {
        RectF bounds = new RectF(this.bounds);

        roundRectPath.reset();
        roundRectPath.addRoundRect(bounds, radii, Path.Direction.CW);

        // This shader also fills edgePath, so the round rect must be built before draw() uses the
        // paint.
        shadowPaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.top, colors[0], colors[1], Shader.TileMode.CLAMP));
    }


    private static float computeRadius(float chord, float arcHeight) {
        // Gives the radius from chord c and sagitta h as h/2 + c²/(8h); chord 100 and h 10 give 5
        // + 125 = 130.
        return (float) (arcHeight / 2f + Math.pow(chord, 2d) / (8f * arcHeight));
    }

    private static float computeArcAngle(float chord, float radius) {
        // Returns the arc length r·2·asin(c/2r); chord 100 and r 130 give about 102.6.
        return (float) (radius * 2d * Math.asin(chord / (2f * radius)));
    }

    private static float toDegrees(float arcLen, float radius) {
        // Divides the arc length by the radius for radians, then converts: 102.6 / 130 ≈ 0.79 rad
        // ≈ 45.2°.
        return (float) (180f * arcLen / (Math.PI * radius));
    }
}
