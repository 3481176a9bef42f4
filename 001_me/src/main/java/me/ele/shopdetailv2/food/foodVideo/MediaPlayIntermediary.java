/*
 * Keeps a MediaPlayCenter and a VideoController in step. The constructor registers itself as
 * listener on both and starts muted. User actions from the controller (play, pause, replay,
 * volume, screen mode) first go to the optional uiListener and then drive the play center.
 * Lifecycle callbacks from the play center first go to mediaListener and then update the
 * controller UI. The muted and completed flags are shared state across these paths, and a non-WiFi
 * data warning is shown at most once per instance.
 */
package me.ele.shopdetailv2.food.foodVideo;

import android.util.Log;
import android.view.View;

import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;

import me.ele.base.BaseApplication;
import me.ele.base.utils.NetworkUtils2;
import me.ele.naivetoast.NaiveToast;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * MediaPlayCenter和视频controller的中介者,用于MediaPlayCenter需要暂停或者播放时，能够同步更新UI。
 */
public class MediaPlayIntermediary implements IMediaPlayLifecycleListener, VideoController.ControlListener {
  public static final String TAG = "Intermediary";
  private MediaPlayCenter playCenter;
  private VideoController videoController;
  /**
   * Holds the mute state. setMute, onVolumeClick and onMediaPlay push it to the player and to the
   * controller volume, as 0f when muted and 1f otherwise.
   */
  private boolean muted;
  private boolean completed;
  /**
   * Defaults to a no-op adapter, so the lifecycle callbacks below call it without a null check.
   * Passing null to setMediaListener would make those callbacks throw NullPointerException.
   */
  private MediaPlayListenerAdapter mediaListener = new MediaPlayListenerAdapter();
  private ControlListener uiListener;
  /**
   * Set the first time the non-WiFi toast is shown and never reset.
   */
  private boolean wifiWarningShown = false;

  public MediaPlayIntermediary(MediaPlayCenter playCenter, VideoController controller) {
    this.playCenter = playCenter;
    this.videoController = controller;
    videoController.setListener(this);
    this.playCenter.setMediaLifecycleListener(this);
    // Starts muted, so the controller volume also begins at 0f.
    setMute(true);
  }

  public void setMute(boolean mute) {
    this.muted = mute;
    playCenter.mute(mute);
    videoController.setVolume(muted ? 0f : 1f);
  }

  public boolean isMuted() {
    return muted;
  }

  public boolean isCompleted() {
    return this.completed;
  }

  public void setUiListener(ControlListener listener) {
    this.uiListener = listener;
  }

  public void setMediaListener(MediaPlayListenerAdapter mediaListener) {
    this.mediaListener = mediaListener;
  }

  @Override
  public void onScreenModeChanged(View view, boolean fullScreen) {
    if (uiListener != null) {
      uiListener.onScreenModeChanged(view, fullScreen);
    }
    // The controller UI follows the screen mode only while the player is running. Entering full
    // screen starts the controller and leaving it pauses the controller, but the player itself is
    // not touched.
    if (playCenter.isPlaying()) {
      if (fullScreen) {
        videoController.start();
      } else {
        videoController.pause();
      }
    }
  }

  public void togglePlayback() {
    // Reads the playing state before the toggle below, so the warning only appears when playback
    // is about to start.
    if (!playCenter.isPlaying()) {
      if (!NetworkUtils2.isWifiConnected(playCenter.getView().getContext()) && !wifiWarningShown) {
        wifiWarningShown = true;
        NaiveToast.makeText(BaseApplication.get(), "当前处于非WiFi状态，请注意流量消耗", 1500).show();
      }
    }
    if (playCenter.isPlaying()) {
      playCenter.pause();
    } else {
      playCenter.start();
    }
  }

  @Override
  public void onVolumeClick(View view) {
    if (uiListener != null) {
      uiListener.onVolumeClick(view);
    }
    // Flips the flag rather than reading the view. For example, muted true becomes false, the
    // player is unmuted and the controller volume is set to 1f.
    muted = !muted;
    playCenter.mute(muted);
    videoController.setVolume(muted ? 0f : 1f);
  }

