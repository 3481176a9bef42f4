/*
 * Coordinates a single shared video player for the fullscreen mini-app video view. Static
 * accessors route every call through a lazily created singleton to its media interface, so the
 * media state is shared process-wide. Prepare and release requests are queued to a background
 * thread and run there in order. The manager also listens to the texture view, keeps the first
 * surface texture it receives, and hands it to later views so playback keeps its surface. It posts
 * window flag changes to the main thread after pause and release.
 */
package com.alibaba.triver.embed.video.fullscreenvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class TBMiniAppMediaManager implements TextureView.SurfaceTextureListener {
    public static final String TAG = "JiaoZiVideoPlayer";
    public static final int HANDLER_PREPARE = 0;
    public static final int HANDLER_RELEASE = 2;

    /**
     * Static and shared by every caller; the pause override reads its context to find the Activity
     * whose window is changed.
     */
    public static TBMiniAppTextureView textureView;
    /**
     * The first texture reported available; later views reattach it instead of triggering another
     * prepare.
     */
    public static SurfaceTexture savedSurfaceTexture;
    public static Surface surface;

    public int positionInList = -1;
    /**
     * Both dimensions are reset to 0 at the start of every prepare message.
     */
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;
    /**
     * Cached copy of the last value given to setVolum, which getVolume returns without asking the
     * player; it starts at 0.
     */
    private float volume = 0;

    public HandlerThread mMediaHandlerThread;
    public MediaHandler mMediaHandler;
    public TBMiniAppMediaInterface TBMiniAppMediaInterface;

    private Activity mActivity;

    @SuppressLint("StaticFieldLeak")
    public static TBMiniAppMediaManager sInstance;

    public TBMiniAppMediaManager() {
        // The thread must be started before getLooper, which waits for the thread's looper, so the
        // handler can be bound to it.
        mMediaHandlerThread = new HandlerThread(TAG);
        mMediaHandlerThread.start();
        mMediaHandler = new MediaHandler(mMediaHandlerThread.getLooper());

        // A fresh instance always has this field null here, so the anonymous subclass below is
        // always installed.
        if (TBMiniAppMediaInterface == null) {
            TBMiniAppMediaInterface = new TBMiniAppMediaSystem() {
                // Captures the Activity from the shared view's context before pausing; if the view
                // is null or its context is not an Activity, the previously captured Activity is
                // used.
                @Override
                public void pause() {
                    if (TBMiniAppMediaManager.textureView != null) {
                        Context context = TBMiniAppMediaManager.textureView.getContext();
                        if (context instanceof Activity) {
                            TBMiniAppMediaManager.this.mActivity = (Activity) context;
                        }
                    }
                    super.pause();
                    keepWindFlagScreenOn(false);
                }

                // Passing true drops the Activity reference after the flag is applied.
                @Override
                public void release() {
                    super.release();
                    keepWindFlagScreenOn(true);
                }
            };
        }
    }

    /**
     * 在主线程给当前 Activity 的窗口加上常亮标记
     *
     * @param release 资源是释放还是暂停，释放时同时清除 Activity 引用
     */
    private void keepWindFlagScreenOn(final boolean release) {
        // Window flags must be changed on the main thread, while release arrives from the handler
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (release) {
                        mActivity = null;
                    }
                }
            }
        });
    }


    /**
     * Every static accessor goes through this, so the first call of any of them creates the
     * instance and starts its thread.
     */
    public static TBMiniAppMediaManager instance() {
        if (sInstance == null) {
            sInstance = new TBMiniAppMediaManager();
        }
        return sInstance;
    }

    public static void setDataSource(TBMiniAppDataSource dataSource) {
        instance().TBMiniAppMediaInterface.TBMiniAppDataSource = dataSource;
    }

    public static TBMiniAppDataSource getDataSource() {
        return instance().TBMiniAppMediaInterface.TBMiniAppDataSource;
    }

    public static Object getCurrentUrl() {
        // Returns null while no data source has been set.
        return instance().TBMiniAppMediaInterface.TBMiniAppDataSource == null ? null : instance().TBMiniAppMediaInterface.TBMiniAppDataSource.getCurrentUrl();
    }

    public static long getCurrentPosition() {
        return instance().TBMiniAppMediaInterface.getCurrentPosition();
    }

    public static long getDuration() {
        return instance().TBMiniAppMediaInterface.getDuration();
    }

    public static void seekTo(long time) {
        instance().TBMiniAppMediaInterface.seekTo(time);
    }

    public static void setSpeed(float speed) {
        instance().TBMiniAppMediaInterface.setSpeed(speed);
    }

    public static void setVolum(float volume) {
        instance().volume = volume;
        // The same level is applied to both the left and the right channel.
        instance().TBMiniAppMediaInterface.setVolume(volume, volume);
    }

    public static float getVolume(){
        return instance().volume;
    }

    public static void pause() {
        instance().TBMiniAppMediaInterface.pause();
    }

    public static void start() {
        instance().TBMiniAppMediaInterface.start();
    }

    public static boolean isPlaying() {
        return instance().TBMiniAppMediaInterface.isPlaying();
    }

    public class MediaHandler extends Handler {
        public MediaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Clears the dimensions, prepares the player, then wraps the saved texture in a
                // Surface for output; an IllegalArgumentException from wrapping is logged rather
                // than thrown.
                case HANDLER_PREPARE:
                    currentVideoWidth = 0;
                    currentVideoHeight = 0;
                    TBMiniAppMediaManager.this.TBMiniAppMediaInterface.prepare();
                    try {
                        if (savedSurfaceTexture != null) {
                            if (surface != null) {
                                surface.release();
                            }
                            surface = new Surface(savedSurfaceTexture);
                            TBMiniAppMediaManager.this.TBMiniAppMediaInterface.setSurface(surface);
                        }
                        try {
                            surface = new Surface(savedSurfaceTexture);
                            TBMiniAppMediaManager.this.TBMiniAppMediaInterface.setSurface(surface);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (IllegalArgumentException e) {
                        RVLogger.w(Log.getStackTraceString(e));
                    }
                    break;
                case HANDLER_RELEASE:
                    TBMiniAppMediaManager.this.TBMiniAppMediaInterface.release();
                    break;
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // Ignored while no current player is registered.
        if (TBMiniAppVideoMgr.getCurrentJzvd() == null) return;
        RVLogger.d(TAG, "onSurfaceTextureAvailable [" + TBMiniAppVideoMgr.getCurrentJzvd().hashCode() + "] ");
        // The first texture starts preparation; later ones are replaced by the saved texture, so
        // the same surface is reused without re-preparing.
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surfaceTexture;
            prepare();
        } else {
            textureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    // While a texture is saved for reuse, the view must not release it
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void releaseMediaPlayer() {
        // Pending prepare and release messages are dropped, so this release is the next one
        // handled.
        mMediaHandler.removeCallbacksAndMessages(null);
        Message msg = new Message();
        msg.what = HANDLER_RELEASE;
        mMediaHandler.sendMessage(msg);
    }

    public void prepare() {
        // Because releaseMediaPlayer empties the queue first, repeated prepare calls collapse into
        // one release followed by one prepare.
        releaseMediaPlayer();
        Message msg = new Message();
        msg.what = HANDLER_PREPARE;
        mMediaHandler.sendMessage(msg);
    }

    public static long getUserDuration() {
        // Returns 0 when no media interface is set.
        return instance().TBMiniAppMediaInterface != null ? instance().TBMiniAppMediaInterface.getUserDuration() : 0;
    }

}
