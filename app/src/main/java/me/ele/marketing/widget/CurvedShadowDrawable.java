/*
 * Draws a panel filled with a left-to-right two-color gradient, with a shallow circular arc
 * hollowed out of its top edge and a thin shaded band following that arc. The paths and shaders
 * depend only on the bounds and the constructor values. onBoundsChange therefore just marks them
 * dirty, and the next draw rebuilds them before painting. Each arc gets its radius and sweep from
 * three static helpers, fed with the width and shadowHeight.
 */
package me.ele.marketing.widget;

import android.graphics.Canvas;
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

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CurvedShadowDrawable extends Drawable {

    private final RectF bounds;
    private Path roundRectPath, topArcPath;
    private float cornerRadius;
    private int[] gradientColors;
    /**
     * Starts true, so the first draw builds the paths. It is set again on each bounds change.
     */
    private boolean dirty = true;
    private Paint cornerPaint;
    private Path shadowPath;
    private int shadowHeight;
    /**
     * Handed to Path.addRoundRect, which needs eight values: an x and a y radius for each corner.
     */
    private float[] cornerRadii;

    private Paint bodyPaint;
    private final int shadowColor = 0x26000000;
    private final int transparentColor = 0;

    static private transient IpChange $ipChange;

    /**
     * gradientColors needs at least two entries, and only the first two are used. shadowHeight
     * must be above zero because it divides in computeSagitta.
     */
    public CurvedShadowDrawable(int[] gradientColors, float cornerRadii[], int shadowHeight, float cornerRadius) {
        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        shadowPath = new Path();

        bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
        this.gradientColors = gradientColors;
        roundRectPath = new Path();
        topArcPath = new Path();
        bounds = new RectF();
        this.cornerRadii = cornerRadii;
        this.shadowHeight = shadowHeight;
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        IpChange $ipChange = CurvedShadowDrawable.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42754")) {
            $ipChange.ipc$dispatch("42754", new Object[]{this, bounds});
            return;
        }
        super.onBoundsChange(bounds);
        dirty = true;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        IpChange $ipChange = CurvedShadowDrawable.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42722")) {
            $ipChange.ipc$dispatch("42722", new Object[]{this, canvas});
            return;
        }
        if (dirty) {
            rebuildPaths(getBounds());
            dirty = false;
        }
        // Order matters. The arc is painted first, so the SRC_OUT pass keeps body pixels only
        // where the arc is absent, which leaves the arc's area transparent as a cutout.
        canvas.drawPath(topArcPath, bodyPaint);
        bodyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawPath(roundRectPath, bodyPaint);
        // Reset so the next draw paints the arc in normal mode. The shadow comes after so that
        // SRC_OUT cannot erase it.
        bodyPaint.setXfermode(null);
        drawShadowPath(canvas);
    }

    private void drawShadowPath(Canvas canvas) {
        IpChange $ipChange = CurvedShadowDrawable.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42732")) {
            $ipChange.ipc$dispatch("42732", new Object[]{this, canvas});
        }else {
            canvas.drawPath(shadowPath, cornerPaint);
        }
    }

    private void rebuildPaths(Rect bounds) {
        IpChange $ipChange = CurvedShadowDrawable.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42681")) {
            $ipChange.ipc$dispatch("42681", new Object[]{this, bounds});
            return;
        }
        float radius = cornerRadius;
        // Only the top moves down. The strip between getBounds().top and this.bounds.top holds the
        // raised arc of the shadow band.
        this.bounds.set(bounds.left, bounds.top + radius, bounds.right, bounds.bottom);
        buildBodyPath();
        buildTopArcPath();
        buildCornerShader();
    }

    /**
     * 构建阴影路径：由两段上下错开的圆弧围成的区域，并用径向渐变填充
     */
    private void buildCornerShader() {
        IpChange $ipChange = CurvedShadowDrawable.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42689")) {
            $ipChange.ipc$dispatch("42689", new Object[]{this});
            return;
        }
        RectF arcRect = new RectF(bounds);
        arcRect.bottom = arcRect.top + shadowHeight;
        RectF control1Rect = new RectF(arcRect);
        float cornerOffset = -cornerRadius + 0.5f;
        // Raising the copy by cornerRadius - 0.5 keeps its arc's radius and sweep equal to the
        // lower arc's.
        control1Rect.offset(0, cornerOffset);

        float arcSagitta = computeSagitta(arcRect.width(), arcRect.height());
        float arcSweepAngle = arcLengthToDegrees(computeArcLength(arcRect.width(), arcSagitta), arcSagitta);
        // arcSagitta holds the circle radius r. This square of side 2r, centered on the rect's
        // middle and r above its bottom, puts the circle's lowest point on arcRect.bottom. For
        // shadowHeight up to half the width, an arc of arcSweepAngle then ends at the rect's top
        // corners.
        RectF arcShapeRect = new RectF(arcRect.left + arcRect.width() / 2 - arcSagitta,
                arcRect.bottom - arcSagitta * 2,
                arcRect.left + arcRect.width() / 2 - arcSagitta + arcSagitta * 2,
                arcRect.bottom - arcSagitta * 2 + arcSagitta * 2);

        float control1Sagitta = computeSagitta(control1Rect.width(), control1Rect.height());
        float control1SweepAngle = arcLengthToDegrees(computeArcLength(control1Rect.width(), control1Sagitta), control1Sagitta);
        RectF control1ShapeRect = new RectF(control1Rect.left + control1Rect.width() / 2 - control1Sagitta,
                control1Rect.bottom - control1Sagitta * 2,
                control1Rect.left + control1Rect.width() / 2 - control1Sagitta + control1Sagitta * 2,
                control1Rect.bottom - control1Sagitta * 2 + control1Sagitta * 2);
        shadowPath.reset();
        shadowPath.moveTo(arcRect.left, arcRect.top);
        // Runs from the top-left corner down through the lowest point to the top-right one, then
        // climbs by cornerRadius - 0.5 and follows the raised arc back. The closed shape is a
        // curved band of that thickness.
        shadowPath.arcTo(arcShapeRect, arcSweepAngle / 2 + 90f, -arcSweepAngle, false);
        shadowPath.rLineTo(0, cornerOffset);
        shadowPath.arcTo(control1ShapeRect, 90f - control1SweepAngle / 2, control1SweepAngle, false);
        shadowPath.close();
        // The radius is cornerRadius + (r % cornerRadius) / (r / cornerRadius). For example, r
        // 572.5 and cornerRadius 10 give 10 + 2.5 / 57.25 ≈ 10.04. REPEAT tiles the
        // transparent-to-shadow ramp outward at that step from the circle's center.
        cornerPaint.setShader(new RadialGradient(arcShapeRect.centerX(), arcShapeRect.centerY(), cornerRadius + arcSagitta % cornerRadius / (arcSagitta / cornerRadius), new int[] {
                transparentColor, shadowColor
        }, new float[] {0f, 1f}, Shader.TileMode.REPEAT));
    }

    private void buildTopArcPath() {
        IpChange $ipChange = CurvedShadowDrawable.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42678")) {
            $ipChange.ipc$dispatch("42678", new Object[]{this});
            return;
        }
        RectF arcRect = new RectF(bounds);
        arcRect.bottom = arcRect.top + shadowHeight;

        // Example: width 300 and shadowHeight 20 give r = 10 + 90000 / 160 = 572.5, an arc length
        // of about 303.5 and a sweep of about 30.4 degrees.
        float arcSagitta = computeSagitta(arcRect.width(), arcRect.height());
        float arcSweepAngle = arcLengthToDegrees(computeArcLength(arcRect.width(), arcSagitta), arcSagitta);
        RectF arcShapeRect = new RectF(arcRect.left + arcRect.width() / 2 - arcSagitta,
                arcRect.bottom - arcSagitta * 2,
                arcRect.left + arcRect.width() / 2 - arcSagitta + arcSagitta * 2,
                arcRect.bottom - arcSagitta * 2 + arcSagitta * 2);

        topArcPath.reset();
        // The line to the arc start has zero length. close draws the chord along the top, making a
        // circular segment that bulges down by shadowHeight.
        topArcPath.moveTo(arcRect.left, arcRect.top);
        topArcPath.arcTo(arcShapeRect, arcSweepAngle / 2 + 90f, -arcSweepAngle,false);
        topArcPath.close();
    }

    private void buildBodyPath() {
        IpChange $ipChange = CurvedShadowDrawable.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42684")) {
            $ipChange.ipc$dispatch("42684", new Object[]{this});
            return;
        }
        RectF body = new RectF(bounds);
        roundRectPath.reset();
        roundRectPath.addRoundRect(body, cornerRadii, Path.Direction.CW);
        // The shader is rebuilt along with the path because its end points come from the current
        // bounds.
        bodyPaint.setShader(new LinearGradient(body.left, body.top, body.right, body.top, gradientColors[0], gradientColors[1], Shader.TileMode.CLAMP));
    }

    /**
     * Returns the radius of the circle on which a chord of this length rises h at its middle: h /
     * 2 + chord² / (8h). For h > 0 the result is at least chord / 2, and it equals that when h =
     * chord / 2.
     */
    private static float computeSagitta(float chord, float h) {
        IpChange $ipChange = CurvedShadowDrawable.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42714")) {
            return (float) $ipChange.ipc$dispatch("42714", new Object[]{Float.valueOf(chord), Float.valueOf(h)});
        }
        return (float) (h / 2 + Math.pow(chord, 2) / (8 * h));
    }

    /**
     * Computes 2r · asin(chord / 2r). The asin argument stays at most 1 because computeSagitta
     * never returns less than chord / 2.
     */
    private static float computeArcLength(float chord, float radius) {
        IpChange $ipChange = CurvedShadowDrawable.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42701")) {
            return (float) $ipChange.ipc$dispatch("42701", new Object[]{chord, radius});
        }
        return (float) (2 * radius * Math.asin(chord / (2 * radius)));
    }

    /**
     * Path.arcTo takes degrees, so the length is divided by r for radians and then scaled by 180 /
     * π.
     */
    private static float arcLengthToDegrees(float arcLength, float radius) {
        IpChange $ipChange = CurvedShadowDrawable.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42696")) {
            return (float) $ipChange.ipc$dispatch("42696", new Object[]{Float.valueOf(arcLength), Float.valueOf(radius)});
        }
        return (float) (180f * arcLength / (radius * Math.PI));
    }

    @Override
    public int getOpacity() {
        IpChange $ipChange = CurvedShadowDrawable.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42742")) {
            return (int) $ipChange.ipc$dispatch("42742", new Object[]{this});
        }
        // TRANSLUCENT because the cutout and the shaded band leave transparent and partly
        // transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        IpChange $ipChange = CurvedShadowDrawable.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42763")) {
            $ipChange.ipc$dispatch("42763", new Object[]{this, alpha});
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        IpChange $ipChange = CurvedShadowDrawable.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42773")) {
            $ipChange.ipc$dispatch("42773", new Object[]{this, colorFilter});
        }
    }

}
