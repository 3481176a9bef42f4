/*
 * Runs the home page toolbar. It finds the toolbar view through the host's ViewFinder, attaches a
 * message-notice manager to it, listens to page lifecycle events from the data center and
 * subscribes to two ELMComputer schemes. Search hint words are first loaded from the page's first
 * block in rebuildCells. They can then be replaced by hot-word responses fetched over either an
 * MtopRequestBuilder API or an HTTP gateway, triggered by page appearance, by the feature-then-JT
 * trigger chain, or by per-scheme-throttled ELMComputer callbacks. Applied responses update the
 * shared homeData and searchHintData fields, then post UI refreshes onto the toolbar view, and
 * each stage reports an outcome to WalleTracker under "bgWordsEdge".
 */
package me.ele.homepage.view.component.toolbar;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.lwalle.PageEventTrigger;
import me.ele.android.lwalle.monitor.DataUtil;
import me.ele.android.lwalle.monitor.WalleTracker;
import me.ele.base.BaseApplication;
import me.ele.base.LogHelper;
import me.ele.base.http.mtop.ApiCallback;
import me.ele.base.http.mtop.FastjsonMapper;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.agent.MagexAgent;
import me.ele.component.magex.footer.PageModel2;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.magex.provider.ViewFinder;
import me.ele.homepage.log.HomeMonitor;
import me.ele.homepage.utils.HomeLocalStore;
import me.ele.homepage.utils.HomeUtils;
import me.ele.homepage.view.component.scene.HomeSceneTabContainerAgent;
import me.ele.homepage.view.component.toolbar.model.HotWordsResponse;
import me.ele.homepage.view.component.toolbar.model.ToolbarVO;
import me.ele.homepage.view.component.toolbar.view.HotWordBarView;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.pops2.PopManager;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.service.page.PageLoader;
import me.ele.shopping.messagenotice.MessageNoticeManager;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.ui.home.toolbar.SearchView;
import me.ele.warlock.walle.ELMComputer;
import me.ele.warlock.walle.biz.feature.FeatureJT;
import me.ele.warlock.walle.util.Utils;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Holds the toolbar reference, the cached page and hint data, and the per-scheme throttle times.
 * Page callbacks and the pop listener registered in onCreate are removed in onDestroyView through
 * unregisterPageCallbacks.
 */
public class ToolbarAgent extends MagexAgent implements ELMComputer.Callback {

  /**
   * Hook checked at the top of most methods. When AndroidInstantRuntime reports support for the
   * given method id, the call is forwarded through ipc$dispatch with the receiver and arguments,
   * and the local body is skipped. Anonymous and inner classes below carry their own hook field
   * with the same pattern.
   */
  private static transient IpChange $ipChange;
  /**
   * Tag passed to the host's ViewFinder in onCreate to locate the toolbar view.
   */
  public static final String TAG_TOOLBAR = "tag_toolbar";
  private static final String LOG_TAG = "ToolbarAgent";
  /**
   * Used as both report names in every WalleTracker.sendReport call here, and as the log category
   * when the JT trigger fails.
   */
  private static final String BG_WORDS_EDGE = "bgWordsEdge";
  /**
   * The subBiz value for reports from the ELMComputer bg-words callback; JT_INVOKE marks
   * page-event trigger results, and REQUEST marks the hot-word network request.
   */
  private static final String INVOKE = "invoke";
  private static final String JT_INVOKE = "jtInvoke";
  private static final String REQUEST = "request";
  // 1 until the first message-notice init has been scheduled; that first init is delayed
  private static final AtomicInteger sPendingRefresh = new AtomicInteger(1);
  /**
   * Filled lazily by getUserService; code in this class reads it only through that getter.
   */
  protected AccountFacade userService;
  private MessageCallback messageCallback;
  /**
   * Set only in onCreate, when the found view is a HomeFragmentToolbar. Most readers copy it to a
   * local and null-check it. applySearchHint, applyHotWordsData and the loading/error branch call
   * it directly, so they rely on onCreate having found it.
   */
  private HomeFragmentToolbar toolbar;
  /**
   * Fields of the first template block, set by rebuildCells. applyHotWordsData replaces this with
   * a raw response whenever that response has a non-empty homeHotTextList.
   * HotWordBarAgent.bindViewHolder reads it and clears the bar when it is null.
   */
  @Nullable
  private JSONObject homeData;
  /**
   * ToolbarVO taken from homeData in rebuildCells, or from a hot-word response with a non-empty
   * homeBgTextList. applySearchHint shows it only when its homeBgTextList has entries.
   */
  @Nullable
  private ToolbarVO searchHintData;

  /**
   * Built in onCreate around the toolbar's message view. initMessageNotice returns early while
   * this is still null.
   */
  private MessageNoticeManager messageNotice;
  /**
   * Keyed by ELMComputer scheme string. Holds the SystemClock.uptimeMillis of the last callback
   * that passed the throttle, so that callbacks of the same scheme arriving within getEdgeInterval
   * are dropped. Uptime is used, so wall-clock changes do not affect it.
   */
  private Map<String, Long> lastRequestTimes = new ConcurrentHashMap<>();

  static {
    ReportUtil.addClassCallTime(961686721);
    ReportUtil.addClassCallTime(-32806784);
  }

