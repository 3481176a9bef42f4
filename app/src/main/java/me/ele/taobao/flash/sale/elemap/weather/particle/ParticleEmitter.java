/*
 * Renders a field of bitmap particles, each with its own random scale, direction, speed and alpha
 * drawn from the configured ranges. No particles exist until resize is called with a positive
 * size; it then clears the list and creates count particles spread over twice the view's width and
 * height. Each draw call paints every particle in its current state and then advances it through
 * ParticleMotion.step against the current width and height. Speeds are converted from dp to pixels
 * once in the constructor, and the random angle serves both as the motion direction and as the
 * bitmap's rotation.
 */
package me.ele.taobao.flash.sale.elemap.weather.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class ParticleEmitter implements ParticleSystem.Renderer {

    private static transient IpChange $ipChange;

    /**
     * Base size factor dpToPx(100)/300. Density 3 gives 300.5/300 ≈ 1.0017 and density 2 gives
     * 200.5/300 ≈ 0.668; each particle multiplies it by its own random scale.
     */
    private final float scale;
    private final Bitmap particleBitmap;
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

    private final Random random = new Random(System.currentTimeMillis());

    private final List<Particle> particles;
    private final Paint paint;
    private final Matrix matrix;

    private int width;
    private int height;

    public ParticleEmitter(Context context, Bitmap img, int count,
                           int minSpeed, int maxSpeed, int minAngle, int maxAngle,
                           int minAlpha, int maxAlpha, float minScaleX, float maxScaleX, float minScaleY, float maxScaleY) {

        // The JSON constructor passes null here when imageData is missing or cannot be decoded, so
        // such input fails at this check.
        if (img == null) {
            throw new IllegalArgumentException("Missing particle image");
        }

        this.particleBitmap = img;
        this.scale = ParticleUtils.dpToPx(context, 100.0f) / 300.0f;
        this.count = count;
        // dpToPx adds 0.5 before the int cast, so this rounds to the nearest pixel; for example,
        // 10 dp at density 2.75 gives 28.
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

        // Only the capacity is set here; the particles themselves are created by resize.
        this.particles = new ArrayList<>(count);
        // 1 = Paint.ANTI_ALIAS_FLAG
        this.paint = new Paint(1);
        this.matrix = new Matrix();
    }

    public ParticleEmitter(Context context, JSONObject jsonObject) {

        // Missing or unreadable fields fall back to 100 particles, 10 dp speed, angle 0, alpha 255
        // and scale 1. A JSON holding only imageData therefore gives particles that differ only in
        // start position.
        this(context, ParticleUtils.decodeDataUrl(ParticleUtils.optString(jsonObject, "imageData", null)),
                ParticleUtils.optInt(jsonObject, "count", 100),
                ParticleUtils.optInt(jsonObject, "minSpeed", 10),
                ParticleUtils.optInt(jsonObject, "maxSpeed", 10),
                ParticleUtils.optInt(jsonObject, "minAngle", 0),
                ParticleUtils.optInt(jsonObject, "maxAngle", 0),
                ParticleUtils.optInt(jsonObject, "minAlpha", 255),
                ParticleUtils.optInt(jsonObject, "maxAlpha", 255),
                ParticleUtils.optFloat(jsonObject, "minScaleX", 1.0f),
                ParticleUtils.optFloat(jsonObject, "maxScaleX", 1.0f),
                ParticleUtils.optFloat(jsonObject, "minScaleY", 1.0f),
                ParticleUtils.optFloat(jsonObject, "maxScaleY", 1.0f));
    }

    @Override
    public void resize(int width, int height) {

        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports a replacement for this method id, the call is
        // forwarded to it and the body is skipped; each non-constructor method here opens with
        // this guard.
        if (AndroidInstantRuntime.support(ipChange, "142866")) {
            ipChange.ipc$dispatch("142866", new Object[]{this, width, height});
            return;
        }

        // A zero or negative size is ignored, which also keeps nextInt in resetParticle from
        // getting a non-positive bound. A valid resize discards every particle and seeds a fresh
        // set.
        if (width > 0 && height > 0) {
            this.height = height;
            this.width = width;
            this.particles.clear();

            this.initParticles();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142852")) {
            ipChange.ipc$dispatch("142852", new Object[]{this, canvas});
            return;
        }

        Iterator iterator = this.particles.iterator();
        while (iterator.hasNext()) {
            Particle particle = (Particle) iterator.next();

            // Because each particle is drawn before it is stepped, a move shows on the next frame.
            // A draw before the first valid resize paints nothing.
            this.drawParticle(canvas, particle);
            this.updateParticle(particle);
        }
    }

    private void initParticles() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142890")) {
            ipChange.ipc$dispatch("142890", new Object[]{this});
            return;
        }

        int index = 0;

        while (index < this.count) {
            Particle particle = new Particle();

            this.resetParticle(particle);
            this.particles.add(particle);
            index++;
        }
    }

    private void resetParticle(Particle particle) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142881")) {
            ipChange.ipc$dispatch("142881", new Object[]{this, particle});
            return;
        }

        // Each value is min + f*(max-min) with f in [0,1), so max itself is never produced. For
        // example, angles 0..30 with f = 0.5 give 15; equal bounds give a constant; the int casts
        // truncate toward zero.
        float scaleX = this.minScaleX + (this.random.nextFloat() * (this.maxScaleX - this.minScaleX));
        float scaleY = this.minScaleY + (this.random.nextFloat() * (this.maxScaleY - this.minScaleY));
        int angle = (int) (this.minAngle + (this.random.nextFloat() * (this.maxAngle - this.minAngle)));
        int speed = (int) (this.minSpeed + (this.random.nextFloat() * (this.maxSpeed - this.minSpeed)));
        int alpha = (int) (this.minAlpha + (this.random.nextFloat() * (this.maxAlpha - this.minAlpha)));

        ParticleMotion.computeVelocity(particle, speed, angle);
        particle.scaleX = this.scale * scaleX;
        particle.scaleY = this.scale * scaleY;
        particle.alpha = alpha;
        particle.rotation = angle;
        // Start anywhere within twice the view size
        particle.posX = this.random.nextInt(this.width * 2);
        particle.posY = this.random.nextInt(this.height * 2);
    }

    private void updateParticle(Particle particle) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142906")) {
            ipChange.ipc$dispatch("142906", new Object[]{this, particle});
            return;
        }

        ParticleMotion.step(particle, this.width, this.height);
    }

    private void drawParticle(Canvas canvas, Particle particle) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142858")) {
            ipChange.ipc$dispatch("142858", new Object[]{this, canvas, particle});
            return;
        }

        // One Paint and one Matrix serve all particles. The alpha is overwritten and the matrix
        // reset here, so no state from the previous particle carries over.
        this.paint.setAlpha(particle.alpha);
        this.matrix.reset();
        // Post-concatenation applies the scale, then rotation in degrees about the origin, then
        // translation. The bitmap therefore turns about its top-left corner before it is moved to
        // posX, posY.
        this.matrix.postScale(particle.scaleX, particle.scaleY);
        this.matrix.postRotate(particle.rotation);
        this.matrix.postTranslate(particle.posX, particle.posY);
        canvas.drawBitmap(this.particleBitmap, this.matrix, this.paint);
    }

    /**
     * Adds per-particle drawing state to the motion fields inherited from ParticleMotion.Particle.
     */
    private static class Particle extends ParticleMotion.Particle {

        public float scaleX;
        public float scaleY;
        public int alpha;
        public int rotation;
    }
}
