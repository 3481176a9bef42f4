/*
 * Animates a field of bitmap particles, each with its own random scale, heading, speed and opacity
 * drawn from configured ranges. It acts as a renderer for a particle system: onSizeChanged must
 * run first, since it records the area size and seeds the particles inside it, and draw is then
 * called once per frame. Each frame draws every particle with a matrix built from its fields, then
 * advances it and wraps it back across the area edge.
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

public class ParticleEmitter implements ParticleSystem.Renderer {
  private final Bitmap bitmap;
  private final float scale;

  private final int count;
  private final int minSpeed;
  private final int maxSpeed;
  private final int minAngle;
  private final int maxAngle;
  private final int minAlpha;
  private final int maxAlpha;
  private final float minScaleX;
  private final float maxScaleX;
  private final float minScaleY;
  private final float maxScaleY;

  private final List<Particle> particles;
  private final Random random = new Random(System.currentTimeMillis());
  private final Paint paint;
  private final Matrix matrix;
  private int width;
  private int height;

  public ParticleEmitter(Context context, Bitmap bitmap, int count,
                         int minSpeed, int maxSpeed,
                         int minAngle, int maxAngle,
                         int minAlpha, int maxAlpha,
                         float minScaleX, float maxScaleX,
                         float minScaleY, float maxScaleY) {
    this.bitmap = bitmap;
    // Converts a 300-unit design size to pixels. For example, if dpToPx returns 300 for 100, scale
    // is 1 and bitmaps draw at their own size.
    this.scale = ParticleUtils.dpToPx(context, 100) / 300.f;
    this.count = count;
    // Speeds are given in dp and stored in pixels, so one frame's step is the same physical
    // distance on any screen.
    this.minSpeed = (int) ParticleUtils.dpToPx(context, minSpeed);
    this.maxSpeed = (int) ParticleUtils.dpToPx(context, maxSpeed);
    this.minAngle = minAngle;
    this.maxAngle = maxAngle;
    this.minAlpha = minAlpha;
    this.maxAlpha = maxAlpha;
    this.minScaleX = minScaleX;
    this.maxScaleX = maxScaleX;
    this.minScaleY = minScaleY;
    this.maxScaleY = maxScaleY;
    this.particles = new ArrayList<>(count);
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.matrix = new Matrix();
  }

  public ParticleEmitter(Context context, JSONObject json) {
    // Keys left out of the JSON fall back to 100 particles at speed 10, heading 0, full opacity
    // and unit scale, so by default every particle moves straight right at the same pace.
    this(
        context,
        ParticleUtils.decodeBase64Bitmap(ParticleUtils.optString(json, "imageData", null)),
        ParticleUtils.optInt(json, "count", 100),
        ParticleUtils.optInt(json, "minSpeed", 10),
        ParticleUtils.optInt(json, "maxSpeed", 10),
        ParticleUtils.optInt(json, "minAngle", 0),
        ParticleUtils.optInt(json, "maxAngle", 0),
        ParticleUtils.optInt(json, "minAlpha", 255),
        ParticleUtils.optInt(json, "maxAlpha", 255),
        ParticleUtils.optFloat(json, "minScaleX", 1),
        ParticleUtils.optFloat(json, "maxScaleX", 1),
        ParticleUtils.optFloat(json, "minScaleY", 1),
        ParticleUtils.optFloat(json, "maxScaleY", 1)
    );
  }

  @Override
  public void onSizeChanged(int w, int h) {
    this.height = h;
    this.width = w;
    initParticles();
  }

  @Override
  public void draw(Canvas canvas) {
    // Each particle is drawn before it moves, so a frame shows the position reached in the
    // previous frame.
    for (Particle particle : particles) {
      drawParticle(canvas, particle);
      updateParticle(particle);
    }
  }

  private void initParticles() {
    for (int i = 0; i < count; ++i) {
      Particle particle = new Particle();
      resetParticle(particle);
      particles.add(particle);
    }
  }

  private void resetParticle(Particle particle) {
    final float scaleX = minScaleX + random.nextFloat() * (maxScaleX - minScaleX);
    final float scaleY = minScaleY + random.nextFloat() * (maxScaleY - minScaleY);
    // Angle is in degrees, with y growing downward on the canvas. For speed 10 at 90 degrees, vx
    // is 0 and vy is 10, so the particle falls straight down.
    final int angle = (int) (minAngle + random.nextFloat() * (maxAngle - minAngle));
    final int speed = (int) (minSpeed + random.nextFloat() * (maxSpeed - minSpeed));
    final int alpha = (int) (minAlpha + random.nextFloat() * (maxAlpha - minAlpha));
    final double rad = Math.toRadians(angle);
    final double sin = Math.sin(rad);
    final double cos = Math.cos(rad);
    particle.vx = (int) (speed * cos);
    particle.vy = (int) (speed * sin);
    particle.scaleX = scaleX * scale;
    particle.scaleY = scaleY * scale;
    particle.alpha = alpha;
    // Rotating by the heading turns the bitmap to face the way it travels.
    particle.angle = angle;
    // Random.nextInt rejects a bound of zero, so width and height must be above zero here.
    // Starting points range up to twice the area size.
    particle.x = random.nextInt(width * 2);
    particle.y = random.nextInt(height * 2);
  }

  // moves the particle and wraps it back once it leaves the area
  private void updateParticle(Particle particle) {
    particle.x += particle.vx;
    particle.y += particle.vy;
    // Only the first matching edge wraps in a frame. For width 1000, vx 20 and x 1010, x becomes
    // -10, one step before the left edge.
    if (particle.vx > 0 && particle.x > width) {
      int dx = width + particle.vx;
      particle.x -= dx;
    } else if (particle.vx < 0 && particle.x < 0) {
      int dx = width;
      particle.x += dx;
    } else if (particle.vy > 0 && particle.y > height) {
      int dy = height + particle.vy;
      particle.y -= dy;
    } else if (particle.vy < 0 && particle.y < 0) {
      int dy = height;
      particle.y += dy;
    }
  }

  private void drawParticle(Canvas canvas, Particle particle) {
    paint.setAlpha(particle.alpha);

    // The bitmap is scaled, then rotated about its top-left corner, then moved into place.
    // Reordering these calls would move the pivot.
    matrix.reset();
    matrix.postScale(particle.scaleX, particle.scaleY);
    matrix.postRotate(particle.angle);
    matrix.postTranslate(particle.x, particle.y);
    canvas.drawBitmap(bitmap, matrix, paint);
  }

  private static class Particle {
    public float scaleX;
    public float scaleY;
    public int x;
    public int y;
    public int vx;
    public int vy;
    public int alpha;
    public int angle;
  }
}