  /**
   * Resolves the AccountFacade from BaseApplication on first use and caches it in userService. A
   * null result is not cached, so the next call looks it up again.
   */
  public AccountFacade getUserService() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10243")) {
      return (AccountFacade) change.ipc$dispatch("10243", new Object[]{this});
    }

    if (userService == null) {
      userService = BaseApplication.getInstance(AccountFacade.class);
    }
    return userService;
  }

  /**
   * Returns right after super.onCreate when the host is not a DefaultMagexHost, and in that case
   * nothing below is registered. The toolbar lookup must come before the MessageNoticeManager,
   * which takes the toolbar's message view.
   */
  @Override
  public void onCreate() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10247")) {
      change.ipc$dispatch("10247", new Object[]{this});
      return;
    }
    super.onCreate();
    AgentHost host = getHost();
    if (!(host instanceof DefaultMagexHost)) {
      return;
    }
    View view = ((DefaultMagexHost) host)
      .getEngine()
      .getProvider(ViewFinder.class)
      .findView(TAG_TOOLBAR);
    if (view instanceof HomeFragmentToolbar) {
      toolbar = (HomeFragmentToolbar) view;
    }
    registerPageCallbacks();

    // The theme listener set on the next line is this same manager, so toolbar theme changes reach
    // the message-notice view.
    messageNotice = new MessageNoticeManager(getUserService(), toolbar.getMessageView());
    toolbar.setThemeListener(messageNotice);

    // Both schemes arrive in callback(), which picks a handler by comparing the scheme string.
    ELMComputer.addCallback(ELMComputer.Scheme.BG_WORDS, this);
    ELMComputer.addCallback(ELMComputer.Scheme.FEATURE_COMPUTE_END, this);
  }

  /**
   * A single anonymous MessageCallback serves all six page events. event_page_data_end is
   * registered but matches no branch, so for it the callback only returns null.
   * registerPopListener runs last, so pop-driven refreshes start together with the page events.
   */
  private void registerPageCallbacks() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10263")) {
      change.ipc$dispatch("10263", new Object[]{this});
      return;
    }

    messageCallback = new MessageCallback() {
      private static transient IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(762971406);
        ReportUtil.addClassCallTime(289885110);
      }

      @Override
      public Object onCalled(String eventType, Object params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10298")) {
          return change.ipc$dispatch("10298", new Object[]{this, eventType, params});
        }

        // Data start goes through the null-safe resetToolbar. Loading and error call reset on the
        // field directly.
        if ("event_page_data_start".equals(eventType)) {
          resetToolbar();
        } else if ("event_page_loading".equals(eventType)
          || "event_page_error".equals(eventType)) {
          toolbar.reset();
        } else if ("event_page_appear".equals(eventType)) {
          scheduleRefresh();
          startBgWordsFlying();
          if (!HomeSearchWordsConfig.getInstance().isRefreshDisabled()) {
            SearchView searchView = getSearchView();
            if (searchView != null) {
              // The edge source is labelled native with success "1" before the direct request. A
              // later JT or ut result overwrites these fields on the same search view.
              searchView.setEdgeFrom("native");
              searchView.setEdgeSuccess("1");
            }
            requestHotWords(new HashMap<String, Object>(), "native", true);
          }
          if (HomeSearchWordsConfig.getInstance().isJarvisEdgeEnabled()) {
            requestJtBgWords(new HashMap<String, Object>(), "jt", true, true);
          }
          if (HomeSearchWordsConfig.getInstance().isFeatureEnabled()) {
            triggerFeatureHomepageAppear();
          }
        } else if ("event_page_disappear".equals(eventType)) {
          stopBgWordsFlying();
        }
        return null;
      }
    };

    // The six names here must match the six in unregisterPageCallbacks, or a callback would
    // outlive the view.
    getDataCenter().registerCallback("event_page_loading", messageCallback);
    getDataCenter().registerCallback("event_page_appear", messageCallback);
    getDataCenter().registerCallback("event_page_disappear", messageCallback);
    getDataCenter().registerCallback("event_page_error", messageCallback);
    getDataCenter().registerCallback("event_page_data_start", messageCallback);
    getDataCenter().registerCallback("event_page_data_end", messageCallback);
    registerPopListener();
  }

  /**
   * Does nothing when registerPageCallbacks never ran, for example when onCreate returned early
   * for a host that is not a DefaultMagexHost. Otherwise it removes the six events and the pop
   * listener.
   */
  private void unregisterPageCallbacks() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10273")) {
      change.ipc$dispatch("10273", new Object[]{this});
      return;
    }

    if (messageCallback == null) {
      return;
    }

    getDataCenter().unregisterCallback("event_page_data_start", messageCallback);
    getDataCenter().unregisterCallback("event_page_data_end", messageCallback);
    getDataCenter().unregisterCallback("event_page_appear", messageCallback);
    getDataCenter().unregisterCallback("event_page_disappear", messageCallback);
    getDataCenter().unregisterCallback("event_page_loading", messageCallback);
    getDataCenter().unregisterCallback("event_page_error", messageCallback);
    unregisterPopListener();
  }

  /**
   * Reads the field into a local and resets only when a toolbar was found, so it is callable
   * before or without a successful onCreate lookup.
   */
  private void resetToolbar() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10270")) {
      change.ipc$dispatch("10270", new Object[]{this});
      return;
    }

    HomeFragmentToolbar currentToolbar = this.toolbar;
    if (currentToolbar != null) {
      currentToolbar.reset();
    }
  }

  /**
   * Shows the search view again on every resume when a toolbar exists.
   */
  @Override
  public void onResume() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10250")) {
      change.ipc$dispatch("10250", new Object[]{this});
      return;
    }
    super.onResume();
    HomeFragmentToolbar currentToolbar = this.toolbar;
    if (currentToolbar != null) {
      currentToolbar.getSearchView().setVisibility(View.VISIBLE);
    }
  }

  /**
   * Reloads toolbar state from page data in this order: read homeData from the first block, report
   * exposure, convert it to searchHintData, reset the toolbar, relabel the edge as "home" with no
   * bg-words payload, show the hint, then schedule the message notice. Returns early when the host
   * is not a DefaultMagexHost.
   */
  @Override
  public void rebuildCells() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10254")) {
      change.ipc$dispatch("10254", new Object[]{this});
      return;
    }
    super.rebuildCells();
    TraceUtil.beginTrace("ToolbarAgent#refresh");
    AgentHost host = getHost();
    if (!(host instanceof DefaultMagexHost)) {
      return;
    }
    TemplateContext2 templateData = HomeUtils.getFirstBlockVo((DefaultMagexHost) host, getAgentTag());
    // Null when there is no first block. searchHintData then also becomes null, and
    // applySearchHint clears the hint to an empty string.
    homeData = (templateData != null ? templateData.getFields() : null);

    trackExposure();

    searchHintData = (homeData != null ? homeData.toJavaObject(ToolbarVO.class) : null);
    resetToolbar();
    HomeFragmentToolbar currentToolbar = this.toolbar;
    if (currentToolbar != null) {
      SearchView searchView = currentToolbar.getSearchView();
      // Drops any bg-words payload left by an earlier JT or ut result, because the fresh page data
      // is now the source, labelled "home".
      searchView.setBgWordsEdge(null);
      searchView.setEdgeFrom("home");
      searchView.setEdgeSuccess("1");
    }
    applySearchHint();
    scheduleRefresh();
    TraceUtil.endTrace();
  }

  /**
   * Removes the stored HomeLocalStore entries for the scan and cart buttons, then reports one
   * exposure for each. The SpmProviders give the spm c and d parts: "navigation" and "3" for scan,
   * "GoCart" and "1" for cart.
   */
  private void trackExposure() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10230")) {
      change.ipc$dispatch("10230", new Object[]{this});
      return;
    }
    HomeLocalStore.getInstance().remove("Button-ExposureScan");
    HomeLocalStore.getInstance().remove("Button-ExposureCart");
    UTTrackerUtil.trackExpo("Button-ExposureScan", null, new UTTrackerUtil.SpmProvider() {
      private static transient IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(762971407);
        ReportUtil.addClassCallTime(974942724);
      }

      @Override
      public String getSpmc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10160")) {
          return (String) change.ipc$dispatch("10160", new Object[]{this});
        }
        return "navigation";
      }

      @Override
      public String getSpmd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10166")) {
          return (String) change.ipc$dispatch("10166", new Object[]{this});
        }
        return "3";
      }
    });

    UTTrackerUtil.trackExpo("Button-ExposureCart", null, new UTTrackerUtil.SpmProvider() {
      private static transient IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(762971408);
        ReportUtil.addClassCallTime(974942724);
      }

      @Override
      public String getSpmc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10307")) {
          return (String) change.ipc$dispatch("10307", new Object[]{this});
        }
        return "GoCart";
      }

      @Override
      public String getSpmd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10310")) {
          return (String) change.ipc$dispatch("10310", new Object[]{this});
        }
        return "1";
      }
    });
  }

  /**
   * A ToolbarVO with at least one homeBgTextList entry is passed whole to the toolbar. Null data,
   * a null list or an empty list all set the hint text to "".
   */
  private void applySearchHint() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10269")) {
      change.ipc$dispatch("10269", new Object[]{this});
      return;
    }
    TraceUtil.beginTrace("ToolbarAgent#resetBgWords");

    if (searchHintData != null && searchHintData.homeBgTextList != null && searchHintData.homeBgTextList.size() > 0) {
      toolbar.setSearchHintContent(searchHintData);

      TraceUtil.endTrace();
    } else {
      toolbar.setSearchHintView("");
    }
  }

  /**
   * Unregisters refreshListener before registering it against the current context, so a second
   * call removes the earlier registration before adding a new one.
   */
  private void registerPopListener() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10265")) {
      change.ipc$dispatch("10265", new Object[]{this});
      return;
    }

    unregisterPopListener();
    PopManager.getInstance().registerPopListener(getContext(), refreshListener);
  }

  private void unregisterPopListener() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10274")) {
      change.ipc$dispatch("10274", new Object[]{this});
      return;
    }

    PopManager.getInstance().unregisterPopListener(refreshListener);
  }

  /**
   * When PopManager reports a scene with no pops, scheduleRefresh runs again. After the first
   * delayed call, that initializes the message notice at once.
   */
  private PopManager.OnPopListener refreshListener = new PopManager.OnPopListener() {
    private static transient IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(762971409);
      ReportUtil.addClassCallTime(254613094);
    }

    @Override
    public void onSceneEmpty(String scene) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "10127")) {
        change.ipc$dispatch("10127", new Object[]{this, scene});
        return;
      }

      scheduleRefresh();
    }
  };

  /**
   * sPendingRefresh is static, so only the first call across all ToolbarAgent instances swaps 1 to
   * 0 and posts initMessageNotice on the main handler after 2000 ms. Every later call, from any
   * instance, runs it synchronously. Example: rebuildCells at t=0 posts work for t=2000; a page
   * appear at t=500 runs initMessageNotice immediately.
   */
  private void scheduleRefresh() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10267")) {
      change.ipc$dispatch("10267", new Object[]{this});
      return;
    }

    if (sPendingRefresh.compareAndSet(1, 0)) {
      MainHandler.HANDLER.postDelayed(new Runnable() {
        private static transient IpChange $ipChange;

        static {
          ReportUtil.addClassCallTime(762971410);
          ReportUtil.addClassCallTime(-1390502639);
        }

        @Override
        public void run() {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "10277")) {
            change.ipc$dispatch("10277", new Object[]{this});
            return;
          }

          initMessageNotice();
        }
      }, 2000);
    } else {
      initMessageNotice();
    }
  }

  /**
   * Acts only when PageLoader.getHomeDataStatus() returns 1; any other status is just logged.
   * initIm runs before the messageNotice null check, so IM is initialized even when the update is
   * skipped.
   */
  private void initMessageNotice() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10252")) {
      change.ipc$dispatch("10252", new Object[]{this});
      return;
    }

    PageLoader pageLoader = BaseApplication.getInstance(PageLoader.class);
    int HomeDataStatus = pageLoader.getHomeDataStatus();
    if (HomeDataStatus == 1) {
      LaunchTimeLog.logLaunch("toolbar agent HomeDataStatus", String.valueOf(HomeDataStatus));
      LaunchTimeLog.logLaunch("toolbar agent im init start");
      pageLoader.initIm();
      if (messageNotice == null) {
        HomeMonitor.logInfo(LOG_TAG, "[requestMessage] mMessageNoticeMgr == null");
        return;
      }
      LaunchTimeLog.logLaunch("toolbar agent im init end");
      messageNotice.update();
    } else {
      LaunchTimeLog.logLaunch("toolbar agent NOT im init HomeDataStatus", String.valueOf(HomeDataStatus));
    }
  }

  /**
   * Logs this instance for tracing, then starts the hint animation if the search view exists.
   */
  private void startBgWordsFlying() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10271")) {
      change.ipc$dispatch("10271", new Object[]{this});
      return;
    }

    HomeMonitor.logInfo(LOG_TAG, "startBgWordsFlying, this=" + this);
    SearchView searchView = getSearchView();
    if (searchView != null) {
      searchView.startFlying();
    }
  }

  /**
   * Counterpart of startBgWordsFlying, called on page disappear. It is null-safe through
   * getSearchView.
   */
  private void stopBgWordsFlying() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10272")) {
      change.ipc$dispatch("10272", new Object[]{this});
      return;
    }

    HomeMonitor.logInfo(LOG_TAG, "stopBgWordsFlying, this=" + this);
    SearchView searchView = getSearchView();
    if (searchView != null) {
      searchView.stopFliying();
    }
  }

  /**
   * Copies the caller's map, so maps such as an ELMComputer resultMap are not modified. It adds
   * the session id and the trigger type "jt" under both camelCase and snake_case keys, plus
   * _from_, and fires "homepageAppear" on Page_Home. requestHotWords only controls whether a
   * failure falls back to a plain hot-word request.
   */
  private void requestJtBgWords(HashMap<String, Object> hashMap, final String triggerFrom, final boolean fromSuccess, final boolean requestHotWords) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10261")) {
      change.ipc$dispatch("10261", new Object[]{this, hashMap, triggerFrom, fromSuccess, requestHotWords});
      return;
    }
    final HashMap<String, Object> requestParams = new HashMap<>(hashMap);
    requestParams.put("sessionId", Utils.getUtSessionId());
    requestParams.put("session_id", Utils.getUtSessionId());
    requestParams.put("triggerType", "jt");
    requestParams.put("trigger_type", "jt");
    requestParams.put("_from_", triggerFrom);

    // Captured before the trigger and passed to Utils.consume in both callbacks as the reported
    // consume value.
    final long startTime = System.currentTimeMillis();
    PageEventTrigger.getInstance().trigger("Page_Home", "homepageAppear", requestParams, new PageEventTrigger.TriggerCallback() {
      private static transient IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(762971411);
        ReportUtil.addClassCallTime(83102000);
      }

      @Override
      public void onSuccess(Map map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10143")) {
          change.ipc$dispatch("10143", new Object[]{this, map});
          return;
        }

        // Success is reported before the result is parsed. A parse failure then calls onFailure,
        // which sends a second, failed JT_INVOKE report with code "ResultFormat" and runs the
        // failure handling.
        logBgWordsEventFrom(JT_INVOKE, true, Utils.consume(startTime), "SUCCESS", triggerFrom, fromSuccess);

        JSONObject result;
        try {
          // A missing "result" key makes toString throw a NullPointerException. The Throwable
          // catch sends that case through onFailure as well.
          result = JSON.parseObject(map.get("result").toString());
        } catch (Throwable t) {
          onFailure("ResultFormat", "JSON error");
          return;
        }

        SearchView searchView = getSearchView();
        if (searchView == null) {
          onFailure("ViewError", "SearchView is null");
          return;
        }

        // The JT result's bgwordsExposure becomes the search view's edge payload, labelled jt with
        // success "1". The current item is exposed again, and its bgwordsRequest object becomes
        // the hot-word request params.
        searchView.setBgWordsEdge(JSON.toJSONString(result.getJSONObject("bgwordsExposure")));
        searchView.setExposureType("2");
        searchView.setEdgeFrom("jt");
        searchView.setEdgeSuccess("1");
        searchView.itemExpose(searchView.getCurrentIndex());
        requestHotWords(DataUtil.toHashMap(result.getJSONObject("bgwordsRequest")), triggerFrom, true);
      }

      @Override
      public void onFailure(String errorType, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10138")) {
          change.ipc$dispatch("10138", new Object[]{this, errorType, errorMsg});
          return;
        }

        // Reports the failure, clears any edge payload, labels the edge jt with success "0" and
        // exposes the current item again.
        logBgWordsEventFrom(JT_INVOKE, false, Utils.consume(startTime), errorType, triggerFrom, fromSuccess);
        LogHelper.logInfo(BG_WORDS_EDGE, LOG_TAG, String.format("errorType: %s, errorMsg: %s", errorType, errorMsg));

        SearchView searchView = getSearchView();
        if (searchView == null) {
          return;
        }

        searchView.setBgWordsEdge(null);
        searchView.setExposureType("2");
        searchView.setEdgeFrom("jt");
        searchView.setEdgeSuccess("0");
        searchView.itemExpose(searchView.getCurrentIndex());
        // Callers here pass true, except onFeatureComputeEnd. A notify-triggered JT failure
        // therefore sends no fallback request, and the fallback carries empty params with
        // fromSuccess false.
        if (requestHotWords) {
          requestHotWords(new HashMap<String, Object>(), triggerFrom, false);
        }
      }
    });
  }

  /**
   * Fires the FeatureJT homepage-appear trigger with fixed ARG1, PAGE and EVENTID values. On
   * success, the parsed result object becomes the JT params, tagged "featureS". On failure, or a
   * parse error that goes through onFailure, a fixed map with jtSuccess and ut false is sent,
   * tagged "featureF" with fromSuccess false. Either way the JT trigger runs, so hot words are
   * still requested.
   */
  private void triggerFeatureHomepageAppear() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10259")) {
      change.ipc$dispatch("10259", new Object[]{this});
      return;
    }

    final long startTime = System.currentTimeMillis();
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("ARG1", "Page_Home_bx_click_homepage_appear");
    map.put("PAGE", "Page_Home");
    map.put("EVENTID", 2101);

    FeatureJT.get().trigger("Page_Home_bx_click_homepage_appear", map, new PageEventTrigger.TriggerCallback() {
      private static transient IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(762971412);
        ReportUtil.addClassCallTime(83102000);
      }

      @Override
      public void onSuccess(Map map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10276")) {
          change.ipc$dispatch("10276", new Object[]{this, map});
          return;
        }

        logBgWordsEvent("feature", true, Utils.consume(startTime), "SUCCESS");

        JSONObject result;
        try {
          result = JSON.parseObject(map.get("result").toString());
        } catch (Throwable t) {
          onFailure("ResultFormat", "JSON error");
          return;
        }

        requestJtBgWords(DataUtil.toHashMap(result), "featureS", true, true);
      }

      @Override
      public void onFailure(String errorType, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10275")) {
          change.ipc$dispatch("10275", new Object[]{this, errorType, errorMsg});
          return;
        }

        logBgWordsEvent("feature", false, Utils.consume(startTime), errorType);

        HashMap<String, Object> params = new HashMap<>();
        params.put("jtSuccess", false);
        params.put("ut", false);
        params.put("biz", "Page_Home_bx_click_homepage_appear");
        requestJtBgWords(params, "featureF", false, true);

      }
    });
  }

  /**
   * Dispatches by comparing the scheme with each enum value's toString. Schemes other than the two
   * subscribed ones are ignored.
   */
  @Override
  public void callback(String scheme, boolean isMain, String taskId, HashMap<String, Object> resultMap) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10205")) {
      change.ipc$dispatch("10205", new Object[]{this, scheme, isMain, taskId, resultMap});
      return;
    }

    if (ELMComputer.Scheme.BG_WORDS.toString().equals(scheme)) {
      onBgWordsCallback(scheme, resultMap);
    } else if (ELMComputer.Scheme.FEATURE_COMPUTE_END.toString().equals(scheme)) {
      onFeatureComputeEnd(scheme, resultMap);
    }
  }

  /**
   * Reports a "notify" event before any gate. It continues only when feature notify is enabled,
   * the map is non-empty and the per-scheme interval has passed. The timestamp is stored before
   * the event-name filter. Example: if getEdgeInterval returns 5000, a callback accepted at
   * t=10000 with an unlisted eventName still blocks one at t=12000.
   */
  private void onFeatureComputeEnd(String scheme, HashMap<String, Object> resultMap) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10218")) {
      change.ipc$dispatch("10218", new Object[]{this, scheme, resultMap});
      return;
    }

    logBgWordsEvent("notify", true, 0, "SUCCESS");

    if (!HomeSearchWordsConfig.getInstance().isFeatureNotifyEnabled()) {
      return;
    }

    if (CollectionUtils2.isEmpty(resultMap)) {
      HomeMonitor.logInfo(LOG_TAG, "Feature Notify data is invalid.");
      return;
    }

    Long lastTime = lastRequestTimes.get(scheme);
    long current = SystemClock.uptimeMillis();
    if (lastTime != null && (current - lastTime) < HomeSearchWordsConfig.getInstance().getEdgeInterval()) {
      HomeMonitor.logInfo(LOG_TAG, "Feature Notify interval is too small");
      return;
    }

    lastRequestTimes.put(scheme, current);
    List<String> notifyEvents = HomeSearchWordsConfig.getInstance().getFeatureNotifyEvents();
    if (notifyEvents != null && !notifyEvents.isEmpty()) {
      // String.valueOf turns a missing eventName into the text "null", which passes isEmpty. Only
      // the contains check against the configured list can reject it.
      String eventName = String.valueOf(resultMap.get("eventName"));
      if (!TextUtils.isEmpty(eventName) && notifyEvents.contains(eventName)) {
        requestJtBgWords(resultMap, "notify", true, false);
      }
    }
  }

  /**
   * Reports an INVOKE event with zero consume before any check. It continues only when edges are
   * enabled, the map is non-empty and the per-scheme interval has passed, and then applies
   * model_id to the search view when present.
   */
  private void onBgWordsCallback(String scheme, HashMap<String, Object> resultMap) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10222")) {
      change.ipc$dispatch("10222", new Object[]{this, scheme, resultMap});
      return;
    }

    logBgWordsEventFrom(INVOKE, true, 0, "ut", "SUCCESS", true);

    if (!HomeSearchWordsConfig.getInstance().isEdgeEnabled()) {
      HomeMonitor.logInfo(LOG_TAG, "SearchWordsEdge was disable");
      return;
    }

    if (CollectionUtils2.isEmpty(resultMap)) {
      HomeMonitor.logInfo(LOG_TAG, "SearchWordsEdge data is invalid.");
      return;
    }
    Long lastTime = lastRequestTimes.get(scheme);
    long current = SystemClock.uptimeMillis();
    if (lastTime != null && (current - lastTime) < HomeSearchWordsConfig.getInstance().getEdgeInterval()) {
      HomeMonitor.logInfo(LOG_TAG, "SearchWordsEdge interval is too small");
      return;
    }

    lastRequestTimes.put(scheme, current);
    Object request = resultMap.get("bgwordsRequest");
    Object refresh = resultMap.get("is_refresh");
    HomeMonitor.logInfo(LOG_TAG, String.format("SearchWordsEdge refresh: %s, request: %s", refresh, request));
    SearchView searchView = getSearchView();
    if (searchView != null) {
      Object modelId = resultMap.get("model_id");
      if (modelId != null) {
        searchView.setModelId(String.valueOf(modelId));
      }
    }
    // Compared as the String "1". For example, {bgwordsRequest:"1", is_refresh:"0"} does nothing
    // further, and an Integer 1 fails equals, so that map is instead serialized as the edge
    // payload labelled ut.
    if ("1".equals(request)) {
      if ("1".equals(refresh)) {
        requestHotWords(resultMap, "ut", true);
      }
    } else if (searchView != null) {
      searchView.setBgWordsEdge(JSON.toJSONString(resultMap));
      searchView.setExposureType("2");
      searchView.setEdgeFrom("ut");
      searchView.setEdgeSuccess("1");
      searchView.itemExpose(searchView.getCurrentIndex());
    }
  }

  /**
   * Builds the shared request data: _from_, _fromSuccess_, and pageParams as a JSON string that
   * always has isRefresh "1" and, for non-empty params, edgeFeature holding params as JSON.
   * Latitude and longitude are indexes 0 and 1 of the geohash decoded from the address text. The
   * request is then sent through MtopRequestBuilder or through the gateway.
   */
  private void requestHotWords(HashMap<String, Object> params, final String triggerFrom, final boolean fromSuccess) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10266")) {
      change.ipc$dispatch("10266", new Object[]{this, params, triggerFrom, fromSuccess});
      return;
    }

    Map<String, Object> data = new HashMap<>();
    data.put("_from_", triggerFrom);
    data.put("_fromSuccess_", fromSuccess);

    Map pageParams = new HashMap<>();
    pageParams.put("isRefresh", "1");
    if (CollectionUtils2.isNotEmpty(params)) {
      pageParams.put("edgeFeature", JSON.toJSONString(params));
    }
    data.put("pageParams", JSON.toJSONString(pageParams));

    AddressManager manager = BaseApplication.getInstance(AddressManager.class);
    if (manager != null) {
      double[] latLng = LocationUtils.decodeGeoHash(manager.getAddressText());
      data.put("latitude", String.valueOf(latLng[0]));
      data.put("longitude", String.valueOf(latLng[1]));
    }

    final AccountFacade account = getUserService();
    // This path adds the session, scene, component and eventAction keys, posts the data, asks for
    // ecode only for a logged-in account, never shows login UI and maps the response to
    // PageModel2.
    if (HomeSearchWordsConfig.getInstance().isMtopEnabled()) {
      data.put("sessionId", Utils.getUtSessionId());
      data.put("sceneCode", "ELEME_HOME_PAGE");
      data.put("componentCode", "home_hotplace_words");
      data.put("eventAction", "refresh");
      MtopRequestBuilder.createWithApiName("mtop.alsc.eleme.collection.homepagev1")
        .setMethod(MethodEnum.POST)
        .setBusinessType("guide")
        .addDataMap(data)
        .setNeedEcode(account != null && account.isLogin())
        .setShowLoginUI(false)
        .asyncCall()
        .setResponseMapper(new FastjsonMapper<PageModel2>() {
          static {
            ReportUtil.addClassCallTime(762971414);
          }
        })
        .submit(new ApiCallback() {
          private static transient IpChange $ipChange;
          // Set when the callback object is built, just before submit, so consume covers the whole
          // round trip.
          private final long startTime = System.currentTimeMillis();

          static {
            ReportUtil.addClassCallTime(762971413);
          }

          @Override
          public void onSuccess(Object o) {
            handleResponse((PageModel2) o);
          }

          public void handleResponse(PageModel2 response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "10323")) {
              change.ipc$dispatch("10323", new Object[]{this, response});
              return;
            }

            long consume = Utils.consume(startTime);
            // Success is reported before the payload is checked. A response without
            // home_hotplace_words still counts as SUCCESS in the report.
            logRequestEvent(true, consume, "SUCCESS", triggerFrom, fromSuccess);
            JSONObject jsonObject = null;
            try {
              // A null data map or a missing component throws here and is caught. jsonObject then
              // stays null, so only the "data is null" log follows.
              jsonObject = response.data.get("home_hotplace_words").fields;
            } catch (Throwable e) {
              HomeMonitor.error(LOG_TAG, "home_hotplace_words error");
            }

            if (CollectionUtils.isNotEmpty(jsonObject)) {
              HomeMonitor.logInfo(LOG_TAG, "SearchWords mtop data is valid");
              applyHotWordsData(jsonObject);
            } else {
              HomeMonitor.logInfo(LOG_TAG, "SearchWords data is null");
            }
          }

          @Override
          public void onFailure(MtopRetCode retCode) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "10318")) {
              change.ipc$dispatch("10318", new Object[]{this, retCode});
              return;
            }

            long consume = Utils.consume(startTime);
            // Uses the MtopRetCode's code string as the report code.
            logRequestEvent(false, consume, retCode.getRetCode(), triggerFrom, fromSuccess);
          }
        });
    } else {
      // The gateway path adds only user_id on top of the shared data. No session or scene keys are
      // sent, and no request report is made.
      if (account != null) {
        data.put("user_id", account.getUserId());
      }

      GatewayRequest request = new GatewayRequest.Builder("lego/v1/lego/hotwords?")
        .addQueryParams(data)
        .setMethod(HttpMethod2.GET)
        .setConverter(new FastJsonResponseBodyConverter(HotWordsResponse.class))
        .build();

      NetworkManager.getInstance().requestAsyncByClass(request, HotWordsResponse.class, new CallbackAdapter() {
        private static transient IpChange $ipChange;

        static {
          ReportUtil.addClassCallTime(-2117690142);
        }

        @Override
        public void onSuccess(Call2 call, int statusCode, Object o) {
          handleResult(call, statusCode, (HotWordsResponse) o);
        }

        public void handleResult(Call2 call, int statusCode, HotWordsResponse result) {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "10288")) {
            change.ipc$dispatch("10288", new Object[]{this, call, statusCode, result});
            return;
          }

          super.onSuccess(call, statusCode, result);
          // Only code 0 with non-null data is applied. Other results are dropped without logging.
          if (result != null && result.code == 0 && result.data != null) {
            applyHotWordsData(result.data);
          }
        }
      });
    }
  }

  /**
   * Two independent checks. A non-empty homeBgTextList replaces searchHintData and posts a hint
   * refresh, and a non-empty homeHotTextList replaces homeData with the raw JSON and posts a bar
   * refresh. One response may trigger both, one or neither. State is assigned before View.post
   * queues the refresh on the UI thread.
   */
  private void applyHotWordsData(JSONObject jsonObject) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10245")) {
      change.ipc$dispatch("10245", new Object[]{this, jsonObject});
      return;
    }

    ToolbarVO vo = jsonObject.toJavaObject(ToolbarVO.class);
    if (vo.homeBgTextList != null && vo.homeBgTextList.size() > 0) {
      searchHintData = vo;
      toolbar.post(new Runnable() {
        private static transient IpChange $ipChange;

        static {
          ReportUtil.addClassCallTime(-2117690141);
          ReportUtil.addClassCallTime(-1390502639);
        }

        @Override
        public void run() {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "10186")) {
            change.ipc$dispatch("10186", new Object[]{this});
            return;
          }

          refreshSearchHint();
        }
      });
    }

    if (vo.homeHotTextList != null && vo.homeHotTextList.size() > 0) {
      homeData = jsonObject;
      toolbar.post(new Runnable() {
        private static transient IpChange $ipChange;

        static {
          ReportUtil.addClassCallTime(-2117690140);
          ReportUtil.addClassCallTime(-1390502639);
        }

        @Override
        public void run() {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "10331")) {
            change.ipc$dispatch("10331", new Object[]{this});
            return;
          }

          refreshHotWordBar();
        }
      });
    }
  }

  private void refreshSearchHint() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10256")) {
      change.ipc$dispatch("10256", new Object[]{this});
      return;
    }

    applySearchHint();
  }

  private void refreshHotWordBar() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10258")) {
      change.ipc$dispatch("10258", new Object[]{this});
      return;
    }

    // createCell may build a new adapter when the scene flag has changed. The cast holds for both
    // kinds because PlaceholderHotWordAgent extends HotWordBarAgent. A placeholder ignores
    // binding, and a null hotWordHolder, meaning no view holder was created yet, makes
    // bindViewHolder return at once.
    Section adapter = createCell();
    HotWordBarAgent hotWordBarAgent = (HotWordBarAgent) adapter;
    hotWordBarAgent.bindViewHolder(hotWordBarAgent.hotWordHolder, 0);
  }

  @Override
  public void onDestroyView() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10249")) {
      change.ipc$dispatch("10249", new Object[]{this});
      return;
    }

    // Removes the page callbacks and pop listener after the base teardown.
    super.onDestroyView();
    unregisterPageCallbacks();
  }

  /**
   * Returns null when no toolbar was found, so each caller null-checks the result.
   */
  private SearchView getSearchView() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10238")) {
      return (SearchView) change.ipc$dispatch("10238", new Object[]{this});
    }

    SearchView searchView = null;
    HomeFragmentToolbar currentToolbar = this.toolbar;
    if (currentToolbar != null) {
      searchView = currentToolbar.getSearchView();
    }
    return searchView;
  }

  /**
   * Keeps the adapter field matching HomeSceneTabContainerAgent.homeScenePage: a placeholder while
   * the flag is true and a real hot-word bar otherwise. A new instance is made only on a type
   * mismatch or a null field, so repeated calls reuse the instance and its cached holder. Example:
   * the flag turns false while a placeholder is held, so a HotWordBarAgent is built.
   */
  @Override
  public Section createCell() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10241")) {
      return (Section) change.ipc$dispatch("10241", new Object[]{this});
    }

    boolean isPlaceholder = (adapter instanceof PlaceholderHotWordAgent);
    if (HomeSceneTabContainerAgent.homeScenePage) {
      if (adapter == null || !isPlaceholder) {
        adapter = new PlaceholderHotWordAgent(getHost(), getContext());
      }
    } else {
      if (adapter == null || isPlaceholder) {
        adapter = new HotWordBarAgent(getHost(), getContext());
      }
    }

    return adapter;
  }

  /**
   * Puts consume in the numeric map and subBiz and code in the string map. subBiz is also passed
   * as the report point, and isSuccess is passed as the outcome.
   */
  private void logBgWordsEvent(String subBiz, boolean isSuccess, long consume, String code) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10232")) {
      change.ipc$dispatch("10232", new Object[]{this, subBiz, isSuccess, consume, code});
      return;
    }

    HashMap<String, Number> dimens = new HashMap<>();
    dimens.put("consume", consume);

    HashMap<String, String> measures = new HashMap<>();
    measures.put("subBiz", subBiz);
    measures.put("code", code);

    WalleTracker.sendReport(BG_WORDS_EDGE, BG_WORDS_EDGE, isSuccess, subBiz, dimens, measures, new HashMap<String, Object>());
  }

  /**
   * Same report as logBgWordsEvent, plus the trigger source and fromSuccess written as "1" or "0".
   */
  private void logBgWordsEventFrom(String subBiz, boolean isSuccess, long consume, String code, String from, boolean fromSuccess) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10246")) {
      change.ipc$dispatch("10246", new Object[]{this, subBiz, isSuccess, consume, code, from, fromSuccess});
      return;
    }

    HashMap<String, Number> dimens = new HashMap<>();
    dimens.put("consume", consume);

    HashMap<String, String> measures = new HashMap<>();
    measures.put("subBiz", subBiz);
    measures.put("code", code);
    measures.put("from", from);
    measures.put("fromSuccess", String.valueOf(fromSuccess ? 1 : 0));

    WalleTracker.sendReport(BG_WORDS_EDGE, BG_WORDS_EDGE, isSuccess, subBiz, dimens, measures, new HashMap<String, Object>());
  }

  /**
   * Request variant with a fixed subBiz and point of REQUEST, used only by the MtopRequestBuilder
   * path in requestHotWords.
   */
  private void logRequestEvent(boolean isSuccess, long consume, String code, String from, boolean fromSuccess) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "10268")) {
      change.ipc$dispatch("10268", new Object[]{this, isSuccess, consume, code, from, fromSuccess});
      return;
    }

    HashMap<String, Number> dimens = new HashMap<>();
    dimens.put("consume", consume);

    HashMap<String, String> measures = new HashMap<>();
    measures.put("subBiz", REQUEST);
    measures.put("code", code);
    measures.put("from", from);
    measures.put("fromSuccess", String.valueOf(fromSuccess ? 1 : 0));

    WalleTracker.sendReport(BG_WORDS_EDGE, BG_WORDS_EDGE, isSuccess, REQUEST, dimens, measures, new HashMap<String, Object>());
  }

  /**
   * Section that shows the hot-word bar from the outer homeData. One HotWordBarView is created per
   * adapter and reused across every createViewHolder call.
   */
  public class HotWordBarAgent extends MagexAdapter {

    private static transient IpChange $ipChange;
    /**
     * Also read by refreshHotWordBar in the outer class to rebind without going through the host.
     */
    private MagexViewHolder hotWordHolder;

    static {
      ReportUtil.addClassCallTime(54777776);
    }

    @Override
    @NonNull
    public MagexViewHolder createViewHolder(String viewType, ViewGroup parent) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "10300")) {
        return (MagexViewHolder) change.ipc$dispatch("10300", new Object[]{this, viewType, parent});
      }

      if (hotWordHolder == null) {
        HotWordBarView hotWordView = new HotWordBarView(parent.getContext());
        hotWordHolder = new MagexViewHolder(hotWordView);
      } else {
        // A reused view can still be attached to its previous parent. Android throws
        // IllegalStateException when adding a view that already has a parent, so it is detached
        // first.
        if (hotWordHolder.getView() != null && hotWordHolder.getView().getParent() != null) {
          ((ViewGroup) hotWordHolder.getView().getParent()).removeView(hotWordHolder.getView());

        }
      }
      return hotWordHolder;
    }

    @Override
    public void bindViewHolder(MagexViewHolder holder, int position) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "10303")) {
        change.ipc$dispatch("10303", new Object[]{this, holder, position});
        return;
      }

      if (holder == null) {
        return;
      }

      // A null homeData clears the bar's child views, and otherwise the bar is rebuilt from the
      // current homeData.
      HotWordBarView hotWordBarView = (HotWordBarView) holder.getView();
      if (homeData == null) {
        hotWordBarView.removeAllViews();
        return;
      }
      hotWordBarView.updateHotWord(homeData);
    }

    public HotWordBarAgent(AgentHost host, Context context) {
      super(host, context);
    }

  }

  /**
   * Used while the home scene page flag is set. It has a holder with no view and ignores binding,
   * so no hot-word bar appears.
   */
  public class PlaceholderHotWordAgent extends HotWordBarAgent {

    private static transient IpChange $ipChange;
    private MagexViewHolder placeholderHolder;

    static {
      ReportUtil.addClassCallTime(368998281);
    }

    @Override
    @NonNull
    public MagexViewHolder createViewHolder(String viewType, ViewGroup parent) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "10073")) {
        return (MagexViewHolder) change.ipc$dispatch("10073", new Object[]{this, viewType, parent});
      }

      if (placeholderHolder == null) {
        // Created once with a null view and returned on every later call.
        placeholderHolder = new MagexViewHolder(null);
      }
      return placeholderHolder;
    }

    @Override
    public void bindViewHolder(MagexViewHolder holder, int position) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "10078")) {
        change.ipc$dispatch("10078", new Object[]{this, holder, position});
      }
    }

    public PlaceholderHotWordAgent(AgentHost host, Context context) {
      super(host, context);
    }

  }
}
