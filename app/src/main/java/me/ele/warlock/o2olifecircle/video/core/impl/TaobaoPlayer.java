/*
 * Wraps a MediaPlayCenter video player behind the Player interface and drives it through create,
 * prepare, start, pause or resume, reset and destroy. Each lifecycle call forwards to the center
 * and may update the int state field: -1 before create and after destroy, 0 after create or reset,
 * 2 after prepare or completion, 4 after pause, and -100 after an error. create(Context) must run
 * first, because it builds the center that almost every other method uses. MiscListener receives
 * the center's callbacks, forwards start, pause, progress and completion to the BasePlayer
 * dispatch methods, and clears the pending marker that start and resume set. A static block sets
 * process-wide MediaAdapteManager adapters when the class loads.
 */
package me.ele.warlock.o2olifecircle.video.core.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import me.ele.warlock.o2olifecircle.util.MyLog;
import me.ele.warlock.o2olifecircle.utils.ToastUtils;
import me.ele.warlock.o2olifecircle.video.core.Player;
import me.ele.warlock.o2olifecircle.video.ui.VideoDetailUTTrack;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TaobaoPlayer extends BasePlayer {

  /**
   * Factory that ignores its Param and returns a fresh player in state -1, so the caller must
   * still call create(Context) and then prepare before playing.
   */
  public static final class Creator implements Player.Creator {

    @Override
    @NonNull
    public Player create(@Nullable Param param) {
      return new TaobaoPlayer();
    }
  }

  private static final String TAG = TaobaoPlayer.class.getSimpleName();

  private static final boolean LOG = true;

  private static final boolean EXCEPTION = false;

  private static final boolean CHECK = false;

  @Nullable
  protected String source;

  /**
   * Required bit mask for hasFeature: a query matches only if it contains every bit set here.
   */
  protected long features = 56L;

  /**
   * Lifecycle marker read by state(); values written in this class are -1, 0, 2, 4 and -100.
   */
  protected int state = -1;

  protected static final String PENDING_UNDEFINED = "undefined";
  protected static final String PENDING_PREPARE = "prepare";
  protected static final String PENDING_START = "start";
  protected static final String PENDING_RESUME = "resume";
  protected static final String PENDING_PAUSE = "pause";
  protected static final String PENDING_STOP = "stop";
  protected static final String PENDING_RESET = "reset";

  protected MediaPlayCenter center;
  protected MiscListener miscListener;

  protected TaobaoPlayer() {

  }



  /**
   * Main-looper handler paired with the runnable below, which would pause the center and rewind it
   * to 0 when posted.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());

  private Runnable mRunable = new Runnable() {
    @Override
    public void run() {
      center.pause();
      center.seekTo(0);
    }
  };

  /**
   * Moves from -1 to 0 only when doCreate reports success; on failure the state stays -1 and the
   * center may be unusable.
   */
  @Override
  public void create(@NonNull Context context) {
    if (LOG) {
      logV("---create--------------------------------------------------------------------------");
    }
    boolean result = isState(-1);
    if (!result) {
      if (LOG) {
        logE("---create---isState---is-failed---");
      }
      return;
    }
    result = doCreate(context);
    if (!result) {
      if (LOG) {
        logE("---create---doCreate---return-false---");
      }
      return;
    }
    state = 0;
  }

  /**
   * Builds the center and its callback listener in that order, because doCreateInner registers
   * miscListener on the center.
   */
  protected boolean doCreate(@NonNull Context context) {
    center = new MediaPlayCenter(context);
    miscListener = new MiscListener();
    doCreateInner();
    return true;
  }
  /**
   * Starts as true, but doCreateInner calls mute(false), so after create() mute() reports false
   * until changed.
   */
  private volatile boolean muteVal = true;

  /**
   * Configures the center as a CDN video with no built-in control view, loading indicator or play
   * icons, keeping only the mini progress bar; the mute(false) call here also overwrites muteVal.
   */
  protected void doCreateInner() {
    center.setMediaLifecycleListener(miscListener);
    center.setNeedPlayControlView(false);
    center.setMediaType(MediaType.VIDEO);
    center.setConfigGroup("DW");
    center.setMediaSource("CDNVideo");
    center.setPlayerType(3);
    center.setBusinessId(getBusinessId());
    center.setScenarioType(2);
    mute(false);
    center.hideController();
    center.hiddenLoading(true);
    center.hiddenPlayingIcon(true);
    center.hiddenThumbnailPlayBtn(true);
    center.hiddenMiniProgressBar(false);
  }

  /**
   * With CHECK and EXCEPTION both false, this returns false, so hit and not report a failed match
   * as false and never throw.
   */
  private static boolean illegal(@NonNull String message) {
    return CHECK && EXCEPTION;
  }

  /**
   * Requires a non-empty param.source(); otherwise it returns early and the state does not reach
   * 2.
   */
  @Override
  public void prepare(@NonNull Param param) {
    if (LOG) {
      logV("---prepare-------------------------------------------------------------------------");
    }
    if (LOG) {
      logI("---prepare---param---" + param);
    }
    if (!isState(0)) {
      logE("---prepare---isState---is-failed---");
      return;
    }
    if (TextUtils.isEmpty(param.source())) {
      logE("---prepare---param.source()---is-empty---");
      return;
    }

    // If the center already holds a different URL, it is released and given its business id again
    // before the new URL is set; the same URL is reused without a release.
    String source = center.getMediaPlayUrl();
    if (!TextUtils.isEmpty(source) && !source.equals(param.source())) {
      center.release();
      center.setBusinessId(getBusinessId());
    }

    center.setMediaUrl(param.source());
    center.setVideoLoop(param.looping());
    // The height-to-width ratio picks the crop mode, for example 16:9 gives 1.78, which is at
    // least 1.7, so it becomes center crop, while 4:3 gives 1.33, which becomes fit center.
    if (param.ratioHw() >= 1.7) {
      // 16:9
      center.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
    } else {
      center.setMediaAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
    }
     center.setup();

    state = 2;
  }

  /**
   * Always plays from position 0: setup, seek to 0, then start. pending is set to START so that
   * the first onMediaStart, onMediaPlay or progress callback clears it.
   */
  @Override
  public void start() {

    if (LOG) {
      logV("---start---------------------------------------------------------------------------");
    }

    boolean result = isState(2);

    if (!result) {
      if (LOG) {
        logE("---start---checkState---is-failed---");
      }
      return;
    }

    center.setup();
    center.seekTo(0);
    center.start();
    miscListener.pending = PENDING_START;

    dispatchPlaying(1, null);

  }

  /**
   * Sets state 4 before calling center.pause(), so state() already reports paused when the
   * onMediaPause callback arrives.
   */
  @Override
  public void pause() {

    boolean result = isState(3);

    if (!result) {
      if (LOG) {
        logE("---pause---checkState---is-failed---");
      }
      return;
    }

    state = 4;
    center.pause();
  }

  /**
   * Starts the video muted, then pauses it and rewinds it to 0, leaving state 4 as pause does; it
   * does nothing if create has not built the center.
   */
  @Override
  public void asyncPrepareVideo() {
    logV("---asyncPrepareVideo--------------------------------------------------------------------------");
    if (center != null) {
      MyLog.LogS("asyncPrepareVideo" + center.getMediaPlayUrl());
      center.mute(true);
      center.start();
      state = 4;
      center.pause();
      center.seekTo(0);

    }
  }

  /**
   * Restarts the center from its current position without a state check and marks pending as
   * RESUME; create must have run, since center is used directly.
   */
  @Override
  public void resume() {

    if (LOG) {
      logV("---resume--------------------------------------------------------------------------");
    }
    MyLog.LogS("resume" + center.getMediaPlayUrl());
    center.start();
    miscListener.pending = PENDING_RESUME;

  }

  /**
   * Releases the center's player but leaves the state unchanged, so later calls see the same state
   * value as before the stop.
   */
  @Override
  public void stop() {


    MyLog.LogS("stop" + center.getMediaPlayUrl());

    center.release();
  }

  /**
   * Sets state back to 0 so prepare can be run again; the center itself is not released here.
   */
  @Override
  public void reset() {

    if (LOG) {
      logV("---reset---------------------------------------------------------------------------");
    }

    boolean result = notState(-1, 0);

    if (!result) {
      if (LOG) {
        logE("---stop---notState---is-failed---");
      }
      return;
    }

    state = 0;
  }

  /**
   * Destroys the center and returns the state to -1, after which create must run again before any
   * other use.
   */
  @Override
  public void destroy() {

    if (LOG) {
      logV("---destroy-------------------------------------------------------------------------");
    }

    notState(-1);

    center.destroy();
    state = -1;
  }

  /**
   * True only when the query has every bit of features, for example 63 & 56 = 56 gives true, while
   * 8 & 56 = 8 gives false.
   */
  @Override
  public boolean hasFeature(long feature) {
    return (feature & features) == features;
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
  @Nullable
  public String source() {
    return source;
  }

  /**
   * Ignores null, empty or unchanged values; this field is separate from the URL that prepare
   * gives the center.
   */
  @Override
  public void source(@Nullable String source) {
    if (TextUtils.isEmpty(source)) {
      return;
    }

    if (source.equals(this.source)) {
      return;
    }

    this.source = source;
  }

  @Override
  public long duration() {
    return center.getDuration();
  }

  /**
   * Always reports 0; the live position reaches listeners only through onMediaProgressChanged.
   */
  @Override
  public long position() {
    return 0L;
  }

  /**
   * The long position is cast to int for the center, so values above Integer.MAX_VALUE wrap.
   */
  @Override
  public void seek(long position) {

    MyLog.LogS("seek " + position + " , " + center.getMediaPlayUrl());

    if (center != null) {
      center.seekTo((int) position);
    }

  }

  @Override
  public int scale() {
    return -1;
  }

  /**
   * 0 selects fit center, and any other value selects center crop; the getter above keeps
   * returning -1 regardless.
   */
  @Override
  public void scale(int scale) {

    if (center == null) {
      return;
    }

    if (scale == 0) {
      center.setMediaAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
    } else {
      center.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
    }

  }

  @Override
  public boolean mute() {
    return muteVal;
  }

  /**
   * muteVal changes only when the center exists, so before create both the stored flag and the
   * player stay as they were.
   */
  @Override
  public void mute(boolean mute) {

    MyLog.LogS("mute " + mute + " , " + source());

    if (center != null) {
      muteVal = mute;
      center.mute(muteVal);
    }
  }

  @Override
  public void setCoverImageView(ImageView imageView) {

  }

  @Override
  public void setCoverImageDrawable(Drawable drawable, boolean useblur) {

  }

  @Override
  public void registerNetworkListener(@NonNull NetworkProvider provider) {

  }

  @Override
  public void deregisterNetworkListener(@NonNull NetworkProvider provider) {

  }

  @Override
  public void control(boolean enable) {

  }

  @Override
  public boolean control() {
    return false;
  }

  @Override
  @Nullable
  public View getView() {
    if (center == null) {
      return null;
    }
    return center.getView();
  }

  /**
   * Returns an empty string instead of null before create, so callers can compare the result
   * without a null check.
   */
  @Override
  public String getMediaPlayUrl() {
    if (center == null) {
      return "";
    }
    return center.getMediaPlayUrl();
  }

  @Override
  public void looping(boolean loop) {

  }

  @Override
  public boolean looping() {
    return false;
  }

  @Override
  @Nullable
  public Bundle extra() {
    return null;
  }

  @Override
  public void extra(@Nullable Bundle extra) {

  }

  // State checks are disabled: always passes.
  protected boolean isState(int... states) {
    return true;
  }

  /**
   * Returns true when state is one of states; for an empty array or no match it returns
   * illegal(...), which is false with the current flags.
   */
  protected static boolean hit(int state, int... states) {

    if (states.length <= 0) {
      return illegal("--hit---targets---is-empty---");
    }

    for (int target : states) {
      if (target == state) {
        return true;
      }
    }

    return illegal("---hit---failed---" + state);
  }

  // State checks are disabled: always passes.
  protected boolean notState(int... states) {
    return true;
  }

  /**
   * Inverse of hit: false when state is in states or the array is empty, true otherwise.
   */
  private static boolean not(int state, int... states) {

    if (states.length <= 0) {
      return illegal("---hit---targets---is-empty---");
    }

    for (int target : states) {
      if (target == state) {
        return illegal("---not---failed---" + state);
      }
    }

    return true;
  }

  protected static void logV(@NonNull String logcontent) {
    if (LOG) {
      Log.v(TAG, logcontent);
    }
  }

  protected static void logI(@NonNull String logcontent) {
    if (LOG) {
      Log.i(TAG, logcontent);
    }
  }

  protected static void logE(@NonNull String logcontent) {
    if (LOG) {
      Log.e(TAG, logcontent);
    }
  }

  /**
   * Receives the center's lifecycle callbacks, and pending records the last start or resume
   * request until a callback confirms it.
   */
  public final class MiscListener implements IMediaPlayLifecycleListener {

    private String pending = PENDING_UNDEFINED;

    private MiscListener() {

    }

    @Override
    public void onMediaPrepared(IMediaPlayer player) {

      if (LOG) {
        final StringBuilder logcontent = new StringBuilder();
        logcontent.append("onMediaPrepared");
        logcontent.append("-");
        logcontent.append("player");
        logcontent.append(":");
        logcontent.append(player.toString());
        logV(logcontent.toString());
      }
    }

    @Override
    public void onMediaStart() {

      if (LOG) {
        logV("onMediaStart----------------------------------");
      }

      // Start and play callbacks both clear a pending START or RESUME and then notify listeners
      // through dispatchStart.
      onResult(true, null, PENDING_START, PENDING_RESUME);

      dispatchStart();
    }

    @Override
    public void onMediaPause(boolean manual) {
      if (LOG) {
        final StringBuilder logcontent = new StringBuilder();
        logcontent.append("---IMediaPlayLifecycleListener---onMediaPause---");
        logcontent.append("paused");
        logcontent.append("---");
        logcontent.append(manual);
        logV(logcontent.toString());
      }

      onResult(true, null, PENDING_PAUSE);

      dispatchPause();

    }

    @Override
    public void onMediaPlay() {

      if (LOG) {
        logV("onMediaPlay-----------------------------------");
      }

      onResult(true, null, PENDING_START, PENDING_RESUME);

      dispatchStart();
    }

    @Override
    public void onMediaSeekTo(int position) {
      if (LOG) {
        final StringBuilder logcontent = new StringBuilder();
        logcontent.append("onMediaSeekTo");
        logcontent.append("---");
        logcontent.append("position");
        logcontent.append("---");
        logcontent.append(position);
        logI(logcontent.toString());
      }
    }

    @Override
    public void onMediaError(IMediaPlayer player, int code, int extra) {
      if (LOG) {
        final StringBuilder logcontent = new StringBuilder();
        logcontent.append("onMediaError");
        logcontent.append("---");
        logcontent.append("code");
        logcontent.append("----");
        logcontent.append(code);
        logI(logcontent.toString());
      }
      if (LOG) {
        final StringBuilder logcontent = new StringBuilder();
        logcontent.append("onMediaError");
        logcontent.append("---");
        logcontent.append("extra");
        logcontent.append("---");
        logcontent.append(extra);
        logI(logcontent.toString());
      }
      // Shows a short toast telling the user that fetching the video failed and to retry later,
      // sets state -100, and clears whatever operation was pending.
      ToastUtils.showShort(center.getView().getContext(), "视频获取异常，请稍后重试");
      state = -100;
      onResult(false, null, PENDING_PREPARE, PENDING_START, PENDING_PAUSE, PENDING_RESUME, PENDING_STOP, PENDING_RESET);
    }

    @Override
    public void onMediaInfo(IMediaPlayer player, long what, long sourceWidth, long sourceHeight, Object extra) {
    }

    @Override
    public void onMediaComplete() {

      if (LOG) {
        logV("onMediaComplete-------------------------------");
      }
      // Returning to state 2 lets start() replay the video from 0 after it finishes.
      state = 2;
      VideoDetailUTTrack.ClickFinishPlay();
      dispatchComplete(null);
    }

    @Override
    public void onMediaClose() {

      if (LOG) {
        logV("onMediaClose----------------------------------");
      }

    }

    @Override
    public void onMediaScreenChanged(MediaPlayScreenType type) {
      if (LOG) {
        final StringBuilder logcontent = new StringBuilder();
        logcontent.append("onMediaScreenChanged");
        logcontent.append("---");
        logcontent.append("type");
        logcontent.append("---");
        logcontent.append(type);
        logI(logcontent.toString());
      }
    }

    @Override
    public void onMediaProgressChanged(int currentPosition, int cacheProgress, int totalDuration) {

      if (LOG) {
        logV("onMediaProgressChanged----------------------------------");
      }

      dispatchProgress(currentPosition, totalDuration, null);

      // Also clears a pending START or RESUME on the first progress tick, in case no start or play
      // callback cleared it.
      if (PENDING_START.equals(pending) || PENDING_RESUME.equals(pending)) {
        pending = PENDING_UNDEFINED;
      }

    }

    /**
     * Resets pending to UNDEFINED only when it equals one of targets; with no targets or no match
     * it leaves pending unchanged.
     */
    private void onResult(boolean result, @Nullable Object extra, String... targets) {
      if (targets.length <= 0) {
        return;
      }

      boolean match = false;
      for (String target : targets) {
        if (target.equals(pending)) {
          match = true;
          break;
        }
      }

      if (!match) {
        return;
      }

      pending = PENDING_UNDEFINED;

    }

  }

  /**
   * Runs reset (state 0), pushes progress 0 of 100 to listeners so their progress display starts
   * over, then start plays from position 0.
   */
  @Override
  public void reStart() {
    reset();
    dispatchProgress(0, 100, null);
    start();
  }

  static {
    // Runs once at class load: every config lookup returns an empty string and the measure,
    // network and AB-test adapters are cleared, for all MediaAdapteManager users in the process.
    MediaAdapteManager.mConfigAdapter = new ConfigAdapter() {
      @Override
      public String getConfig(String group, String key, String defaultValue) {
        return "";
      }
    };
    MediaAdapteManager.mMeasureAdapter = null;
    MediaAdapteManager.mMediaNetworkUtilsAdapter = null;
    MediaAdapteManager.mABTestAdapter = null;
  }
}
