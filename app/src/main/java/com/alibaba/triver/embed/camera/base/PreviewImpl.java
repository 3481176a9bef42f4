/*
 * Each method returns null, false or 0, or does nothing, so a caller gets no view, SurfaceTexture,
 * texture id or EGL context unless a subclass overrides it.
 */
package com.alibaba.triver.embed.camera.base;

import android.graphics.SurfaceTexture;
import android.view.View;
import javax.microedition.khronos.egl.EGLContext;

public class PreviewImpl {

    public View getView() { return null; }

    public boolean isReady() { return false; }

    public void setFrameSize(int frameWidth, int frameHeight) { }

    public SurfaceTexture getSurfaceTexture() { return null; }

    public int getExternalTexture() { return 0; }

    public EGLContext getSharedContext() { return null; }

    public void setBufferSize(int width, int height) { }
}
