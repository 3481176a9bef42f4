/*
 * Draws shapes, paths, clips and fills onto an Android Canvas from flat float arrays that encode
 * geometry, colors and gradients. Colors travel as four floats in the 0..1 range (alpha, red,
 * green, blue), and convert scales each one to a byte before Color.argb packs them. Path commands
 * are built by createPath, and per-call paint overrides are built by createPaint, which always
 * works on a copy so the caller's Paint is left as it was. drawColor picks between the two mode
 * tables in BlendModeAdapter by API level, and drawDoubleRoundRect reuses two static RectF buffers
 * across calls.
 */
package io.seltavio.plugin.graphics;

import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;

import me.ele.base.utils.LogUtils;

public class CanvasHelper {

    /**
     * Indexes into a gradient array for its geometry. The radial form reads its radius from the
     * X_END slot, and the sweep form uses only the first two slots.
     */
    static final int X_START = 0;
    static final int Y_START = 1;
    static final int X_END = 2;
    static final int Y_END = 3;
    //index of the first color stop in a radial / sweep gradient array; the stop count sits just before it
    static final int RADIAL_GRADIENT_OFFSET = 4;
    static final int SWEEP_GRADIENT_OFFSET = 3;
    //index of the first color stop in a linear gradient array; the stop count sits just before it
    static final int LINEAR_GRADIENT_OFFSET = 5;

    /**
     * Indexed by the rounded first float of a path array, so that value must be 0 to 3.
     */
    static final Path.FillType[] FILL_TYPES = new Path.FillType[]{
        Path.FillType.WINDING,
        Path.FillType.EVEN_ODD,
        Path.FillType.INVERSE_WINDING,
        Path.FillType.INVERSE_EVEN_ODD,
    };

    //reuse RectF to save alloc cost
    static RectF outerRectBuf = new RectF();
    static RectF innerRectBuf = new RectF();


    //<editor-fold desc="Gradient Rect" >

    public static void drawRectLinearGradient(final Canvas canvas, float l, float t, float r, float b, final Paint paint, final float[] originValues) {
        // Layout is x0, y0, x1, y1, the stop count, then five floats per stop (alpha, red, green,
        // blue, position). With 2 stops the array holds 5 + 2 * 5 = 15 floats.
        int gradientCount = Math.round(originValues[LINEAR_GRADIENT_OFFSET - 1]);
        int[] colors = new int[gradientCount];
        float[] positions = new float[gradientCount];
        for (int i = 0; i < colors.length; i++) {
            // Each stop takes five floats, so stop 1 of a linear array starts at 1 * 5 + 5 = 10.
            int base = i * 5 + LINEAR_GRADIENT_OFFSET;
            colors[i] = Color.argb(convert(originValues[base]), convert(originValues[base + 1]), convert(originValues[base + 2]), convert(originValues[base + 3]));
            positions[i] = originValues[base + 4];
        }
        LinearGradient gradient = new LinearGradient(originValues[X_START], originValues[Y_START], originValues[X_END], originValues[Y_END], colors, positions, Shader.TileMode.CLAMP);
        // The shader goes on a copy so the caller's Paint carries no gradient after the draw.
        Paint copiedPaint = new Paint(paint);
        copiedPaint.setShader(gradient);
        canvas.drawRect(l, t, r, b, copiedPaint);
    }

    public static void drawRectRadialGradient(final Canvas canvas, float l, float t, float r, float b, final Paint paint, final float[] originValues) {
        // Layout is center x, center y, radius, the stop count, then five floats per stop, so the
        // first stop begins at index 4.
        int gradientCount = Math.round(originValues[RADIAL_GRADIENT_OFFSET - 1]);
        int[] colors = new int[gradientCount];
        float[] positions = new float[gradientCount];
        for (int i = 0; i < colors.length; i++) {
            int base = i * 5 + RADIAL_GRADIENT_OFFSET;
            colors[i] = Color.argb(convert(originValues[base]), convert(originValues[base + 1]), convert(originValues[base + 2]), convert(originValues[base + 3]));
            positions[i] = originValues[base + 4];
        }
        // The X_END slot holds the radius here.
        RadialGradient gradient = new RadialGradient(originValues[X_START], originValues[Y_START], originValues[X_END], colors, positions, Shader.TileMode.CLAMP);
        Paint copiedPaint = new Paint(paint);
        copiedPaint.setShader(gradient);
        canvas.drawRect(l, t, r, b, copiedPaint);
    }

