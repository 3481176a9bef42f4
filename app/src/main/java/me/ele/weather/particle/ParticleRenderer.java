/*
 * Animates a fixed set of copies of one bitmap drifting across a view. A configuration, given
 * directly or read from a JSON object, sets ranges for step length, direction, alpha and scale;
 * once the host reports its size, each particle gets random values within those ranges. Every draw
 * call paints each particle with a shared matrix and paint, then moves it by its step and wraps it
 * to the opposite edge when it leaves the area, so the host must call onSizeChanged first and then
 * draw once per frame.
 */
package me.ele.weather.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class ParticleRenderer implements ParticleSystem.Renderer {

    private int width, height;

    private final Random random = new Random(System.currentTimeMillis());

    private final Bitmap bitmap;
    private final float scale;

    private final int count;
    private final int minSize;
    private final int maxSize;
    private final int minAngle;
    private final int maxAngle;
    private final int minAlpha;
    private final int maxAlpha;
    private final float minScaleX;
    private final float maxScaleX;
    private final float minScaleY;
    private final float maxScaleY;

    private final List<Particle> particles;
    private final Paint paint;
    private final Matrix matrix;

    public ParticleRenderer(Context context, Bitmap bitmap, int count, int minSpeed, int maxSpeed,
                            int minAngle, int maxAngle, int minAlpha, int maxAlpha,
                            float minScaleX, float maxScaleX, float minScaleY, float maxScaleY) {
        this.bitmap = bitmap;
        // Every particle's scaleX and scaleY are multiplied by this factor; with density 3.0,
        // dpToPx gives 100 * 3 + 0.5 = 300.5, so scale is about 1.0017.
        this.scale = ParticleUtils.dpToPx(context, 100) / 300.0f;
        this.count = count;
        // The speed bounds become the per-frame step length in pixels, kept as minSize and
        // maxSize.
        this.minSize = (int) ParticleUtils.dpToPx(context, minSpeed);
        this.maxSize = (int) ParticleUtils.dpToPx(context, maxSpeed);
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        this.minAlpha = minAlpha;
        this.maxAlpha = maxAlpha;
        this.minScaleX = minScaleX;
        this.maxScaleX = maxScaleX;
        this.minScaleY = minScaleY;
        this.maxScaleY = maxScaleY;
        particles = new ArrayList<>(count);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
    }

    /**
     * Keys missing from config fall back to the defaults shown, and a missing or undecodable
     * imageData gives a null bitmap.
     */
    public ParticleRenderer(Context context, JSONObject config) {
        this(context,
                ParticleUtils.decodeBase64Bitmap(ParticleUtils.optString(config, "imageData", null)),
                ParticleUtils.optInt(config, "count", 100),
                ParticleUtils.optInt(config, "minSpeed", 10),
                ParticleUtils.optInt(config, "maxSpeed", 10),
                ParticleUtils.optInt(config, "minAngle", 0),
                ParticleUtils.optInt(config, "maxAngle", 0),
                ParticleUtils.optInt(config, "minAlpha", 255),
                ParticleUtils.optInt(config, "maxAlpha", 255),
                ParticleUtils.optFloat(config, "minScaleX", 1),
                ParticleUtils.optFloat(config, "maxScaleX", 1),
                ParticleUtils.optFloat(config, "minScaleY", 1),
                ParticleUtils.optFloat(config, "maxScaleY", 1)
        );
    }

    @Override
    public void onSizeChanged(int w, int h) {
        this.height = h;
        this.width = w;
        // Random start positions need width and height above zero, since Random.nextInt rejects a
        // bound of zero.
        initParticles();
    }

    @Override
    public void draw(Canvas canvas) {
        // Each particle is drawn at its current position and only then advanced, so the move shows
        // on the next frame.
        for (Particle particle : particles) {
            drawParticle(canvas, particle);
            updateParticle(particle);
        }
    }

    private void initParticles() {
        for (int i = 0; i < count; i++) {
            Particle particle = new Particle();
            resetParticle(particle);
            particles.add(particle);
        }
    }

    /**
     * Picks each value uniformly between its min and max, so equal bounds give a constant. Angle
     * and step become per-frame deltas: angle 90 and size 10 give dx = (int) (10 * cos 90°) = 0
     * and dy = 10, a straight downward drift, and the same angle sets the bitmap's rotation. Start
     * positions span twice the area, so some particles begin outside and come in by wrapping.
     */
    private void resetParticle(Particle particle) {
        float sx = minScaleX + random.nextFloat() * (maxScaleX - minScaleX);
        float sy = minScaleY + random.nextFloat() * (maxScaleY - minScaleY);
        int angle = (int) (minAngle + random.nextFloat() * (maxAngle - minAngle));
        int size = (int) (minSize + random.nextFloat() * (maxSize - minSize));
        int alpha = (int) (minAlpha + random.nextFloat() * (maxAlpha - minAlpha));
        double radian = Math.toRadians(angle);
        double sin = Math.sin(radian);
        double cos = Math.cos(radian);
        particle.dx = (int) (size * cos);
        particle.dy = (int) (size * sin);
        particle.scaleX = sx * scale;
        particle.scaleY = sy * scale;
        particle.alpha = alpha;
        particle.rotation = angle;
        particle.x = random.nextInt(width * 2);
        particle.y = random.nextInt(height * 2);
    }

    private void updateParticle(Particle particle) {
        particle.x += particle.dx;
        particle.y += particle.dy;
        // Only the first matching edge is handled in a frame. With width 1000 and dx 10, x = 1005
        // becomes 1005 - 1010 = -5, just left of the area, so the particle re-enters from the
        // left.
        if (particle.dx > 0 && particle.x > width) {
            particle.x -= (width + particle.dx);
        } else if (particle.dx < 0 && particle.x < 0) {
            particle.x += width;
        } else if (particle.dy > 0 && particle.y > height) {
            particle.y -= (height + particle.dy);
        } else if (particle.dy < 0 && particle.y < 0) {
            particle.y += height;
        }
    }

    private void drawParticle(Canvas canvas, Particle particle) {
        paint.setAlpha(particle.alpha);
        // The shared matrix is rebuilt per particle: scale and rotate about the bitmap's top-left
        // corner, then move that corner to (x, y).
        matrix.reset();
        matrix.postScale(particle.scaleX, particle.scaleY);
        matrix.postRotate(particle.rotation);
        matrix.postTranslate(particle.x, particle.y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    private static class Particle {
        // coordinates
        public int x, y;
        // moving direction
        public int dx, dy;
        // alpha
        public int alpha;
        // rotation angle
        public int rotation;
        // scale
        public float scaleX, scaleY;
    }
}
