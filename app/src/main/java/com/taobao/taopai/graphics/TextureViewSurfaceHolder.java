/*
 * Listens to a TextureView's SurfaceTexture lifecycle and forwards a Surface built on it to the
 * holder's consumers, at either the view's reported size or a fixed size set by setFixedSize. A
 * fixed size counts only when both dimensions are positive, and it is reapplied to the texture's
 * buffer on size changes and frame updates. activeWidth and activeHeight hold the last dispatched
 * size, so repeated size callbacks with the same size are ignored. On destruction, consumers first
 * get a null surface, and then the previous Surface is released.
 */
package com.taobao.taopai.graphics;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class TextureViewSurfaceHolder extends AbstractSurfaceHolder implements TextureView.SurfaceTextureListener {

    /**
     * If not zero, this overrides the active rect size.
     */
    private int fixedWidth;

    /**
     * If not zero, this overrides the active rect size.
     */
    private int fixedHeight;

    /**
     * Width last dispatched to the surface consumers.
     */
    private int activeWidth;

    /**
     * Height last dispatched to the surface consumers.
     */
    private int activeHeight;

    private SurfaceTexture surfaceTexture;

    /**
     * Registering replaces any SurfaceTextureListener already set on the view.
     */
    public TextureViewSurfaceHolder(TextureView textureView) {
        textureView.setSurfaceTextureListener(this);
    }

    @Override
    public void setFixedSize(int width, int height) {
        if (fixedWidth == width && fixedHeight == height) {
            return;
        }

        fixedWidth = width;
        fixedHeight = height;

        // Before the texture is available only the fields are stored; onSurfaceTextureAvailable
        // applies them later.
        if (surfaceTexture != null) {
            doDispatchSurface(surfaceTexture, fixedWidth, fixedHeight);
        }
    }

    private boolean hasFixedSize() {
        return 0 < fixedWidth && 0 < fixedHeight;
    }

    private void doDispatchSurface(SurfaceTexture surfaceTexture, int width, int height) {
        activeWidth = width;
        activeHeight = height;
        surfaceTexture.setDefaultBufferSize(fixedWidth, fixedHeight);

        // Each dispatch builds a new Surface on the same texture.
        Surface surface = new Surface(surfaceTexture);
        dispatchSurfaceChange(surface, 0, width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surfaceTexture = surface;
        // Example: a fixed size of 720x1280 with the view at 1080x1920 dispatches 720x1280.
        if (hasFixedSize()) {
            width = fixedWidth;
            height = fixedHeight;
        }
        doDispatchSurface(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        // With a fixed size, view resizes only reset the buffer size and never redispatch.
        if (hasFixedSize()) {
            surface.setDefaultBufferSize(fixedWidth, fixedHeight);
            return;
        }

        // Without a fixed size, a callback matching the last dispatched size is skipped.
        if (width == activeWidth && height == activeHeight) {
            return;
        }

        doDispatchSurface(surfaceTexture, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        // unmount
        final Surface surface0 = getSurface();
        // Consumers are told of the null surface before the previous one is released.
        dispatchSurfaceChange(null, 0, 0, 0);

        // destroy
        if (null != surface0) {
            surface0.release();
        }

        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        if (hasFixedSize()) {
            surface.setDefaultBufferSize(fixedWidth, fixedHeight);
            return;
        }
    }
}
