/*
 * Draws a logo that is revealed step by step as a pull percentage grows. A fixed filled outline is
 * drawn and then masked by an off-screen bitmap, onto which a thick round-capped stroke traces the
 * first part of a guide path, so only the outline pixels under that stroke remain. Past 70
 * percent, a small dot shape grows from nothing and is placed further along the guide path.
 * setPercent builds the mask, the dot and the flags, while onDraw only paints the cached result
 * scaled to the view's size, so nothing appears until setPercent has run with a positive value.
 */
package me.ele.components.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import me.ele.R;

public class LogoSwipeView extends View {

    /**
     * Fills both the outline and the dot. If the logoColor attribute is missing the colour stays
     * at -1, which is opaque white.
     */
    private final Paint paint;
    /**
     * Strokes the guide segment into the mask bitmap. Under DST_IN only its alpha matters, and the
     * wide stroke lets a single line cover the broad outline.
     */
    private final Paint pathPaint;
    /**
     * DST_IN keeps the pixels already drawn only where the mask bitmap is opaque.
     */
    private final Paint maskPaint;
    private final Path ePath;
    private final Path dotPath;
    private final PathMeasure pathMeasure;
    /**
     * Created on the first positive setPercent and reused after that; onDraw draws nothing while
     * it is null.
     */
    private Bitmap pathBitmap;
    private Canvas pathCanvas;

    private final Path renderDotPath = new Path();
    private final float[] dotOffset = new float[2];
    private final Matrix dotMatrix = new Matrix();
    private final Path pathPath = new Path();
    private boolean shouldDraw = false;
    private boolean shouldDrawDot = false;
    /**
     * Maps the fixed path coordinates to view pixels and is recomputed on each measure.
     */
    private float canvasScale = 1f;

    public LogoSwipeView(Context context) {
        this(context, null);
    }

