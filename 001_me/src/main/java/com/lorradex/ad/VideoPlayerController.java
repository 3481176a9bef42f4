/*
 * Wraps a single video controller for a TTBaseVideoActivity. It picks one of two controller kinds,
 * forwards playback calls to it, and keeps position, remaining-seconds and finished/destroyed
 * state that outlives the controller. initPlayer or bind must run first; until then, and after
 * releasePlayer clears the reference, most forwarding methods do nothing and return false, 0 or
 * the saved currentTime. preparePlayback starts playback with a RequestConfig built from the ad
 * model and container size, unless bind already supplied one. Closing an ad either resumes at an
 * overlay's position or stops playback and reports the stop time to the activity.
 */
package com.lorradex.ad;

import android.widget.FrameLayout;

import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.autotest.AdHelper;
import com.lorradex.autotest.AdInfo;
import com.lorradex.cache.AdDisplayChecker;
import com.lorradex.cache.CacheDirs;
import com.lorradex.event.VideoEvent;
import com.lorradex.handler.AppLog;
import com.lorradex.ipc.VideoPlayer;
import com.lorradex.meta.VersionInfo;
import com.lorradex.player.AltVideoController;
import com.lorradex.player.DefaultVideoController;
import com.lorradex.report.VideoReporter;
import com.lorradex.request.RequestConfig;
import com.lorradex.touch2.AdListener;
import com.lorradex.video.PlayerConfig;
import com.lorradex.video.VideoController;
import com.lorradex.view.AdOverlay;
import com.lorradex.view.BaseAdView;

import java.io.File;
import java.util.Map;

/**
 * Video player lifecycle management for TTBaseVideoActivity.
 */
@VersionInfo(value = {0, 1, 647, 67})
public class VideoPlayerController {

    public TTBaseVideoActivity activity;
    public AdInfo adModel;
    public AdListener callback;
    public VideoController player;
    public FrameLayout container;
    public boolean useAltPlayer;
    // Last value given to setPosition, in milliseconds; setPosition divides it by 1000 to compare
    // against the duration in seconds.
    public long position;
    // Estimate stored by getEstimatedPosition while buffering; it also serves as a floor so the
    // reported position does not fall back below it.
    public long lastPosition;
    // Whole seconds left. initPlayer seeds it from the capped duration and setPosition recomputes
    // it, clamping at zero.
    public int remainingSeconds;
    // Position saved by finishPlayback. getCurrentPosition returns it once no controller exists.
    public long currentTime;
    public final int minIntervalMs = 210;
    // Set to true by preparePlayback when a non-empty cached video file exists; nothing in this
    // class resets it.
    public boolean cacheReady = false;
    // Config supplied through bind. When it is non-null, preparePlayback uses it unchanged instead
    // of building one.
    public RequestConfig preloadConfig;
    // Set by finishPlayback after it stops and releases the player; skipIfEnded consumes it and
    // clears it.
    public boolean finished = false;
    // Once markDestroyed sets it, playAt and setParams ignore their calls.
    public boolean destroyed = false;
    public boolean initialized = false;

    public VideoPlayerController(TTBaseVideoActivity activity) {
        this.activity = activity;
    }

    public void setAdModel(AdInfo model) {
        this.adModel = model;
    }

    // Only the first call has any effect. adModel and callback must be set beforehand because both
    // go into the controller constructor. For example, an ad lasting 45 s with a max duration of
    // 30 s seeds remainingSeconds with 30.
    public void initPlayer(FrameLayout container, boolean useAlt) {
        if (initialized) {
            return;
        }
        initialized = true;
        this.container = container;
        this.useAltPlayer = useAlt;

        if (useAlt) {
            player = new AltVideoController(activity, this.container, adModel, callback);
        } else {
            player = new DefaultVideoController(activity, this.container, adModel, callback);
        }

        remainingSeconds = (int) getDurationSeconds();
    }

    public boolean isPlaying() {
        // These state queries return false when there is no controller or it has no media player.
        return player != null && player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying();
    }

    public boolean isMuted() {
        return player != null && player.getMediaPlayer() != null && player.getMediaPlayer().isMuted();
    }

    public boolean isPaused() {
        return player != null && player.getMediaPlayer() != null && player.getMediaPlayer().isPaused();
    }

