/*
 * Wraps a SurfaceTexture as a render target for a FlutterRenderer and reports its creation,
 * destruction and new frames to an IRenderComponent.SurfaceTextureListener through a
 * SurfaceTextureWrapper. The texture is created lazily on the first attachToRenderer, and each
 * attach hands the renderer a fresh Surface over it. detachFromRenderer releases only that Surface
 * and keeps the texture for the next attach. release() frees the texture and stops frame
 * callbacks.
 */
package io.unicorn.embedding.android;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.common.SurfaceTextureWrapper;
import com.taobao.android.weex_framework.ui.IRenderComponent;

import io.unicorn.embedding.engine.renderer.FlutterRenderer;
import io.unicorn.embedding.engine.renderer.RenderSurface;

public class UnicornSurfaceTexture  implements RenderSurface {
    private static final String TAG = "UnicornSurfaceTexture";
    /**
     * Requested buffer size in pixels. The one-argument constructor starts it at 1 by 1, and it is
     * applied to the texture when the texture is created or when the size changes.
     */
    private int bufferWidth;
    private int bufferHeight;
    private SurfaceTexture surfaceTexture;
    @Nullable
    private Surface renderSurface;
    @Nullable
    private FlutterRenderer flutterRenderer;
    private boolean isAttachedToFlutterRenderer = false;
    private boolean released = false;
    @Nullable
    private SurfaceTextureWrapper textureWrapper;

    public UnicornSurfaceTexture(@NonNull Context context,int width,int height) {
        bufferWidth = width;
        bufferHeight = height;
    }

    public UnicornSurfaceTexture(@NonNull Context context) {
        this(context,1,1);
    }

    private IRenderComponent.SurfaceTextureListener mSurfaceTextureListener;

    /**
     * If the texture already exists, the new listener is told about it at once, so a listener set
     * after attachToRenderer still receives onSurfaceTextureCreated.
     */
    public void setOnSurfaceTextureListener(IRenderComponent.SurfaceTextureListener listener) {
        this.mSurfaceTextureListener = listener;
        if(textureWrapper != null && mSurfaceTextureListener != null){
            mSurfaceTextureListener.onSurfaceTextureCreated(textureWrapper);
        }
    }


    /**
     * Acts only when the size differs, so with the default 1 by 1 a call to setBufferSize(1, 1)
     * does nothing. Before the texture exists only the fields change, and createSurfaceTexture
     * applies them later.
     */
    public void setBufferSize(int width, int height) {
        if(width != bufferWidth || height != bufferHeight){
            bufferWidth = width;
            bufferHeight = height;

            if (surfaceTexture != null) {
                surfaceTexture.setDefaultBufferSize(width, height);
            }

            if(this.flutterRenderer != null) {
                this.flutterRenderer.surfaceChanged(width,height);
            }
        }
    }


    /**
     * Frames arrive on the Handler given in createSurfaceTexture and are passed on as the wrapper.
     * After release() they are dropped.
     */
    private final SurfaceTexture.OnFrameAvailableListener onFrameListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(@NonNull SurfaceTexture surfaceTexture) {
            if(!released && mSurfaceTextureListener != null){
                mSurfaceTextureListener.onFrameAvailable(textureWrapper);
            }
        }
    };

    private final Runnable onFrameConsumed = new Runnable() {
        @Override
        public void run() {
        }
    };

    private void createSurfaceTexture() {
        SurfaceTexture tmp = new SurfaceTexture(0);
        // Detaching right after creation leaves the texture free to be attached to the GL context
        // of whichever consumer uses it.
        tmp.detachFromGLContext();
        // new Handler() binds to the calling thread's Looper, so the thread that calls
        // attachToRenderer must have one, and it receives the frame callbacks.
        tmp.setOnFrameAvailableListener(onFrameListener,new Handler());
        if(bufferWidth > 0 && bufferHeight > 0){
            tmp.setDefaultBufferSize(bufferWidth,bufferHeight);
        }
        surfaceTexture = tmp;
        textureWrapper = new SurfaceTextureWrapper(tmp,onFrameConsumed);
    }

    public SurfaceTexture surfaceTexture() {
        return textureWrapper.surfaceTexture();
    }

    @Override
    public void invalid() {

    }

    @Override
    public void valid() {

    }

    @Override
    public void pause() {

    }

    @Override
    public FlutterRenderer getAttachedRenderer() {
        return flutterRenderer;
    }

    @Override
    public void attachToRenderer(FlutterRenderer flutterRenderer) {
        this.flutterRenderer = flutterRenderer;
        isAttachedToFlutterRenderer = true;

        // The texture is built only once, so later attaches reuse it and do not repeat
        // onSurfaceTextureCreated.
        if(surfaceTexture == null){
            createSurfaceTexture();
            if(textureWrapper != null && mSurfaceTextureListener != null){
                mSurfaceTextureListener.onSurfaceTextureCreated(textureWrapper);
            }
        }

        // Any Surface left from an earlier attach is released before a new one wraps the same
        // texture.
        if (renderSurface != null) {
            renderSurface.release();
        }
        renderSurface = new Surface(surfaceTexture());
        this.flutterRenderer.startRenderingToSurface(renderSurface);
    }

    @Override
    public void detachFromRenderer() {
        if(!isAttachedToFlutterRenderer){
            return;
        }

        // The listener hears of destruction first, while the renderer is still drawing and the
        // Surface is still valid.
        if(mSurfaceTextureListener != null){
            mSurfaceTextureListener.onSurfaceTextureDestroyed(textureWrapper);
        }

        if(flutterRenderer != null){
            flutterRenderer.stopRenderingToSurface();
            flutterRenderer = null;
        }
        invalidateSurface();

        isAttachedToFlutterRenderer = false;
    }

    /**
     * The released flag makes repeated calls do nothing. The texture reference is cleared along
     * with the wrapper.
     */
    public void release(){
        if(released){
            return;
        }

        if(textureWrapper != null){
            textureWrapper.release();
            textureWrapper = null;
            surfaceTexture = null;
        }
        released = true;
    }

    public void invalidateSurface() {
        if (renderSurface != null) {
            renderSurface.release();
            renderSurface = null;
        }
    }
}