    public LogoSwipeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LogoSwipeView);
        int color = typedArray.getColor(R.styleable.LogoSwipeView_logoColor, -1);
        typedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setColor(Color.BLACK);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(350f);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        ePath = ePath();
        dotPath = dotPath();
        pathMeasure = new PathMeasure(linePath(), false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the spec sizes directly, so a 168 by 200 spec gives 168/842 ≈ 0.2, and a spec size
        // of 0 shrinks the logo to nothing.
        float scale = Math.min(w, h) / 842f;
        canvasScale = scale;
    }

    public void setPercent(float percent) {
        // A zero or negative percent hides the logo and leaves the mask and dot as they were.
        shouldDraw = percent > 0f;
        if (!shouldDraw) {
            invalidate();
            return;
        }

        float length = pathMeasure.getLength();
        pathPath.reset();

        // getSegment clamps the end to the path length, so a percent above 1 draws the whole guide
        // path.
        pathMeasure.getSegment(0f, percent * length, pathPath, true);
        if (pathBitmap == null) {
            pathBitmap = Bitmap.createBitmap(784, 842, Bitmap.Config.ARGB_8888);
            pathCanvas = new Canvas(pathBitmap);
        }

        // The bitmap is cleared on each call because strokes from earlier calls would otherwise
        // build up.
        pathBitmap.eraseColor(Color.TRANSPARENT);
        pathCanvas.drawPath(pathPath, pathPaint);

        // The dot grows from size 0 just above 0.7 to full size at 0.85. For percent 0.8,
        // calculatePercent is 0.95 and the scale is (1.9 - 1.7) / 0.3 ≈ 0.67; from 0.85 on,
        // calculatePercent is capped at 1 and the scale is 1.
        shouldDrawDot = percent > 0.7f;
        if (shouldDrawDot) {
            float calculatePercent = Math.min(1f, percent + 0.15f);
            float scale = (calculatePercent * 2f - 1.7f) / 0.3f;

            // Scaling is done about the origin, where dotPath's offset puts the dot's centre. The
            // dot is then moved to the guide path point at calculatePercent of its length, which
            // is 0.15 ahead of the stroke end until the cap is reached.
            dotMatrix.setScale(scale, scale);
            dotPath.transform(dotMatrix, renderDotPath);
            pathMeasure.getPosTan(calculatePercent * length, dotOffset, null);
            renderDotPath.offset(dotOffset[0], dotOffset[1]);
        }
        invalidate();
    }

    /**
     * Passing true shows something only once setPercent has created the mask bitmap; the mask and
     * dot keep their last values.
     */
    public void setShouldDraw(boolean shouldDraw) {
        this.shouldDraw = shouldDraw;
        invalidate();
    }

    public void setLogoColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Closed outline in the same fixed coordinate space as the 784 by 842 mask bitmap; filled, it
     * is the shape the mask reveals.
     */
    private Path ePath() {
        Path ePath = new Path();
        ePath.reset();

        ePath.moveTo(189f, 67.87f);
        ePath.cubicTo(381f, -58.63f, 637.37f, -2.89f, 762.9f, 190.09f);
        ePath.cubicTo(769.23f, 201.88f, 775.56f, 212.6f, 781.9f, 224.4f);
        ePath.lineTo(781.9f, 225.47f);
        ePath.cubicTo(786.12f, 236.19f, 782.95f, 249.06f, 773.46f, 255.47f);
        ePath.lineTo(386.31f, 510.63f);
        ePath.cubicTo(375.76f, 518.13f, 362.05f, 514.92f, 354.66f, 504.2f);
        ePath.lineTo(334.66f, 473.11f);
        ePath.cubicTo(316.73f, 445.24f, 325.17f, 407.71f, 352.59f, 389.49f);
        ePath.lineTo(600.49f, 225.49f);
        ePath.cubicTo(611f, 218f, 614.16f, 204f, 606.78f, 193.3f);
        ePath.cubicTo(605.73f, 191.16f, 604.67f, 189.01f, 602.56f, 187.94f);
        ePath.cubicTo(506.56f, 107.54f, 366.27f, 95.74f, 255.51f, 168.64f);
        ePath.cubicTo(119.43f, 259.77f, 80.4f, 445.23f, 169f, 583.53f);
        ePath.cubicTo(257.6f, 721.83f, 440.1f, 761.53f, 576.18f, 671.44f);
        ePath.cubicTo(603.61f, 653.22f, 640.53f, 661.79f, 658.46f, 689.66f);
        ePath.lineTo(677.46f, 719.66f);
        ePath.cubicTo(683.79f, 730.38f, 681.68f, 743.25f, 672.19f, 750.75f);
        ePath.cubicTo(662.7f, 759.33f, 652.19f, 766.83f, 640.54f, 774.34f);
        ePath.cubicTo(448.54f, 900.84f, 192.22f, 846.17f, 66.69f, 651.05f);
        ePath.cubicTo(-57.79f, 456.00f, -2.94f, 195.45f, 189f, 67.87f);
        ePath.close();

        return ePath;
    }

    /**
     * Open guide path that the mask stroke follows, shifted by (35, 60) into the outline's
     * coordinate space.
     */
    private Path linePath() {
        Path oPath = new Path();
        oPath.reset();

        oPath.moveTo(277.18f, 413.13f);
        oPath.lineTo(657.31f, 156.52f);
        oPath.cubicTo(592.23f, 62.27f, 483.45f, 0.5f, 360.25f, 0.5f);
        oPath.cubicTo(161, 0.5f, -0.5f, 162, -0.5f, 361.25f);
        oPath.cubicTo(-0.5f, 560.5f, 161f, 722f, 360.25f, 722f);
        oPath.cubicTo(534.58f, 722, 680.03f, 598.34f, 713.67f, 434f);
        oPath.offset(35, 60);

        return oPath;
    }

    private Path dotPath() {
        Path oPath = new Path();
        oPath.reset();

        oPath.moveTo(88.41f, 3.35f);
        oPath.cubicTo(99f, -3.09f, 112.68f, 0.13f, 120.06f, 9.78f);
        oPath.lineTo(145.38f, 49.45f);
        oPath.lineTo(145.17f, 49.13f);
        oPath.cubicTo(166.36f, 81.76f, 157.5f, 125.35f, 125.24f, 147.1f);
        oPath.lineTo(86.38f, 172.74f);
        oPath.cubicTo(75.76f, 180.24f, 62f, 177f, 54.66f, 166.3f);
        oPath.lineTo(4f, 87f);
        oPath.cubicTo(-3.36f, 76.25f, -0.2f, 62.31f, 10.35f, 54.81f);
        oPath.lineTo(88.41f, 3.35f);
        oPath.close();
        // Roughly centres the dot shape on the origin, so the scale in setPercent grows it around
        // its middle.
        oPath.offset(-78.5f, -88.5f);

        return oPath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // the mask bitmap only exists after the first setPercent
        if (!shouldDraw || pathBitmap == null) {
            return;
        }
        canvas.save();
        canvas.scale(canvasScale, canvasScale);
        canvas.drawPath(ePath, paint);
        // Order matters here: the outline must be on the canvas before the DST_IN bitmap trims it,
        // and the dot is drawn afterwards so the mask does not cut it.
        canvas.drawBitmap(pathBitmap, 0, 0, maskPaint);
        if (shouldDrawDot) {
            canvas.drawPath(renderDotPath, paint);
        }
        canvas.restore();
    }
}
