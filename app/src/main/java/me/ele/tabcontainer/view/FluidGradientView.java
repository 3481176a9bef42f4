/*
 * Animates a soft colour field: five base blobs and four highlight blobs, each a radial gradient
 * near a fixed anchor, ease toward randomly chosen positions, sizes, alphas and palette colours.
 * onDraw drives everything: while start() has set the running flag, each frame advances every
 * blob, paints base blobs normally and highlight blobs with OVERLAY into an offscreen layer, then
 * multiplies that layer by a radial mask centred well below the view so the top fades out. A new
 * frame is requested only when some blob reports a change. setPalette swaps the palette and gives
 * each blob a new target colour, which later frames ease toward.
 */
package me.ele.tabcontainer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Random;

/**
 * 流体渐变视图：基础层与高亮层 Blob 从配色板中随机取色，
 * 在各自锚点附近随机漂移，并由径向遮罩使顶部渐隐。
 */
public class FluidGradientView extends View {

    private static transient IpChange $ipChange;

    /**
     * These counts must match the anchor tables in initBlobs, which are indexed by blob position.
     */
    private static final int BASE_BLOB_COUNT = 5;
    private static final int HIGHLIGHT_BLOB_COUNT = 4;
    /**
     * Fraction of the remaining gap each blob value covers per frame; after n frames 0.95^n of the
     * gap is left, e.g. about 10% after 45 frames.
     */
    private static final float SMOOTHING_FACTOR = 0.05f;

    /**
     * 配色板：一组主色调，供 Blob 动画时随机选取。
     */
    public static class Palette {
        /**
         * Both arrays must be non-empty, since pickColor draws a random index into them; the
         * constructor clones them, so later edits to the caller's arrays do not reach the palette.
         */
        public final int[] baseColors;
        public final int[] highlightColors;

        public Palette(int[] baseColors, int[] highlightColors) {
            this.baseColors = baseColors.clone();
            this.highlightColors = highlightColors.clone();
        }
    }

    /**
     * 识别中：暖橙珊瑚主色调
     */
    public static final Palette PALETTE_RECOGNIZING = new Palette(
        new int[]{0xFFFF4D26, 0xFFFF1458, 0xFFFF9500, 0xFFFF5C20, 0xFFDD2DFB},
        new int[]{0xFFFFD700, 0xFFFF59AC, 0xFFFF966C, 0xFFFFFF00}
    );

    /**
     * 取消中：冷蓝主色调
     */
    public static final Palette PALETTE_CANCELING = new Palette(
        new int[]{0xFF0B8CF3, 0xFF00A8F4, 0xFF00BBD4, 0xFF3346B5, 0xFF009688},
        new int[]{0xFF55AEF6, 0xFF74D0FA, 0xFFABE2FC, 0xFFDEF4FE}
    );

    private final Blob[] baseBlobs;
    private final Blob[] highlightBlobs;

    private final Paint basePaint;
    private final Paint highlightPaint;
    /**
     * One generator shared by this view and all of its blobs.
     */
    private final Random random = new Random();

    /**
     * Palette used for blob targets; setPalette replaces it, and update reads it at every
     * retarget.
     */
    private Palette currentPalette = PALETTE_RECOGNIZING;
    /**
     * Set by start and cleared by stop; onDraw draws and schedules frames only while it is true.
     */
    private boolean isRunning = false;

    public FluidGradientView(Context context) {
        this(context, null);
    }

