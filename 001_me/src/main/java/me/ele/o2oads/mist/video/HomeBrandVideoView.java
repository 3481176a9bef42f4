/*
 * Plays a locally cached video file on this view through ExoPlayer as an endless, muted loop, and
 * starts or stops it from attach, visibility and focus events. setVideoUrl maps the URL to a cache
 * file and builds a looping source. That source is prepared on play, and playback starts once the
 * view is attached. Resume and the first rendered frame share one Timer and TimerTask that fire
 * once at the 3-second play mark and notify the display node. After one full pass, each position
 * jump pauses playback and sends a local brandVideoPlayEnd broadcast. Detaching releases the
 * player but keeps its position, so the next attach seeks back to it.
 */
package me.ele.o2oads.mist.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import me.ele.base.utils.DensityUtils;
import me.ele.log.event.EventLogger;
import me.ele.log.event.LogEvent;
import me.ele.log.event.Loggable;
import me.ele.o2oads.util.VideoCacheManager;
import me.ele.o2oads.util.VideoTraceLog;

import mtopsdk.xstate.XState;

/**
 * setCallback must be called before the view is attached, and setPlayListener before the first
 * frame or an error, since both are used without null checks.
 */
public class HomeBrandVideoView extends TextureView implements TextureView.SurfaceTextureListener, ExoPlayer.EventListener, SimpleExoPlayer.VideoListener {
    private SimpleExoPlayer mExoPlayer;
    private MediaSource mMediaSource;
    /**
     * Becomes true once a position jump is seen while the player is ready and playing, and it is
     * never reset.
     */
    private boolean mPlayOnce;
    /**
     * Position in milliseconds, saved by release and sought to by the next play.
     */
    private long mPlayPosition;
    /**
     * True from prepare until stop or release, so play does not prepare the same player twice.
     */
    private boolean mIsPlaying;
    /**
     * resume schedules the 3-second timer only after this is set, because it reads the current
     * playback position.
     */
    private boolean hasRenderedFirstFrame = false;
    /**
     * Last aggregated visibility, combined with window focus in onWindowFocusChanged.
     */
    private boolean mIsVisible;
    /**
     * True while the 3-second task is pending. pause clears it so that resume can schedule a fresh
     * task.
     */
    private boolean taskStarted = false;
    /**
     * Set by runnable when the 3-second mark is reached, after which no new scheduling happens.
     */
    private boolean taskFinished = false;
    private boolean mPlayReadyState;
    private VideoCallback mCallback;
    /**
     * Gate checked on every visibility or focus change. When false, those events only pause.
     */
    private boolean brandVideoPlay = true;
    private HomeBrandVideoAddonNode mHomeBrandVideoAddonNode;


    public boolean getBrandVideoPlay() {
        return brandVideoPlay;
    }

    public void setBrandVideoPlay(boolean brandVideoPlay) {
        this.brandVideoPlay = brandVideoPlay;
    }

    public void setHomeBrandVideoAddonNode(HomeBrandVideoAddonNode homeBrandVideoAddonNode) {
        mHomeBrandVideoAddonNode = homeBrandVideoAddonNode;
    }


    public interface PlayListener {
        void onFirstFrameRendered();

        void onPlayError(Throwable throwable);
    }


    private PlayListener playListener;

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Canceled and nulled by pause, because a canceled Timer or TimerTask cannot be scheduled
     * again.
     */
    private TimerTask task;
    private Timer timer;

    public HomeBrandVideoView(Context context) {
        super(context);
        initView();
    }

