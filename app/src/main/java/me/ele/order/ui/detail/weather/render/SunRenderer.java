/*
 * Paints an animated sun: two pulses of the core image that grow and fade, two ring images that
 * spin at different rates, and the core on top. setTime seeks four repeating ValueAnimators, and
 * their update listeners copy the current values into the ratio and angle fields that draw3 reads,
 * so setTime must run before each draw. Images load asynchronously; nothing is drawn until both
 * rings are loaded, and the pulses and core are skipped while the core image is missing.
 */
package me.ele.order.ui.detail.weather.render;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import me.ele.base.utils.ScreenUtils2;

public class SunRenderer implements Renderer {

    private static final String TAG = SunRenderer.class.getSimpleName();

    /**
     * Side of the core image in pixels, equal to 128 dp.
     */
    private static final int CORE_SIZE = ScreenUtils2.dp2px(128f);
    private static final int DURATION_MS = 4000; // 4秒循环
    /**
     * Delay of the second pulse behind the first; before 700 ms it is held at its start.
     */
    private static final int OFFSET_MS = 700;

    private RemoteDrawable sunCore = new RemoteDrawable(RemoteDrawable.SUN_CORE_URL);
    private RemoteDrawable flare = new RemoteDrawable(RemoteDrawable.FLARE_URL);
    private RemoteDrawable ringOuter = new RemoteDrawable(RemoteDrawable.RING_OUTER_URL);
    private RemoteDrawable ringInner = new RemoteDrawable(RemoteDrawable.RING_INNER_URL);

    /**
     * Progress from 0 to 1 of the first pulse, written by its animator's listener.
     */
    private float pulseRatio;
    private float fadeRatio;
    private ValueAnimator pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
    private ValueAnimator fadeAnimator;

    /**
     * Ring rotation in degrees, from 0 to 360.
     */
    private float outerAngle;
    private float innerAngle;
    private ValueAnimator outerRotation;
    private ValueAnimator innerRotation;

    public SunRenderer() {
        // -1 is ValueAnimator.INFINITE, so seeking past 4000 ms wraps into the next cycle; e.g.
        // 9000 ms reads as 1000 ms.
        pulseAnimator.setRepeatCount(-1);
        pulseAnimator.setDuration(DURATION_MS);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pulseRatio = (float) animation.getAnimatedValue();
            }
        });

        fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeAnimator.setRepeatCount(-1);
        fadeAnimator.setDuration(DURATION_MS);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fadeRatio = (float) animation.getAnimatedValue();
            }
        });

        outerRotation = ValueAnimator.ofFloat(0f, 360f);
        outerRotation.setRepeatCount(-1);
        // One turn per 19940 ms; the inner ring below takes 39880 ms, twice as long, so it spins
        // at half the speed.
        outerRotation.setDuration(19940);
        outerRotation.setInterpolator(new LinearInterpolator());
        outerRotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                outerAngle = (float) animation.getAnimatedValue();
            }
        });

        innerRotation = ValueAnimator.ofFloat(0f, 360f);
        innerRotation.setRepeatCount(-1);
        innerRotation.setDuration(39880);
        innerRotation.setInterpolator(new LinearInterpolator());
        innerRotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerAngle = (float) animation.getAnimatedValue();
            }
        });

        // No callback here: the core's bounds are set at draw time, because it is drawn at several
        // sizes.
        sunCore.load(null);
        flare.load(null);

        ringOuter.load(new RemoteDrawable.DrawableCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                int opt = drawable.getIntrinsicHeight();
                int ow = drawable.getIntrinsicWidth();
                // Bounds are centred on the origin so canvas.rotate spins each ring about its own
                // centre; e.g. a 300x200 image gets (-150, -100, 150, 100).
                drawable.setBounds(-ow / 2, -opt / 2, ow / 2, opt / 2);
            }
        });
        ringInner.load(new RemoteDrawable.DrawableCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                int opt = drawable.getIntrinsicHeight();
                int ow = drawable.getIntrinsicWidth();
                drawable.setBounds(-ow / 2, -opt / 2, ow / 2, opt / 2);
            }
        });
    }

    @Override
    public void draw3(Canvas canvas) {
        Log.e(TAG, "ratio: " + pulseRatio);
        Log.e(TAG, "ratio2: " + fadeRatio);
        if (ringOuter.getDrawable() == null || ringInner.getDrawable() == null) {
            return;
        }
        // The call order sets the layering: pulses at the back, then the outer and inner rings,
        // and the core last.
        drawPulse(canvas, pulseRatio);
        drawPulse(canvas, fadeRatio);

        canvas.save();
        canvas.rotate(outerAngle);
        ringOuter.getDrawable().draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.rotate(innerAngle);
        ringInner.getDrawable().draw(canvas);
        canvas.restore();


        drawCore(canvas);
    }

    @Override
    public void setTime(long currentTime) {
        pulseAnimator.setCurrentPlayTime(currentTime);
        // Clamped to 0 so the second pulse never seeks a negative time.
        if (currentTime < OFFSET_MS) {
            fadeAnimator.setCurrentPlayTime(0);
        } else {
            fadeAnimator.setCurrentPlayTime(currentTime - OFFSET_MS);
        }
        outerRotation.setCurrentPlayTime(currentTime);
        innerRotation.setCurrentPlayTime(currentTime);
    }

    /**
     * Resets the bounds to a fixed CORE_SIZE square at the origin, replacing the scaled bounds
     * that drawPulse left on the same shared drawable.
     */
    private void drawCore(Canvas canvas) {
        if (sunCore.getDrawable() != null) {
            Drawable drawable = sunCore.getDrawable();
            drawable.setBounds(0, 0, CORE_SIZE, CORE_SIZE);
            drawable.draw(canvas);
        }
    }

    /**
     * Scales and fades the shared core drawable by ratio: ratio 0 gives full alpha and zero size,
     * and ratio 1 gives alpha 0 and 6.42 times the intrinsic size. For example, ratio 0.5 gives
     * alpha 127 and turns a 100 px image into a 321 px square growing from the top-left origin.
     */
    private void drawPulse(Canvas canvas, float ratio) {
        if (sunCore.getDrawable() != null) {
            Drawable drawable = sunCore.getDrawable();

            int alpha = (int) (255f * (1.0f - ratio));
            drawable.setAlpha(alpha);

            float scale = ratio * 6.42f;

            float scaleWidth = drawable.getIntrinsicWidth() * scale;
            float scaleHeight = drawable.getIntrinsicHeight() * scale;

            drawable.setBounds(0, 0, (int) scaleWidth, (int) scaleHeight);
            drawable.draw(canvas);
        }
    }

}
