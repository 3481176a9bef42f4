/*
 * A View that draws a Renderer clipped to its area, redrawn by a ValueAnimator that invalidates on
 * each update. render stores the renderer in pendingRender and posts a job with a 1 ms delay. The
 * job reads the size, and applyPending resizes the renderer and installs it as mRender.
 * LifecycleState versions make a job stale once a later render, stopAnimation or onDestroy runs.
 * Public calls run on the main thread through onMain. Attach, detach, size and pause changes start
 * or stop the animator through syncAnimator.
 */
package me.ele.taobao.flash.sale.elemap.weather.particle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

public class ParticleSystem extends View {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LifecycleState lifecycle = new LifecycleState();
    private Renderer mRender;
    private Renderer pendingRender;
    private Runnable renderJob;
    private ValueAnimator mAnimator;
    private final Rect mArea = new Rect();
    /**
     * Set only by onDestroy, after which render, resume, size changes and drawing are ignored.
     */
    private volatile boolean destroyed;

    public ParticleSystem(Context context){ super(context); }
    public ParticleSystem(Context context, AttributeSet set){ super(context, set); }
    public ParticleSystem(Context context, AttributeSet set, int defStyle){ super(context, set, defStyle);}

    /**
     * A null renderer takes the stopAnimation path, which also hides the view.
     */
    public void render(Renderer render){
        onMain(() -> {
            if (destroyed) return;
            if (render == null) {
                stopAnimation();
                return;
            }

            // A new version makes any job from an earlier render fail isCurrentVersion, even if it
            // is already running.
            final long version = lifecycle.nextVersion();
            cancelRenderJob();
            this.pendingRender = render;
            setVisibility(View.VISIBLE);
            requestLayout();

            renderJob = () -> {
                renderJob = null;
                if (!lifecycle.isCurrentVersion(version)) return;
                // Before the first layout pass getWidth is 0, so the measured size is used
                // instead.
                if (getWidth() > 0 && getHeight() > 0) {
                    lifecycle.setSize(getWidth(), getHeight());
                } else {
                    lifecycle.setSize(getMeasuredWidth(), getMeasuredHeight());
                }
                applyPending();
            };
            // cancelRenderJob relies on renderJob holding this same Runnable to remove it from the
            // queue.
            mainHandler.postDelayed(renderJob, 1);
        });
    }

    /**
     * The JSON is copied to a string on the calling thread and reparsed on the main thread. A
     * missing "particleSystem" object or a failing emitter is only logged.
     */
    public void renderJson(JSONObject json){
        if (json == null) return;
        final String payload = json.toString();
        onMain(() -> {
            if (destroyed) return;
            try {
                final JSONObject data = new JSONObject(payload).getJSONObject("particleSystem");
                final ParticleEmitter emitter = new ParticleEmitter(getContext(), data);
                render(emitter);
            } catch (Exception e) {
                Log.w("elemap", "renderJson failure", e);
            }
        });
    }

    /**
     * Without a size, pendingRender is kept for a later onSizeChanged. If resize throws, the new
     * renderer is dropped and the previous mRender stays.
     */
    private void applyPending() {
        if (!lifecycle.hasSize()) {
            stopAnimator();
            return;
        }

        if (pendingRender != null) {
            final Renderer renderer = pendingRender;
            pendingRender = null;
            try {
                renderer.resize(lifecycle.getWidth(), lifecycle.getHeight());
                mRender = renderer;
            } catch (Exception e) {
                Log.w("elemap", "Particle initialization failed", e);
            }
        }

        mArea.set(0, 0, lifecycle.getWidth(), lifecycle.getHeight());
        syncAnimator();
        invalidate();
    }

    private void syncAnimator() {
        if (destroyed || mRender == null || !lifecycle.isActive()) {
            stopAnimator();
            return;
        }
        // An existing animator is kept, so repeated calls do not stack animators.
        if (mAnimator != null) return;

        // The animator acts only as a frame tick; its value is never read.
        mAnimator = ValueAnimator.ofInt(0).setDuration(Long.MAX_VALUE);
        mAnimator.addUpdateListener(it -> {
            if (destroyed || !lifecycle.isActive()) return;
            invalidate();
        });
        mAnimator.start();
    }

    private void stopAnimator() {
        // Listeners are removed before cancel, so nothing invalidates after the stop.
        final ValueAnimator mAnimator = this.mAnimator;
        this.mAnimator = null;

        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
        }
    }

    private void cancelRenderJob() {
        if (renderJob != null) mainHandler.removeCallbacks(renderJob);
        renderJob = null;
    }

    /**
     * Runs inline on the main thread and posts otherwise, so calls made on the main thread take
     * effect in call order.
     */
    private void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public void pauseAnimation() {
        onMain(() -> {
            lifecycle.pause();
            stopAnimator();
        });
    }

    public void resumeAnimation() {
        onMain(() -> {
            if (destroyed) return;
            lifecycle.resume();
            syncAnimator();
        });
    }

    public void stopAnimation() {
        onMain(() -> {
            // Advancing the version also stales a job that is already running, not just a queued
            // one.
            lifecycle.advanceVersion();
            cancelRenderJob();
            stopAnimator();
            pendingRender = null;
            mRender = null;
            mArea.setEmpty();
            this.setVisibility(View.GONE);
        });
    }

    public void onDestroy() {
        onMain(() -> {
            if (destroyed) return;
            destroyed = true;
            lifecycle.destroy();
            // Drops every queued task on this handler, including work posted earlier by onMain.
            mainHandler.removeCallbacksAndMessages(null);
            renderJob = null;
            stopAnimator();
            pendingRender = null;
            mRender = null;
            mArea.setEmpty();
            this.setVisibility(View.GONE);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lifecycle.attach();
        syncAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        lifecycle.detach();
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (destroyed) return;

        lifecycle.setSize(w, h);
        // An existing renderer is resized only when no pending one waits and the size really
        // changed, because applyPending resizes a pending renderer itself.
        if (lifecycle.hasSize() && pendingRender == null && mRender != null
                && (w != oldw || h != oldh)) {
            try {
                mRender.resize(w, h);
            } catch (Exception e) {
                Log.w("elemap", "Particle resize failed", e);
            }
        }
        applyPending();
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        if (destroyed || mRender == null || !lifecycle.isActive()) return;

        // Saving and restoring keeps the clip from leaking into later drawing, even if draw
        // throws.
        final int save = canvas.save();
        try {
            canvas.clipRect(mArea);
            mRender.draw(canvas);
        } finally {
            canvas.restoreToCount(save);
        }
    }

    public interface Renderer {
        void resize(int width, int height);
        void draw(Canvas canvas);
    }
}
