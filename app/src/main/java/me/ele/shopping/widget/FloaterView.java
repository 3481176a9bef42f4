/*
 * Animates many scaled copies of one bitmap that drift sideways, fall, rotate, and respawn above
 * the area after leaving it. It is configured through Builder, which copies its settings into the
 * view and creates a repeating ValueAnimator whose only job is to invalidate each frame. Every
 * onDraw call advances each particle by its speed, so speeds are measured in pixels per frame.
 * start() needs a bitmap and a nonzero size from onSizeChanged; it then creates the particles once
 * and runs the animator, and stop() cancels it.
 */
package me.ele.shopping.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FloaterView extends View {

    /**
     * These padding fields are set only by Builder and are separate from the View's own padding;
     * they shrink the clip and spawn area.
     */
    private int paddingTop = 0;
    private int paddingLeft = 0;
    private float velocityX = 1;
    private float velocityY = 1;
    private int count = 20;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private float maxScale = 1;
    private float minScale = 1;
    private float minRotation = 0f;
    private float maxRotation = 0f;

    private Bitmap bitmap;

    /**
     * Created only when a bitmap was set at build time.
     */
    private ValueAnimator animator;
    private List<Particle> particles;
    private Random random = new Random();
    private Matrix matrix = new Matrix();
    private Rect bounds = new Rect();
    private float viewWidth;
    private float viewHeight;

    public FloaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FloaterView(Context context) {
        this(context, null);
    }

    public FloaterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAnimator() {
        if (bitmap != null) {
            // The animated value itself is unused; an infinitely repeating animator simply drives
            // one invalidate per frame.
            animator = ValueAnimator.ofInt(0, 1);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    invalidate();
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // bounds both clips the drawing and decides when a particle has left the area.
        canvas.clipRect(bounds);
        for (int i = 0; i < particles.size(); i++) {
            Particle bitmap = particles.get(i);

            // Positions change inside onDraw, so movement speed follows the frame rate.
            bitmap.x = bitmap.x + bitmap.speedX;
            bitmap.y = bitmap.y + bitmap.speedY;

            bitmap.rotation = bitmap.rotation + bitmap.rotationSpeed;

            int bitmapWidth = bitmap.width;
            int bitmapHeight = bitmap.height;


            // A particle is recycled once it is more than its own size past the left, right or
            // bottom edge; the top is not checked because respawned particles start at or above y
            // = 0.
            if (bitmap.x < bounds.left - bitmapWidth ||
                    bitmap.x > bounds.right + bitmapWidth ||
                    bitmap.y > bounds.bottom + bitmapHeight) {
                bitmap.x = randomX(bitmapWidth);
                bitmap.y = randomY(bitmapHeight);
            }
            // The two translations net to a move to (x, y); the rotation is then applied about the
            // particle's center.
            matrix.setTranslate(-bitmap.width / 2, -bitmap.height / 2);
            matrix.postTranslate(bitmap.width / 2 + bitmap.x, bitmap.height / 2 + bitmap.y);
            matrix.postRotate(bitmap.rotation, bitmap.x + bitmap.width / 2, bitmap.y + bitmap.height / 2);
            // Recycled bitmaps are skipped, because drawing one would throw.
            if (!bitmap.bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap.bitmap, matrix, null);
            }
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // bounds is rebuilt on every layout from the new edges minus the Builder paddings.
        super.layout(l, t, r, b);
        bounds.set(paddingLeft + l,
                paddingTop + t,
                r - paddingRight,
                b - paddingBottom
        );
    }

    private void createParticles() {
        particles = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            particles.add(new Particle(minScale, maxScale, minRotation, maxRotation, velocityX, velocityY, bitmap, this));
        }
    }

    /**
     * Does nothing until a bitmap is set and the view has a size, because particle placement
     * depends on viewWidth and viewHeight. Particles are created only on the first successful
     * call, so later calls resume the same set.
     */
    public void start() {
        if (isReady()) {
            if (particles == null) {
                createParticles();
            }
            animator.start();
        }
    }

    private boolean isReady() {
        return bitmap != null && viewWidth > 0 && viewHeight > 0;
    }

    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Random left edge within the usable width minus the particle width, so the particle starts
     * fully inside the area horizontally.
     */
    private float randomX(int width) {
        return random.nextFloat() * (viewWidth - paddingLeft - paddingRight - width);
    }

    /**
     * Random top edge between 0 and 1.5 times the usable height above the area, which staggers the
     * particles' entry. Example: height 400, no padding and a particle 40 tall give a y from -540
     * up to 0.
     */
    private float randomY(int height) {
        float y = 0;
        return y - random.nextFloat() * 1.5f * (viewHeight - paddingTop - paddingBottom - height);
    }

    public static class Builder {
        private int left = 0;
        private int right = 0;
        private int top = 0;
        private int bottom = 0;
        private int count = 20;
        private float maxScale = 1f;
        private float minScale = 1f;
        private float velocityX = 0f;
        private float velocityY = 1f;
        private Bitmap bitmap;
        private float minRotation = 0f;
        private float maxRotation = 0f;

        public Builder setLeft(int left) {
            this.left = left;
            return this;
        }

        public Builder setRight(int right) {
            this.right = right;
            return this;
        }

        public Builder setTop(int top) {
            this.top = top;
            return this;
        }

        public Builder setBottom(int bottom) {
            this.bottom = bottom;
            return this;
        }

        /**
         * Stores 1.5 times the requested number, truncated, so setCount(10) yields 15 particles.
         */
        public Builder setCount(int count) {
            this.count = (int) (count * 1.5);
            return this;
        }

        public Builder setMaxScale(float maxScale) {
            this.maxScale = maxScale;
            return this;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public Builder setVelocityX(float velocityX) {
            this.velocityX = velocityX;
            return this;
        }

        public Builder setVelocityY(float velocityY) {
            this.velocityY = velocityY;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setMaxRotation(float maxRotation) {
            this.maxRotation = maxRotation;
            return this;
        }

        public Builder setMinRotation(float minRotation) {
            this.minRotation = minRotation;
            return this;
        }

        /**
         * Builds a fresh view and copies every setting into it; initAnimator must run after the
         * bitmap is copied, since it creates the animator only when a bitmap is set.
         */
        public FloaterView build(Context context) {
            FloaterView view = new FloaterView(context);

            view.paddingLeft = left;
            view.paddingRight = right;
            view.paddingTop = top;
            view.paddingBottom = bottom;

            view.count = count;
            view.maxScale = maxScale;
            view.minScale = minScale;
            view.velocityX = velocityX;
            view.velocityY = velocityY;
            view.bitmap = bitmap;
            view.maxRotation = maxRotation;
            view.minRotation = minRotation;

            view.initAnimator();

            return view;
        }
    }

    static class Particle {
        private float x;
        private float y;
        private float rotation = 0f;
        private float rotationSpeed = 0f;
        private float speedX;
        private float speedY;
        private int width;
        private int height;
        private Bitmap bitmap;

        Particle(float min, float max,
                 float minRot, float maxRot,
                 float velocityX, float velocityY,
                 Bitmap bitmap, FloaterView view) {
            // Each particle gets a uniform random scale between min and max, applied to both its
            // size and its fall speed, so larger copies fall faster.
            float scale = (float) (Math.random() * (max - min)) + min;
            height = (int) (bitmap.getHeight() * scale);
            width = (int) (bitmap.getWidth() * scale);
            x = view.randomX(width);
            y = view.randomY(height);

            // A random factor in (-1, 1] gives each particle its own horizontal direction and
            // share of velocityX; directionRot does the same for spin.
            float directionX = 1f - (float) (Math.random() * 2);
            float directionRot = 1f - (float) (Math.random() * 2);

            speedX = directionX * velocityX;
            speedY = scale * velocityY;
            // Each particle holds its own pre-scaled copy, so drawing needs only translation and
            // rotation. Bitmap.createScaledBitmap rejects a width or height of 0, so scale times
            // the bitmap size must reach at least one pixel.
            this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // The spin magnitude is uniform between minRot and maxRot, then multiplied by the
            // random directionRot, which also sets its sign.
            rotationSpeed = directionRot * (float) (minRot + Math.random() * (maxRot - minRot));
        }
    }
}