    public static void drawRectSweepGradient(final Canvas canvas, float l, float t, float r, float b, final Paint paint, final float[] originValues) {
        // Layout is center x, center y, the stop count, then five floats per stop starting at
        // index 3.
        int gradientCount = Math.round(originValues[SWEEP_GRADIENT_OFFSET - 1]);
        int[] colors = new int[gradientCount];
        float[] positions = new float[gradientCount];
        for (int i = 0; i < colors.length; i++) {
            int base = i * 5 + SWEEP_GRADIENT_OFFSET;
            colors[i] = Color.argb(convert(originValues[base]), convert(originValues[base + 1]), convert(originValues[base + 2]), convert(originValues[base + 3]));
            positions[i] = originValues[base + 4];
        }
        // No tile mode is passed, since a SweepGradient covers the full circle around its center.
        SweepGradient gradient = new SweepGradient(originValues[X_START], originValues[Y_START], colors, positions);
        Matrix matrix = new Matrix();
        // SweepGradient starts at the positive x axis (3 o'clock). A 270 degree turn about the
        // rect's center moves the start to 12 o'clock.
        matrix.setRotate(270, ((r - l) / 2f) + l, ((b - t) / 2) + t);
        gradient.setLocalMatrix(matrix);
        Paint copiedPaint = new Paint(paint);
        copiedPaint.setShader(gradient);
        canvas.drawRect(l, t, r, b, copiedPaint);
    }

    //</editor-fold>

    //<editor-fold desc="Path" >

    public static void drawPath(Canvas canvas, Paint paint, float[] originPath) {
        // Draws with the given paint unchanged.
        drawPath(canvas, paint, originPath, null);
    }

    /**
     * Reads a stream of records, each led by a type tag. COLOR is followed by four color floats.
     * LINEAR_GRADIENT is followed by x0, y0, x1, y1, a stop count and five floats per stop.
     * RADIAL_GRADIENT is followed by x, y, radius, count and stops, and SWEEP_GRADIENT by x, y,
     * count and stops. Records apply in order to one copy, so a later color or shader replaces an
     * earlier one.
     */
    static Paint createPaint(Paint paint, float[] paintInfo) {
        Paint copiedPaint = new Paint(paint);
        final int COLOR = 0, LINEAR_GRADIENT = 1, RADIAL_GRADIENT = 2, SWEEP_GRADIENT = 3;

        int index = 0;
        while (index < paintInfo.length)
            switch (Math.round(paintInfo[index++])) {
                case COLOR:
                    //alpha, red, green, blue
                    copiedPaint.setColor(Color.argb(convert(paintInfo[index++]), convert(paintInfo[index++]), convert(paintInfo[index++]), convert(paintInfo[index++])));
                    break;
                case LINEAR_GRADIENT:
                    float x0, y0, x1, y1;
                    x0 = paintInfo[index++];
                    y0 = paintInfo[index++];
                    x1 = paintInfo[index++];
                    y1 = paintInfo[index++];
                    // Example: a two-stop linear record is 1 + 4 + 1 + 2 * 5 = 16 floats.
                    int gradientColorCount = Math.round(paintInfo[index++]);
                    int[] colors = new int[gradientColorCount];
                    float[] stops = new float[gradientColorCount];
                    for (int i = 0; i < gradientColorCount; i++) {
                        colors[i] = Color.argb(convert(paintInfo[index++]), convert(paintInfo[index++]), convert(paintInfo[index++]), convert(paintInfo[index++]));
                        stops[i] = paintInfo[index++];
                    }
                    copiedPaint.setShader(new LinearGradient(x0, y0, x1, y1, colors, stops, Shader.TileMode.CLAMP));
                    break;
                case RADIAL_GRADIENT:
                    float x, y, r;
                    x = paintInfo[index++];
                    y = paintInfo[index++];
                    r = paintInfo[index++];
                    // The locals declared in the linear case are reused here, because all cases
                    // share one switch scope.
                    gradientColorCount = Math.round(paintInfo[index++]);
                    colors = new int[gradientColorCount];
                    stops = new float[gradientColorCount];
                    for (int i = 0; i < gradientColorCount; i++) {
                        colors[i] = Color.argb(convert(paintInfo[index++]), convert(paintInfo[index++]), convert(paintInfo[index++]), convert(paintInfo[index++]));
                        stops[i] = paintInfo[index++];
                    }
                    copiedPaint.setShader(new RadialGradient(x, y, r, colors, stops, Shader.TileMode.CLAMP));
                    break;
                case SWEEP_GRADIENT:
                    x = paintInfo[index++];
                    y = paintInfo[index++];
                    gradientColorCount = Math.round(paintInfo[index++]);
                    colors = new int[gradientColorCount];
                    stops = new float[gradientColorCount];
                    for (int i = 0; i < gradientColorCount; i++) {
                        colors[i] = Color.argb(convert(paintInfo[index++]), convert(paintInfo[index++]), convert(paintInfo[index++]), convert(paintInfo[index++]));
                        stops[i] = paintInfo[index++];
                    }
                    copiedPaint.setShader(new SweepGradient(x, y, colors, stops));
                    break;
            }


        // An empty paintInfo yields a plain copy of the given paint.
        return copiedPaint;
    }

