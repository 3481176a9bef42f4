/*
 * Draws Android Canvas content into a SurfaceTexture and exposes the result to the stage as an
 * external OES texture. onAttachStage creates the GL texture and the SurfaceTexture, and
 * setLayerSize fixes the drawing size. Each onTimeChanged runs onAnimate, lazily builds a Surface
 * at the layer size and, when invalidated, redraws through onDraw and marks the element not ready.
 * The posted buffer then triggers onFrameAvailable on the handler, which latches it into the
 * texture with its transform matrix and marks the element ready again. Subclasses override
 * onAnimate and onDraw and call invalidate to request a redraw.
 */
package com.taobao.taopai.stage;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.opengl.GLES10;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.view.Surface;

import com.taobao.tixel.android.graphics.SurfaceTextureCompat;
import com.taobao.tixel.logging.Log;

public class CanvasElement extends TextureElement implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "CanvasElement";

    /**
     * Frame-available callbacks are delivered on this handler, and they call updateTexImage, so
     * its thread needs the GL context that owns the texture.
     */
    private final Handler handler;

    /**
     * 4x4 transform filled by getTransformMatrix on each new frame and handed to setTexture with
     * the texture.
     */
    private final float[] matrix = new float[16];

    private int texture;

    /**
     * True when the canvas must be redrawn on the next onTimeChanged; set by invalidate, by
     * invalidateSurface and when ensureSurface builds a new Surface.
     */
    private boolean invalidated;

    private int layerWidth;

    private int layerHeight;

    private SurfaceTexture surfaceTexture;

    private Surface surface;

    public CanvasElement(Handler handler) {
        this.handler = handler;
    }

    /**
     * An unchanged size returns early so the Surface is kept. Otherwise the old Surface is
     * released and ensureSurface rebuilds it at the new size on the next time change.
     */
    public final void setLayerSize(int width, int height) {
        if ((this.layerWidth == width) && (this.layerHeight == height)) {
            return;
        }
        this.layerWidth = width;
        this.layerHeight = height;

        invalidateSurface();
    }

    @Override
    protected final void onAttachStage() {
        super.onAttachStage();

        int[] buffer = new int[1];
        GLES10.glGenTextures(1, buffer, 0);
        this.texture = buffer[0];

        // The second argument selects single-buffer mode, which is why onTimeChanged calls
        // releaseTexImage before each redraw.
        surfaceTexture = new SurfaceTexture(texture, true);
        surfaceTexture.setDefaultBufferSize(720, 1280);
        SurfaceTextureCompat.setOnFrameAvailableListener(surfaceTexture, this, handler);

        // Only marks a redraw; the Surface itself is built later in ensureSurface, once a positive
        // layer size is known.
        invalidateSurface();
    }

    @Override
    protected void onDetachStage() {
        // The Surface is released before the SurfaceTexture it was built on.
        invalidateSurface();

        surfaceTexture.release();
        surfaceTexture = null;

        GLES10.glDeleteTextures(1, new int[] { texture }, 0);

        resetTexture();

        super.onDetachStage();
    }

    @Override
    protected final void onTimeChanged(float relativeTime) {
        onAnimate(relativeTime);

        // With no Surface (not attached, or width or height not positive) nothing is drawn, though
        // onAnimate has already run.
        if (!ensureSurface()) {
            return;
        }

        if (!invalidated) {
            return;
        }

        // In single-buffer mode the one buffer must be given back to the producer so that
        // lockCanvas in doDraw can obtain it.
        try {
            surfaceTexture.releaseTexImage();
        }
        catch (IllegalStateException e) {
            // release state will thrown in exception
            // so just ignore it.
        }

        doDraw();

        // Cleared even when doDraw only logged a failure, so a failed draw is not retried until
        // the next invalidate.
        invalidated = false;

        resetTexture();
        // fire a refresh
        setReadyState(false);
    }

    /**
     * Locks the whole surface. unlockCanvasAndPost runs in finally so the buffer is queued even if
     * onDraw throws. Any Throwable, including a failed lock, is logged and swallowed.
     */
    private void doDraw() {
        try {
            Canvas canvas = surface.lockCanvas(null);
            try {
                onDraw(canvas);
            }
            finally {
                surface.unlockCanvasAndPost(canvas);
            }
        }
        catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    protected void invalidate() {
        invalidated = true;
    }

    private void invalidateSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }

        invalidated = true;
    }

    /**
     * Example: after setLayerSize(0, 100) this returns false on every call, so no drawing happens
     * until both sizes are positive.
     */
    private boolean ensureSurface() {
        if ((surface == null) && (surfaceTexture != null) && (0 < layerWidth) && (0 < layerHeight)) {
            surfaceTexture.setDefaultBufferSize(layerWidth, layerHeight);
            surface = new Surface(surfaceTexture);
            invalidate();
        }

        return null != surface;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        doUpdateSurfaceTexture();
    }

    private void doUpdateSurfaceTexture() {
        // The callback can still arrive on the handler after onDetachStage has cleared
        // surfaceTexture, so it is ignored then.
        if (null == surfaceTexture) {
            return;
        }

        // updateTexImage binds the external texture on the active unit, so unit 0 is selected
        // first.
        GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(matrix);

        setTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture, matrix);

        setReadyState(true);
    }

    /**
     * Timestamp of the last frame, or Long.MIN_VALUE when not attached.
     */
    public long getTimestamp() {
        return (null == surfaceTexture) ? Long.MIN_VALUE : surfaceTexture.getTimestamp();
    }

    /**
     * Hook called on every time change before any drawing; empty by default.
     */
    protected void onAnimate(float relativeTime) {

    }

    /**
     * Hook that draws onto the locked canvas; runs only while invalidated and a Surface exists.
     */
    protected void onDraw(Canvas canvas) {

    }
}
