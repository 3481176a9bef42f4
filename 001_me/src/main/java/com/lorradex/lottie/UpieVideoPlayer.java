/*
 * Wraps another VideoPlayer and keeps a Lottie overlay in step with it, passing most calls
 * straight through. Construction starts loading the Lottie JSON on a background thread, reading
 * the cache first and then the loader with retries. Playback is held back until the inner player
 * reports prepared and the JSON has arrived, and tryStartPlayback resumes the video when the
 * second of the two comes in. Listeners are wrapped so their callbacks name this wrapper as the
 * player. A load failure or inner-player media info is handled once through applyMediaInfo, after
 * which isPlaying and similar state queries report false.
 */
package com.lorradex.lottie;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.lorradex.animation2.LottieAnimationView;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.ipc.AdData;
import com.lorradex.ipc.AdItem;
import com.lorradex.ipc.MediaInfo;
import com.lorradex.ipc.VideoPlayer;
import com.lorradex.payload.JsonLoader;
import com.lorradex.payload.Payload;
import com.lorradex.request.ErrorResult2;
import com.lorradex.threading.ThreadUtils2;
import com.lorradex.view.PlayerHost;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 视频播放器代理：
 * - player: 底层播放器，实际的播放操作都转交给它
 * - lottieView: Lottie 动画叠加层，与视频播放状态同步
 * - host: PlayerHost，宿主 View
 */
@VersionInfo(versions = {0, 1, 318, 23})
public class UpieVideoPlayer implements VideoPlayer {

    public final String tag = "UpieVideoPlayer";
    // Inner player that receives every VideoPlayer call, with Lottie and host updates added around
    // some of them.
    public final VideoPlayer player;
    // Only set when the host is an UpieVideoView that supplies one; when it is null, every Lottie
    // step below is skipped.
    public LottieAnimationView lottieView;
    public final PlayerHost host;
    // Fixed size taken from the payload at construction; getVideoWidth, getVideoHeight and
    // onVideoSizeChanged report these instead of the inner player's values.
    public final int width;
    public final int height;
    // Counts failed loads across retries; retrying continues while it is at most 3, so a URL gets
    // up to four load attempts.
    public int retryCount = 0;
    // Set by the first applyMediaInfo run and never cleared; isPlaying, isPrepared and similar
    // queries then return false.
    public boolean mediaInfoApplied;

    public UpieVideoPlayer(VideoPlayer videoPlayer, Payload payload, AdData adData, PlayerHost playerHost) {
        player = videoPlayer;
        width = payload.getStatusCode();
        height = payload.getRetryCount();
        host = playerHost;
        // Only an UpieVideoView host provides a Lottie view; other hosts leave lottieView null and
        // the overlay is never driven.
        if (host instanceof UpieVideoView) {
            lottieView = ((UpieVideoView) host).getLottieAnimationView();
            if (lottieView != null) {
                lottieView.setVideoStats(adData);
            }
        }
        // Loading starts here, so the JSON may arrive before or after the inner player prepares.
        loadLottieJson(payload.getBody());
    }