    /**
     * Element 0 is the fill type, and commands follow, each a tag then its coordinates. MOVE and
     * LINE take x, y. QUADRATIC takes a control point and an end point. BEZIER takes two control
     * points and an end point. CLOSE takes none. Example: [1, 0, 0, 0, 1, 10, 0, 1, 10, 10, 5]
     * builds an even-odd triangle.
     */
    static Path createPath(float[] originPath) {
        Path path = new Path();
        final int MOVE = 0, LINE = 1, QUADRATIC = 2, BEZIER = 3, SMOOTH_BEZIER = 4, CLOSE = 5, FINISH = 6;
        path.setFillType(FILL_TYPES[Math.round(originPath[0])]);

        int index = 1;
        while (index < originPath.length) {
            // Unlike createPaint, the tag is read without advancing index. Each case moves index
            // past its tag and its arguments together.
            switch (Math.round(originPath[index])) {
                case MOVE:
                    path.moveTo(originPath[index + 1], originPath[index + 2]);
                    index += 3;
                    break;
                case LINE:
                    path.lineTo(originPath[index + 1], originPath[index + 2]);
                    index += 3;
                    break;
                case QUADRATIC:

                    path.quadTo(originPath[index + 1], originPath[index + 2], originPath[index + 3], originPath[index + 4]);
                    index += 5;
                    break;
                case BEZIER:
                case SMOOTH_BEZIER:
                    //smooth bezier is drawn as a plain cubic
                    path.cubicTo(originPath[index + 1], originPath[index + 2], originPath[index + 3], originPath[index + 4], originPath[index + 5], originPath[index + 6]);
                    index += 7;
                    break;
                case CLOSE:
                    path.close();
                    index += 1;
                    break;
                // FINISH ends parsing at once, so any floats after it are ignored.
                case FINISH:
                    return path;
            }
        }
        return path;
    }

    public static void drawPath(Canvas canvas, Paint paint, float[] originPath, float[] originPaint) {
        // A null originPaint keeps the given paint. A non-null one, even an empty one, is replaced
        // by a copy from createPaint.
        if (originPaint != null)
            paint = createPaint(paint, originPaint);
        // A null or empty path draws nothing, even though the paint may already have been built.
        if (originPath != null && originPath.length > 0)
            canvas.drawPath(createPath(originPath), paint);
    }

