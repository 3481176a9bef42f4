/*
 * Renders MediaPlayer video through OpenGL ES. The player decodes into a SurfaceTexture bound to
 * an external OES texture, and a GLFilter draws each latched frame using a display rect, a corner
 * radius, an alpha and an offset. init must run first to supply the view and the player. The GL
 * thread then calls onSurfaceCreated, onSurfaceChanged and onDrawFrame, while onFrameAvailable may
 * arrive on another thread. onFrameAvailable, setAlpha and setAlphaAndOffset raise the shared
 * frameAvailable flag under this object's lock and call requestRender; onDrawFrame draws once and
 * clears it. Failures go to the view's onError with codes -10001 to -10006.
 */
package me.ele.android.vangoghplayer;

import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import me.ele.android.vangoghplayer.monitor.PlayerMonitorHelper;

public class GLVideoRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's string id, each method
     * forwards its arguments through ipc$dispatch and returns that result instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;
    private GLVideoView videoView;
    private static final String LOG_TAG = "GLVideoRender";
    private MediaPlayer mediaPlayer;
    private SurfaceTexture surfaceTexture;

    /**
     * Raised when a decoded frame or a new alpha or offset needs drawing, and cleared once
     * onDrawFrame has drawn; onFrameAvailable, onDrawFrame and the two redraw setters touch it
     * only while holding this object's lock.
     */
    private boolean frameAvailable;
    /**
     * Texture name generated in onSurfaceCreated; the SurfaceTexture writes decoded frames into it
     * and filter.draw samples it.
     */
    private int textureId;

    /**
     * Handed by reference to the GLFilter constructor in initFilter, and replaced by setShowRect.
     */
    private RectF showRect = new RectF();
    /**
     * Read only by initFilter when it builds the filter.
     */
    private float showRadius = 0;
    /**
     * This and offset below are passed to filter.draw on every drawn frame; they start at 1.0f and
     * 0.0f until a setter changes them.
     */
    private float alpha = 1.0f;
    private float offset = 0.0f;
    private GLFilter filter;

    /**
     * Stores the view and player that onSurfaceCreated needs and drops any pending frame; it must
     * run before the GL surface is created, or onSurfaceCreated returns without building a
     * texture.
     */
    public void init(GLVideoView video, MediaPlayer mediaPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97435")) {
            ipChange.ipc$dispatch("97435", new Object[]{this, video, mediaPlayer});
            return;
        }
        PlayerMonitorHelper.logError(LOG_TAG, "        initVideoRender");
        videoView = video;
        this.mediaPlayer = mediaPlayer;
        frameAvailable = false;
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97497")) {
            ipChange.ipc$dispatch("97497", new Object[]{this, gl, config});
            return;
        }
        try {
            // Without both references there is nothing to render, so the texture, SurfaceTexture
            // and filter stay unset.
            if (mediaPlayer == null || videoView == null) {
                return;
            }

            PlayerMonitorHelper.logError(LOG_TAG, "        onSurfaceCreated: " + videoView.getMeasuredWidth() + " " + videoView.getMeasuredHeight());

            // One texture name generated in the GL thread's current context, bound as an external
            // OES target because SurfaceTexture output can only be sampled that way.
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            VangoghGlUtils.checkGlError("glBindTexture mTextureID");

            // External textures take no mipmaps, so plain linear filtering
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

            // The SurfaceTexture feeds textureId, and registering this renderer makes
            // onFrameAvailable fire for each frame the player produces.
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(this);

            // The player is given a Surface built on that SurfaceTexture, so its decoded frames
            // land in textureId.
            Surface surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            surface.release();

            // The filter is built last, from the view's measured size at this moment; a view not
            // yet measured gives it 0 by 0.
            initFilter(videoView);
            PlayerMonitorHelper.logError(LOG_TAG, "          onSurfaceCreated end");
        } catch (Throwable e) {
            PlayerMonitorHelper.logException(LOG_TAG, "onSurfaceCreated error", e);
            if (videoView != null) {
                videoView.onError(-10001, 0);
            }
        }
    }

    /**
     * Builds the GLFilter from the current showRect and showRadius and the view's measured width
     * and height; later rect changes reach it only through updateRect.
     */
    private void initFilter(View content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97425")) {
            ipChange.ipc$dispatch("97425", new Object[]{this, content});
            return;
        }
        PlayerMonitorHelper.logError(LOG_TAG, "         initOpenGLFilter ");
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        filter = new GLFilter(content.getContext(), showRect, showRadius, width, height);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97478")) {
            ipChange.ipc$dispatch("97478", new Object[]{this, gl, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        try {
            // The viewport covers the whole surface, from (0,0) to width by height.
            GLES20.glViewport(0, 0, width, height);
            PlayerMonitorHelper.logError(LOG_TAG, "          onSurfaceChanged videoView  " + width + " " + height);
        } catch (Throwable e) {
            PlayerMonitorHelper.logException(LOG_TAG, "          onSurfaceChanged error", e);
            if (videoView != null) {
                videoView.onError(-10002, 0);
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97454")) {
            ipChange.ipc$dispatch("97454", new Object[]{this, gl});
            return;
        }
        try {
            PlayerMonitorHelper.logErrorConditionally(LOG_TAG, "          onDrawFrame ", false);
            // Latching, drawing and clearing all happen under the lock, so a raise from another
            // thread waits until the clear is done and then triggers the next draw instead of
            // being overwritten.
            synchronized (this) {
                if (frameAvailable) {
                    PlayerMonitorHelper.logErrorConditionally(LOG_TAG, "          onDrawFrame 111", false);
                    // updateTexImage must run on this GL thread; it latches the newest decoded
                    // frame. When only alpha or offset changed it keeps the last latched image,
                    // which is then drawn again with the new values.
                    surfaceTexture.updateTexImage();
                    filter.draw(textureId, alpha, offset);
                    frameAvailable = false;
                }
            }
        } catch (Throwable e) {
            // Draw failures are reported to the view as -10003.
            if (videoView != null) {
                videoView.onError(-10003, 0);
            }
        }
    }

    /**
     * Releases the filter's GL resources and the SurfaceTexture and clears the pending-frame flag;
     * any failure is only logged.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97509")) {
            ipChange.ipc$dispatch("97509", new Object[]{this});
            return;
        }
        try {
            PlayerMonitorHelper.logError(LOG_TAG, "          onSurfaceDestroyed ");
            frameAvailable = false;
            if (filter != null) {
                filter.release();
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
        } catch (Throwable e) {
            PlayerMonitorHelper.logException(LOG_TAG, "media player start failed ", e);
        }
    }


    /**
     * Invoked by the SurfaceTexture for each new frame, possibly off the GL thread; it only raises
     * the flag and asks the view to render, leaving updateTexImage to onDrawFrame.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97467")) {
            ipChange.ipc$dispatch("97467", new Object[]{this, surfaceTexture});
            return;
        }
        try {
            synchronized (this) {
                PlayerMonitorHelper.logErrorConditionally(LOG_TAG, "          onFrameAvailable", false);
                frameAvailable = true;
                videoView.requestRender();
            }
        } catch (Throwable e) {
            if (videoView != null) {
                videoView.onError(-10004, 0);
            }
        }
    }

    public void setShowRect(RectF showRect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97536")) {
            ipChange.ipc$dispatch("97536", new Object[]{this, showRect});
            return;
        }
        // A null rect is ignored and the current one is kept.
        if (showRect == null) return;
        PlayerMonitorHelper.logError(LOG_TAG, "          setShowRect showRect:" + showRect);
        this.showRect = showRect;
        // Before onSurfaceCreated there is no filter yet; initFilter then picks up the stored rect
        // when it builds one.
        if (filter != null) {
            filter.updateRect(showRect);
        }
    }

    public void setShowRadius(float radius) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97530")) {
            ipChange.ipc$dispatch("97530", new Object[]{this, Float.valueOf(radius)});
            return;
        }
        PlayerMonitorHelper.logError(LOG_TAG, "          setShowRadius radius:" + radius);
        // Only stored here; because initFilter is its sole reader, it applies to the filter built
        // at the next surface creation.
        this.showRadius = radius;
    }

    /**
     * Stores alpha without taking the lock and without requesting a render, so the value appears
     * with the next frame that onDrawFrame draws.
     */
    public void setAlphaValue(float alpha) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97522")) {
            ipChange.ipc$dispatch("97522", new Object[]{this, Float.valueOf(alpha)});
        } else {
            this.alpha = alpha;
        }
    }

    /**
     * 仅改变 alpha
     */
    public void setAlpha(float alpha) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97514")) {
            ipChange.ipc$dispatch("97514", new Object[]{this, Float.valueOf(alpha)});
            return;
        }
        // Raising the flag makes onDrawFrame redraw with the new alpha even when no new video
        // frame has arrived; with no view set the call does nothing.
        synchronized (this) {
            if (videoView != null) {
                try {
                    PlayerMonitorHelper.logErrorConditionally(LOG_TAG, "            setAlpha :" + alpha, false);
                    this.alpha = alpha;
                    frameAvailable = true;
                    videoView.requestRender();
                } catch (Throwable e) {
                    videoView.onError(-10005, 0);
                }
            }
        }
    }

    /**
     * Works like setAlpha but also sets offset. The offset comes first: setAlphaAndOffset(0.5f,
     * 1.0f) sets offset to 0.5 and alpha to 1.0.
     */
    public void setAlphaAndOffset(float offset, float alpha) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97443")) {
            ipChange.ipc$dispatch("97443", new Object[]{this, Float.valueOf(offset), Float.valueOf(alpha)});
            return;
        }
        synchronized (this) {
            if (videoView != null) {
                try {
                    this.alpha = alpha;
                    this.offset = offset;
                    frameAvailable = true;
                    videoView.requestRender();
                } catch (Throwable e) {
                    videoView.onError(-10006, 0);
                }
            }
        }
    }

}
