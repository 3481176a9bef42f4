/*
 * Paints an animated rainy sky onto a canvas: a gradient background, a near cloud that flashes
 * during the first half second of every 15 s cycle, a field of slanted rain streaks, two cloud
 * layers that scroll sideways, and a white overlay flash. setTime must run before each draw3 call,
 * because it records the previous and current times that drawLayer turns into a scroll distance,
 * and it seeks the two flash animators. The three cloud images arrive asynchronously through
 * RemoteDrawable callbacks, and until all three have loaded only the background is painted.
 */
package me.ele.order.ui.detail.weather.render;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;

public class RainRenderer implements Renderer{
    /**
     * Length of the repeating timeline; setTime reduces the clock modulo this value before seeking
     * the flash animators, so each flash replays once every 15 s.
     */
    private static final int CYCLE_MS = 15 * 1000;
    private static final int CLOUD_CYCLE_MS = 120 * 1000; // 滚动云 2分钟一个周期
    /**
     * Duration of both flash animators; seek times beyond it hold the final keyframe, 0, so for
     * the remaining 14.5 s of each cycle the cloud and overlay stay fully transparent.
     */
    private static final int FADE_MS = 500;
    private static final int WISP_CYCLE_MS = 180 * 1000; // 滚动云 3分钟一个周期

    private final Random random = new Random(System.currentTimeMillis());
    private final Drawable background = ResourceUtil.getDrawable(R.drawable.od_rain_day_gradient_bg);

    private final int count;
    private final int height;
    private final int width;
    private final int angle;
    private final int minLength;
    private final int maxLength;
    private final List<Raindrop> raindrops;
    private final Paint paint;
    private ValueAnimator overlayAnimator;
    private ValueAnimator alphaAnimator;
    private RemoteDrawable nearCloud = new RemoteDrawable(RemoteDrawable.RAIN_BG_URL);
    /**
     * Clock value from the previous setTime call; drawLayer scrolls by the difference to
     * currentTime, so scrolling is time based while raindrop motion is per frame.
     */
    private long lastTime;
    private long currentTime;
    private RemoteDrawable cloudBand = new RemoteDrawable(RemoteDrawable.CLOUD_BAND_URL);
    /**
     * Left x positions, in pixels, of the tiled copies of the cloud band, rightmost tile first;
     * drawLayer appends and drops entries as tiles scroll.
     */
    private List<Float> cloudOffsets;
    /**
     * Pixels per millisecond, set once the band image loads and 0 until then.
     */
    private float cloudSpeed;
    private RemoteDrawable wispLayer = new RemoteDrawable(RemoteDrawable.CLOUD_WISP_URL);
    private List<Float> wispOffsets;
    private float wispSpeed;

    /**
     * Precondition: maxLength must exceed minLength and the final width and height must be
     * positive, or Random.nextInt in initRaindrops throws; a non-positive width or height falls
     * back to the screen width or content height.
     */
    private RainRenderer(int width, int height, int count, int angle, int minLength, int maxLength) {
        if (width <= 0) {
            width = ScreenUtils2.getScreenWidth();
        }
        if (height <= 0) {
            height = ScreenUtils2.getContentHeight();
        }
        this.count = count;
        this.height = height;
        this.width = width;
        this.angle = angle;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.raindrops = new ArrayList<>(count);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2f);
        paint.setColor(Color.WHITE);

        // The gradient is stretched over the whole renderer area.
        background.setBounds(0, 0, width, height);

