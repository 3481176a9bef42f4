/*
 * Draws a rainy scene in layers: gradient background, a lightning image, slanted falling drops,
 * two endlessly scrolling cloud strips and a white flash overlay. setTime records frame times and
 * drives two keyframe animators, and draw reads their values, moves each drop one step and scrolls
 * the clouds by the time since the previous frame. The drops and the flash share one Paint, so
 * each sets its alpha right before drawing.
 */
package me.ele.order.ui.detail.weather;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.order.R;

public class RainAnimation implements WeatherAnimation {

    private static final int FADE_DURATION = 500;

    private static final int CYCLE_DURATION = 15 * 1000;

    private static final int LONG_CLOUD_PERIOD = 120 * 1000;

    private static final int SHORT_CLOUD_PERIOD = 180 * 1000;

    /**
     * Seeded from the clock, so drop layouts differ between instances.
     */
    private final Random random = new Random(System.currentTimeMillis());

    private final int width;
    private final int height;
    private final int count;
    private final int angle;
    private final int minLength;
    private final int maxLength;
    private final List<Drop> drops;

    private final Paint paint;

    private final Drawable lightning;
    private final Drawable gradientBg;
    private final Drawable longCloud;
    private final Drawable shortCloud;

    private ValueAnimator lightningAnimator;
    private ValueAnimator flashAnimator;

    private List<Float> longCloudX;
    private float longCloudSpeed;
    private List<Float> shortCloudX;
    private float shortCloudSpeed;

    private long lastFrameTime;
    private long frameTime;

    public RainAnimation(int width, int height) {
        this(width, height, 200, 10, 20, 40);
    }

    private RainAnimation(int width, int height, int count, int angle, int minLength, int maxLength) {
        // A width or height of zero or less, for instance from an unmeasured view, falls back to
        // the screen size, which keeps the random position bounds positive.
        if (width <= 0) {
            width = DisplayUtils.getScreenWidth();
        }
        if (height <= 0) {
            height = DisplayUtils.getScreenHeight();
        }
        this.count = count;
        this.height = height;
        this.width = width;
        this.angle = angle;
        this.minLength = minLength;
        this.maxLength = maxLength;
        drops = new ArrayList<>(count);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);

        gradientBg = ResourceUtils.getDrawable(R.drawable.od_rain_day_gradient_bg);
        lightning = ResourceUtils.getDrawable(R.drawable.od_rain_day_lighting);
        longCloud = ResourceUtils.getDrawable(R.drawable.od_rainday_long_cloud);
        shortCloud = ResourceUtils.getDrawable(R.drawable.od_rainday_short_cloud);

        gradientBg.setBounds(0, 0, width, height);
        lightning.setBounds(0, 0, lightning.getIntrinsicWidth(), lightning.getIntrinsicHeight());