  @Override
  public void onReplayClick(View view) {
    if (uiListener != null) {
      uiListener.onReplayClick(view);
    }
    // Rewinds to 0, resets the buffer bar to 0 of the duration, then pauses, so the video waits at
    // its start until the next play.
    playCenter.seekTo(0);
    videoController.setBufferProgress(0, playCenter.getDuration());
    playCenter.pause();
    videoController.reset();
  }

  @Override
  public void onPlayClick(View view) {
    if (uiListener != null)
      uiListener.onPlayClick(view);
    playCenter.start();
  }

  @Override
  public void onPlayPauseClick(View view) {
    Log.i(TAG, "onPlayPauseClick: ");
    if (uiListener != null) {
      uiListener.onPlayPauseClick(view);
    }
    if (!playCenter.isPlaying()) {
      if (!NetworkUtils2.isWifiConnected(view.getContext()) && !wifiWarningShown) {
        wifiWarningShown = true;
        NaiveToast.makeText(BaseApplication.get(), "当前处于非WiFi状态，请注意流量消耗", 1500).show();
      }
    }
    if (playCenter.isPlaying()) {
      playCenter.pause();
    } else {
      // Refreshes the controller's progress from the current position before resuming, so the bar
      // matches where playback continues.
      videoController.updateProgress(playCenter.getCurrentPosition(), playCenter.getDuration());
      playCenter.start();
    }
  }

  @Override
  public void onFullScreenChanged(boolean fullScreen) {
    if (uiListener != null)
      uiListener.onFullScreenChanged(fullScreen);
  }

  /**
   * 暂停播放。
   *
   * @return 控制器是否处于播放状态。
   */
  public boolean stopPlayback() {
    mediaListener.isIntercepted();
    playCenter.pause();
    // The result comes from the controller, not from playCenter.
    return videoController.isPlaying();
  }

  @Override
  public void onMediaStart() {
    mediaListener.onMediaStart();
    videoController.start();
    completed = false;
  }

  @Override
  public void onMediaPause(boolean isPause) {
    Log.i(TAG, "onMediaPause: ");
    mediaListener.onMediaPause(isPause);
    videoController.show();
  }

  @Override
  public void onMediaPlay() {
    Log.i(TAG, "onMediaPlay: ");
    mediaListener.onMediaPlay();
    // Reapplies the muted flag each time playback runs, so the player's mute state matches the
    // flag.
    playCenter.mute(muted);
    videoController.start();
    completed = false;
  }

  @Override
  public void onMediaSeekTo(int i) {
    mediaListener.onMediaSeekTo(i);
    Log.i(TAG, "onMediaSeekTo: ");
  }

  @Override
  public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
    mediaListener.onMediaPrepared(iMediaPlayer);
  }

  @Override
  public void onMediaError(IMediaPlayer iMediaPlayer, int i, int i1) {
    mediaListener.onMediaError(iMediaPlayer, i, i1);
  }

  @Override
  public void onMediaInfo(IMediaPlayer iMediaPlayer, long l, long l1, long l2, Object o) {
    mediaListener.onMediaInfo(iMediaPlayer, l, l1, l2, o);
  }

  @Override
  public void onMediaComplete() {
    mediaListener.onMediaComplete();
    Log.i(TAG, "onMediaComplete: ");
    videoController.reset();
    // isCompleted reports true until the next onMediaStart or onMediaPlay clears it.
    completed = true;
  }

  @Override
  public void onMediaClose() {
    mediaListener.onMediaClose();
    Log.i(TAG, "onMediaClose: ");
  }

  @Override
  public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {
    mediaListener.onMediaScreenChanged(mediaPlayScreenType);
  }

  @Override
  public void onMediaProgressChanged(int currentPositionMills, int percent, int duration) {
    mediaListener.onMediaProgressChanged(currentPositionMills, percent, duration);
    // Passes position and duration unchanged to the controller's buffer progress.
    videoController.setBufferProgress(currentPositionMills, duration);
  }
}