    public HomeBrandVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A 0 dp radius makes the outline a plain rectangle, so clipping only bounds drawing
            // to the outline size.
            setOutlineProvider(new RoundRectOutlineProvider(DensityUtils.dp2px(0.0F)));
            setClipToOutline(true);
        }
    }

    /**
     * Creates the player lazily, so release followed by play builds a new one. The track selector
     * returns null for audio, so no audio track is selected.
     */
    private void initPlayer() {
        if (mExoPlayer == null) {
            mExoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), new DefaultTrackSelector() {
                @Override
                public TrackSelection selectAudioTrack(TrackGroupArray groups, int[][] formatSupport, String language, boolean allowMixed) {
                    return null;
                }
            }, new DefaultLoadControl());
            mExoPlayer.addListener(this);
            mExoPlayer.setVideoListener(this);
            if (this instanceof TextureView) {
                // Routes video output to this view's surface.
                mExoPlayer.setVideoTextureView((TextureView) this);
            } else if ((Object) this instanceof SurfaceView) {
                mExoPlayer.setVideoSurfaceView((SurfaceView) (Object) this);
            }
        }
    }

    private void silence(boolean silence) {
        if (mExoPlayer != null) {
            mExoPlayer.setVolume(silence ? 0.0f : 1.0f);
        }
    }

    private String url;

    /**
     * The URL itself is kept only for the error logs, while playback reads the cache file.
     */
    public void setVideoUrl(String url) {
        this.url = url;
        File file = VideoCacheManager.getCacheFile(url);
        setDataSource(Uri.fromFile(file));
    }

    private void setDataSource(Uri source) {
        initPlayer();
        initMediaSource(source);
        // When not yet attached, onAttachedToWindow starts playback later.
        if (ViewCompat.isAttachedToWindow(this))
            play();
    }

    /**
     * The looping wrapper restarts the clip after each pass. Load errors are only logged, with
     * network quality, URL and message.
     */
    private void initMediaSource(Uri source) {
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(source, new DefaultDataSourceFactory(getContext(), "ele.me"), new DefaultExtractorsFactory(), null, new ExtractorMediaSource.EventListener() {
            @Override
            public void onLoadError(IOException error) {
                String errorMsg = VideoTraceLog.getErrorMessage(error);
                VideoTraceLog.debug("VideoTrace", "onLoadError:\t" + errorMsg, error);
                EventLogger.getInstance().log((Loggable) LogEvent.newBuilder("o2o_ads_video_error", "load_error")
                        .put("network", XState.getNetworkQuality())
                        .put("video_url", (Object) url)
                        .put("error_msg", (Object) errorMsg)
                        .build());
            }
        });
        mMediaSource = new LoopingMediaSource(mediaSource);
    }

    /**
     * Runs initPlayer first, because release nulls the player on detach. The seek restores the
     * saved position, for example 2400 ms after a reattach.
     */
    private void play() {
        initPlayer();
        if (!mIsPlaying && mExoPlayer != null && mMediaSource != null) {
            mIsPlaying = true;
            mExoPlayer.prepare(mMediaSource);
            mExoPlayer.setPlayWhenReady(true);
            mExoPlayer.seekTo(mPlayPosition);
        }
    }

    /**
     * Clears taskStarted and drops the pending timer, so a later resume recomputes the delay from
     * the current position.
     */
    public void pause() {
        if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(false);
            taskStarted = false;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
        }
    }

    public void stop() {
        if (mExoPlayer != null) {
            mExoPlayer.stop();
        }
        // Clearing this lets the next play prepare the source again.
        mIsPlaying = false;
    }


    /**
     * Starts playback and, once the first frame has rendered, schedules runnable for the 3-second
     * mark unless it already ran.
     */
    public void resume() {
        if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(true);

            // Prevents a second schedule while one is pending, which would throw on a TimerTask
            // that is already scheduled.
            if (taskStarted) {
                VideoTraceLog.debug("VideoTrace", "Task already started\t" + this);
                return;
            }
            if (timer == null) {
                timer = new Timer();
            }
            if (task == null) {
                task = new TimerTask() {
                    public void run() {
                        // The timer thread hands the work to the UI thread through post.
                        post(runnable);

                    }
                };
            }
            if (timer != null && !taskFinished) {
                // schedule the state update for the 3-second play mark
                if (mExoPlayer != null && hasRenderedFirstFrame) {
                    taskStarted = true;
                    try {
                        // At position 1200 ms the delay is 1800 ms. At 3500 ms it is -500, so
                        // runnable is posted at once.
                        long lagTime = 3000L - mExoPlayer.getCurrentPosition();
                        if (lagTime <= 0) {
                            post(runnable);
                        } else {
                            timer.schedule(task, lagTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            ((View) getParent().getParent().getParent()
                    .getParent().getParent().getParent().getParent()
                    .getParent().getParent())
                    .setTag("visible_observer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        play();
        // Passes the saved position scaled by 1000.
        mCallback.onAttachedToWindow_(mPlayPosition * 1000);
        VideoTraceLog.debug("VideoTrace", "onAttachedToWindow\t" + this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            ((View) getParent().getParent().getParent()
                    .getParent().getParent().getParent().getParent()
                    .getParent().getParent())
                    .setTag("visible_observer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        release();
        mCallback.onDetachedFromWindow_();
        VideoTraceLog.debug("VideoTrace", "onDetachedFromWindow\t" + this);
    }

    public void release() {
        if (mExoPlayer != null) {
            // Read before release, since the player cannot report its position afterwards.
            mPlayPosition = mExoPlayer.getCurrentPosition();
            mExoPlayer.release();
            mExoPlayer = null;
        }
        mIsPlaying = false;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        VideoTraceLog.debug("VideoTrace", "onWindowVisibilityChanged\t" + visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        VideoTraceLog.debug("VideoTrace", "onWindowFocusChanged\t" + hasWindowFocus);
        // Focus alone does not start playback; the view must also be visible and brandVideoPlay
        // set.
        operaPlayerState(hasWindowFocus && mIsVisible && brandVideoPlay);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        mIsVisible = isVisible;
        VideoTraceLog.info("VideoTrace", "onVisibilityAggregated isVisible:\t" + isVisible);
        // Visibility changes are also recorded in mIsVisible, which focus changes consult.
        operaPlayerState(isVisible && brandVideoPlay);
    }

    /**
     * Resumes and mutes on each play request, and pauses otherwise. The timer is cancelled only by
     * pause.
     */
    private void operaPlayerState(boolean play) {
        if (play) {
            resume();
            silence(true);
        } else {
            pause();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface callbacks here only log and leave playback state unchanged.
        VideoTraceLog.debug("VideoTrace", "onSurfaceTextureAvailable w:\t" + width + ", h:\t" + height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        VideoTraceLog.debug("VideoTrace", "onSurfaceTextureSizeChanged:\t" + surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        VideoTraceLog.debug("VideoTrace", "onSurfaceTextureDestroyed:\t" + surface);
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        VideoTraceLog.debug("VideoTrace", "onSurfaceTextureUpdated:\t" + surface);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        VideoTraceLog.debug("VideoTrace", "onVideoSizeChanged w:" + width + ", h:\t" + height + ", ratio:\t" + pixelWidthHeightRatio);
    }

    /**
     * Covers the case where resume ran before any frame, found the flag unset and left the timer
     * unscheduled. The same delay arithmetic then runs here.
     */
    @Override
    public void onRenderedFirstFrame() {
        hasRenderedFirstFrame = true;
        // The timer exists only if resume ran earlier and pause has not cleared it, so this
        // schedules nothing otherwise.
        if (timer != null && !taskFinished) {
            // schedule the state update for the 3-second play mark
            if (mExoPlayer != null) {
                taskStarted = true;
                try {
                    long lagTime = 3000L - mExoPlayer.getCurrentPosition();
                    if (lagTime <= 0) {
                        post(runnable);
                    } else {
                        timer.schedule(task, lagTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Shows the view again if an earlier error hid it.
        setVisibility(VISIBLE);
        playListener.onFirstFrameRendered();
        mCallback.onRenderedFirstFrame_();
        VideoTraceLog.info("VideoTrace", mPlayPosition + ", onRenderedFirstFrame:\t" + mExoPlayer.getDuration());

    }


    @Override
    public void onLoadingChanged(boolean isLoading) {
        VideoTraceLog.debug("VideoTrace", "onLoadingChanged isLoading:\t" + isLoading);
    }


    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // True only when playback is active. onPositionDiscontinuity uses it to tell a loop wrap
        // during real playback apart from other jumps.
        mPlayReadyState = playWhenReady && playbackState == ExoPlayer.STATE_READY;
        VideoTraceLog.debug("VideoTrace", "onPlayerStateChanged playWhenReady:\t" + playWhenReady + ", playbackState:\t" + playbackState);
    }

    private boolean mFlagReport;

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        setVisibility(INVISIBLE);
        playListener.onPlayError(error);
        VideoTraceLog.debug("VideoTrace", mFlagReport + ", onPlayerError:\t" + error.getMessage(), error);
        if (!mFlagReport) {
            mFlagReport = true;
            EventLogger.getInstance().log((Loggable) LogEvent.newBuilder("o2o_ads_video_error", "play_error")
                    .put("network", XState.getNetworkQuality()).put("video_url", (Object) url)
                    .put("error_msg", (Object) VideoTraceLog.getErrorMessage(error)).build());
            AppMonitor.Counter.commit("o2o_ads", "o2o_ads_video_error", 1.0);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups,
                                TrackSelectionArray trackSelections) {
    }

    /**
     * The first jump while playing marks one full pass. From then on, this and every later jump
     * pauses playback and broadcasts the end of play.
     */
    @Override
    public void onPositionDiscontinuity() {
        VideoTraceLog.debug("VideoTrace", "onPositionDiscontinuity playOnce:\t" + mPlayOnce);
        if (!mPlayOnce && mPlayReadyState) {
            mPlayOnce = true;
            VideoTraceLog.info("VideoTrace", "play once");
        }
        if (mPlayOnce) {
            pause();
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("brandVideoPlayEnd"));
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    // Marks the play-time task as done and notifies the display node.
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI thread. Setting the flag first stops later resume and first-frame
            // calls from scheduling the task again.
            taskFinished = true;
            if (mHomeBrandVideoAddonNode != null) {
                mHomeBrandVideoAddonNode.getDisplayNode().triggerEvent(HomeBrandVideoView.this, "on-updateState", null);
            }
        }
    };


    /**
     * Sizes the outline from the view's globally visible rectangle but places it at the origin. A
     * visible rect from (10,200) to (370,400) gives an outline from 0,0 to 360,200.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static class RoundRectOutlineProvider extends ViewOutlineProvider {
        private float radius;

        public RoundRectOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            Rect selfRect = new Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0);
            outline.setRoundRect(selfRect, radius);
        }
    }

    public void setCallback(VideoCallback callback) {
        mCallback = callback;
    }


    /**
     * The view calls these hooks on attach, on detach and when the first frame renders.
     */
    interface VideoCallback {
        void onAttachedToWindow_(long position);

        void onDetachedFromWindow_();

        void onRenderedFirstFrame_();
    }

}
