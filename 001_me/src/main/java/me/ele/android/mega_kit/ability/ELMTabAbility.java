/*
 * Serves tab-container requests by reading and driving the TabContainerManager singleton and its
 * statically registered hooks (PromoteView, ConfigCallback, PromoteGuard, AiEventListener), each
 * of which is null-checked before use. Lottie requests download compositions or hand play requests
 * to the PromoteView, turning its completion and failure callbacks into the caller's events. AI
 * chat state is shared through AiChatNavigator's pending query: play (for the home tab in AI or
 * elder mode) and executePromote set it from a non-empty "query" string, and remove clears it for
 * the home tab in AI or elder mode. Promote control goes to the AiEventListener, and promote data
 * comes from TabConfigHelper.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.abilityidl.ability.AbsELMTabAbility;
import me.ele.android.abilityidl.ability.ELMTabDownloadLottieResourcesParams;
import me.ele.android.abilityidl.ability.ELMTabExecutePromoteParams;
import me.ele.android.abilityidl.ability.ELMTabGetPromoteDataParams;
import me.ele.android.abilityidl.ability.ELMTabJumpToAIChatPageParams;
import me.ele.android.abilityidl.ability.ELMTabNotifyPromoteEndParams;
import me.ele.android.abilityidl.ability.ELMTabPlayLottieAnimationParams;
import me.ele.android.abilityidl.ability.ELMTabRemoveLottieAnimationParams;
import me.ele.android.abilityidl.ability.ELMTabSetGreyModeParams;
import me.ele.android.abilityidl.ability.IELMTabDownloadLottieResourcesEvents;
import me.ele.android.abilityidl.ability.IELMTabJumpToAIChatPageEvents;
import me.ele.android.abilityidl.ability.IELMTabPlayLottieAnimationEvents;
import me.ele.android.abilityidl.ability.IELMTabRemoveLottieAnimationEvents;
import me.ele.base.log.LogUtil2;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.config.TabConfigHelper;
import me.ele.tabcontainer.view.AiChatNavigator;

/**
 * Ability implementation for tab-level operations: Lottie animations at tabs, AI chat tab
 * queries and navigation, grey mode and AI promote control.
 */
public class ELMTabAbility extends AbsELMTabAbility {
  /**
   * Every method first asks AndroidInstantRuntime whether its string id is supported and, if so,
   * forwards its arguments through ipc$dispatch and skips its own body.
   */
  private static transient IpChange $ipChange;

  /**
   * Compared with params.tabIndex: at this index, invalid input or a missing PromoteView gives
   * onFailed, where other indexes get onComplete or onSuccess.
   */
  private static final int MINE_TAB_INDEX = 4;

