/*
 * Sits between a MediaPlayCenter and a VideoController. It turns control taps into player calls,
 * and player lifecycle events into controller button, progress and volume updates. The constructor
 * registers this object as both the controller's listener and the player's lifecycle listener,
 * then starts muted. Click callbacks go first to an optional outside ControllerListener and then
 * act on the player. Lifecycle callbacks go first to a DefaultMediaListener, which
 * setMediaListener can replace, and then update the controller. Shared state is the muted flag, a
 * completed flag, and a one-time flag for the non-WiFi data-usage toast.
 */
package me.ele.shopdetailv2.food.foodVideo;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.NetworkUtils2;
import me.ele.naivetoast.NaiveToast;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoIntermediary implements IMediaPlayLifecycleListener, VideoController.ControllerListener {
    public static final String TAG = "Intermediary";
    /**
     * Each method first checks this hook for its string key; when supported, the call is forwarded
     * with this and the arguments, and the body below is skipped, so no field is touched.
     */
    private static transient IpChange $ipChange;
    private final VideoController controller;
    /**
     * Set true by onMediaComplete and reset to false by onMediaStart and onMediaPlay.
     */
    private boolean completed;
    private VideoController.ControllerListener listener;
    /**
     * Starts as a fresh DefaultMediaListener, so lifecycle callbacks can dispatch before
     * setMediaListener is ever called; passing null there later would make every lifecycle
     * callback throw.
     */
    private DefaultMediaListener mediaListener = new DefaultMediaListener();
    /**
     * Stored here because onMediaPlay reapplies it to the player each time playback begins.
     */
    private boolean muted;
    private final MediaPlayCenter player;
    /**
     * Limits the non-WiFi toast to one showing per instance, shared by togglePlayback and
     * onPlayPauseClick.
     */
    private boolean wifiToastShown = false;

    public VideoIntermediary(MediaPlayCenter player, VideoController controller) {
        this.player = player;
        this.controller = controller;
        // Wiring both directions here routes every later controller tap and player event through
        // this object.
        controller.setListener(this);
        this.player.setMediaLifecycleListener(this);
        if (this.player.getView() != null) {
            // A color value of 0 is fully transparent, so the player view's background is cleared.
            this.player.getView().setBackgroundColor(0);
        }
        // Playback begins muted; setMuted keeps the field, the player and the controller's volume
        // in step.
        setMuted(true);
    }

    public void setMuted(boolean on) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25194")) {
            ipChange.ipc$dispatch("25194", new Object[]{this, on});
            return;
        }
        this.muted = on;
        this.player.mute(on);
        // The controller receives volume as a float: 0 when muted, 1 otherwise.
        this.controller.setVolume(on ? 0.0f : 1.0f);
    }

    public boolean isMuted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25029")) {
            return (Boolean) ipChange.ipc$dispatch("25029", new Object[]{this});
        }
        return this.muted;
    }

    public boolean isCompleted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25018")) {
            return (Boolean) ipChange.ipc$dispatch("25018", new Object[]{this});
        }
        return this.completed;
    }

    public void setControlListener(VideoController.ControllerListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25208")) {
            ipChange.ipc$dispatch("25208", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public void setMediaListener(DefaultMediaListener mediaListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25199")) {
            ipChange.ipc$dispatch("25199", new Object[]{this, mediaListener});
            return;
        }
        this.mediaListener = mediaListener;
    }

    @Override
    public void onControlsVisibilityChanged(View view, boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25149")) {
            ipChange.ipc$dispatch("25149", new Object[]{this, view, visible});
            return;
        }
        // The outside listener is told first; the button is swapped only while playing: visible
        // controls get the stop button, hidden controls the pause button.
        if (this.listener != null) {
            this.listener.onControlsVisibilityChanged(view, visible);
        }
        if (this.player.isPlaying()) {
            if (visible) {
                this.controller.showStopButton();
            } else {
                this.controller.showPauseButton();
            }
        }
    }

    public void togglePlayback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25189")) {
            ipChange.ipc$dispatch("25189", new Object[]{this});
            return;
        }
        // The warning is raised only when about to start from a non-playing state off WiFi; it
        // uses the player view's context, so getView() must be non-null here.
        if (!this.player.isPlaying() && !NetworkUtils2.isWifiConnected(this.player.getView().getContext())) {
            if (!this.wifiToastShown) {
                this.wifiToastShown = true;
                NaiveToast.makeText(BaseApplication.get(), "当前处于非WiFi状态，请注意流量消耗", 1500).show();
            }
        }
        // isPlaying is read again after the toast check, so showing the toast never changes which
        // branch runs.
        if (this.player.isPlaying()) {
            this.player.pause();
        } else {
            this.player.start();
        }
    }

    @Override
    public void onMuteClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25174")) {
            ipChange.ipc$dispatch("25174", new Object[]{this, view});
            return;
        }
        if (this.listener != null) {
            this.listener.onMuteClick(view);
        }
        // Unlike setMuted this flips the current state, so two taps return to the starting volume.
        this.muted = !this.muted;
        this.player.mute(this.muted);
        this.controller.setVolume(this.muted ? 0.0f : 1.0f);
    }

    @Override
    public void onReplayClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25183")) {
            ipChange.ipc$dispatch("25183", new Object[]{this, view});
            return;
        }
        if (this.listener != null) {
            this.listener.onReplayClick(view);
        }
        // Rewinds to 0 and redraws progress as 0 of the full duration, then pauses and shows the
        // replay button, leaving the video paused at its start.
        this.player.seekTo(0);
        this.controller.updateProgress(0L, this.player.getDuration());
        this.player.pause();
        this.controller.showReplayButton();
    }

    @Override
    public void onPlayClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25161")) {
            ipChange.ipc$dispatch("25161", new Object[]{this, view});
            return;
        }
        if (this.listener != null) {
            this.listener.onPlayClick(view);
        }
        this.player.start();
    }

    @Override
    public void onPlayPauseClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25143")) {
            ipChange.ipc$dispatch("25143", new Object[]{this, view});
            return;
        }
        LogUtil2.info(TAG, "onPlayPauseClick: ");
        if (this.listener != null) {
            this.listener.onPlayPauseClick(view);
        }
        // Same one-time warning as togglePlayback, but the WiFi check uses the tapped view's
        // context.
        if (!this.player.isPlaying() && !NetworkUtils2.isWifiConnected(view.getContext())) {
            if (!this.wifiToastShown) {
                this.wifiToastShown = true;
                NaiveToast.makeText(BaseApplication.get(), "当前处于非WiFi状态，请注意流量消耗", 1500).show();
            }
        }
        // When playing, only pause; the play button comes later from onMediaPause. Otherwise the
        // progress display is refreshed at the current position before starting.
        if (this.player.isPlaying()) {
            this.player.pause();
            return;
        }
        this.controller.showPlaybackProgress(this.player.getCurrentPosition(), this.player.getDuration());
        this.player.start();
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25165")) {
            ipChange.ipc$dispatch("25165", new Object[]{this, isFullScreen});
            return;
        }
        if (this.listener != null) {
            this.listener.onFullScreenChanged(isFullScreen);
        }
    }

    @Override
    public void onMediaStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25134")) {
            ipChange.ipc$dispatch("25134", new Object[]{this});
            return;
        }
        // On WiFi the pause button is shown, off WiFi the stop button; completed is cleared either
        // way.
        this.mediaListener.onMediaStart();
        if (!NetworkUtils2.isWifiConnected(this.player.getView().getContext())) {
            this.controller.showStopButton();
        } else {
            this.controller.showPauseButton();
        }
        this.completed = false;
    }

    @Override
    public void onMediaPause(boolean stopByUser) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25081")) {
            ipChange.ipc$dispatch("25081", new Object[]{this, stopByUser});
            return;
        }
        // stopByUser is only passed on; the play button is shown in every case.
        this.mediaListener.onMediaPause(stopByUser);
        this.controller.showPlayButton();
    }

    @Override
    public void onMediaPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25086")) {
            ipChange.ipc$dispatch("25086", new Object[]{this});
            return;
        }
        this.mediaListener.onMediaPlay();
        // The muted flag is pushed to the player again on each play, so the user's choice survives
        // a restart of the stream.
        this.player.mute(this.muted);
        this.controller.showStopButton();
        this.completed = false;
    }

    @Override
    public void onMediaSeekTo(int msec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25128")) {
            ipChange.ipc$dispatch("25128", new Object[]{this, msec});
            return;
        }
        // Seek, prepare, error, info, close and screen events are only forwarded to the media
        // listener; the controller is not touched.
        this.mediaListener.onMediaSeekTo(msec);
    }

    @Override
    public void onMediaPrepared(IMediaPlayer mediaPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25089")) {
            ipChange.ipc$dispatch("25089", new Object[]{this, mediaPlayer});
            return;
        }
        this.mediaListener.onMediaPrepared(mediaPlayer);
    }

    @Override
    public void onMediaError(IMediaPlayer mediaPlayer, int what, int extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25054")) {
            ipChange.ipc$dispatch("25054", new Object[]{this, mediaPlayer, what, extra});
            return;
        }
        this.mediaListener.onMediaError(mediaPlayer, what, extra);
    }

    @Override
    public void onMediaInfo(IMediaPlayer mediaPlayer, long what, long extra, long extra64, Object infoBody) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25065")) {
            ipChange.ipc$dispatch("25065", new Object[]{this, mediaPlayer, what, extra, extra64, infoBody});
            return;
        }
        this.mediaListener.onMediaInfo(mediaPlayer, what, extra, extra64, infoBody);
    }

    @Override
    public void onMediaComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25040")) {
            ipChange.ipc$dispatch("25040", new Object[]{this});
            return;
        }
        this.mediaListener.onMediaComplete();
        // completed stays true, as isCompleted reports, until the next start or play event.
        this.controller.showReplayButton();
        this.completed = true;
    }

    @Override
    public void onMediaClose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25035")) {
            ipChange.ipc$dispatch("25035", new Object[]{this});
            return;
        }
        this.mediaListener.onMediaClose();
    }

    @Override
    public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25118")) {
            ipChange.ipc$dispatch("25118", new Object[]{this, mediaPlayScreenType});
            return;
        }
        this.mediaListener.onMediaScreenChanged(mediaPlayScreenType);
    }

    @Override
    public void onMediaProgressChanged(int currentPosition, int bufferPercentages, int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25096")) {
            ipChange.ipc$dispatch("25096", new Object[]{this, currentPosition, bufferPercentages, duration});
            return;
        }
        this.mediaListener.onMediaProgressChanged(currentPosition, bufferPercentages, duration);
        // Each progress tick also reaches the controller so its display follows the player; the
        // buffer percentage is not passed to the controller.
        this.controller.updateProgress(currentPosition, duration);
    }
}
