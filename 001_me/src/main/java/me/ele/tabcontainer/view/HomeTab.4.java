package me.ele.tabcontainer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLog;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.application.widget.FragmentSwitcher;
import me.ele.base.AppLogger;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.ResourceHelper;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.log.LogUtil2;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.config.TabConfigHelper;
import me.ele.tabcontainer.model.TabConfig;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.tabcontainer.model.TabItem;

public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

  protected List<LottieAnimationView> homeLottieViews = new ArrayList<LottieAnimationView>();

  private FragmentSwitcher fragmentSwitcher;

  private int currentIndex = 0;


  protected List<TextView> homeTabTexts;
  protected List<ImageView> homeImageViews;
  /**
   * Shared by all instances; keeps at most 20 compositions by default file name.
   */
  private static final LruCache<String, LottieComposition> LOTTIE_CACHE = new LruCache<>(20);

  /**
   * Marks tab indices whose static image was hidden in favor of a skin Lottie.
   */
  private final Map<Integer, Boolean> lottieStatusMap = new HashMap<>(4);

  private final SparseArray<Runnable> pendingPlayComplete;
  private final HashSet<LottieAnimationView> playingViews;
  /* 已下发播放的"版本号" */
  private int minePlaySeq = 0;

  public static class PromoteData {
    public String url;
    public int position;
    public String title;
    public Map<String, Object> extras;
  }

  /** 我的 tab 营销 Lottie View */
  private LottieAnimationView minePromoteLottieView;

  /**
   * Plays the mine tab promo Lottie once over tab 4. The gate, view and url checks fail fast
   * through notifyMinePlayFailed. A cached composition starts playback synchronously; otherwise it
   * plays after the load completes, unless a newer request arrived meanwhile.
   */
  private void playMinePromoteLottie(String url, boolean autoHide, Runnable onComplete,
      @Nullable TabContainerManager.PromoteView.PromoteFailListener failListener) {

    if (!TabContainerManager.isMineTabPromoteEnabled()) {
      notifyMinePlayFailed("mine_tab_promote_enabled off", onComplete, failListener);
      return;
    }
    if (!isMineViewAvailable()) {
      notifyMinePlayFailed(isElderMode
              ? "elder mode, index 4 unreachable" : "mine overlay view unavailable",
          onComplete, failListener);
      return;
    }
    if (TextUtils.isEmpty(url)) {
      notifyMinePlayFailed("empty url", onComplete, failListener);
      return;
    }

    // Each accepted request bumps the sequence, and the load callbacks compare against it.
    // Requests rejected by the checks above return before this line, so they never invalidate a
    // download already in flight.
    final int seq = ++minePlaySeq;

    // A busy view is cancelled and replaced, never queued. The old playback's end listener still
    // fires on cancel, so its onComplete runs before the new one is started.
    if (minePromoteLottieView.isAnimating() || playingViews.contains(minePromoteLottieView)) {
      TLog.logi("TabContainerModule",
          "HOMETAB",
          "[MineTab] playLottie busy, replace current (no enqueue), url=" + url);
      minePromoteLottieView.cancelAnimation();
      playingViews.remove(minePromoteLottieView);
    }

    LottieComposition cached = TabContainerManager.getInstance().getCachedComposition(url);
    if (cached != null) {
      startMinePromotePlayback(cached, autoHide, onComplete);
      return;
    }

    TabContainerManager.getInstance().loadCompositions(
        Collections.singletonList(url),
        new Consumer<Map<String, LottieComposition>>() {

          /**
           * Consume the given value.
           *
           * @param compositionMap the value
           * @throws Exception on error
           */
          @Override
          public void accept(Map<String, LottieComposition> compositionMap) throws Exception {
            onCompositionsLoaded(compositionMap);
          }

          public void onCompositionsLoaded(Map<String, LottieComposition> compositionMap) {
            // a newer play or remove request makes this download result stale
            if (seq != minePlaySeq) {
              notifyMinePlayFailed("superseded by newer play/remove",
                  onComplete, failListener);
              return;
            }
            LottieComposition lottieComposition =
                TabContainerManager.getInstance().getCachedComposition(url);
            if (lottieComposition != null) {
              startMinePromotePlayback(lottieComposition, autoHide, onComplete);
            } else {
              notifyMinePlayFailed(
                  "download ok but composition null, url=" + url,
                  onComplete, failListener);
            }
          }
        },
        new Consumer<Throwable>() {
          /**
           * Consume the given value.
           *
           * @param error the value
           * @throws Exception on error
           */
          @Override
          public void accept(Throwable error) throws Exception {
            handleClickError(error);
          }

          public void handleClickError(Throwable error) {
            // The error path also reports supersession first, so a stale failure is never reported
            // as a download error for the current request.
            if (seq != minePlaySeq) {
              notifyMinePlayFailed("superseded by newer play/remove",
                  onComplete, failListener);
              return;
            }
            notifyMinePlayFailed(
                "download failed: " + (error != null ? error.getMessage() : "null")
                    + ", url=" + url,
                onComplete, failListener);
          }
        });
  }

  private void startMinePromotePlayback(LottieComposition composition,
      boolean autoHide, Runnable onComplete) {
    playingViews.add(minePromoteLottieView);
    // Slot 4 holds the callback of the latest playback. A newer playback overwrites it, and the
    // end listener below only clears the slot while it still holds its own callback.
    pendingPlayComplete.put(4, onComplete);
    hideMineResidentLayer();
    minePromoteLottieView.setVisibility(VISIBLE);
    minePromoteLottieView.setComposition(composition);
    minePromoteLottieView.setRepeatCount(0);
    minePromoteLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Each playback adds a fresh listener, so it detaches itself to fire once and not react to
        // later playbacks.
        minePromoteLottieView.removeAnimatorListener(this);
        playingViews.remove(minePromoteLottieView);
        if (pendingPlayComplete.get(4) == onComplete) {
          pendingPlayComplete.remove(4);
        }
        if (autoHide) {
          minePromoteLottieView.cancelAnimation();
          minePromoteLottieView.setProgress(0f);
          minePromoteLottieView.setVisibility(GONE);
          showMineResidentLayer(currentIndex == 4, "minePlayComplete");
        }
        if (onComplete != null) {
          // The callback runs last, after the view state is restored, so an exception from it
          // cannot leave the view marked as playing.
          try {
            onComplete.run();
          } catch (Exception e) {
            LogUtil2.warn2("HOMETAB",
                "minePromote onComplete error", e);
          }
        }
      }
    });
    minePromoteLottieView.playAnimation();
  }

  private void notifyMinePlayFailed(String reason, Runnable onComplete,
      @Nullable TabContainerManager.PromoteView.PromoteFailListener listener) {
    TLog.logw(
        "TabContainerModule",
        "HOMETAB",
        "[MineTab] playLottie onFailed: " + reason);
    // A fail listener replaces onComplete on failure: when both are given, onComplete is not run
    // for a failed play.
    if (listener != null) {
      try {
        listener.onFailed(reason);
      } catch (Exception e) {
        LogUtil2.warn2("HOMETAB",
            "notifyMinePlayFailed onFailed error", e);
      }
    } else if (onComplete != null) {
      try {
        onComplete.run();
      } catch (Exception e) {
        LogUtil2.warn2("HOMETAB",
            "notifyMinePlayFailed onComplete error", e);
      }
    }
  }

  private void trackMineQuanyiClick(View itemView) {
    if (!TabContainerManager.getInstance().hasMineIconConfig()) {
      return;
    }
    try {
      TabContainerResponse.TrackData trackData =
          TabContainerManager.getInstance().getMineTrackData2();
      Map<String, String> params = buildMineQuanyiTrackParams(trackData);
      // Each field falls back to its default on its own, so a partial TrackData mixes server and
      // default values.
      String controlName = (trackData != null
          && !TextUtils.isEmpty(trackData.getControlName()))
          ? trackData.getControlName()
          : "ctl_quanyitabchange";
      String spmC = (trackData != null && !TextUtils.isEmpty(trackData.getSpmC()))
          ? trackData.getSpmC()
          : "tabbar";
      String spmD = (trackData != null && !TextUtils.isEmpty(trackData.getSpmD()))
          ? trackData.getSpmD()
          : "quanyitabchange";
      trackTabClick(itemView, controlName, spmC, spmD, params);
      TLog.logi("TabContainerModule",
          "HOMETAB",
          "[MineTab] trackMineQuanyiClick viewId=" + controlName + " spmD=" + spmD);
    } catch (Exception e) {
      TLog.logw("TabContainerModule",
          "HOMETAB",
          "[MineTab] trackMineQuanyiClick error: " + e.getMessage());
    }
    // The CDP click is still queued when the tracking above throws, but not when there is no mine
    // icon config.
    reportMineIconCdp(CdpManager.BEHAVIOR_AD_CLICK);
  }

  private void reportMineQuanyiExposure() {
    try {
      TabContainerResponse.TrackData trackData =
          TabContainerManager.getInstance().getMineTrackData2();
      Map<String, String> params = buildMineQuanyiTrackParams(trackData);
      String eventId = (trackData != null
          && !TextUtils.isEmpty(trackData.getExposureName()))
          ? trackData.getExposureName()
          : "exp_quanyitabchange";
      String spmC = (trackData != null && !TextUtils.isEmpty(trackData.getSpmC()))
          ? trackData.getSpmC()
          : "tabbar";
      String spmD = (trackData != null && !TextUtils.isEmpty(trackData.getSpmD()))
          ? trackData.getSpmD()
          : "quanyitabchange";
      bindExposure(eventId, 4, params, spmC, spmD);
      TLog.logi("TabContainerModule",
          "HOMETAB",
          "[MineTab] reportMineQuanyiExposure eventId=" + eventId
              + " spmD=" + spmD);
    } catch (Exception e) {
      TLog.logw("TabContainerModule",
          "HOMETAB",
          "[MineTab] reportMineQuanyiExposure error: " + e.getMessage());
    }
  }

  /**
   * Keys from bizParams win; the two defaults only fill keys that are absent. A bizParams parse
   * failure is logged and leaves an empty map, to which the defaults are still added.
   */
  private Map<String, String> buildMineQuanyiTrackParams(
      @Nullable TabContainerResponse.TrackData trackData) {
    Map<String, String> params = new HashMap<>();
    if (trackData != null && !TextUtils.isEmpty(trackData.getBizParams())) {
      try {
        Map bizMap =
            JSON.parseObject(trackData.getBizParams(), Map.class);
        if (bizMap != null) {
          params.putAll(bizMap);
        }
      } catch (Exception e) {
        TLog.logw("TabContainerModule",
            "HOMETAB",
            "[MineTab] bizParams parse error: " + e.getMessage());
      }
    }
    if (!params.containsKey("isIconChange")) {
      params.put("isIconChange", "true");
    }
    if (!params.containsKey("_alsc_ad_infos")) {
      try {
        JSONObject config = TabConfigHelper.getExtraObject();
        Object alsc = config != null ? config.get("alsc_ad_infos") : null;
        if (alsc != null) {
          // The value is the URL-encoded UTF-8 form of the config entry's string value.
          params.put("_alsc_ad_infos", URLEncoder.encode(alsc.toString(), "UTF-8"));
        }
      } catch (Exception e) {
        TLog.logw("TabContainerModule",
            "HOMETAB",
            "[MineTab] alsc_ad_infos read error: " + e.getMessage());
      }
    }
    return params;
  }

  private void reportMineIconCdp(String behavior) {
    TabContainerResponse.TabIconConfig config =
        TabContainerManager.getInstance().getMineIconConfig();
    // Feedback needs the flag set and both code and id present; any one missing skips the report
    // silently.
    if (config == null
        || !config.isNeedCDPFeedBack()
        || TextUtils.isEmpty(config.getCdpFeedBackCode())
        || TextUtils.isEmpty(config.getCdpFeedBackId())) {
      return;
    }
    CdpManager.getInstance().queueFeedback(
        config.getCdpFeedBackCode(),
        config.getCdpFeedBackId(),
        behavior,
        true);
    TLog.logi("TabContainerModule",
        "HOMETAB",
        "[MineTab] CDP sendToTarget code="
            + config.getCdpFeedBackCode()
            + " id=" + config.getCdpFeedBackId()
            + " action=" + behavior);
  }

  public void setFragmentSwitcher(FragmentSwitcher fragmentSwitcher) {
    this.fragmentSwitcher = fragmentSwitcher;
  }

  /**
   * True only when the unselected icon url is set, a state drawable exists and the badge count is
   * exactly 2.
   */
  private boolean checkElderData(TabItem tabItem) {
    return (TextUtils.isEmpty(tabItem.getUnselectedIconUrl()) ||
        tabItem.getStateDrawable() == null || tabItem.getBadgeCount() != 2) ? false : true;
  }

  public HomeTab(Context context) {
    this(context, null);
  }

  private boolean isSkinMode;
  private boolean isElderMode;

  private void loadSkinData(TabConfig r,
      Map<String, LottieComposition> lottieCompositions) {
    try {
      AppLogger.logInfo("TabContainerModule",
          "HOMETAB",
          "main updateTabSkin ");
      // Starts at 1 because tab 0 takes a static image, loaded below. Indices above 4 get no key
      // and are only logged. A missing composition keeps that tab's previous Lottie and image.
      for (int j = 1; j < homeLottieViews.size(); j++) {
        String key = null;
        LottieComposition composition = null;
        if (j == 1) {
          key = "CHAOSHI";
          composition = lottieCompositions.get(key);
        } else if (j == 2) {
          key = "IM";
          composition = lottieCompositions.get(key);
        } else if (j == 3) {
          key = "SHOPPINGCART";
          composition = lottieCompositions.get(key);
        } else if (j == 4) {
          key = "MINE";
          composition = lottieCompositions.get(key);
        }
        if (composition != null) {
          homeLottieViews.get(j)
              .setComposition(composition);
          homeImageViews.get(j).setVisibility(View.GONE);
          lottieStatusMap.put(j, true);
        } else {
          AppLogger.logInfo("TabContainerModule",
              "HOMETAB",
              "loadSkinData#lottieComposition is null " + j);
        }
      }
      if (currentIndex == 0) {
        reloadTabs(getContext(), false);
      }
      for (int j = 0; j < homeTabTexts.size(); j++) {
        // ColorStateList picks the first matching state, so pressed and selected must precede the
        // empty default entry.
        int[][] states = new int[][]{
            new int[]{android.R.attr.state_pressed},
            new int[]{android.R.attr.state_selected},
            new int[]{-android.R.attr.state_enabled},
            new int[]{}
        };
        // An unparsable color throws here. The catch below then skips the rest, including the tab
        // 0 icon and the mine icon reapply.
        int[] colors = new int[]{
            Color.parseColor(r.tabSelectColor),
            Color.parseColor(r.tabSelectColor),
            Color.parseColor(r.tabUnselectColor),
            Color.parseColor(r.tabUnselectColor)
        };
        ColorStateList stateList = new ColorStateList(states, colors);
        homeTabTexts.get(j).setTextColor(stateList);
      }

      EleImageLoader.loadFile(r.tabIcons.url)
          .into(homeImageViews.get(0))
          .start();
      // Runs after the skin so the mine icon config is not overwritten by skin assets.
      reapplyMineIconConfigAfterSkinChange("loadSkinData");
    } catch (Throwable e) {
      AppLogger.logErrorThrowable("TabContainerModule",
          "HOMETAB",
          e);
    }
  }

  private void resetSkin() {
    AppLogger.logInfo("TabContainerModule",
        "HOMETAB",
        "rest skin");
    isSkinMode = false;
    // The flag is cleared first because the style check reads it.
    if (HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode)) {
      cancelHomeComplianceInFlight(0);
    }
    applyHomeSubstituteHeightForNewStyle();
    for (int i = 1; i < homeLottieViews.size(); i++) {
      String defaultName = getDefaultLottieFileName(i);
      if (!TextUtils.isEmpty(defaultName)) {
        LottieComposition composition = LOTTIE_CACHE.get(defaultName);
        if (composition != null) {
          homeLottieViews.get(i).setComposition(composition);
        } else {
          // The synchronous asset load runs on the calling thread, and its result is not put into
          // LOTTIE_CACHE. A null result keeps the current composition.
          composition = LottieComposition.Factory.fromFileSync(getContext(), defaultName);
          if (composition != null) {
            homeLottieViews.get(i).setComposition(composition);
          }
        }
      }
    }
    restoreHomeTabTextFromDataSource(0);
    if (currentIndex == 0) {
      reloadTabs(getContext(), false);
    }
    for (int j = 0; j < homeTabTexts.size(); j++) {
      homeTabTexts.get(j).setTextColor(
          ResourceHelper.getColorStateList(R.color.selector_home_bottom_tab_text));
    }
    Drawable bottomTabDrawable = ContextCompat.getDrawable(getContext(),
        R.drawable.selector_home_bottom_tab_home_icon);
    homeImageViews.get(0).setImageDrawable(bottomTabDrawable);
    reapplyMineIconConfigAfterSkinChange("resetSkin");
  }

  private void reapplyMineIconConfigAfterSkinChange(String source) {
    try {
      TabContainerResponse.TabIconConfig config =
          TabContainerManager.getInstance().getMineIconConfig();
      // Elder mode never applies the mine icon config.
      if (config == null || isElderMode) {
        return;
      }
      TLog.logi("TabContainerModule",
          "HOMETAB",
          "[MineTab] reapply mineIconConfig after " + source);
      applyMineIconConfig(config, "skin:" + source);
    } catch (Throwable e) {
      AppLogger.logErrorThrowable("TabContainerModule",
          "HOMETAB",
          e);
    }
  }

  /**
   * In elder mode with the AI tab enabled, logical 1 maps to UI 2 and logical 2 to UI 3. All other
   * indices, and all indices outside that mode, pass through unchanged.
   */
  private int toUiTabIndex(int logicalIndex) {
    if (isElderMode && HomeTab2.isElderAiTabEnabled()) {
      if (logicalIndex == 1) {
        return 2;
      }
      if (logicalIndex == 2) {
        return 3;
      }
    }
    return logicalIndex;
  }

}