        nearCloud.load(new RemoteDrawable.DrawableCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                // Natural size with the top-left corner at the origin; draw3 shifts it right by 25
                // dp.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        });

        cloudOffsets = new ArrayList<>();
        cloudBand.load(new RemoteDrawable.DrawableCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // The first tile starts with its right edge on the renderer's right edge.
                cloudOffsets.add((float) (RainRenderer.this.width - drawable.getIntrinsicWidth()));
                // Chosen so a tile travels the view width plus its own width in 120 s; e.g. width
                // 1080 and a 1500 px image give 2580 / 120000 = 0.0215 px per ms.
                cloudSpeed = (RainRenderer.this.width + drawable.getIntrinsicWidth()) * 1.0f / CLOUD_CYCLE_MS;
            }
        });

        wispOffsets = new ArrayList<>();
        wispLayer.load(new RemoteDrawable.DrawableCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                wispOffsets.add((float) (RainRenderer.this.width - drawable.getIntrinsicWidth()));
                wispSpeed = (RainRenderer.this.width - drawable.getIntrinsicWidth()) * 1.0f / WISP_CYCLE_MS;
            }
        });

        initAnimators();
        initRaindrops();
    }

    public RainRenderer(int width, int height) {
        this(width, height, 200, 10, 20, 40);
    }

    private void initAnimators() {
        // Nine evenly spaced keyframes over 500 ms, one every 62.5 ms: overlay alpha peaks at 0x99
        // at 125 ms and 0x4D at 312.5 ms, while the cloud alpha below reaches 255 at 62.5 ms and
        // again at 250 ms.
        overlayAnimator = ValueAnimator.ofInt(0, 0, 0x99, 0, 0, 0x4D, 0, 0, 0).setDuration(FADE_MS);
        alphaAnimator = ValueAnimator.ofInt(0, 255, 0, 0, 255, 0, 0, 0, 0).setDuration(FADE_MS);
    }

    private void initRaindrops() {
        // Each streak leans by angle degrees from vertical: sin gives its horizontal extent, cos
        // its vertical extent, and tan the x drift per unit of fall.
        final double radian = Math.toRadians(angle);
        final double sin = Math.sin(radian);
        final double cos = Math.cos(radian);
        final double tan = Math.tan(radian);

        final int shortLength = ScreenUtils2.dp2px(5);
        final int longLength = ScreenUtils2.dp2px(10);

        for (int i = 0; i < count; i++) {
            // 80% 短雨线，20% 长雨线
            int length;
            if (random.nextFloat() < 0.8) {
                // Short streaks measure 5 to just under 10 dp and long ones 10 to just under 20
                // dp, since nextInt(n) returns 0 to n-1.
                length = shortLength + random.nextInt(shortLength);
            } else {
                length = longLength + random.nextInt(longLength);
            }
            // Alpha ranges from 100 to 254.
            final int alpha = 100 + random.nextInt(155);
            // Fall per frame in [minLength, maxLength), 20 to 39 px with the defaults; at 10
            // degrees a stepY of 30 gives stepX (int)(30 * 0.176) = 5, and a 20 px streak gets dx
            // 3 and dy 19.
            final int stepY = minLength + random.nextInt(maxLength - minLength);
            final Raindrop raindrop = new Raindrop((int) (length * sin), (int) (length * cos),
                    (int) (stepY * tan), stepY, tan, alpha);
            // Drops start spread over the whole area so rain is visible from the first frame.
            raindrop.setPosition(random.nextInt(width), random.nextInt(this.height));
            raindrops.add(raindrop);
        }
    }

    @Override
    public void draw3(Canvas canvas) {
        background.draw(canvas);

        // The background is drawn even while images load; everything else waits until all three
        // remote images exist.
        if (nearCloud.getDrawable()==null||cloudBand.getDrawable() == null || wispLayer.getDrawable() == null) {
            return;
        }

        canvas.save();
        canvas.translate(ScreenUtils2.dp2px(25),0);

        Drawable cloudDrawable = nearCloud.getDrawable();
        // Cloud alpha comes from the flash animator that setTime seeked.
        cloudDrawable.setAlpha((int) alphaAnimator.getAnimatedValue());
        cloudDrawable.draw(canvas);
        canvas.restore();

        // Each drop is drawn before it steps, so its new position shows on the next frame; speed
        // is per frame, not per millisecond.
        for (Raindrop drop : raindrops) {
            drop.draw(canvas, paint);
            drop.step();
            // A drop below the bottom edge is respawned through reset, which receives a random y
            // as its height argument.
            if (drop.getY() > height) {
                drop.reset(random.nextInt(width), random.nextInt(height), angle);
            }
        }

        // Scrolling layers are painted over the rain, band first, then wisps.
        drawLayer(canvas,cloudBand.getDrawable(), cloudOffsets, cloudSpeed);
        drawLayer(canvas,wispLayer.getDrawable(), wispOffsets, wispSpeed);

        // The shared paint takes the overlay alpha only after all drops are done; each drop sets
        // its own alpha before drawing, so this value does not carry into the next frame's
        // streaks.
        paint.setAlpha((Integer) overlayAnimator.getAnimatedValue());
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
    }

    /**
     * Moves every tile by speed times the time since the previous setTime, draws each one at its
     * new offset, then adds or drops tiles so the band has no gap.
     */
    private void drawLayer(Canvas canvas,Drawable drawable, List<Float> offsets, float speed) {
        int loop = offsets.size();
        // The list stays empty until the image callback adds the first tile.
        if (loop <= 0) {
            return;
        }

        float offset = speed * (currentTime - lastTime);
        for (int i = 0; i < loop; i++) {
            canvas.save();
            float tempOffset = offsets.get(i) + offset;
            offsets.set(i,tempOffset);
            canvas.translate(tempOffset, 0);
            drawable.draw(canvas);
            canvas.restore();
        }

        // Once the leftmost tile's left edge passes 0, a gap would open on the left, so a tile is
        // appended one image width further left; e.g. last at 2 with a 1500 px image adds -1498.
        float last = offsets.get(loop - 1);
        if (last > 0) {
            offsets.add(last - drawable.getIntrinsicWidth());
        }

        // The rightmost tile is removed once its left edge is past the right edge, meaning it is
        // fully off screen; each call adds and removes at most one tile.
        if (offsets.get(0) > width) {
            offsets.remove(0);
        }
    }

    @Override
    public void setTime(long currentTime) {
        // Times shift first so drawLayer sees the elapsed interval; the first call pairs with a
        // previous time of 0.
        lastTime = this.currentTime;
        this.currentTime = currentTime;
        // Only the parameter is reduced, while the field keeps the full time for scrolling; e.g.
        // 31200 ms maps to 1200 ms, past the 500 ms flash, so both animators read 0.
        currentTime = currentTime % CYCLE_MS;
        alphaAnimator.setCurrentPlayTime(currentTime);
        overlayAnimator.setCurrentPlayTime(currentTime);
    }

    /**
     * One rain streak: its position, a fixed line extent (dx, dy), a per-frame step and an alpha.
     */
    public static class Raindrop {
        private int x;
        private int y;
        private int dx;
        private int dy;
        private int stepY;
        private int stepX;
        private int alpha;
        /**
         * Tangent of the tilt angle, which reset uses to trace a drop back along its path.
         */
        private double slope;

        Raindrop(int dx, int dy, int stepX, int stepY, double slope, int alpha) {
            this.slope = slope;
            this.dy = dy;
            this.dx = dx;
            this.stepX = stepX;
            this.stepY = stepY;
            this.alpha = alpha;
        }

        void step() {
            x += stepX;
            y += stepY;
        }

        void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        /**
         * With angle 0 the drop restarts at the top of column x. Otherwise x is compared with the
         * height argument: if larger, x moves back by height * slope and y becomes 0; if not, x
         * becomes 0 and y becomes height - x / slope. At slope 0.176, x 500 and height 300 give
         * (447, 0), and x 100 and height 300 give (0, -267), above the top edge.
         */
        void reset(int x, int height, int angle) {
            if (angle == 0) {
                this.x = x;
                this.y = 0;
            } else {
                if (x > height) {
                    this.x = (int) (x - height * slope);
                    this.y = 0;
                } else {
                    this.y = (int) (height - x / slope);
                    this.x = 0;
                }
            }
        }

        /**
         * Draws from (x, y) to (x + dx, y + dy) on the shared paint with this drop's alpha.
         */
        void draw(Canvas canvas, Paint paint) {
            paint.setAlpha(alpha);
            canvas.drawLine(x, y, x + dx, y + dy, paint);
        }

        int getY() {
            return y;
        }
    }
}