    public FluidGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FluidGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(Color.TRANSPARENT);

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // OVERLAY blends the highlight blobs with the base blobs already in the layer instead of
        // painting over them.
        highlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));

        baseBlobs = new Blob[BASE_BLOB_COUNT];
        highlightBlobs = new Blob[HIGHLIGHT_BLOB_COUNT];
        initBlobs();
    }

    private void initBlobs() {
        if (AndroidInstantRuntime.support($ipChange, "61438")) {
            $ipChange.ipc$dispatch("61438", new Object[]{this});
            return;
        }
        // Anchors are fractions of width and height; entry i feeds blob i, so this table's length
        // must equal BASE_BLOB_COUNT, and the highlight table's must equal HIGHLIGHT_BLOB_COUNT.
        float[][] baseAnchors = {
            {0.2f, 0.3f},
            {0.5f, 0.2f},
            {0.8f, 0.3f},
            {0.35f, 0.6f},
            {0.65f, 0.6f}
        };

        float[][] highlightAnchors = {
            {0.25f, 0.4f},
            {0.75f, 0.4f},
            {0.4f, 0.7f},
            {0.6f, 0.7f}
        };

        for (int i = 0; i < baseBlobs.length; i++) {
            baseBlobs[i] = new Blob(random, currentPalette, false,
                baseAnchors[i][0], baseAnchors[i][1]);
        }

        for (int i = 0; i < highlightBlobs.length; i++) {
            highlightBlobs[i] = new Blob(random, currentPalette, true,
                highlightAnchors[i][0], highlightAnchors[i][1]);
        }
    }

    /**
     * 切换配色板，平滑过渡。
     *
     * @param palette 目标配色板
     */
    public void setPalette(Palette palette) {
        if (AndroidInstantRuntime.support($ipChange, "61445")) {
            $ipChange.ipc$dispatch("61445", new Object[]{this, palette});
            return;
        }
        // A null palette is ignored, keeping the current colours and targets.
        if (palette == null) return;
        currentPalette = palette;

        // 平滑过渡：每个 Blob 独立随机选取新目标色
        for (Blob blob : baseBlobs) {
            if (blob != null) {
                blob.retargetColor(palette, false);
            }
        }
        for (Blob blob : highlightBlobs) {
            if (blob != null) {
                blob.retargetColor(palette, true);
            }
        }

        // When stopped, no redraw is requested; the new targets wait until start triggers a frame.
        if (isRunning) {
            invalidate();
        }
    }

    /**
     * 启动动画
     */
    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "61449")) {
            $ipChange.ipc$dispatch("61449", new Object[]{this});
            return;
        }

        // A second start while running does nothing, so it cannot stack extra invalidations.
        if (isRunning) return;
        isRunning = true;
        invalidate();
    }

    /**
     * 停止动画
     */
    public void stop() {
        if (AndroidInstantRuntime.support($ipChange, "61452")) {
            $ipChange.ipc$dispatch("61452", new Object[]{this});
            return;
        }

        // Only the flag is cleared; the next onDraw returns before drawing and requests no further
        // frame.
        isRunning = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "61442")) {
            $ipChange.ipc$dispatch("61442", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);

        if (!isRunning) return;

        int w = getWidth();
        int h = getHeight();
        // A view that is not yet laid out has zero size, so no layer or mask is built for it.
        if (w == 0 || h == 0) return;

        // A single timestamp is shared by all blobs in this frame for their retarget checks.
        long now = System.currentTimeMillis();
        boolean changed = false;

        // The layer isolates the blobs and the mask from what lies under this view, so DST_IN only
        // trims the blobs.
        int saveCount = canvas.saveLayer(0, 0, w, h, null);

        for (Blob blob : baseBlobs) {
            changed |= blob.update(now, currentPalette, false);
            blob.draw(canvas, basePaint, w, h);
        }
        for (Blob blob : highlightBlobs) {
            changed |= blob.update(now, currentPalette, true);
            blob.draw(canvas, highlightPaint, w, h);
        }

        // The mask is centred at (w/2, 1.8h) with radius 1.8h: the bottom centre is 0.8h away
        // (44%, opaque), the 65% stop falls near y=0.63h, the 82% stop near y=0.32h with alpha
        // 0x70, and the top centre is at 100%, fully transparent; corners beyond the radius clamp
        // to transparent.
        float maskCx = w * 0.5f;
        float maskCy = h * 1.8f;
        float maskR = h * 1.8f;

        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPaint.setShader(new RadialGradient(
            maskCx, maskCy, maskR,
            new int[]{
                0xFFFFFFFF,  // 0%   中心：完全不透明
                0xFFFFFFFF,  // 65%  中等区域：完全不透明
                0x70FFFFFF,  // 82%  靠近边缘：开始透明
                0x00000000   // 100% 最远处：完全透明
            },
            new float[]{0.0f, 0.65f, 0.82f, 1.0f},
            Shader.TileMode.CLAMP
        ));
        canvas.drawRect(0, 0, w, h, maskPaint);

        canvas.restoreToCount(saveCount);

        // Frames chain through invalidate only while at least one blob is still moving or has just
        // been retargeted.
        if (changed) {
            invalidate();
        }
    }

    /**
     * Sum of absolute red, green and blue differences, with alpha ignored; e.g. 0xFF102030 against
     * 0xFF112233 gives 1+2+3=6.
     */
    private static int colorDistance(int c1, int c2) {
        if (AndroidInstantRuntime.support($ipChange, "61436")) {
            return ((Integer) $ipChange.ipc$dispatch("61436", new Object[]{Integer.valueOf(c1), Integer.valueOf(c2)})).intValue();
        }
        int dr = Math.abs(((c1 >> 16) & 0xFF) - ((c2 >> 16) & 0xFF));
        int dg = Math.abs(((c1 >> 8) & 0xFF) - ((c2 >> 8) & 0xFF));
        int db = Math.abs((c1 & 0xFF) - (c2 & 0xFF));
        return dr + dg + db;
    }

    /**
     * 在两个颜色的 RGB 分量间插值，结果始终不透明。
     */
    private static int lerpColor(int from, int to, float t) {
        if (AndroidInstantRuntime.support($ipChange, "61439")) {
            return ((Integer) $ipChange.ipc$dispatch("61439", new Object[]{Integer.valueOf(from), Integer.valueOf(to), Float.valueOf(t)})).intValue();
        }
        int r1 = (from >> 16) & 0xFF, g1 = (from >> 8) & 0xFF, b1 = from & 0xFF;
        int r2 = (to >> 16) & 0xFF, g2 = (to >> 8) & 0xFF, b2 = to & 0xFF;
        // Each channel moves t of its gap and is truncated toward zero; going from red 0 toward
        // 255 at t=0.05, the first step gives (int)12.75=12.
        int r = (int) (r1 + (r2 - r1) * t);
        int g = (int) (g1 + (g2 - g1) * t);
        int b = (int) (b1 + (b2 - b1) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * 单个渐变 Blob，使用当前配色板中随机选取的颜色，平滑漂移到新位置。
     */
    public static class Blob {
        private static transient IpChange $ipChange;

        /**
         * Anchor, position and radius are fractions of the view size; positions start within ±0.2
         * of the anchor and are retargeted within ±0.3 of it.
         */
        final float anchorX, anchorY;
        float x, y;
        float targetX, targetY;
        float radius, targetRadius;
        int color, targetColor;
        float alpha, targetAlpha;
        /**
         * Wall-clock time in ms after which update picks new targets.
         */
        long nextRetargetTime;
        final Random random;

        Blob(Random random, Palette palette, boolean isHighlight,
             float anchorX, float anchorY) {
            this.random = random;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.color = pickColor(random, palette, isHighlight);
            this.targetColor = this.color;
            this.x = anchorX + (random.nextFloat() * 0.4f - 0.2f);
            this.y = anchorY + (random.nextFloat() * 0.4f - 0.2f);
            this.targetX = this.x;
            this.targetY = this.y;
            // The starting radius is 0.55 to 0.9 of the larger side and alpha is 0.35 to 0.6;
            // targets equal the current values, so nothing moves before the first retarget.
            this.radius = random.nextFloat() * 0.35f + 0.55f;
            this.targetRadius = this.radius;
            this.alpha = random.nextFloat() * 0.25f + 0.35f;
            this.targetAlpha = this.alpha;
            // The first retarget comes within 0 to 599 ms, so blobs start drifting almost at once.
            this.nextRetargetTime = System.currentTimeMillis() + random.nextInt(600);
        }

        /**
         * 从配色板中随机选取一个颜色
         */
        static int pickColor(Random random, Palette palette, boolean isHighlight) {
            if (AndroidInstantRuntime.support($ipChange, "60942")) {
                return ((Integer) $ipChange.ipc$dispatch("60942", new Object[]{random, palette, Boolean.valueOf(isHighlight)})).intValue();
            }
            int[] colors = isHighlight ? palette.highlightColors : palette.baseColors;
            return colors[random.nextInt(colors.length)];
        }

        boolean update(long now, Palette palette, boolean isHighlight) {
            if (AndroidInstantRuntime.support($ipChange, "60949")) {
                return ((Boolean) $ipChange.ipc$dispatch("60949", new Object[]{this, Long.valueOf(now), palette, Boolean.valueOf(isHighlight)})).booleanValue();
            }
            // Each value eases 5% of its remaining gap per call, so the motion speed follows the
            // frame rate rather than elapsed time.
            x += (targetX - x) * SMOOTHING_FACTOR;
            y += (targetY - y) * SMOOTHING_FACTOR;
            radius += (targetRadius - radius) * SMOOTHING_FACTOR;
            alpha += (targetAlpha - alpha) * SMOOTHING_FACTOR;
            color = lerpColor(color, targetColor, SMOOTHING_FACTOR);

            // Change is measured after the step: gaps of at most 0.001, and colours within a
            // channel sum of 2, count as settled.
            boolean changed = Math.abs(targetX - x) > 0.001f || Math.abs(targetY - y) > 0.001f
                || Math.abs(targetRadius - radius) > 0.001f || Math.abs(targetAlpha - alpha) > 0.001f
                || colorDistance(color, targetColor) > 2;

            // Retarget ranges are: position anchor ±0.3, radius 0.5 to 1.05, alpha 0.25 to 0.6;
            // the next retarget falls 1500 to 2999 ms later.
            if (now > nextRetargetTime) {
                targetX = anchorX + (random.nextFloat() * 0.6f - 0.3f);
                targetY = anchorY + (random.nextFloat() * 0.6f - 0.3f);
                targetRadius = random.nextFloat() * 0.55f + 0.5f;
                targetAlpha = random.nextFloat() * 0.35f + 0.25f;
                // 每次 retarget 都重新随机选取目标色，形成连续变化
                targetColor = pickColor(random, palette, isHighlight);
                nextRetargetTime = now + 1500 + random.nextInt(1500);
                // A retarget always forces another frame, even if the blob had settled.
                changed = true;
            }

            return changed;
        }

        void draw(Canvas canvas, Paint paint, int w, int h) {
            if (AndroidInstantRuntime.support($ipChange, "60935")) {
                $ipChange.ipc$dispatch("60935", new Object[]{this, canvas, paint, Integer.valueOf(w), Integer.valueOf(h)});
                return;
            }
            // Fractions become pixels; the radius scales with the larger side, so blobs can spill
            // past the view's edges.
            float cx = x * w;
            float cy = y * h;
            float r = radius * Math.max(w, h);

            // 上层（y 接近 0）渐出：基于 cy 计算透明度
            float fadeZoneY = h * 0.3f; // 顶部 30% 为渐变区域
            float yFadeFactor = 1f;
            // Inside the top 30%, alpha falls off quadratically: cy at 0.15h gives ratio 0.5 and
            // factor 0.25, so alpha 0.5 becomes (int)(0.5*255*0.25)=31; a centre above the view
            // clamps to 0 and the blob disappears.
            if (cy < fadeZoneY) {
                float ratio = Math.max(0f, cy / fadeZoneY);
                yFadeFactor = ratio * ratio;
            }

            int blobAlpha = (int) (alpha * 255 * yFadeFactor);
            paint.setAlpha(blobAlpha);

            // Solid colour out to 20% of the radius, then fading to transparent at the edge; the
            // paint alpha set above scales the whole gradient.
            RadialGradient gradient = new RadialGradient(
                cx, cy, r,
                new int[]{color, color, 0x00000000},
                new float[]{0f, 0.2f, 1f},
                Shader.TileMode.CLAMP
            );
            paint.setShader(gradient);

            canvas.drawCircle(cx, cy, r, paint);
            // Clearing the shader stops the paint from keeping this blob's gradient after it is
            // drawn.
            paint.setShader(null);
        }

        /**
         * 平滑过渡到配色板中的新随机颜色
         */
        void retargetColor(Palette palette, boolean isHighlight) {
            if (AndroidInstantRuntime.support($ipChange, "60947")) {
                $ipChange.ipc$dispatch("60947", new Object[]{this, palette, Boolean.valueOf(isHighlight)});
            } else {
                // Only the target colour changes; position, radius and the retarget timer stay as
                // they are, and update eases the colour over the following frames.
                this.targetColor = pickColor(random, palette, isHighlight);
            }
        }
    }
}
