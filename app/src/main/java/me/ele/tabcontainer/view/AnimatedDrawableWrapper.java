/*
 * Draws an animated image from the Phenix library with this wrapper's alpha and color filter, and
 * lets the caller shut the animation down for good. The inner drawable sends its invalidate and
 * schedule requests here, and this class passes them on to its own callback. Drawing goes through
 * ProxyCanvas, which takes the frame bitmaps and paints them onto the real canvas with this
 * wrapper's paint. Once release() has run, the stopped flag turns off drawing, invalidation and
 * new scheduling.
 */
package me.ele.tabcontainer.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.taobao.phenix.animate.AnimatedImageDrawable;

import java.util.HashSet;
import java.util.Set;

public final class AnimatedDrawableWrapper extends Drawable implements Drawable.Callback {

    private final AnimatedImageDrawable drawable;
    private final ProxyCanvas proxyCanvas = new ProxyCanvas();
    /**
     * Carries the alpha and color filter set on the wrapper; ProxyCanvas draws every frame with it
     * in place of the paint the inner drawable passes.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Tracks every runnable the inner drawable scheduled through this wrapper, so release() can
     * cancel the ones still pending on the host callback.
     */
    private final Set<Runnable> scheduledTasks = new HashSet<Runnable>();
    /**
     * Set once by release() and never cleared, so a released wrapper stays blank and inert.
     */
    private boolean stopped;

    AnimatedDrawableWrapper(AnimatedImageDrawable drawable) {
        this.drawable = drawable;
        // Routes the inner drawable's invalidate and schedule calls to the Drawable.Callback
        // methods below.
        drawable.setCallback(this);
    }

    @Override
    public void draw(Canvas canvas) {
        if (stopped) return;
        // Only the drawBitmap overload in ProxyCanvas reaches this canvas; any other draw calls
        // the inner drawable makes are not forwarded.
        proxyCanvas.target = canvas;
        try {
            drawable.draw(proxyCanvas);
        } finally {
            // Cleared in finally so a drawBitmap call outside draw() is dropped and the proxy does
            // not keep the caller's canvas.
            proxyCanvas.target = null;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        drawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() { return drawable.getIntrinsicWidth(); }

    @Override
    public int getIntrinsicHeight() { return drawable.getIntrinsicHeight(); }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() { return paint.getAlpha(); }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public ColorFilter getColorFilter() { return paint.getColorFilter(); }

    /**
     * Reported as translucent because the alpha and color filter can change at any time.
     */
    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        drawable.setVisible(visible, restart);
        // The returned flag tells whether this wrapper's own visibility changed; the inner
        // drawable's result is ignored.
        return super.setVisible(visible, restart);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        if (!stopped) invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (!stopped) {
            scheduledTasks.add(what);
            scheduleSelf(what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        scheduledTasks.remove(what);
        unscheduleSelf(what);
    }

    /**
     * Idempotent: a second call returns at once because stopped is already set.
     */
    void release() {
        if (stopped) return;
        stopped = true;
        drawable.stop();
        drawable.setAnimatedLoopListener(null);
        drawable.setCallback(null);
        // Frees runnables still queued on this wrapper's callback; the set is cleared afterwards
        // so it holds no references.
        for (Runnable task : scheduledTasks) unscheduleSelf(task);
        scheduledTasks.clear();
    }

    // Forwards frame bitmaps to the real canvas using this wrapper's paint (alpha and color filter).
    public final class ProxyCanvas extends Canvas {
        private Canvas target;

        private ProxyCanvas() {
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect source, Rect destination, Paint p) {
            // The stopped check also covers frames the inner drawable draws after release(), and
            // recycled bitmaps are skipped because drawing them would throw.
            if (!stopped && target != null && bitmap != null && !bitmap.isRecycled()) {
                target.drawBitmap(bitmap, source, destination, paint);
            }
        }
    }
}
