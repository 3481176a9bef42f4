/*
 * Provides the shared base for video player views: subclasses supply the actual playback through
 * the abstract methods, and this class handles the listeners and the play-state bookkeeping around
 * them. Listeners of several kinds register here, and the package-private notify methods fan each
 * player event out to them. Most of those notify methods also write a play-state code into
 * mMediaPlayerRecycler, which the state getters and isInErrorState later read back. When span
 * tracing is enabled, the start, resume, pause, seek and error events also record a success span
 * on mTracer. Subclasses must set mMediaPlayerRecycler before any state getter or notify method
 * runs, because nearly all of them dereference it without a null check.
 */
package com.taobao.avplayer.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.Surface;
import android.view.View;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLayerListener;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.avplayer.IDWVideoPreCompleteListener;
import com.taobao.avplayer.IDWVideoRecycleListener;
import com.taobao.mediaplay.player.IMediaRecycleListener;
import com.taobao.mediaplay.player.IMediaRetryListener;
import com.taobao.mediaplay.telemetry.AttributesKeys;
import com.taobao.mediaplay.telemetry.PlaybackSessionTracer;
import com.taobao.mediaplay.telemetry.Span;
import com.taobao.mediaplay.telemetry.Tracer;
import com.taobao.orange.OrangeConfig;
import com.taobao.taobaoavsdk.AVSDKLog;
import com.taobao.taobaoavsdk.HitTestRequest;
import com.taobao.taobaoavsdk.HitTestResult;
import com.taobao.taobaoavsdk.LogContext;
import com.taobao.taobaoavsdk.recycle.MediaPlayerRecycler;
import com.taobao.taobaoavsdk.util.AndroidUtils;
import com.taobao.taobaoavsdk.widget.media.MeasureHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MonitorMediaPlayer;

/**
 * 播放控件基类，继承这个接口创建其他播放控件
 *
 */