        initAnimators();
        initDrops();
    }

    private void initAnimators() {
        // Nine keyframes spread evenly across the interpolated fraction of a 500 ms run: the flash
        // peaks at 153 then 77, the lightning hits 255 twice; past 500 ms both stay at their final
        // 0.
        flashAnimator = ValueAnimator.ofInt(0, 0, 153, 0, 0, 77, 0, 0, 0).setDuration(FADE_DURATION);
        lightningAnimator = ValueAnimator.ofInt(0, 255, 0, 0, 255, 0, 0, 0, 0).setDuration(FADE_DURATION);

        longCloud.setBounds(0, 0, longCloud.getIntrinsicWidth(), longCloud.getIntrinsicHeight());
        longCloudX = new ArrayList<>();
        // The first tile starts with its right edge on the view's right edge.
        longCloudX.add((float) (width - longCloud.getIntrinsicWidth()));
        // Pixels per millisecond so a tile crosses view plus its own width in one period, e.g.
        // (1080 + 920) / 120000 ≈ 0.0167.
        longCloudSpeed = (float) (width + longCloud.getIntrinsicWidth()) * 1 / LONG_CLOUD_PERIOD;

        shortCloud.setBounds(0, 0, shortCloud.getIntrinsicWidth(), shortCloud.getIntrinsicHeight());
        shortCloudX = new ArrayList<>();
        shortCloudX.add((float) (width - shortCloud.getIntrinsicWidth()));
        shortCloudSpeed = (float) (width + shortCloud.getIntrinsicWidth()) * 1 / SHORT_CLOUD_PERIOD;
    }

    private void initDrops() {
        double radian = Math.toRadians(angle);
        double sin = Math.sin(radian);
        double cos = Math.cos(radian);
        double tan = Math.tan(radian);

        int slowSpeed = DisplayUtils.dp2px(5.0F);
        int fastSpeed = DisplayUtils.dp2px(10.0F);
        for (int i = 0; i < count; i++) {
            // About 80% of drops get a speed in [5dp, 10dp) pixels and the rest [10dp, 20dp).
            int speed = random.nextFloat() < 0.8 ? random.nextInt(slowSpeed) + slowSpeed : random.nextInt(fastSpeed) + fastSpeed;
            int alpha = random.nextInt(155) + 100;
            // Lengths fall in [minLength, maxLength), 20 to 39 with the defaults; maxLength must
            // exceed minLength or nextInt throws.
            int length = minLength + random.nextInt(maxLength - minLength);
            // The line drawn uses dx/dy from speed, while each step moves by vx/vy from length,
            // e.g. length 30 at 10 degrees steps about (5, 30).
            int dx = (int) (speed * sin);
            int dy = (int) (speed * cos);
            int vx = (int) (length * tan);
            int vy = length;
            Drop drop = new Drop(dx, dy, vx, vy, tan, alpha);
            drop.setPosition(random.nextInt(width), random.nextInt(height));
            drops.add(drop);
        }
    }

    @Override
    public void draw(Canvas canvas) {

        gradientBg.draw(canvas);

        canvas.save();
        canvas.translate(DisplayUtils.dp2px(25.0F), 0);
        lightning.setAlpha((Integer) lightningAnimator.getAnimatedValue());
        lightning.draw(canvas);
        canvas.restore();

        // Drops advance once per draw call, so their fall speed follows the frame rate rather than
        // elapsed time.
        for (Drop drop : drops) {
            drop.draw(canvas, paint);
            drop.step();
            if (drop.getY() > height) {
                // Passes a random x and a random y as the rand and height arguments of reset.
                drop.reset(random.nextInt(width), random.nextInt(height), angle);
            }
        }

        drawCloudLayer(canvas, longCloud, longCloudX, longCloudSpeed);
        drawCloudLayer(canvas, shortCloud, shortCloudX, shortCloudSpeed);

        // Painted last so the flash whitens everything beneath it; the Paint keeps its default
        // fill style here.
        int alpha = (Integer) flashAnimator.getAnimatedValue();
        paint.setAlpha(alpha);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
    }

    private void drawCloudLayer(Canvas canvas, Drawable cloud, List<Float> cloudX, float cloudSpeed) {
        int size = cloudX.size();
        // Before the first two setTime calls both times are 0, so the clouds do not move.
        float delta = cloudSpeed * (frameTime - lastFrameTime);
        for (int i = 0; i < size; i++) {
            canvas.save();
            float x = cloudX.get(i) + delta;
            cloudX.set(i, x);
            canvas.translate(x, 0);
            cloud.draw(canvas);
            canvas.restore();
        }
        float last = cloudX.get(size - 1);
        if (last > 0) {
            // Once the last tile's left edge moves past 0, a new tile is appended one cloud width
            // to its left so the strip stays continuous.
            cloudX.add(last - cloud.getIntrinsicWidth());
        }
        float first = cloudX.get(0);
        if (first > width) {
            // The first tile is dropped only after its left edge leaves the right side of the
            // view.
            cloudX.remove(0);
        }
    }

    @Override
    public void setTime(long elapsed) {
        lastFrameTime = frameTime;
        frameTime = elapsed;
        // Both animators replay their 500 ms burst at the start of every 15 second cycle.
        long currentPlayTime = elapsed % CYCLE_DURATION;
        lightningAnimator.setCurrentPlayTime(currentPlayTime);
        flashAnimator.setCurrentPlayTime(currentPlayTime);
    }

    private static class Drop {
        private int x, y;
        private int dx, dy;
        private int vx, vy;
        private double tan;
        private int alpha;

        Drop(int dx, int dy, int vx, int vy, double tan, int alpha) {
            this.tan = tan;
            this.dy = dy;
            this.dx = dx;
            this.vx = vx;
            this.vy = vy;
            this.alpha = alpha;
        }

        void step() {
            x += vx;
            y += vy;
        }

        void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Restarts a drop on the top edge or the left edge along its slant; e.g. with tan ≈ 0.176,
         * rand 500 and height 300 gives x 447, y 0, while rand 200 and height 300 gives y -834, x
         * 0, so it starts above the view and enters later.
         */
        void reset(int rand, int height, int angle) {
            if (angle == 0) {
                x = rand;
                y = 0;
            } else {
                if (rand > height) {
                    x = (int) (rand - height * tan);
                    y = 0;
                } else {
                    y = (int) (height - rand / tan);
                    x = 0;
                }
            }
        }

        void draw(Canvas canvas, Paint paint) {
            paint.setAlpha(alpha);
            canvas.drawLine(x, y, x + dx, y + dy, paint);
        }

        int getY() {
            return y;
        }
    }
}
