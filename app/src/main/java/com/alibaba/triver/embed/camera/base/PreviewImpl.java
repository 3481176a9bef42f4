package com.alibaba.triver.embed.camera.base;

import android.graphics.SurfaceTexture;
import android.view.View;
import javax.microedition.khronos.egl.EGLContext;

public class PreviewImpl {

    public View getView() { return null; }

    public boolean isReady() { return false; }

    /** The camera frame's size, which the preview fits into its view. */
    public void setFrameSize(int frameWidth, int frameHeight) {
        mFrameWidth = frameWidth;
        mFrameHeight = frameHeight;
    }

    public SurfaceTexture getSurfaceTexture() { return null; }

    public int getExternalTexture() { return 0; }

    public EGLContext getSharedContext() { return null; }

    public void setBufferSize(int width, int height) { }

    /** Told when the preview surface changes size or gets a new frame. */
    public interface Callback {

        void onSurfaceChanged();

        void onSurfaceUpdate();
    }

    private Callback mCallback;

    private int mWidth;

    private int mHeight;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    protected void dispatchSurfaceChanged() {
        if (mCallback != null) {
            mCallback.onSurfaceChanged();
        }
    }

    protected void dispatchSurfaceUpdate() {
        if (mCallback != null) {
            mCallback.onSurfaceUpdate();
        }
    }

    /** The surface's size in pixels, as its view reports it. */
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    private int mFrameWidth;

    private int mFrameHeight;

    public int getFrameWidth() {
        return mFrameWidth;
    }

    public int getFrameHeight() {
        return mFrameHeight;
    }
}
