/*
 * Base SurfaceHolder for subclasses that obtain a Surface themselves. Subclasses report a new or
 * cleared surface through dispatchSurfaceChange and resizes through dispatchSizeChange. The class
 * passes these on to registered callbacks in the destroyed, created, changed order that
 * SurfaceHolder clients expect. It takes ownership of each surface it is handed and releases it
 * when that surface is replaced. Requests for fixed size, format, type and keep-screen-on are
 * ignored.
 */
package com.taobao.taopai.graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public abstract class AbstractSurfaceHolder implements SurfaceHolder {

    private Surface surface;
    /**
     * Not synchronized; callbacks run in registration order, and a callback added twice is
     * notified once per entry.
     */
    private final ArrayList<Callback> callbacks = new ArrayList<>();

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Passing null tears down: callbacks get surfaceDestroyed and the old surface is released,
     * with nothing created. surfaceChanged is sent only when both dimensions are positive, so a
     * 0x0 surface is announced as created but not as changed until dispatchSizeChange.
     */
    protected void dispatchSurfaceChange(Surface surface, int format, int width, int height) {
        if (this.surface != null) {
            for (Callback callback : callbacks) {
                callback.surfaceDestroyed(this);
            }

            // Released only after every callback has returned, so they can still use it inside
            // surfaceDestroyed.
            this.surface.release();
        }

        this.surface = surface;

        if (this.surface != null) {
            for (Callback callback : callbacks) {
                callback.surfaceCreated(this);
            }

            for (Callback callback : callbacks) {
                if (width > 0 && height > 0) {
                    callback.surfaceChanged(this, format, width, height);
                }
            }
        }
    }

    /**
     * Does nothing without a current surface, and unlike dispatchSurfaceChange it passes zero
     * sizes through.
     */
    protected void dispatchSizeChange(int format, int width, int height) {
        if (null != this.surface) {
            for (Callback callback : callbacks) {
                callback.surfaceChanged(this, format, width, height);
            }
        }
    }

    @Override
    public Canvas lockCanvas() {
        return lockCanvas(null);
    }

    /**
     * Only valid while a surface is set; the canvas calls go straight to it.
     */
    @Override
    public Canvas lockCanvas(Rect inOutDirty) {
        return surface.lockCanvas(inOutDirty);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        surface.unlockCanvasAndPost(canvas);
    }

    @Override
    public Surface getSurface() {
        return this.surface;
    }

    @Override
    public Rect getSurfaceFrame() {
        return null;
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setFixedSize(int width, int height) {
        // irrelevant
    }

    @Override
    public void setFormat(int format) {
        // irrelevant
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
        // irrelevant
    }

    @Override
    public void setSizeFromLayout() {
        // no-op
    }

    @Override
    public void setType(int type) {
        // irrelevant
    }
}