    /**
     * originPath must be non-null and hold at least the fill type, since createPath reads element
     * 0 without a check.
     */
    public static void clipPath(Canvas canvas, int operator, boolean antiAlias, float[] originPath) {
        Path path = createPath(originPath);
        //0: intersect, anything else: difference
        if (operator == 0)
            canvas.clipPath(path);
        else
            canvas.clipOutPath(path);
    }

    //</editor-fold>

    //<editor-fold desc="Draw Command" >

    public static void drawColor(Canvas canvas, float a, float r, float g, float b, int mode) {
        // Both tables use the same mode numbers. Below API 29 the PorterDuff overload is used,
        // because Canvas.drawColor with a BlendMode was added in API 29.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            canvas.drawColor(Color.argb(convert(a), convert(r), convert(g), convert(b)), BlendModeAdapter.convertPorterDuff(mode));
        } else {
            canvas.drawColor(Color.argb(convert(a), convert(r), convert(g), convert(b)), BlendModeAdapter.convert(mode));
        }
    }

    /**
     * Unlike drawPath, an empty originPaint array falls back to the given paint rather than to a
     * copy.
     */
    public static void drawPaint(Canvas canvas, Paint paint, float[] originPaint) {
        if (originPaint != null && originPaint.length > 0)
            canvas.drawPaint(createPaint(paint, originPaint));
        else
            canvas.drawPaint(paint);
    }

    public static void drawPoints(Canvas canvas, Paint paint, int count, float[] points, float[] originPaint) {
        // count is the number of floats read from the start of points, two per point, so three
        // points mean a count of 6.
        canvas.drawPoints(points, 0, count, originPaint != null && originPaint.length > 0 ? createPaint(paint, originPaint) : paint);
    }

    public static void drawLine(Canvas canvas, Paint paint, float startX, float startY, float stopX, float stopY, float[] originPaint) {
        canvas.drawLine(startX, startY, stopX, stopY, originPaint != null && originPaint.length > 0 ? createPaint(paint, originPaint) : paint);
    }

    public static void drawArc(Canvas canvas, Paint paint, float l, float t, float r, float b, float startAngle, float sweepAngle, boolean fromCenter, float[] originPaint) {
        // fromCenter is passed as useCenter, so true draws a wedge closed through the oval's
        // center.
        canvas.drawArc(l, t, r, b, startAngle, sweepAngle, fromCenter, originPaint != null && originPaint.length > 0 ? createPaint(paint, originPaint) : paint);
    }

    public static void drawOval(Canvas canvas, Paint paint, float l, float t, float r, float b, float[] originPaint) {
        canvas.drawOval(l, t, r, b, originPaint != null && originPaint.length > 0 ? createPaint(paint, originPaint) : paint);
    }

    public static void drawCircle(Canvas canvas, Paint paint, float cx, float cy, float radius, float[] originPaint) {
        canvas.drawCircle(cx, cy, radius, originPaint != null && originPaint.length > 0 ? createPaint(paint, originPaint) : paint);
    }

    /**
     * originOuter and originInner hold left, top, right, bottom. Each radii array holds corner
     * radii in the form Canvas.drawDoubleRoundRect accepts, an x and a y per corner.
     */
    public static void drawDoubleRoundRect(Canvas canvas, Paint paint, float[] originOuter, float[] outerRadii, float[] originInner, float[] innerRadii, float[] originPaint) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // On older API levels the call only logs and draws nothing.
            LogUtils.e("CanvasHelper", "drawDoubleRoundRect is not valid below API level 29. current API level is " + Build.VERSION.SDK_INT);
        } else {
            paint = originPaint != null && originPaint.length > 0 ? createPaint(paint, originPaint) : paint;
            // The static buffers are overwritten on every call, so the RectF values left by the
            // previous call are not kept.
            outerRectBuf.set(originOuter[0], originOuter[1], originOuter[2], originOuter[3]);
            innerRectBuf.set(originInner[0], originInner[1], originInner[2], originInner[3]);
            canvas.drawDoubleRoundRect(outerRectBuf, outerRadii, innerRectBuf, innerRadii, paint);
        }
    }

    //</editor-fold>

    //<editor-fold desc="Tool" >
    static int convert(float number) {
        // Scales a 0..1 channel to 0..255 and rounds by adding 0.5 before truncation. For example,
        // 0.5 gives 127.5 + 0.5 = 128, and 1.0 gives 255.
        return (int) (number * 0xFF + 0.5f);
    }
    //</editor-fold>

    static class BlendModeAdapter {
        /**
         * Holds 28 modes indexed by the integer mode passed to drawColor, so valid values are 0 to
         * 27.
         */
        static final BlendMode[] BLEND_MODE_LIST = new BlendMode[]{
            BlendMode.CLEAR,
            BlendMode.SRC,
            BlendMode.DST,

            BlendMode.SRC_OVER,
            BlendMode.DST_OVER,

            BlendMode.SRC_IN,
            BlendMode.DST_IN,

            BlendMode.SRC_OUT,
            BlendMode.DST_OUT,

            BlendMode.SRC_ATOP,
            BlendMode.DST_ATOP,

            BlendMode.XOR,
            BlendMode.PLUS,
            BlendMode.MODULATE,
            BlendMode.SCREEN,

            BlendMode.OVERLAY,
            BlendMode.DARKEN,

            BlendMode.LIGHTEN,
            BlendMode.COLOR_DODGE,

            BlendMode.COLOR_BURN,
            BlendMode.HARD_LIGHT,

            BlendMode.SOFT_LIGHT,
            BlendMode.EXCLUSION,
            BlendMode.MULTIPLY,

            BlendMode.HUE,
            BlendMode.SATURATION,
            BlendMode.COLOR,
            BlendMode.LUMINOSITY,
        };

        /**
         * Matches BLEND_MODE_LIST index for index and also has 28 entries. Where PorterDuff has no
         * mode of the same name, a different one is listed, such as ADD at 12 for PLUS and SRC at
         * 18 for COLOR_DODGE.
         */
        static PorterDuff.Mode[] PORTER_DUFF_LIST = new PorterDuff.Mode[]{
            PorterDuff.Mode.CLEAR,
            PorterDuff.Mode.SRC,
            PorterDuff.Mode.DST,

            PorterDuff.Mode.SRC_OVER,
            PorterDuff.Mode.DST_OVER,

            PorterDuff.Mode.SRC_IN,
            PorterDuff.Mode.DST_IN,

            PorterDuff.Mode.SRC_OUT,
            PorterDuff.Mode.DST_OUT,

            PorterDuff.Mode.SRC_ATOP,
            PorterDuff.Mode.DST_ATOP,

            PorterDuff.Mode.XOR,
            PorterDuff.Mode.ADD,
            PorterDuff.Mode.MULTIPLY,
            PorterDuff.Mode.SCREEN,

            PorterDuff.Mode.OVERLAY,
            PorterDuff.Mode.DARKEN,

            PorterDuff.Mode.LIGHTEN,
            PorterDuff.Mode.SRC,

            PorterDuff.Mode.SRC,
            PorterDuff.Mode.LIGHTEN,

            PorterDuff.Mode.LIGHTEN,
            PorterDuff.Mode.SRC,

            PorterDuff.Mode.MULTIPLY,
            PorterDuff.Mode.SRC,

            PorterDuff.Mode.SRC,
            PorterDuff.Mode.SRC,
            PorterDuff.Mode.SRC,
        };

        /**
         * A mode outside 0 to 27 throws ArrayIndexOutOfBoundsException.
         */
        static BlendMode convert(int mode) {
            return BLEND_MODE_LIST[mode];
        }

        /**
         * Follows the same index rule as convert, applied to the PorterDuff table.
         */
        static PorterDuff.Mode convertPorterDuff(int mode) {
            return PORTER_DUFF_LIST[mode];
        }



    }

}