    /** 先读缓存，否则异步加载 Lottie JSON，失败最多重试 3 次（错误码 10006 不重试） */
    private void loadLottieJson(String url) {
        // An empty URL is reported at once as error 60008; jsonLoaded then never becomes true, so
        // the start gate cannot open.
        if (TextUtils.isEmpty(url)) {
            applyMediaInfo(new ErrorResult2(60008, 10000, "lottieJsonUrl为空"));
            return;
        }

        ThreadUtils2.postToBackground(new Runnable() {
            @Override
            public void run() {
                // The cache is read on the background thread, and a hit skips the loader entirely.
                String cached = JsonLoader.getInstance().getCached(url);
                if (!TextUtils.isEmpty(cached)) {
                    notifyJsonLoaded(cached , url);
                    return;
                }
                JsonLoader.getInstance().load(url, new JsonLoader.LoadCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        notifyJsonLoaded(data , url);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Code 10006 is reported without retrying.
                        if(code == 10006 ) {
                            ErrorResult2 errorResult = new ErrorResult2(60008, code, msg);
                            applyMediaInfo(errorResult);
                        }else {
                            // Trace: failures one to three raise the count to 1, 2 and 3, and each
                            // reloads the URL; the fourth failure makes it 4, which ends retrying
                            // and reports error 60008 carrying the loader's code and message.
                            retryCount++;
                            if (retryCount <= 3) {
                                loadLottieJson(url);
                                return;
                            }
                            ErrorResult2 errorResult = new ErrorResult2(60008, code, msg);
                            applyMediaInfo(errorResult);
                        }
                    }
                });

            }
        });

    }

    /** 仅首次调用生效：处理 MediaInfo 并通知所有监听器 */
    private void applyMediaInfo(final MediaInfo mediaInfo) {
        ThreadUtils2.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The check runs on the main thread, so when several reports arrive (load errors
                // or inner-player media info), only the first is processed and later ones are
                // dropped.
                if (mediaInfoApplied) {
                    return;
                }
                mediaInfoApplied = true;
                // The MediaInfo is prepared, recorded and reported in that order before any
                // listener sees it.
                mediaInfo.prepare();
                mediaInfo.record();
                mediaInfo.report();
                // Notifies every registered outer listener, not only the one whose inner callback
                // fired, passing this wrapper as the player.
                for (Map.Entry<IPageListener, IPageListener> entry : listenerMap.entrySet()) {
                    entry.getKey().onMediaInfo(UpieVideoPlayer.this, mediaInfo);
                }
            }
        });
    }

    // jsonLoaded and prepared are the two halves of the start gate; each is set on the main thread
    // just before tryStartPlayback is called.
    public volatile boolean jsonLoaded = false;
    public volatile boolean prepared = false;
    // Seek position from the last startPlayback call, applied to the overlay when the gate opens.
    public long pendingPosition;

    /** JSON 就绪：设置 Lottie 动画，并尝试启播 */
    private void notifyJsonLoaded(final String json, final String url) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set before tryStartPlayback so that the posted check sees it.
                jsonLoaded = true;
                if (lottieView != null) {
                    lottieView.yb(json, url);
                }
                tryStartPlayback();
            }
        });
    }

    /** prepared 与 jsonLoaded 都满足后，恢复视频与 Lottie 动画播放 */
    private void tryStartPlayback() {
        // The check is posted rather than run inline, so it runs after the current main-thread
        // task. Whichever of onPrepared or notifyJsonLoaded arrives second finds both flags true
        // and starts playback.
        ThreadUtils2.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (prepared && jsonLoaded) {
                    player.resume();
                    if (lottieView != null) {
                        lottieView.yb();
                        // A positive startPlayback seek is mapped onto the overlay; a zero or
                        // negative value leaves the overlay where it is.
                        if (pendingPosition > 0) {
                            updateProgress(pendingPosition);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onSourceChanged(AdItem adItem) {
        player.onSourceChanged(adItem);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void setRenderMode(int renderMode) {
        player.setRenderMode(renderMode);
    }

    @Override
    public void startPlayback(boolean repeat, long seekTo, boolean muted) {
        player.startPlayback(repeat, seekTo, muted);
        // Saved for tryStartPlayback, which maps it onto the Lottie overlay once the video and the
        // JSON are both ready.
        pendingPosition = seekTo;
        if (host instanceof UpieVideoView) {
            ((UpieVideoView) host).yb();
        }
    }

    @Override
    public void resetAsync() {
        player.resetAsync();
        if (lottieView != null) {
            lottieView.l();
            // The overlay is rewound to its start so that it matches the reset video.
            lottieView.setProgress(0);
            lottieView.yb();
        }
        if (host instanceof UpieVideoView) {
            ((UpieVideoView) host).yb();
        }
    }

    @Override
    public void resume() {
        player.resume();
        if (lottieView != null) {
            lottieView.ne();
        }
        if (host instanceof UpieVideoView) {
            ((UpieVideoView) host).yb();
        }
    }

    @Override
    public void pause() {
        player.pause();
        if (lottieView != null) {
            lottieView.sb();
        }
        if (host instanceof UpieVideoView) {
            ((UpieVideoView) host).ne();
        }
    }

    @Override
    public void stop() {
        player.stop();
        if (lottieView != null) {
            lottieView.sb();
        }
        if (host instanceof UpieVideoView) {
            ((UpieVideoView) host).ne();
        }
    }

    @Override
    public void reload() {
        player.reload();
        if (lottieView != null) {
            lottieView.sb();
            lottieView.setProgress(0);
        }
        if (host instanceof UpieVideoView) {
            ((UpieVideoView) host).ne();
        }
    }

    @Override
    public void release() {
        player.release();
        if (lottieView != null) {
            lottieView.l();
        }
        if (host instanceof UpieVideoView) {
            ((UpieVideoView) host).ne();
        }
    }

    @Override
    public void seekTo(long time) {
        player.seekTo(time);
        // Moves the overlay to the same point as the video.
        updateProgress(time);
    }

    // Converts a video time into Lottie progress, wrapping by the animation length. Example: time
    // 7500 with duration 3000 gives 7500 % 3000 = 1500, so progress is 0.5. Lottie's own duration
    // is preferred; if it is zero or less, the inner player's total duration is used, and if that
    // is also zero or less, the overlay is left unchanged.
    private void updateProgress(long time) {
        if (lottieView != null) {
            long duration = lottieView.getDuration();
            if (duration <= 0) {
                duration = getTotalDuration();
            }
            if (duration > 0) {
                long currentTime = time % duration;
                lottieView.setProgress((float) currentTime / duration);
            }
        }
    }

    @Override
    public boolean isDurationReported() {
        return player.isDurationReported();
    }

    @Override
    public void setScreenOn(boolean on) {
        player.setScreenOn(on);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        player.setDisplay(surfaceHolder);
    }

    @Override
    public SurfaceHolder getDisplayHolder() {
        return player.getDisplayHolder();
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        player.setSurfaceTexture(surfaceTexture);
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return player.getSurfaceTexture();
    }

    @Override
    public boolean isCompleted() {
        // Like isPrepared, isPlaying, isReady, isSuspended and isReleased, this returns false once
        // media info has been applied, whatever the inner player says.
        return !mediaInfoApplied && player.isCompleted();
    }

    @Override
    public boolean isPrepared() {
        return !mediaInfoApplied && player.isPrepared();
    }

    @Override
    public boolean isPlaying() {
        return !mediaInfoApplied && player.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        // Comes from the payload, not from the inner player.
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public boolean isReady() {
        return !mediaInfoApplied && player.isReady();
    }

    @Override
    public boolean isSuspended() {
        return !mediaInfoApplied && player.isSuspended();
    }

    @Override
    public boolean isReleased() {
        return !mediaInfoApplied && player.isReleased();
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public int getBufferPercent() {
        return player.getBufferPercent();
    }

    @Override
    public long getTotalDuration() {
        return player.getTotalDuration();
    }

    @Override
    public long getPlaybackPosition() {
        return player.getPlaybackPosition();
    }

    @Override
    public void setRepeat(boolean repeat) {
        player.setRepeat(repeat);
    }

    @Override
    public boolean isRepeat() {
        return player.isRepeat();
    }

    // Maps each caller's listener to the wrapper registered on the inner player, so removeListener
    // can find that wrapper; the keys also receive applyMediaInfo callbacks.
    public final Map<IPageListener, IPageListener> listenerMap = new ConcurrentHashMap<>();

    @Override
    public void addListener(final IPageListener listener) {
        if (listener == null) {
            return;
        }
        // Each callback is passed on with this wrapper as the player, so callers never see the
        // inner player.
        IPageListener subListener = new IPageListener() {
            @Override
            public void onPlayStart(VideoPlayer videoPlayer) {
                listener.onPlayStart(UpieVideoPlayer.this);
            }

            @Override
            public void onProgress(VideoPlayer videoPlayer, final long time) {
                // Progress is handed to the main thread before it reaches the caller.
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(UpieVideoPlayer.this, time);
                    }
                });
            }

            @Override
            public void onPrepared(VideoPlayer videoPlayer) {
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the JSON is not ready yet, the inner player is paused; if the JSON
                        // arrives later, notifyJsonLoaded resumes it through tryStartPlayback.
                        prepared = true;
                        if (!jsonLoaded) {
                            player.pause();
                        }
                        listener.onPrepared(UpieVideoPlayer.this);
                        tryStartPlayback();
                    }
                });
            }

            @Override
            public void onMediaInfo(VideoPlayer videoPlayer, MediaInfo mediaInfo) {
                // Inner-player media info goes through the same once-only path as load errors and
                // reaches all outer listeners.
                applyMediaInfo(mediaInfo);
            }

            @Override
            public void onPlayingChanged(VideoPlayer videoPlayer, boolean playWhenReady) {
                listener.onPlayingChanged(UpieVideoPlayer.this, playWhenReady);
            }

            @Override
            public void onComplete(VideoPlayer videoPlayer) {
                listener.onComplete(UpieVideoPlayer.this);
            }

            @Override
            public void onVideoSizeChanged(VideoPlayer videoPlayer, int width, int height) {
                // The sizes from the inner player are replaced by the width and height taken from
                // the payload.
                listener.onVideoSizeChanged(UpieVideoPlayer.this, UpieVideoPlayer.this.width, UpieVideoPlayer.this.height);
            }

            @Override
            public void onInfo(VideoPlayer videoPlayer, int what, int extra, int bufferPercentage) {
                listener.onInfo(UpieVideoPlayer.this, what, extra, bufferPercentage);
            }

            @Override
            public void onSeekComplete(VideoPlayer videoPlayer, int code) {
                listener.onSeekComplete(UpieVideoPlayer.this, code);
            }

            @Override
            public void onStatus(VideoPlayer videoPlayer, int status) {
                listener.onStatus(UpieVideoPlayer.this, status);
            }

            @Override
            public void onBufferUpdate(VideoPlayer videoPlayer, long bufferedPosition, long total) {
                listener.onBufferUpdate(UpieVideoPlayer.this, bufferedPosition, total);
            }

            @Override
            public void onReport(VideoPlayer videoPlayer, JSONObject jsonObject, String videoSegment) {
                listener.onReport(UpieVideoPlayer.this, jsonObject, videoSegment);
            }

            @Override
            public void onRepeat(VideoPlayer videoPlayer) {
                listener.onRepeat(UpieVideoPlayer.this);
            }

            @Override
            public void onError(VideoPlayer videoPlayer) {
                listener.onError(UpieVideoPlayer.this);
            }

            @Override
            public void onRelease(VideoPlayer videoPlayer) {
                listener.onRelease(UpieVideoPlayer.this);
            }
        };

        // The wrapper is stored before it is registered on the inner player.
        listenerMap.put(listener, subListener);
        player.addListener(subListener);
    }

    @Override
    public void removeListener(IPageListener listener) {
        // Removing a listener that was never added, or removing one twice, finds no wrapper and
        // does nothing.
        IPageListener subListener = listenerMap.remove(listener);
        if (subListener != null) {
            player.removeListener(subListener);
        }
    }

    @Override
    public void setScaleMode(int mode) {
        player.setScaleMode(mode);
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public void setSpeed(float speed) {
        player.setSpeed(speed);
        // Speed is copied onto the overlay so that the animation and the video advance together.
        if (lottieView != null) {
            lottieView.setSpeed(speed);
        }
    }

    @Override
    public String getCoreName() {
        return "";
    }

    @Override
    public void onInfoUpdate(AdData adInfo) {
    }
}