public abstract class BaseVideoView implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Holds the same action string that onVideoStartBroadcast builds its Intent with.
     */
    static final String ON_VIDEO_START_ACTION = "com.taobao.avplayer.start";
    public static float VOLUME_MULTIPLIER = 0.8f;
    protected float mAspectRatio;
    protected int mCurrentPosition;
    public boolean mEnableSpan;
    /**
     * Replaced as a whole by setMonitorData; this class itself never reads it.
     */
    protected Map<String, String> mExtInfo;
    protected long mFirstSetVideoPathTs;
    protected List<IDWVideoLayerListener> mIDWVideoLayerListeners;
    protected DWContext mDWContext;
    protected Context mApplicationContext;
    /**
     * Holds the activity weakly, so getContext can return null once the activity is collected;
     * every caller in this class checks for that.
     */
    protected WeakReference<Context> mContextRef;

    protected LogContext mLogContext;
    protected MeasureHelper mMeasureHelper;
    /**
     * Stores the shared playback state (play state, last state, last position, token, recycled
     * flag) that the getters and notify methods read and write; expected to be assigned by the
     * subclass.
     */
    public MediaPlayerRecycler mMediaPlayerRecycler;
    /**
     * Stays null until registerIMediaRetryListener is called; notifyMediaRetry relies on its catch
     * to cover that case.
     */
    public WeakReference<IMediaRetryListener> mMediaRetryListener;
    protected Surface mSurface;
    protected Rect mSurfaceFrame = new Rect();
    protected long mSurfaceAvailableTs;
    protected int mSurfaceHeight;
    protected int mSurfaceWidth;
    protected int mTargetState;
    /**
     * Created lazily on the first registration; a notify call made before that does nothing.
     */
    private List<IDWVideoLoopCompleteListener> mVideoLoopCompleteListeners;
    protected int mVideoBufferPercent;
    protected ArrayList<IDWVideoLifecycleListener2> mVideoPlayerLifecycleListeners;
    protected IMediaRecycleListener mVideoRecycleListenerNew;
    protected ArrayList<IDWVideoRecycleListener> mVideoRecycleListeners;
    private List<IDWVideoPreCompleteListener> mVideoPreCompleteListeners;
    protected int mVideoWidth;
    protected int mVideoHeight;
    protected boolean mVideoStarted;
    protected boolean mVideoPrepared;

    protected String mVideoPath;
    protected boolean mUseExternSurface;

    /**
     * May stay null; every span recording checks it first, so spans are still built and ended but
     * simply dropped.
     */
    public PlaybackSessionTracer mTracer;

    /**
     * Captures the activity and application context before calling init, so init can already use
     * getContext and mApplicationContext.
     */
    public BaseVideoView(DWContext dwContext) {
        this.mContextRef = new WeakReference<>(dwContext.getActivity());
        this.mApplicationContext = dwContext.mApplicationontext;
        this.mDWContext = dwContext;
        // Reads the flag once, from config group DWInteractive, key enableSpan, default "false";
        // later config changes do not affect an existing view.
        this.mEnableSpan = AndroidUtils.parseBoolean(OrangeConfig.getInstance().getConfig("DWInteractive", "enableSpan", "false"));
        // Runs before the subclass's field initializers and constructor body, so an init override
        // cannot rely on its own subclass fields being set yet.
        init();
    }

    /**
     * Hook for subclass setup, called exactly once from the base constructor.
     */
    protected abstract void init();

    public abstract void setVideoPath(String path);

    public abstract void startVideo();

    public abstract void asyncPrepare();

    public abstract void pauseVideo(boolean isExternal);

    public abstract void instantSeekTo(int position);

    public abstract void playVideo();

    public abstract void closeVideo();

    public abstract void prepareToFirstFrame();

    public abstract void close();

    public abstract void destroy();

    public abstract float getAspectRatio();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract boolean isHitCache();

    public abstract boolean isCompleteHitCache();

    public abstract void setLooping(boolean looping);

    public abstract boolean isUseCache();

    public abstract void onVideoScreenChanged(DWVideoScreenType screenType);

    public abstract void seekTo(int position);

    public abstract void seekTo(int position, boolean instant, boolean notify);

    public abstract void seekToWithoutNotify(int position, boolean instant);

    public abstract void setPlayRate(float rate);

    public abstract void setVolume(float volume);

    public abstract void setSysVolume(float volume);

    public abstract Bitmap getCurrentFrame();

    public abstract View getView();

    public abstract boolean isPlaying();

    public abstract boolean isPausedFromExteranl();

    public abstract boolean isAvailable();

    /**
     * Returns 0.5f when there is no context or the lookup throws; otherwise it returns the
     * stream's raw integer volume as a float, not a value scaled to 0..1.
     */
    public float getSysVolume() {
        float volume = 0.5f;
        try {
            Context context = getContext();
            if (context != null) {
                volume = (float) ((AudioManager) context.getApplicationContext().getSystemService("audio")).getStreamVolume(3);
            }
        } catch (Exception ignore) {
        }
        return volume;
    }

    /**
     * Throws if mMediaPlayerRecycler has not been assigned yet; the same holds for every recycler
     * getter and setter below except getUTPlayTime.
     */
    public String getToken() {
        return this.mMediaPlayerRecycler.mToken;
    }

    protected Context getContext() {
        WeakReference<Context> weakReference = this.mContextRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public String getVideoPath() {
        return this.mVideoPath;
    }

    /**
     * Ignores null and duplicates; the list is allocated lazily, so the notify methods treat a
     * null list as having no listeners.
     */
    public void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 listener) {
        if (listener != null) {
            if (this.mVideoPlayerLifecycleListeners == null) {
                this.mVideoPlayerLifecycleListeners = new ArrayList<>();
            }
            if (!this.mVideoPlayerLifecycleListeners.contains(listener)) {
                this.mVideoPlayerLifecycleListeners.add(listener);
            }
        }
    }

    public void unregisterIVideoLifecycleListener(IDWVideoLifecycleListener2 listener) {
        ArrayList<IDWVideoLifecycleListener2> arrayList;
        if (listener != null && (arrayList = this.mVideoPlayerLifecycleListeners) != null) {
            arrayList.remove(listener);
        }
    }

    /**
     * Unlike the lifecycle registration, this does not reject null, so one null entry can be
     * stored; the contains check still keeps duplicates out.
     */
    public void registerIDWVideoLayerListener(IDWVideoLayerListener listener) {
        if (this.mIDWVideoLayerListeners == null) {
            this.mIDWVideoLayerListeners = new ArrayList();
        }
        if (!this.mIDWVideoLayerListeners.contains(listener)) {
            this.mIDWVideoLayerListeners.add(listener);
        }
    }

    public void unregisterIDWVideoLayerListener(IDWVideoLayerListener listener) {
        List<IDWVideoLayerListener> list = this.mIDWVideoLayerListeners;
        if (list != null) {
            list.remove(listener);
        }
    }

    public boolean isLastPausedState() {
        return this.mMediaPlayerRecycler.mLastPausedState;
    }

    public int getVideoState() {
        return this.mMediaPlayerRecycler.mPlayState;
    }

    /**
     * This is the only recycler accessor that tolerates a missing recycler. It returns 0 when the
     * recycler is null or its player is not a MonitorMediaPlayer.
     */
    public long getUTPlayTime() {
        MediaPlayerRecycler mediaPlayerRecycler = this.mMediaPlayerRecycler;
        if (mediaPlayerRecycler == null || !(mediaPlayerRecycler.mMediaPlayer instanceof MonitorMediaPlayer)) {
            return 0;
        }
        return ((MonitorMediaPlayer) this.mMediaPlayerRecycler.mMediaPlayer).getUTPlayTime();
    }

    public boolean isRecycled() {
        return this.mMediaPlayerRecycler.mRecycled;
    }

    /**
     * Reads the state saved by setStatebfRelease and leaves it unchanged.
     */
    public int getStatebfRelease() {
        return this.mMediaPlayerRecycler.mLastState;
    }

    public void setStatebfRelease(int playerState) {
        this.mMediaPlayerRecycler.mLastState = playerState;
    }

    public int getSurfaceWidth() {
        return this.mSurfaceWidth;
    }

    public int getSurfaceHeight() {
        return this.mSurfaceHeight;
    }

    public int getVideoWidth() {
        return this.mVideoWidth;
    }

    public int getVideoHeight() {
        return this.mVideoHeight;
    }

    public Surface getSurface() {
        return this.mSurface;
    }

    /**
     * Sends the start action with the DWContext mute flag as the isMute extra; it is skipped
     * silently when the activity reference has been cleared.
     */
    private void onVideoStartBroadcast() {
        Intent intent = new Intent("com.taobao.avplayer.start");
        intent.putExtra("isMute", this.mDWContext.isMute());
        Context context = getContext();
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Sets play state 1, the same value notifyVideoPlay writes, and then informs lifecycle
     * listeners. The broadcast goes out before the listeners run, and only when isBroadcast is
     * true.
     */
    void notifyVideoStart(boolean isBroadcast) {
        AVSDKLog.e(this.mLogContext, "notifyVideoStart");
        if (isBroadcast) {
            onVideoStartBroadcast();
        }
        MediaPlayerRecycler mediaPlayerRecycler = this.mMediaPlayerRecycler;
        mediaPlayerRecycler.mPlayState = 1;
        if (this.mVideoPlayerLifecycleListeners != null) {
            // A listener must not register or unregister lifecycle listeners from inside this
            // callback, because changing the ArrayList during iteration makes the iterator throw.
            Iterator<IDWVideoLifecycleListener2> it = this.mVideoPlayerLifecycleListeners.iterator();
            while (it.hasNext()) {
                it.next().onVideoStart();
            }
            // The span is built only inside the listener-list check, so a view that never
            // registered a lifecycle listener records no start span even when tracing is enabled.
            if (this.mEnableSpan) {
                Span span = Tracer.getInstance().spanBuilder("play_start_result").startSpan();
                span.setAttribute(AttributesKeys.PLAY_START_SUCCESS, true);
                span.end();
                PlaybackSessionTracer playbackSessionTracer = this.mTracer;
                if (playbackSessionTracer != null) {
                    playbackSessionTracer.recordSpan(span);
                }
            }
        }
    }

    /**
     * Writes play state 1 like notifyVideoStart, but sends no broadcast and records a resume span
     * instead of a start span.
     */
    void notifyVideoPlay() {
        MediaPlayerRecycler mediaPlayerRecycler = this.mMediaPlayerRecycler;
        mediaPlayerRecycler.mPlayState = 1;
        if (this.mVideoPlayerLifecycleListeners != null) {
            Iterator<IDWVideoLifecycleListener2> it = this.mVideoPlayerLifecycleListeners.iterator();
            while (it.hasNext()) {
                it.next().onVideoPlay();
            }
            if (this.mEnableSpan) {
                Span span = Tracer.getInstance().spanBuilder("play_resume_result").startSpan();
                span.setAttribute(AttributesKeys.PLAY_RESUME_SUCCESS, true);
                span.end();
                PlaybackSessionTracer playbackSessionTracer = this.mTracer;
                if (playbackSessionTracer != null) {
                    playbackSessionTracer.recordSpan(span);
                }
            }
        }
    }

    /**
     * Writes play state 2 and passes isExternal through to every listener unchanged.
     */
    void notifyVideoPause(boolean isExternal) {
        MediaPlayerRecycler mediaPlayerRecycler = this.mMediaPlayerRecycler;
        mediaPlayerRecycler.mPlayState = 2;
        if (this.mVideoPlayerLifecycleListeners != null) {
            Iterator<IDWVideoLifecycleListener2> it = this.mVideoPlayerLifecycleListeners.iterator();
            while (it.hasNext()) {
                it.next().onVideoPause(isExternal);
            }
            if (this.mEnableSpan) {
                Span span = Tracer.getInstance().spanBuilder("play_pause_result").startSpan();
                span.setAttribute(AttributesKeys.PAUSE_SUCCESS, true);
                span.end();
                PlaybackSessionTracer playbackSessionTracer = this.mTracer;
                if (playbackSessionTracer != null) {
                    playbackSessionTracer.recordSpan(span);
                }
            }
        }
    }

    /**
     * Writes play state 4. No span is recorded for completion, unlike start, resume, pause, seek
     * and error.
     */
    void notifyVideoComplete() {
        MediaPlayerRecycler mediaPlayerRecycler = this.mMediaPlayerRecycler;
        mediaPlayerRecycler.mPlayState = 4;
        if (this.mVideoPlayerLifecycleListeners != null) {
            Iterator<IDWVideoLifecycleListener2> it = this.mVideoPlayerLifecycleListeners.iterator();
            while (it.hasNext()) {
                it.next().onVideoComplete();
            }
        }
    }

    /**
     * Writes play state 6, which isInErrorState counts as an error state.
     */
    void notifyVideoClose() {
        MediaPlayerRecycler mediaPlayerRecycler = this.mMediaPlayerRecycler;
        mediaPlayerRecycler.mPlayState = 6;
        if (this.mVideoPlayerLifecycleListeners != null) {
            Iterator<IDWVideoLifecycleListener2> it = this.mVideoPlayerLifecycleListeners.iterator();
            while (it.hasNext()) {
                it.next().onVideoClose();
            }
        }
    }

    /**
     * Writes play state 3, which isInErrorState also counts as an error. Listeners receive what,
     * error and extra exactly as given; when tracing is enabled, a degrade span is recorded.
     */
    void notifyVideoError(Object what, int error, int extra) {
        MediaPlayerRecycler mediaPlayerRecycler = this.mMediaPlayerRecycler;
        mediaPlayerRecycler.mPlayState = 3;
        if (this.mVideoPlayerLifecycleListeners != null) {
            Iterator<IDWVideoLifecycleListener2> it = this.mVideoPlayerLifecycleListeners.iterator();
            while (it.hasNext()) {
                it.next().onVideoError(what, error, extra);
            }
            if (this.mEnableSpan) {
                Span span = Tracer.getInstance().spanBuilder("degrade_error").startSpan();
                span.setAttribute(AttributesKeys.DEGRADE_SUCCESS, true);
                span.end();
                PlaybackSessionTracer playbackSessionTracer = this.mTracer;
                if (playbackSessionTracer != null) {
                    playbackSessionTracer.recordSpan(span);
                }
            }
        }
    }

    /**
     * Forwards info events without touching the play state; it is public, unlike the other
     * notifiers.
     */
    public void notifyVideoInfo(Object what, long total, long current, long addr, Object elapse) {
        if (this.mVideoPlayerLifecycleListeners != null) {
            Iterator<IDWVideoLifecycleListener2> it = this.mVideoPlayerLifecycleListeners.iterator();
            while (it.hasNext()) {
                it.next().onVideoInfo(what, total, current, addr, elapse);
            }
        }
    }

    /**
     * Writes play state 5, which isInErrorState does not count as an error.
     */
    void notifyVideoPrepared(Object what) {
        MediaPlayerRecycler mediaPlayerRecycler = this.mMediaPlayerRecycler;
        mediaPlayerRecycler.mPlayState = 5;
        if (this.mVideoPlayerLifecycleListeners != null) {
            Iterator<IDWVideoLifecycleListener2> it = this.mVideoPlayerLifecycleListeners.iterator();
            while (it.hasNext()) {
                it.next().onVideoPrepared(what);
            }
        }
    }

    /**
     * Leaves the play state unchanged; the seek span, like the others, depends on the lifecycle
     * list existing.
     */
    void notifyVideoSeekTo(int seekTo) {
        if (this.mVideoPlayerLifecycleListeners != null) {
            Iterator<IDWVideoLifecycleListener2> it = this.mVideoPlayerLifecycleListeners.iterator();
            while (it.hasNext()) {
                it.next().onVideoSeekTo(seekTo);
            }
            if (this.mEnableSpan) {
                Span span = Tracer.getInstance().spanBuilder("seek_result").startSpan();
                span.setAttribute(AttributesKeys.SEEK_SUCCESS, true);
                span.end();
                PlaybackSessionTracer playbackSessionTracer = this.mTracer;
                if (playbackSessionTracer != null) {
                    playbackSessionTracer.recordSpan(span);
                }
            }
        }
    }

    void notifyVideoScreenChanged(DWVideoScreenType screenType) {
        if (this.mVideoPlayerLifecycleListeners != null) {
            Iterator<IDWVideoLifecycleListener2> it = this.mVideoPlayerLifecycleListeners.iterator();
            while (it.hasNext()) {
                it.next().onVideoScreenChanged(screenType);
            }
        }
    }

    /**
     * Uses an index loop bounded by the size taken before the loop starts, so the list size must
     * not shrink while the callbacks run.
     */
    void notifyVideoTimeChanged(int milliSeconds, int duration, int percent) {
        if (this.mVideoPlayerLifecycleListeners != null) {
            int count = this.mVideoPlayerLifecycleListeners.size();
            for (int i = 0; i < count; i++) {
                this.mVideoPlayerLifecycleListeners.get(i).onVideoProgressChanged(milliSeconds, duration, percent);
            }
        }
    }

    /**
     * Lets a subclass write a state code directly, bypassing the listener notifications.
     */
    void setPlayState(int playState) {
        this.mMediaPlayerRecycler.mPlayState = playState;
    }

    public void registerVideoRecycleListener(IDWVideoRecycleListener videoRecycleListener) {
        if (this.mVideoRecycleListeners == null) {
            this.mVideoRecycleListeners = new ArrayList<>();
        }
        if (!this.mVideoRecycleListeners.contains(videoRecycleListener)) {
            this.mVideoRecycleListeners.add(videoRecycleListener);
        }
    }

    /**
     * Keeps a single listener: a non-null argument replaces the previous one, and null is ignored.
     */
    public void registerVideoRecycleListenerNew(IMediaRecycleListener videoRecycleListener) {
        if (videoRecycleListener != null) {
            this.mVideoRecycleListenerNew = videoRecycleListener;
        }
    }

    public void registerIVideoPreCompleteListener(IDWVideoPreCompleteListener videoPreCompleteListener) {
        if (this.mVideoPreCompleteListeners == null) {
            this.mVideoPreCompleteListeners = new ArrayList();
        }
        if (!this.mVideoPreCompleteListeners.contains(videoPreCompleteListener)) {
            this.mVideoPreCompleteListeners.add(videoPreCompleteListener);
        }
    }

    public void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener loopCompleteListener) {
        if (this.mVideoLoopCompleteListeners == null) {
            this.mVideoLoopCompleteListeners = new ArrayList();
        }
        if (!this.mVideoLoopCompleteListeners.contains(loopCompleteListener)) {
            this.mVideoLoopCompleteListeners.add(loopCompleteListener);
        }
    }

    public void unregisterIVideoLoopCompleteListener(IDWVideoLoopCompleteListener loopCompleteListener) {
        // The contains check is redundant with remove, which already does nothing when the element
        // is absent; removing a null listener is skipped.
        if (this.mVideoLoopCompleteListeners != null && loopCompleteListener != null && this.mVideoLoopCompleteListeners.contains(loopCompleteListener)) {
            this.mVideoLoopCompleteListeners.remove(loopCompleteListener);
        }
    }

    /**
     * Informs every registered recycle listener, then the single new-style listener.
     */
    void notifyVideoRecycled() {
        if (this.mVideoRecycleListeners != null) {
            Iterator<IDWVideoRecycleListener> it = this.mVideoRecycleListeners.iterator();
            while (it.hasNext()) {
                it.next().onVideoRecycled();
            }
            // The new-style listener is reached only inside the list check, so it is not called
            // unless registerVideoRecycleListener was used at least once.
            if (this.mVideoRecycleListenerNew != null) {
                this.mVideoRecycleListenerNew.onMediaRecycled();
            }
        }
    }

    void notifyVideoPreComplete() {
        if (this.mVideoPreCompleteListeners != null) {
            Iterator<IDWVideoPreCompleteListener> it = this.mVideoPreCompleteListeners.iterator();
            while (it.hasNext()) {
                it.next().onPreCompletion();
            }
        }
    }

    void notifyVideoLoopComplete() {
        if (this.mVideoLoopCompleteListeners != null) {
            Iterator<IDWVideoLoopCompleteListener> it = this.mVideoLoopCompleteListeners.iterator();
            while (it.hasNext()) {
                it.next().onLoopCompletion();
            }
        }
    }

    /**
     * Example: after notifyVideoError the state is 3, so this returns true; after
     * notifyVideoPrepared the state is 5, so it returns false. States 0 and 6 also return true.
     */
    public boolean isInErrorState(int playstate) {
        return playstate == 3 || playstate == 0 || playstate == 6;
    }

    public void setLastPosition(int position) {
        this.mMediaPlayerRecycler.mLastPosition = position;
    }

    public void setMonitorData(Map<String, String> monitor) {
        this.mExtInfo = monitor;
    }

    /**
     * Returns the listener's answer. It returns false when the listener has been collected, and
     * also when no listener was ever registered, because the resulting NullPointerException is
     * caught by the Throwable handler.
     */
    public boolean notifyMediaRetry(int what, int extra) {
        try {
            // Calls get twice, so the listener can be collected between the check and the call;
            // the catch then turns that into false.
            if (this.mMediaRetryListener.get() != null) {
                return this.mMediaRetryListener.get().onMediaRetry(what, extra);
            }
            return false;
        } catch (Throwable throwable) {
            return false;
        }
    }

    public void registerIMediaRetryListener(IMediaRetryListener retryListener) {
        this.mMediaRetryListener = new WeakReference<>(retryListener);
    }

    /**
     * Empty by default, for subclasses to override.
     */
    public void refreshScreen() {
    }

    public void setFov(float rad, float pitch, float yaw) {
    }

    /**
     * Returns null unless a subclass overrides it, so callers must handle null.
     */
    public Map<String, String> getPlayerQos() {
        return null;
    }

    public void videoPlayError(int err, int subErr) {
    }

    /**
     * Returns null by default rather than an empty list.
     */
    public List<HitTestResult> hitTest(List<HitTestRequest> requests) {
        return null;
    }
}