    public boolean hasPlayer() {
        return player != null && player.isAvailable();
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    // State codes: playing with auto-play gives 2, playing without it gives 4, not playing without
    // auto-play gives 1, otherwise 0. Play mode is 0 for auto-play and 1 otherwise. Flag 128 on a
    // BaseAdView makes the report go out once per view; other controllers send nothing.
    public void reportPlayState(boolean shouldPlay) {
        if (player == null) {
            return;
        }

        int states = 0;
        if (shouldPlay) {
            states = isAutoPlayEnabled() ? 2 : 4;
        } else if (!isAutoPlayEnabled()) {
            states = 1;
        }

        VideoEvent.Builder monitor = new VideoEvent.Builder();
        monitor.setFileSize(getFileSize());
        monitor.setPlayMode(isAutoPlayEnabled() ? 0 : 1);
        monitor.setState(states);

        if (player instanceof BaseAdView) {
            if (!((BaseAdView) player).flags.hasFlag(128)) {
                ((BaseAdView) player).flags.addFlag(128);
                ((BaseAdView) player).fillEvent(monitor);
                VideoReporter.reportPlayState(player.getConfig(), monitor);
            }
        }
    }

    // Saves the position before stopping so getCurrentPosition and finishWithPosition can still
    // report it. It stops and releases only when playback has completed or is not playing, and it
    // keeps the controller reference.
    private void finishPlayback() {
        if (player == null || player.getMediaPlayer() == null) {
            return;
        }

        currentTime = player.getCurrentPosition();
        if (player.getMediaPlayer().isCompleted() || !player.getMediaPlayer().isPlaying()) {
            player.stop();
            player.release();
            finished = true;
        }
    }

    // Clearing the reference turns later forwarding calls into no-ops; release() delegates here.
    public void releasePlayer() {
        if (player == null) {
            return;
        }
        player.release();
        player = null;
    }

    // Calls setMuted(true) only when the media player already reports muted, so it never unmutes.
    public void applyMute() {
        if (player == null) {
            return;
        }
        if (isMuted()) {
            player.setMuted(true);
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    // A non-zero pos sets the start position and mute flag without calling start; a zero pos calls
    // start. Nothing happens after markDestroyed.
    public void playAt(long pos, boolean flag) {
        if (player != null) {
            if (destroyed) {
                return;
            }
            if (pos != 0) {
                player.setStartPosition(pos);
                player.setMuted(flag);
            } else {
                player.start();
            }
        }
    }

    public void setParams(Map<String, Object> params) {
        if (player != null) {
            if (destroyed) {
                return;
            }
            player.setParams(params);
        }
    }

    public void resumePlayer() {
        VideoController controller = player;
        if (controller != null) {
            controller.resume();
        }
    }

    public boolean isBuffering() {
        VideoController controller = player;
        if (controller != null) {
            return controller.isBuffering();
        }
        return false;
    }

    public boolean isEnded() {
        VideoController controller = player;
        if (controller != null) {
            return controller.isEnded();
        }
        return false;
    }

    public void updateParams(Map<String, Object> extra) {
        VideoController controller = player;
        if (controller != null) {
            controller.updateParams(extra);
        }
    }

    public void setListener(BaseAdView.PlayCallback callback) {
        if (player instanceof BaseAdView) {
            ((BaseAdView) player).setPlayCallback(callback);
        }
    }

    public void setMuted(boolean muted) {
        VideoController controller = player;
        if (controller != null) {
            controller.setMuted(muted);
        }
    }

    public boolean isPrepared() {
        VideoController controller = player;
        if (controller != null) {
            return controller.isPrepared();
        }
        return false;
    }

    public long getDuration() {
        VideoController controller = player;
        if (controller != null) {
            return controller.getDuration();
        }
        return 0;
    }

    public int getState() {
        VideoController controller = player;
        if (controller != null) {
            return controller.getState();
        }
        return 0;
    }

    // Falls back to the time saved by finishPlayback once the controller has been released.
    public long getCurrentPosition() {
        VideoController controller = player;
        if (controller != null) {
            return controller.getCurrentPosition();
        }
        return currentTime;
    }

    public long getFileSize() {
        VideoController controller = player;
        if (controller != null) {
            return controller.getFileSize();
        }
        return 0L;
    }

    public int getPlayerType() {
        VideoController controller = player;
        if (controller != null) {
            return controller.getPlayerType();
        }
        return 0;
    }

    public void clearStatus() {
        if (player != null && player.getMediaPlayer() != null) {
            player.getMediaPlayer().clearStatus();
        }
    }

    public long getVideoLength() {
        VideoController controller = player;
        if (controller != null) {
            return controller.getDuration();
        }
        return 0L;
    }

    // With a media player, it calls completePlay and returns true when playback is paused or
    // stopped. Without one, it does the same only if finished is set, clearing finished first so
    // this happens once per finish. In every other case it returns false.
    public boolean skipIfEnded() {
        boolean playbackDone = false;

        if (player != null) {
            if (player.getMediaPlayer() != null) {
                VideoPlayer videoPlayer = player.getMediaPlayer();
                if (!videoPlayer.isPaused() && !videoPlayer.isStopped()) {
                    playbackDone = false;
                } else {
                    playbackDone = true;
                }
                if (playbackDone) {
                    ((BaseAdView) player).completePlay();
                    return true;
                }
            } else if (isFinished()) {
                setFinished(false);
                ((BaseAdView) player).completePlay();
                return true;
            }
        }

        return false;
    }

    public boolean isPlayerAttached() {
        return player != null;
    }

    public boolean hasNoInfo() {
        return player != null && player.getMediaPlayer() == null;
    }

    // Fails when there is no controller or the ad model has no video. When building a config, it
    // uses the container's size, or 100x100 when no container was given, and marks it checked when
    // AdDisplayChecker accepts the ad.
    public boolean preparePlayback(long startPos, boolean muted, int index) {
        if (player == null || AdHelper.getVideo(adModel) == null) {
            return false;
        }

        RequestConfig config = preloadConfig;
        if (config == null) {
            File cacheFile = new File(CacheDirs.forType(adModel.getCacheType()).getVideoDir(), AdHelper.getCacheFileName(adModel));
            if (cacheFile.exists() && cacheFile.length() > 0) {
                cacheReady = true;
            }

            config = AdHelper.createConfig(1, adModel);
            config.setVideoSource(adModel.getVideoSource());
            int width = container == null ? 100 : container.getWidth();
            config.setWidth(width);
            int height = container == null ? 100 : container.getHeight();
            config.setHeight(height);
            config.setExtra(adModel.getExtra());
            config.setStartPosition(startPos);
            config.setMuted(muted);

            if (AdDisplayChecker.check(adModel)) {
                config.setChecked(true);
            }
        }

        return player.startPlay(config);
    }

    public void release() {
        releasePlayer();
    }

    // Errors from the activity are logged rather than propagated.
    public void pauseActivity() {
        try {
            activity.pauseVideo(1);
        } catch (Throwable t) {
            AppLog.logError("TTBaseVideoActivity", "onPause throw Exception :" + t.getMessage());
        }
    }

    public void resumeActivity() {
        try {
            activity.continueVideo(1);
        } catch (Throwable t) {
            AppLog.logError("TTBaseVideoActivity", "onContinue throw Exception :" + t.getMessage());
        }
    }

    // Returns at once when bringToFront is true or the activity reports play complete. If paused
    // and the overlay is absent or not handled, it resumes through playAt with the overlay's
    // position and muted flag; a position of 0 means start(). Otherwise it stops playback and
    // reports to the activity passed in, not the stored one.
    public void handleAdClose(boolean bringToFront, TTBaseVideoActivity activity) {
        if (bringToFront || this.activity.isPlayComplete()) {
            return;
        }

        if (isPaused()) {
            long resumePos = 0;
            boolean autoPlay = false;
            bringToFront = false;
            AdOverlay overlay = this.activity.getAdManager().getOverlay();
            if (overlay != null) {
                bringToFront = overlay.isHandled();
                resumePos = overlay.getPosition();
                autoPlay = overlay.isMuted();
            }
            if (!bringToFront) {
                playAt(resumePos, autoPlay);
                return;
            }
        }

        finishPlayback();
        finishWithPosition(activity);
    }

    // skipIfEnded runs even when activity is null, so completePlay can still fire without a
    // report.
    public void finishWithPosition(TTBaseVideoActivity activity) {
        if (skipIfEnded() && activity != null) {
            activity.onVideoFinish(getCurrentTime(), true);
        }
    }

    // Caps the duration only when a video exists and the max duration is positive; for example, 45
    // with a max of 30 gives 30.
    public double getDurationSeconds() {
        double duration = AdHelper.getDuration(adModel);
        if (AdHelper.getVideo(adModel) != null && adModel.getMaxDuration() > 0) {
            if (duration > adModel.getMaxDuration()) {
                duration = adModel.getMaxDuration();
            }
        }
        return duration;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    // While buffering, the estimate is preload seconds × 1000 × speed; preload 2 s at speed 1.5
    // gives 3000. With position 1000 the gap of 2000 exceeds 210, so lastPosition becomes 4000 and
    // is returned. Otherwise it returns the larger of position and lastPosition.
    public long getEstimatedPosition() {
        if (isBuffering()) {
            double estimated = AdHelper.getPreloadInfo(adModel).getSeconds() * 1000.0;
            estimated *= getVideoPlayer().getSpeed();
            if (estimated - this.position > 210.0) {
                lastPosition = (long) ((double) this.position + estimated);
                return this.lastPosition;
            }
        }
        return Math.max(this.position, this.lastPosition);
    }

    // While buffering and not ended, remaining = round(duration − (position + preload ms)/1000);
    // duration 30, position 10000 and preload 2000 give 18. Otherwise it uses integer seconds:
    // position 10500 gives 10, so 30 − 10 = 20. Both results are clamped at zero.
    public void setPosition(long pos) {
        position = pos;
        if (!isEnded() && isBuffering()) {
            double preLoadMs = AdHelper.getPreloadInfo(adModel).getSeconds() * 1000.0;
            double duration = getDurationSeconds();
            this.remainingSeconds = (int) Math.max(0, Math.round(duration - ((double) this.position + preLoadMs) / 1000.0));
        } else {
            this.remainingSeconds = Math.max(0, (int) (getDurationSeconds() - this.position / 1000));
        }
    }

    public BaseAdView getVideoPlayer() {
        return (BaseAdView) getPlayer();
    }

    // === Utility methods ===

    public boolean isPlaybackStarted() {
        if (player == null) {
            return false;
        }
        return player.isStarted();
    }

    public PlayerConfig getPlayerConfig() {
        if (player != null) {
            return player.getConfig();
        }
        return null;
    }

    public boolean isAutoPlayEnabled() {
        if (player != null && player.getMediaPlayer() != null) {
            return player.getMediaPlayer().isAutoPlay();
        }
        return false;
    }

    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public VideoController getPlayer() {
        return player;
    }

    // Sends event type 3 and marks flag 32 on a BaseAdView. The last argument is 0 only when a
    // BaseAdView controller already carries flag 2, and 1 otherwise.
    public void reportStart() {
        VideoEvent.Builder monitor = new VideoEvent.Builder();
        monitor.setFileSize(getFileSize());
        monitor.setEventType(3);
        monitor.setPlayerType(getPlayerType());

        boolean xs2 = false;
        if (player instanceof BaseAdView) {
            ((BaseAdView) player).flags.addFlag(32);
            ((BaseAdView) player).fillEvent(monitor);
            xs2 = ((BaseAdView) player).flags.hasFlag(2);
        }
        VideoReporter.reportStart(getPlayerConfig(), monitor, activity.getReportInfo(), !xs2 ? 1 : 0);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void markDestroyed() {
        destroyed = true;
    }

    // Any throwable from reset is swallowed, so callers can use this during teardown without
    // guarding.
    public void resetPlayer() {
        try {
            if (player instanceof BaseAdView) {
                ((BaseAdView) player).reset();
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    // Unlike initPlayer, this leaves initialized, container and remainingSeconds untouched, so a
    // later initPlayer can still replace the bound controller.
    public void bind(AdInfo adModel, VideoController player, RequestConfig config) {
        this.adModel = adModel;
        this.player = player;
        this.preloadConfig = config;
    }

    public void setCallback(AdListener callback) {
        this.callback = callback;
    }

    public void setPlaybackSpeed(float speed) {
        if (player.getMediaPlayer() != null) {
            player.getMediaPlayer().setSpeed(speed);
        }
    }
}