  /**
   * Returns getHomeTabMode() as the index when AI or elder mode is on. The strong-promote switch
   * is checked first, so while it is disabled the result is -1 with that error even in AI mode.
   */
  @Override
  @NonNull
  public Result<Integer, ErrorResult> getAIChatTabIndex(@NonNull IAbilityContext context) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "61636")) {
      return (Result<Integer, ErrorResult>) change.ipc$dispatch("61636", new Object[]{this, context});
    }
    TLog.logi("TabContainerModule", "ELMTabAbility", "getAIChatTabIndex");

    // Orange switch check
    if (TabContainerManager.isStrongPromoteDisabled()) {
      TLog.logi("TabContainerModule", "ELMTabAbility", "[AiPromote] getAIChatTabIndex: strong promote disabled, return -1");
      return new Result<>(-1, new ErrorResult("AI strong promote orange switch disabled"));
    }

    if (TabContainerManager.getInstance().isAiOrElderMode()) {
      return new Result<>(TabContainerManager.getInstance().getHomeTabMode());
    }
    return new Result<>(-1, new ErrorResult("AI mode is not enabled"));
  }

  /**
   * Preloads Lottie compositions through TabContainerManager.downloadLottie. The downloaded map is
   * not passed back, only success or the error message.
   */
  @Override
  public void downloadLottieResources(@NonNull IAbilityContext context,
                                     @NonNull ELMTabDownloadLottieResourcesParams params,
                                     @NonNull IELMTabDownloadLottieResourcesEvents events) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "61634")) {
      change.ipc$dispatch("61634", new Object[]{this, context, params, events});
      return;
    }
    TLog.logi("TabContainerModule", "ELMTabAbility", "downloadLottieResources");
    List<String> urls = params.urls;
    // A null or empty list counts as success without calling the downloader, so the caller still
    // gets a callback.
    if (urls == null || urls.isEmpty()) {
      events.onSuccess();
      return;
    }
    // Copied so later changes to the caller's list do not reach the download.
    List<String> urlList = new ArrayList<>(urls);
    TabContainerManager.getInstance().downloadLottie(urlList, new io.reactivex.functions.Consumer<Map<String, LottieComposition>>() {
      private static transient IpChange $ipChange;

      @Override
      public void accept(Map<String, LottieComposition> map) {
        IpChange change1 = $ipChange;
        if (AndroidInstantRuntime.support(change1, "61643")) {
          change1.ipc$dispatch("61643", new Object[]{this, map});
          return;
        }
        events.onSuccess();
      }
    }, new io.reactivex.functions.Consumer<Throwable>() {
      private static transient IpChange $ipChange;

      @Override
      public void accept(Throwable throwable) {
        IpChange change1 = $ipChange;
        if (AndroidInstantRuntime.support(change1, "61644")) {
          change1.ipc$dispatch("61644", new Object[]{this, throwable});
          return;
        }
        // getMessage() can be null for throwables built without a message, and the ErrorResult
        // then carries null.
        events.onError(new ErrorResult(throwable.getMessage()));
      }
    });
  }

  /**
   * Passes tabIndex, url and both flags to the registered PromoteView. Its completion Runnable
   * maps to onComplete and its fail listener maps to onFailed.
   */
  @Override
  public void playLottieAnimationAtTab(@NonNull IAbilityContext context,
                                       @NonNull ELMTabPlayLottieAnimationParams params,
                                       @NonNull IELMTabPlayLottieAnimationEvents events) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "61640")) {
      change.ipc$dispatch("61640", new Object[]{this, context, params, events});
      return;
    }
    TLog.logi("TabContainerModule", "ELMTabAbility", "playLottieAnimationAtTab");
    int tabIndex = params.tabIndex;
    String url = params.url;
    boolean isAIChatTabStrongPromote = params.isAIChatTabStrongPromote;
    boolean removeAfterPlayComplete = params.removeAfterPlayComplete;
    // Example: tabIndex 4 with an empty url gives onFailed("invalid params: tabIndex=4, url
    // empty"), while tabIndex 1 with an empty url gives onComplete.
    boolean isMineTabTarget = (tabIndex == MINE_TAB_INDEX);

    if (tabIndex < 0 || url == null || url.isEmpty()) {
      // 参数校验失败：MINE tab 走 onFailed，其余 tab 直接 onComplete
      if (isMineTabTarget) {
        events.onFailed("invalid params: tabIndex=" + tabIndex + ", url empty");
      } else {
        events.onComplete();
      }
      return;
    }

    // 仅当目标 tab 是 homeTab 且处于 AI 模式时才透传 query
    Map<String, ?> data = params.data;
    // Only a non-empty String under "query" is stored; other types or "" leave any earlier pending
    // query unchanged. This runs before the PromoteView lookup, so the query is stored even when
    // no view is registered.
    if (data != null && tabIndex == TabContainerManager.getInstance().getHomeTabMode()
        && TabContainerManager.getInstance().isAiOrElderMode()) {
      Object queryObj = data.get("query");
      if (queryObj instanceof String && !((String) queryObj).isEmpty()) {
        AiChatNavigator.setPendingQuery((String) queryObj);
      }
    }

    // Null until a view is registered; the fallback below mirrors the validation branch.
    TabContainerManager.PromoteView promoteView = TabContainerManager.getPromoteView();
    if (promoteView != null) {
      promoteView.showTab(tabIndex,
          url,
          isAIChatTabStrongPromote,
          removeAfterPlayComplete,
          new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
              IpChange change1 = $ipChange;
              if (AndroidInstantRuntime.support(change1, "61646")) {
                change1.ipc$dispatch("61646", new Object[]{this});
                return;
              }
              events.onComplete();
            }
          },
          new TabContainerManager.PromoteView.PromoteFailListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFailed(String message) {
              IpChange change1 = $ipChange;
              if (AndroidInstantRuntime.support(change1, "61632")) {
                change1.ipc$dispatch("61632", new Object[]{this, message});
                return;
              }
              events.onFailed(message);
            }
          });
    } else {
      // PromoteView 为空：MINE tab 走 onFailed，其余 tab 走 onComplete
      if (isMineTabTarget) {
        events.onFailed("tab container not ready");
      } else {
        events.onComplete();
      }
    }
  }

  /**
   * Validates the index, clears the pending query for the home tab in AI mode, then reports the
   * result; the PromoteView is only asked canShowTab.
   */
  @Override
  public void removeLottieAnimationAtTab(@NonNull IAbilityContext context,
                                         @NonNull ELMTabRemoveLottieAnimationParams params,
                                         @NonNull IELMTabRemoveLottieAnimationEvents events) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "61641")) {
      change.ipc$dispatch("61641", new Object[]{this, context, params, events});
      return;
    }
    TLog.logi("TabContainerModule", "ELMTabAbility", "removeLottieAnimationAtTab");
    int tabIndex = params.tabIndex;
    // A negative index reports onError with an ErrorResult, while play uses onFailed or onComplete
    // for bad input.
    if (tabIndex < 0) {
      events.onError(new ErrorResult("Invalid tabIndex: " + tabIndex));
      return;
    }

    // 目标 tab 是 homeTab 且处于 AI 模式时，清除透传的 pendingQuery
    if (tabIndex == TabContainerManager.getInstance().getHomeTabMode()
        && TabContainerManager.getInstance().isAiOrElderMode()) {
      AiChatNavigator.clearPendingQuery();
    }
    TabContainerManager.PromoteView promoteView2 = TabContainerManager.getPromoteView();
    // True for any index whose tab a registered PromoteView can show; false whenever no view is
    // registered.
    boolean isMineTabTarget = promoteView2 != null && promoteView2.canShowTab(tabIndex);

    // 仅 MINE tab 不可达时走 onFailed，其余情况均 onSuccess
    if (tabIndex == MINE_TAB_INDEX
        && !isMineTabTarget) {
      events.onFailed("mine tab target unreachable");
      return;
    }
    events.onSuccess();
  }

  /**
   * Opens the AI chat from the ability's Android context. Outside AI or elder mode it only logs
   * and returns.
   */
  @Override
  public void jumpToAIChatPage(@NonNull IAbilityContext context,
                               @NonNull ELMTabJumpToAIChatPageParams params,
                               @NonNull IELMTabJumpToAIChatPageEvents events) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "61638")) {
      change.ipc$dispatch("61638", new Object[]{this, context, params, events});
      return;
    }
    TLog.logi("TabContainerModule", "ELMTabAbility", "jumpToAIChatPage");

    // Mode guard
    if (!TabContainerManager.getInstance().isAiOrElderMode()) {
      LogUtil2.info("ELMTabAbility", "jumpToAIChatPage: not in AI mode, skip");
      return;
    }

    Context ctx = context.getAbilityEnv().getContext();
    Map<String, ?> data = params.data;
    Object defaultQuery = (data != null) ? data.get("query") : null;
    // A non-String or empty query falls back to plain openChat; the pending query is neither read
    // nor changed here.
    if (defaultQuery instanceof String && !((String) defaultQuery).isEmpty()) {
      AiChatNavigator.openChatWithVoiceQuery(ctx, (String) defaultQuery);
    } else {
      AiChatNavigator.openChat(ctx);
    }
  }

  /**
   * Forwards params.greyMode to the registered ConfigCallback's onLoaded. With no callback the
   * value is dropped, and the result value is null either way.
   */
  @Override
  @NonNull
  public Result<Object, ErrorResult> setGreyMode(@NonNull IAbilityContext context,
                                                @NonNull ELMTabSetGreyModeParams params) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "61642")) {
      return (Result<Object, ErrorResult>) change.ipc$dispatch("61642", new Object[]{this, context, params});
    }
    TLog.logi("TabContainerModule", "ELMTabAbility", "setGreyMode: " + params.greyMode);
    TabContainerManager.ConfigCallback cb = TabContainerManager.getConfigCallback();
    if (cb != null) {
      cb.onLoaded(params.greyMode);
    }
    return new Result<>(null);
  }

  /**
   * With no PromoteGuard registered the answer is false rather than an error; otherwise it is
   * whatever guard.check() returns.
   */
  @Override
  @NonNull
  public Result<Boolean, ErrorResult> canPlayAIChatStrongPromoteAnimation(
      @NonNull IAbilityContext context) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "61633")) {
      return (Result<Boolean, ErrorResult>) change.ipc$dispatch("61633", new Object[]{this, context});
    }
    TLog.logi("TabContainerModule", "ELMTabAbility", "canPlayAIChatStrongPromoteAnimation");
    TabContainerManager.PromoteGuard guard = TabContainerManager.getPromoteGuard();
    if (guard == null) {
      return new Result<>(false);
    }
    boolean result = guard.check();
    TLog.logi("TabContainerModule", "ELMTabAbility", "canPlayAIChatStrongPromoteAnimation result: " + result);
    return new Result<>(result);
  }

  @Override
  @NonNull
  public Result<Object, ErrorResult> executePromote(@NonNull IAbilityContext context,
                                                   @NonNull ELMTabExecutePromoteParams params) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "61635")) {
      return (Result<Object, ErrorResult>) change.ipc$dispatch("61635", new Object[]{this, context, params});
    }
    TLog.logi("TabContainerModule", "ELMTabAbility", "executePromote");

    // 参数透传的 query 覆盖缓存
    Map<String, ? extends Object> data = params.data;
    Object queryObj = (data != null) ? data.get("query") : null;
    // A non-empty "query" string replaces the pending query; otherwise the value AiChatNavigator
    // already holds is left as is.
    if (queryObj instanceof String && !((String) queryObj).isEmpty()) {
      String queryFromParam = (String) queryObj;
      AiChatNavigator.setPendingQuery(queryFromParam);
      TLog.logi("TabContainerModule", "ELMTabAbility", "[AiPromote] executePromote: query source=param, override defaultQuery");
    } else {
      TLog.logi("TabContainerModule", "ELMTabAbility", "[AiPromote] executePromote: query source=cache, use cached defaultQuery");
    }

    // The query above is stored before this check, so it stays set even when no listener is
    // registered and nothing else happens.
    TabContainerManager.AiEventListener handler = TabContainerManager.getEventListener();
    if (handler == null) {
      TLog.logi("TabContainerModule", "ELMTabAbility", "executePromote: handler null, skip");
      return new Result<>(null);
    }

    String displayType = TabConfigHelper.getTabType();
    // Exact string match on getTabType(): "zhudongfuwu" calls onReset, and every other value, null
    // included, calls onReady.
    if ("zhudongfuwu".equals(displayType)) {
      TLog.logi("TabContainerModule", "ELMTabAbility", "executePromote: zhudongfuwu, report exposure only");
      handler.onReset();
    } else {
      TLog.logi("TabContainerModule", "ELMTabAbility", "executePromote: trigger promote, displayType=" + displayType);
      handler.onReady();
    }
    return new Result<>(null);
  }

  /**
   * Passes the "mode" value to the listener's onError. A missing map, a missing key or a
   * non-String value passes null, so {"mode": 1} gives null. The result value is null whether or
   * not a listener exists.
   */
  @Override
  @NonNull
  public Result<Object, ErrorResult> notifyPromoteEnd(@NonNull IAbilityContext context,
                                                     @NonNull ELMTabNotifyPromoteEndParams params) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "61639")) {
      return (Result<Object, ErrorResult>) change.ipc$dispatch("61639", new Object[]{this, context, params});
    }
    Map<String, ? extends Object> data = params.data;
    Object modeObj = (data != null) ? data.get("mode") : null;
    String mode = (modeObj instanceof String) ? (String) modeObj : null;
    TLog.logi("TabContainerModule", "ELMTabAbility", "notifyPromoteEnd, mode=" + mode);

    TabContainerManager.AiEventListener handler = TabContainerManager.getEventListener();
    if (handler != null) {
      handler.onError(mode);
    }
    return new Result<>(null);
  }

  /**
   * Returns a one-entry map whose "data" key holds getCdpObject(). HashMap accepts null values, so
   * with no object the caller gets {data: null} rather than an error or an empty map.
   */
  @Override
  @NonNull
  public Result<Map<String, Object>, ErrorResult> getPromoteData(
      @NonNull IAbilityContext context,
      @NonNull ELMTabGetPromoteDataParams params) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "61637")) {
      return (Result<Map<String, Object>, ErrorResult>) change.ipc$dispatch("61637", new Object[]{this, context, params});
    }
    TLog.logi("TabContainerModule", "ELMTabAbility", "getPromoteData");
    JSONObject data = TabConfigHelper.getCdpObject();
    if (data != null) {
      TLog.logi("TabContainerModule", "ELMTabAbility", "[AiPromote] getPromoteData: hit AICHAT full data, return {data:...}, keySize=" + data.size());
    } else {
      TLog.logi("TabContainerModule", "ELMTabAbility", "[AiPromote] getPromoteData: no AICHAT/non-AI, return {data:null}");
    }
    Map<String, Object> result = new HashMap<>();
    result.put("data", data);
    return new Result<>(result);
  }
}
