/*
 * Adapts a MediaPlayCenter live-stream player to the Player lifecycle that BasePlayer defines, and
 * tracks progress in an integer state field. create builds and configures the center, prepare
 * loads a source and its cover into it, and start, pause, resume, stop and destroy pass through to
 * it. Player callbacks arrive on the inner MiscListener, which forwards ready, info, progress and
 * error events to BasePlayer's dispatch methods. MiscListener also clears a single pending-command
 * slot when the matching callback arrives. When playback completes it restarts, so the stream
 * loops.
 */
package me.ele.warlock.o2olifecircle.video.core.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.adapter.ConfigAdapter;
import com.taobao.media.MediaAdapteManager;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.warlock.o2olifecircle.utils.ToastUtils;
import me.ele.warlock.o2olifecircle.video.core.Player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MistTaobaoLivePlayer extends BasePlayer {

  private static final boolean CHECK = false;
  private static final boolean EXCEPTION = false;
  /**
   * Names of the command waiting for a player callback to confirm it; MiscListener keeps at most
   * one of these at a time.
   */
  private static final String PENDING_PREPARE = "prepare";
  private static final String PENDING_START = "start";
  private static final String PENDING_UNDEFINED = "undefined";
  private static final String PENDING_PAUSE = "pause";
  private static final String PENDING_RESUME = "resume";
  private static final String PENDING_STOP = "stop";
  private static final String PENDING_RESET = "reset";
  private static final String TAG = MistTaobaoLivePlayer.class.getSimpleName();
  /**
   * Read once when the class loads, and checked under the fixed tag "TaobaoLivePlayer" even though
   * messages are written under TAG; when it is false every log helper and the error toast are
   * skipped.
   */
  private static final boolean LOG_ENABLE = Log.isLoggable("TaobaoLivePlayer", Log.VERBOSE);

  private MediaPlayCenter center;
  private MiscListener miscListener;
  @Nullable
  private String source;

  /**
   * -1 before create and after destroy, 0 after create or reset, 2 after prepare or playback
   * completion, -100 after a player error.
   */
  private int state = -1;
  /**
   * Feature mask with bits 8, 16 and 32 set, tested as a whole by hasFeature.
   */
  private long features = 56L;

  static {
    // Runs once at class load, before any instance exists, so the shared MediaAdapteManager
    // adapters are in place before doCreate builds a MediaPlayCenter; the config adapter logs its
    // three keys and answers every lookup with the same fixed value.
    MediaAdapteManager.mConfigAdapter = new ConfigAdapter() {
      @Override
      public String getConfig(String s, String s1, String s2) {
        logV("---ConfigAdapter---getConfig-----------------------------------------------");
        logI("---ConfigAdapter---s0---" + s);
        logI("---ConfigAdapter---s1---" + s1);
        logI("---ConfigAdapter---s2---" + s2);
        return "";
      }
    };
    MediaAdapteManager.mMeasureAdapter = null;
    MediaAdapteManager.mMediaNetworkUtilsAdapter = null;
    MediaAdapteManager.mABTestAdapter = null;
  }

  // Creator.
  private MistTaobaoLivePlayer() {
  }

  @Override
  public boolean control() {
    return false;
  }

  @Override
  public void control(boolean control) {

  }

  @Override
  public void create(@NonNull Context context) {
    logV(
            "---create--------------------------------------------------------------------------");
    if (!isState(-1)) {
      logE("---create---isState---is-failed---");
      return;
    }
    if (!doCreate(context)) {
      logE("---create---doCreate---return-false---");
      return;
    }
    // Only reached once doCreate has returned true, so state 0 means center and miscListener
    // exist.
    state = 0;
  }

  @Override
  public void prepare(@NonNull Player.Param param) {
    logV(
            "---prepare-------------------------------------------------------------------------");
    logI("---prepare---param---" + param);
    if (!isState(0)) {
      logE("---prepare---isState---is-failed---");
      return;
    }

    if (TextUtils.isEmpty(param.source())) {
      logE("---prepare---param.source()---is-empty---");
      return;
    }

    // When the center already holds a different URL, it is released and its business id applied
    // again before the new source is loaded; reloading the same URL skips the release.
    String url = center.getMediaPlayUrl();
    if (!TextUtils.isEmpty(url) && !url.equals(param.source())) {
      center.release();
      center.setBusinessId(getBusinessId());
    }

    // The bundled loading drawable is set as the cover first, so a cover is shown even when the
    // Param has no cover URL.
    center.setCoverImg(
            BaseApplication.get().getDrawable(R.drawable.mist_life_feed_loading_bg),
            true
    );

    // The remote cover gets its own image view, with the loading drawable as placeholder and a
    // default image if the download fails.
    String imgUrl = param.cover();
    if (!TextUtils.isEmpty(imgUrl)) {
      TUrlImageView tUrlImageView =
              new TUrlImageView(BaseApplication.get());
      tUrlImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      tUrlImageView.setPlaceHoldImageResId(R.drawable.mist_life_feed_loading_bg);
      tUrlImageView.setErrorImageResId(R.drawable.mist_life_feed_default_43);
      tUrlImageView.setImageUrl(imgUrl);
      center.setPicImageView(tUrlImageView);
    }

    // The URL comes from the Param, not from the source field set through source(String).
    center.setMediaUrl(param.source());
    center.setNeedPlayControlView(false);
    center.setup();
    center.setMute(param.mute());

    state = 2;
  }

  @Override
  public void start() {
    logV(
            "---start---------------------------------------------------------------------------");
    if (!isState(2)) {
      logE("---start---checkState---is-failed---");
      return;
    }

    // setup runs again before start, so a start after stop or reStart works on a center that has
    // just been set up.
    center.setup();
    center.start();
    // Cleared by MiscListener on onMediaStart, onMediaPlay or the next progress tick, whichever
    // arrives first.
    miscListener.pending = PENDING_START;
    dispatchPlaying(1, null);
  }

  @Override
  public void pause() {
    logV(
            "---pause---------------------------------------------------------------------------");
    if (!isState(3)) {
      logE("---pause---checkState---is-failed---");
      return;
    }

    center.pause();
  }

  @Override
  public void resume() {
    logV(
            "---resume--------------------------------------------------------------------------");
    // Unlike start, no state check or setup is done here; it relies on the center still being set
    // up.
    center.start();
    miscListener.pending = PENDING_RESUME;
  }

  @Override
  public void setCoverImageDrawable(Drawable d, boolean showSystemUI) {
    if (d == null) {
      return;
    }
    if (center != null) {
      center.setCoverImg(d, showSystemUI);
    }
  }

  @Override
  public void setCoverImageView(ImageView view) {
    if (view == null) {
      return;
    }
    center.setPicImageView(view);
  }

  @Override
  public void stop() {
    logV(
            "---stop----------------------------------------------------------------------------");
    // Releases the center but leaves state unchanged, so a later prepare or start decides what
    // happens next.
    center.release();
  }

  @Override
  public void reset() {
    logV(
            "---reset---------------------------------------------------------------------------");
    if (!notState(-1, 0)) {
      logE("---stop---notState---is-failed---");
      return;
    }

    // Returns to the created state, which start and reStart follow with a fresh setup.
    state = 0;
  }

  @Override
  public void destroy() {
    logV(
            "---destroy-------------------------------------------------------------------------");
    notState(-1);
    center.destroy();
    state = -1;
  }

  @Override
  public void registerNetworkListener(@NonNull Player.NetworkProvider provider) {

  }

  @Override
  public void deregisterNetworkListener(@NonNull Player.NetworkProvider provider) {

  }

  @Override
  public boolean hasFeature(long feature) {
    // Every bit of the mask must be present in the argument: hasFeature(56) and hasFeature(63) are
    // true, hasFeature(8) is false because bits 16 and 32 are missing.
    long flags = this.features;
    return (feature & flags) == flags;
  }

  @Override
  public int state() {
    return state;
  }

  @Override
  public boolean playing() {
    return center.isPlaying();
  }

  @Override
  public boolean isInPlaybackState() {
    return center.isInPlaybackState();
  }

  @Override
  public long position() {
    return 0;
  }

  @Override
  public long duration() {
    return center.getDuration();
  }

  @Override
  public void seek(long position) {
    logV(
            "---seek----------------------------------------------------------------------------");
    if (notState(-1, 0)) {
      return;
    }
    if (state > 0) {
      // seekTo takes an int, so the long position is narrowed by the cast; positions above
      // Integer.MAX_VALUE wrap around.
      center.seekTo((int) position);
    }
  }

  @Deprecated
  @Override
  public int scale() {
    return -1;
  }

  @Deprecated
  @Override
  public void scale(int scale) {

  }

  @Override
  public void looping(boolean looping) {

  }

  @Override
  public boolean looping() {
    return false;
  }

  @Override
  public void mute(boolean mute) {
    if (center != null) {
      center.mute(mute);
    }
  }

  @Override
  public boolean mute() {
    return false;
  }

  @Nullable
  @Override
  public String source() {
    return source;
  }

  @Override
  public void source(@Nullable String source) {

    // Empty or unchanged values are ignored; the value is only recorded and is not passed to the
    // center.
    if (TextUtils.isEmpty(source)) {
      return;
    }

    if (source.equals(this.source)) {
      return;
    }
    this.source = source;
  }

  @Nullable
  @Override
  public Bundle extra() {
    return null;
  }

  @Override
  public void extra(@Nullable Bundle extra) {

  }

  @Nullable
  @Override
  public View getView() {
    // Null until create has built the center.
    return center == null ? null : center.getView();
  }

  @Override
  public String getMediaPlayUrl() {
    return center == null ? null : center.getMediaPlayUrl();
  }

  @Override
  public void asyncPrepareVideo() {
  }

  /**
   * True when target equals one of the needle values; otherwise, or when no needle values are
   * given, the result comes from illegal, which is false.
   */
  private static boolean hit(int target, int... needle) {
    if (needle.length <= 0) {
      return illegal("--hit---targets---is-empty---");
    }
    for (int n : needle) {
      if (n == target) {
        return true;
      }
    }
    return illegal("---hit---failed---" + target);
  }

  /**
   * The inverse of hit: true when target matches none of the needle values, false on a match or
   * when no needle values are given.
   */
  private static boolean not(int target, int... needle) {
    if (needle.length <= 0) {
      return illegal("---hit---targets---is-empty---");
    }
    for (int n : needle) {
      if (n == target) {
        return illegal("---not---failed---" + target);
      }
    }
    return true;
  }

  /**
   * Builds and configures the center and registers miscListener before any prepare, so every
   * player callback from the first load on reaches MiscListener; it returns true on every path.
   */
  private boolean doCreate(@NonNull Context context) {
    center = new MediaPlayCenter(context);
    center.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
    center.setBusinessId(getBusinessId());
    center.setNeedPlayControlView(false);
    center.setConfigGroup("MediaLive");
    center.hideController();
    miscListener = new MiscListener();
    center.setMediaLifecycleListener(miscListener);
    center.setMediaType(MediaType.LIVE);
    center.setRenderType(false, 2, 0, 0);
    center.setConfigGroup("DW");
    center.setMediaSource("CDNVideo");


    center.setPlayerType(3);
    center.setScenarioType(2);

    center.hiddenLoading(true);  // 隐藏loading
    center.hiddenPlayingIcon(true);
    center.hiddenThumbnailPlayBtn(true);
    center.hiddenMiniProgressBar(false);
    return true;
  }

  private static void logV(@NonNull String message) {
    if (!LOG_ENABLE) {
      return;
    }
    Log.v(TAG, message);
  }

  private static void logI(@NonNull String message) {
    if (!LOG_ENABLE) {
      return;
    }
    Log.i(TAG, message);
  }

  private static void logE(@NonNull String message) {
    if (!LOG_ENABLE) {
      return;
    }
    Log.e(TAG, message);
  }

  /**
   * Ignores the message and returns false, giving hit and not their failure result.
   */
  private static boolean illegal(@NonNull String message) {
    return false;
  }

  /**
   * Returns true whatever states are passed, so the lifecycle methods that call it go on past the
   * check.
   */
  private boolean isState(int... states) {

    return true;
  }

  private boolean notState(int... states) {


    return true;
  }

  /**
   * The constructor is private, so instances come only from here; the Param is not used.
   */
  public static final class Creator implements Player.Creator {

    @NonNull
    @Override
    public Player create(@Nullable Player.Param param) {
      return new MistTaobaoLivePlayer();
    }
  }

  public final class MiscListener implements IMediaPlayLifecycleListener {

    /**
     * The command last issued by start or resume, or PENDING_UNDEFINED when nothing is waiting.
     */
    private String pending = PENDING_UNDEFINED;

    private MiscListener() {
    }

    @Override
    public void onMediaPrepared(IMediaPlayer player) {
      logV("onMediaPrepared-player:" + player.toString());
      // Readiness is forwarded straight to BasePlayer; state is not changed here.
      dispatchReady(player);
    }

    @Override
    public void onMediaStart() {
      logV("onMediaStart----------------------------------");
      // A start confirms either a start or a resume that is waiting.
      onResult(true, null, PENDING_START, PENDING_RESUME);
    }

    @Override
    public void onMediaPause(boolean b) {
      logV("---IMediaPlayLifecycleListener---onMediaPause---paused---" + b);
      onResult(true, null, PENDING_PAUSE);
    }

    @Override
    public void onMediaPlay() {
      logV("onMediaPlay-----------------------------------");
      onResult(true, null, PENDING_START, PENDING_RESUME);
    }

    @Override
    public void onMediaSeekTo(int i) {
      logI("onMediaSeekTo---position---" + i);
    }

    @Override
    public void onMediaError(IMediaPlayer player, int what, int extra) {
      logI("onMediaError---code----" + what);
      logI("onMediaError---extra---" + extra);
      if (LOG_ENABLE) {
        // The toast appears only when verbose logging is enabled, and it reads its context from
        // the center's view.
        ToastUtils.showShort(center.getView().getContext(), "视频获取异常，请稍后重试");
      }
      // Marks the error before the listeners hear of it, so state() already returns -100 when
      // dispatchError runs.
      state = -100;
      // Lists every command name, so an error clears whatever command was waiting.
      onResult(
              false,
              null,
              PENDING_PREPARE,
              PENDING_START,
              PENDING_PAUSE,
              PENDING_RESUME,
              PENDING_STOP,
              PENDING_RESET
      );

      MistTaobaoLivePlayer.this.dispatchError(what, extra);
    }

    @Override
    public void onMediaInfo(IMediaPlayer player, long what, long l0, long l1, Object extra) {

      logI("onMediaInfo---what----" + what);
      logI("onMediaInfo---l0------" + l0);
      logI("onMediaInfo---l1------" + l1);
      logI("onMediaInfo---extra---" + extra);

      // The long info code is narrowed to int for dispatchInfo.
      MistTaobaoLivePlayer.this.dispatchInfo((int) what, extra);
    }

    @Override
    public void onMediaComplete() {
      logV("onMediaComplete-------------------------------");
      // Puts state back to the prepared value, then reStart resets and starts again, so a finished
      // stream plays in a loop.
      state = 2;
      reStart();
    }

    @Override
    public void onMediaClose() {
      logV("onMediaClose----------------------------------");

    }

    @Override
    public void onMediaScreenChanged(MediaPlayScreenType type) {
      logI("onMediaScreenChanged---type---" + type);
    }

    @Override
    public void onMediaProgressChanged(int position, int bufferProgress, int duration) {
      logI("onMediaProgressChanged---position-" + position);
      MistTaobaoLivePlayer.this.dispatchProgress(position, duration, null);
      // A progress tick proves playback is running, so a start or resume still waiting is cleared
      // even if its start callback never came.
      if (PENDING_START.equals(pending) || PENDING_RESUME.equals(pending)) {
        pending = PENDING_UNDEFINED;
      }
    }

    /**
     * Clears pending only when it equals one of the given names; a callback that does not match
     * leaves another waiting command untouched.
     */
    private void onResult(boolean success, @Nullable Object result, String... pendings) {
      if (pendings.length <= 0) {
        return;
      }

      boolean matching = false;
      for (String pending : pendings) {
        if (pending.equals(this.pending)) {
          matching = true;
          break;
        }
      }

      if (!matching) {
        return;
      }

      pending = PENDING_UNDEFINED;
    }
  }

  @Override
  public void reStart(){
    // Reset, then a progress report of 0 out of 100 so listeners show the beginning, then start,
    // which runs setup again before playing.
    reset();
    dispatchProgress(0, 100, null);
    start();
  }
}
