/*
 * Presents a camera preview through a TextureView whose rendering is handed to a GLHandler, with
 * the TextureView's surface callbacks driving the handler's EGL setup, resizing, frame consumption
 * and shutdown. Readiness, the surface texture, the external texture id and the EGL context given
 * to callers all come from the handler rather than from the TextureView. Size changes reach
 * PreviewImpl listeners only from runnables posted through the handler, after the handler has been
 * given the new surface or size.
 */
package com.alibaba.triver.embed.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.camera.base.PreviewImpl;

import javax.microedition.khronos.egl.EGLContext;

import me.ele.R;

public class GLSurfaceTextureRender extends PreviewImpl {

    private final static String TAG = "GLSurfaceTextureRender";

    private TextureView mTextureView;
    private GLHandler mGlHandler;

    @Override
    public View getView() {
        return mTextureView;
    }


    @Override
    public boolean isReady() {
        // Tracks the handler's surface texture, not the TextureView's own one, so readiness
        // follows the GL side.
        return mGlHandler.getSurfaceTexture() != null;
    }

    public GLSurfaceTextureRender(final Context context, ViewGroup parent) {
        // With a non-null parent, View.inflate attaches the layout and returns the parent itself,
        // so root is the parent and the cast to ViewGroup holds.
        View root = View.inflate(context, R.layout.triver_gl_texture_view, parent);
        mTextureView = root.findViewById(R.id.gl_texture_view);
        mTextureView.setSurfaceTextureListener(new TextureListener());
        mGlHandler = new GLHandler((ViewGroup) root, mTextureView);
    }

    @Override
    public void setFrameSize(int frameWidth, int frameHeight) {
        super.setFrameSize(frameWidth, frameHeight);
        mGlHandler.setFrameSize(frameWidth, frameHeight);
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return mGlHandler.getSurfaceTexture();
    }

    @Override
    public int getExternalTexture() {
        return mGlHandler.getExternalTexture();
    }

    @Override
    public EGLContext getSharedContext() {
        return mGlHandler.getEglContext();
    }

    public class TextureListener implements TextureView.SurfaceTextureListener {

        TextureListener() {}

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets the TextureView release its SurfaceTexture, so the handler is
            // stopped first and the recorded size is reset to zero.
            mGlHandler.exit();
            setSize(0, 0);
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, final int width, final int height) {
            RVLogger.d(TAG, "onSurfaceChanged " + width + " " + height);
            mGlHandler.updateSize(surfaceTexture, width, height);
            // setSize and dispatchSurfaceChanged are queued through the handler's post after
            // updateSize has been handed the new surface and size.
            mGlHandler.post(new Runnable() {
                @Override
                public void run() {
                    setSize(width, height);
                    dispatchSurfaceChanged();
                }
            });
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            RVLogger.d(TAG, "onSurfaceTextureUpdated");
            mGlHandler.notifyConsume();
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, final int width, final int height) {
            RVLogger.d(TAG, "onSurfaceTextureAvailable " + width + " " + height);
            mGlHandler.initEgl(surfaceTexture, width, height);
            mGlHandler.post(new Runnable() {
                @Override
                public void run() {
                    setSize(width, height);
                    dispatchSurfaceChanged();
                }
            });
        }
    }
}
