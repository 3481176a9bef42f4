/*
 * Drives the home page container through its lifecycle callbacks. On page-context creation it
 * registers helper messengers and its own scroll subscriptions with the page's message center, and
 * it removes them on destroy. Request preparation rewrites the outgoing "data" map, nesting query
 * params inside bizInfos as JSON strings. Page assembly swaps in configured binary templates, sets
 * image fade settings and updates tracking params, while render success schedules floor setup and
 * a background height update on the UI handler. pageContext and eventCenter are assigned in
 * onCreatePageContext, so the other callbacks depend on it having run first.
 */
package me.ele.homepage.emagex;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.feature.RTFeature;
import com.ralrolia.android.feature.query.FeatureCallback;
import com.ralrolia.android.ltracker.UTMonitor.LTScrollTracker;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.FadeConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageConfig2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.base.BaseApplication;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.HomePageState;
import me.ele.homepage.emagex.messenger.HeartCardMessenger;
import me.ele.homepage.emagex.messenger.SceneCardAnimation3D;
import me.ele.homepage.emagex.messenger.SceneWelfare;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.repository.FloorService2;
import me.ele.homepage.repository.HomePageServiceV2;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import me.ele.homepage.utils.FloorConfig;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageEConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.BackgroundFrameLayout;
import me.ele.service.account.AccountFacade;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.utils.AddressTrackParams;
import me.ele.unifyui.SkinManager;
import me.ele.warlock.walle.util.Utils;

/**
 * Implements MessageListener so that onMessage receives the scroll message types subscribed in
 * onCreatePageContext.
 */
public class HomePageLifecycle extends BasePageCallback implements MessageListener {

    /**
     * Checked at the start of each method except the constructor. When
     * AndroidInstantRuntime.support returns true for that method's id, the call and its arguments
     * go to ipc$dispatch and the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    public static final String TAG_LIFECYCLE = "HomePageLifeCycle";

    private final AccountFacade accountService;

    private final SceneWelfare sceneWelfare;

    private final HeartCardMessenger pageMessenger;

    private final SceneCardAnimation3D scrollMessenger;

    /**
     * Taken from pageContext.getDataLoader() in onCreatePageContext and null before that. Destroy
     * relies on this stored instance to unsubscribe, not on the context it is passed.
     */
    private MessageCenter eventCenter;

    /**
     * Most lifecycle callbacks are forwarded to this object, and it also adds its own fields to
     * each request in onPrepareRequest.
     */
    private final HomeRecommendLifeCycle recentClickInfo;

    /**
     * Stays true until the first non-cached render success. That render is the only one whose
     * follow-up work in onAfterRealtimeRender is delayed.
     */
    private boolean firstRealtimeRender;

    /**
     * Makes SkinManager.requestData run at most once for the life of this instance.
     */
    private boolean unifyUiRequested;

    /**
     * Holds the last successful user realtime feature string under "userRtFeature". The
     * FeatureCallback in onPrepareRequest fills it, and a failed callback leaves the older value
     * in place.
     */
    private final JSONObject userRtFeatureParams;

    /**
     * Holds the queryParams read from the recommend tab card during partial (cached) assembly.
     * onPrepareRequest merges them into queryParams only for refreshes whose eventAction is
     * "insert".
     */
    private JSONObject queryParamsCache;

    /**
     * Makes FloorService2.readCache3 run at most once, and only while the user is logged in.
     */
    private boolean floorCacheRead;
    /**
     * These actions are sent through LocalBroadcastManager when the page's own scroll starts or
     * ends, not when the outside scroll view does.
     */
    public static final String ACTION_SCROLL_START = "action_container_scroll_start";
    public static final String ACTION_SCROLL_END = "action_container_scroll_end";

    private PageContext2 pageContext;

    /**
     * Records whether "_ltracker_isscroll" has been set to "1" for the currently assembled page
     * data. onAssemblePageData resets it to false.
     */
    private boolean scrollTracked;

    /**
     * Loaded lazily from HomePageApmConfig and then kept for later calls. If the config returns
     * null, the next call asks again.
     */
    private JSONObject binaryTemplateConfig;

    /**
     * The messengers are created here but registered only in onCreatePageContext, when a message
     * center exists.
     */
    public HomePageLifecycle() {
        this.firstRealtimeRender = true;
        this.unifyUiRequested = false;
        this.scrollTracked = false;
        this.userRtFeatureParams = new JSONObject();
        binaryTemplateConfig = null;
        accountService = HomePageUtils.getCachedInstance(AccountFacade.class);
        sceneWelfare = new SceneWelfare();
        pageMessenger = new HeartCardMessenger();
        scrollMessenger = new SceneCardAnimation3D();
        recentClickInfo = new HomeRecommendLifeCycle();
    }

    @Override
    public void onCreatePageContext(PageContext2 context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43954")) {
            ipChange.ipc$dispatch("43954", new Object[]{this, context});
            return;
        }
        HomePageTrace.begin("HomePageLifecycle#onCreatePageContext");
        AppLogger.logInfo("HomePage", TAG_LIFECYCLE, "onCreatePageContext");
        // pageContext and eventCenter must be assigned before the registrations below, all of
        // which use eventCenter.
        pageContext = context;
        eventCenter = pageContext.getDataLoader();
        HomePageTrace.begin("FeedsLifeCycle#onCreatePageContext");
        recentClickInfo.onCreatePageContext(context);
        HomePageTrace.end();
        sceneWelfare.registerListeners(eventCenter);
        pageMessenger.registerListeners(eventCenter);
        scrollMessenger.registerEvents(eventCenter);
        eventCenter.subscribe("on-page-scroll-start", this);
        eventCenter.subscribe("on-page-scroll", this);
        eventCenter.subscribe("on-page-scroll-end", this);
        eventCenter.subscribe("on-outside-scroll-view-scroll-start", this);
        eventCenter.subscribe("on-outside-scroll-view-scroll-end", this);
        HomePageTrace.begin("setHomePageLifeCycle");
        // Stores this instance against the page context through HomePageMagexHelper.
        HomePageMagexHelper.setHomePageLifecycle(pageContext, this);
        HomePageTrace.end();
        // Without a fragment, scrollMessenger is not added as a floor refresh listener for this
        // page.
        HomePageFragment hf = HomePageMagexHelper.getHomePageFragment(pageContext);
        if (hf != null) {
            hf.addFloorRefreshListener(scrollMessenger);
        }
        // Reverse pre-render applies only when it is enabled and its count is positive. The page
        // params are then marked lazy and given the count as their priority, so a count of 3 gives
        // priority 3.
        int reversenum = HomePageApmConfig.getInstance().getReversePreRenderCount();
        if (HomePageApmConfig.getInstance().isReversePreRender() && reversenum > 0) {
            AppLogger.logInfoFormat("HomePage", TAG_LIFECYCLE,
                    "preRenderOptimize, onCreatePageContext preRenderReverse init, count=%s", String.valueOf(reversenum));
            context.getPageParams().setLazy(true);
            context.getPageParams().setPriority(reversenum);
        }
        HomePageTrace.end();
    }

    @Override
    public void onDestroyPageContext(PageContext2 context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43955")) {
            ipChange.ipc$dispatch("43955", new Object[]{this, context});
            return;
        }
        HomePageTrace.begin("HomePageLifecycle#onDestroyPageContext");
        AppLogger.logInfo("HomePage", TAG_LIFECYCLE, "onDestroyPageContext");
        // Teardown follows the same groups as setup, and it uses the stored eventCenter and
        // pageContext rather than the context argument.
        recentClickInfo.onDestroyPageContext(context);
        sceneWelfare.unregisterListeners(eventCenter);
        pageMessenger.unregisterListeners(eventCenter);
        scrollMessenger.unregisterEvents(eventCenter);
        eventCenter.unsubscribe("on-page-scroll-start", this);
        eventCenter.unsubscribe("on-page-scroll-end", this);
        eventCenter.unsubscribe("on-outside-scroll-view-scroll-start", this);
        eventCenter.unsubscribe("on-outside-scroll-view-scroll-end", this);

        HomePageFragment hf = HomePageMagexHelper.getHomePageFragment(pageContext);
        if (hf != null) {
            hf.removeFloorRefreshListener(scrollMessenger);
        }
        HomePageTrace.end();
    }

    @Override
    public boolean onInterceptRefreshPage(PageContext2 pageContext, boolean rebuildTemplate, boolean fromAutoRefresh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43959")) {
            return (boolean) ipChange.ipc$dispatch("43959", new Object[]{this, pageContext, rebuildTemplate, fromAutoRefresh});
        }
        // Every call is logged and reported as an invoke error with a stack trace built here,
        // before any refresh decision, so each refresh attempt by the container leaves a record.
        String msg = String.format("%s#%s#%s", TAG_LIFECYCLE, "onInterceptRefreshPage", rebuildTemplate);
        RuntimeException e = new RuntimeException(msg);
        Log.e(TAG_LIFECYCLE, e, msg);
        HomePageTracker.reportInvokeError(TAG_LIFECYCLE, "onInterceptRefreshPage", e);

        // Returns false when config disallows refresh or when no fragment is found. True is
        // returned only after the fragment has started refreshFeeds.
        if (!HomeConfigManager.getInstance().isAllowRefreshPage()) {
            return false;
        }
        HomePageFragment hf = HomePageMagexHelper.getHomePageFragment(this.pageContext);
        if (hf != null) {
            // When the template is to be rebuilt, changeClickMode runs before the feed refresh
            // starts.
            if(rebuildTemplate){
                hf.changeClickMode(2,false,false);
            }
            hf.refreshFeeds("normalRefresh", "onInterceptRefreshPage", false, "lmagexRefresh");
            return true;
        }
        return false;
    }

    /**
     * Show and hide are only logged and forwarded to recentClickInfo.
     */
    @Override
    public void onContainerShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43950")) {
            ipChange.ipc$dispatch("43950", new Object[]{this});
            return;
        }
        AppLogger.logInfo("HomePage", TAG_LIFECYCLE, "onContainerShow");
        recentClickInfo.onContainerShow();
    }

    @Override
    public void onContainerHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43943")) {
            ipChange.ipc$dispatch("43943", new Object[]{this});
            return;
        }
        AppLogger.logInfo("HomePage", TAG_LIFECYCLE, "onContainerHidden");
        recentClickInfo.onContainerHidden();
    }

    /**
     * Called from onPageRenderSuccess only for non-cached renders. Its work is posted to the UI
     * handler, and only the first call waits longer than 0 ms.
     */
    private void onAfterRealtimeRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43929")) {
            ipChange.ipc$dispatch("43929", new Object[]{this});
            return;
        }
        HomePageTrace.begin(String.format("onAfterRealtimeRender#%s", firstRealtimeRender ? "firstRealtime" : "normal"));
        int delayTime = 0;
        // Only the first realtime render waits. The delay is 500 ms when the first value of the
        // floor event bus state is true. Otherwise it is one of 2000, 3000 or 4000 ms, chosen by
        // parseAndSelect from the floor delay config. Later renders post with a delay of 0.
        if (firstRealtimeRender) {
            firstRealtimeRender = false;
            String showKey = FloorConfig.getInstance().getHomePageLoadFloorDelay();
            Pair pair = DataHolderProcessor.FloorEventBus.getState();
            // pair.first is cast to Boolean, so the 500 ms branch requires a non-null pair whose
            // first value is true.
            if (null != pair && ((Boolean) pair.first).booleanValue()) {
                delayTime = 500;
            } else {
                delayTime = HomePageUtils.parseAndSelect(showKey, new int[] {2000, 3000, 4000});
            }
        }
        // The runnable reads pageContext when it runs, not when it is posted. If no fragment is
        // found at that point, initializeFloor is skipped, but the cache read and the skin request
        // still go ahead.
        MainHandler2.uiHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "44482")) {
                    ipChange.ipc$dispatch("44482", new Object[]{this});
                    return;
                }
                HomePageTrace.begin("onAfterRealtimeRender#run");
                HomePageFragment hf = HomePageMagexHelper.getHomePageFragment(HomePageLifecycle.this.pageContext);
                if (hf != null) {
                    AppLogger.logInfo("HomePage", TAG_LIFECYCLE,
                            "onAfterRealtimeRender, initializeFloor");
                    hf.initializeFloor();
                }
                boolean isLogin = HomePageLifecycle.this.accountService.isLoggedIn();
                // A logged-out run only logs the discard and leaves floorCacheRead false. A later
                // logged-in realtime render can therefore still read the floor cache once.
                if (!HomePageLifecycle.this.floorCacheRead && isLogin) {
                    Log.i(TAG_LIFECYCLE, "FloorServiceV2 readCache");
                    floorCacheRead = true;
                    FloorService2.getInstance().readCache3();
                } else {
                    Log.w(TAG_LIFECYCLE, "FloorServiceV2 discard readCache");
                }
                if (!unifyUiRequested) {
                    HomePageTrace.begin("ELMUnifyUI#requestData");
                    unifyUiRequested = true;
                    SkinManager.getInstance().requestData();
                    HomePageTrace.end();
                }
                HomePageTrace.end();
            }
        }, delayTime);
        HomePageTrace.end();
    }

    /**
     * Rewrites data.get("data") in place. It becomes a JSONObject, or an empty one when it is not
     * a Map, and bizInfos and its queryParams are filled and then stored back as JSON strings. The
     * wire nesting is data, then a bizInfos string, then a queryParams string inside it.
     */
    @Override
    public void onPrepareRequest(final Map<String, Object> data, boolean isPageRefresh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43995")) {
            ipChange.ipc$dispatch("43995", new Object[]{this, data, isPageRefresh});
            return;
        }
        AppLogger.logInfo("HomePage", TAG_LIFECYCLE, "onPrepareRequest");
        HomePageTrace.begin("HomePageLifecycle#onPrepareRequest");
        JSONObject reqData = null;
        Object data1 = data.get("data");
        if (data1 instanceof Map) {
            // The cast relies on JSON.toJSON turning a Map into a JSONObject.
            reqData = (JSONObject) JSON.toJSON(data1);
        } else {
            reqData = new JSONObject();
        }
        JSONObject bizInfos = reqData.getJSONObject("bizInfos");
        if (bizInfos == null) {
            bizInfos = new JSONObject();
        }
        JSONObject deogJsonObject = bizInfos.getJSONObject("queryParams");
        if (deogJsonObject == null) {
            deogJsonObject = new JSONObject();
        }
        // Every addition to deogJsonObject has to happen before it is serialized into bizInfos
        // further down, or it will not be sent.
        recentClickInfo.fillRequestParams(reqData, bizInfos, deogJsonObject, isPageRefresh);
        if (HomeFeedsConfig.getInstance().isListFieldsOpt()) {
            deogJsonObject.put("isSimpleField", true);
        }

        // sessionId is added on every request, while the block below runs only for page refreshes.
        bizInfos.put("sessionId", Utils.getUtSessionId());
        if (isPageRefresh) {
            final boolean rtFeatureOn = HomeConfigManager.getInstance().isRtfeatureAbinfoCollectionUpload();
            final boolean userRtFeatureOn = HomePageEConfig.getInstance().isMergeRtFeatureEnabled();
            // An "insert" action queries the windvane scene and also merges queryParamsCache. Any
            // other non-empty action queries the "recommend|homepage" scene, and an empty or
            // missing action skips the realtime feature entirely.
            if (rtFeatureOn) {
                String eventAction = reqData.getString("eventAction");
                if (!TextUtils.isEmpty(eventAction)) {
                    String rtFeatureInfo = "";
                    if ("insert".equals(eventAction)) {
                        rtFeatureInfo = RTFeature.inst().query("recommend_windvane|homepage", "Page_Home");
                        if (null != queryParamsCache) {
                            deogJsonObject.putAll(queryParamsCache);
                        }
                    } else {
                        rtFeatureInfo = RTFeature.inst().query("recommend|homepage", "Page_Home");
                    }
                    // Null or empty query results are never sent as "lbehavorRtFeature".
                    if (rtFeatureInfo != null && !"".equals(rtFeatureInfo)) {
                        bizInfos.put("lbehavorRtFeature", rtFeatureInfo);
                    }

                }
            }
            if (userRtFeatureOn) {
                // The callback only updates userRtFeatureParams. The check below does not wait for
                // it, so it sends whatever the field holds at that moment.
                HomePageServiceV2.queryUserRtFeature(new FeatureCallback() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onCallback(boolean success, String s) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43835")) {
                            ipChange.ipc$dispatch("43835", new Object[]{this, success, s});
                            return;
                        }
                        boolean isCallBackSuccess = success && !TextUtils.isEmpty(s);

                        Log.i(TAG_LIFECYCLE, "getUserRTFeatureInfo callback: %s.", isCallBackSuccess);
                        if (isCallBackSuccess) {
                            userRtFeatureParams.put("userRtFeature", s);
                        }
                    }
                });
                // On the first refresh the field may still be empty, unless the callback has
                // already run. When it is empty, no "userRtFeature" is sent.
                if (!userRtFeatureParams.isEmpty()) {
                    bizInfos.put("userRtFeature", userRtFeatureParams.get("userRtFeature"));
                }
            }
            // HomeRecommendLifeCycle.pageInfo is a static field, so its current value is written
            // on each refresh.
            deogJsonObject.put("recentClickedRestaurantInfo", HomeRecommendLifeCycle.pageInfo);
            bizInfos.putAll(AddressTrackParams.getParams());
            DataHolderProcessor.fillBizInfos(bizInfos);
        }
        // This is the point where queryParams is frozen into a string inside bizInfos, and
        // bizInfos is then frozen into reqData.
        bizInfos.put("queryParams", deogJsonObject.toJSONString());

        reqData.put("bizInfos", bizInfos.toJSONString());
        reqData.put("sceneCode", HomePageServiceV2.getSceneCode());
        // Replacing "data" in the caller's map is how the changes reach the outgoing request.
        data.put("data", reqData);

        HomePageTrace.end();
    }

    /**
     * Works in two steps: the message type is mapped to an index, and the index picks a group.
     * Indexes 0 and 1 are scroll starts, 2 and 3 are scroll ends, and 4 is a scroll in progress.
     * Any other type leaves the index at -1 and does nothing.
     */
    @Override
    public void onMessage(PageContext2 pageContext, Message2 message2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43969")) {
            ipChange.ipc$dispatch("43969", new Object[]{this, pageContext, message2});
            return;
        }
        int idx = -1;
        switch (message2.getType()) {
            case "on-page-scroll-start":
                idx = 0;
                break;
            case "on-page-scroll-end":
                idx = 2;
                break;
            case "on-page-scroll":
                idx = 4;
                break;
            case "on-outside-scroll-view-scroll-start":
                idx = 1;
                break;
            case "on-outside-scroll-view-scroll-end":
                idx = 3;
                break;
        }
        switch (idx) {
            case 0:
            case 1: {
                HomePageTrace.begin("HomePageLifecycle#PAGE_SCROLL_START");
                // Only the page's own scroll start is broadcast. A start from the outside scroll
                // view goes straight on to the tracker step.
                if ("on-page-scroll-start".equals(message2.getType())) {
                    Intent intent = new Intent();
                    intent.setAction(ACTION_SCROLL_START);
                    LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
                }
                // The trace is closed before this early return so that each begin still has a
                // matching end.
                if(!HomeConfigManager.getInstance().isAllowLTScrollTrackerUpload()) {
                    HomePageTrace.end();
                    return;
                }
                HomePageFragment hf = HomePageMagexHelper.getHomePageFragment(this.pageContext);
                // The root page index is used as a vertical offset in dp and converted to px
                // before it is handed to LTScrollTracker.
                int offsetYDp = this.pageContext.getRootPage().getIndex();
                // Tracker errors are caught and logged, so a failure is not thrown back into
                // message delivery.
                try {
                    AppLogger.logDebugFormat("HomePage", TAG_LIFECYCLE, "LMagexView offsetY: %s", offsetYDp);
                    int offsetYPx = ScreenUtil2.dpToPxRounded((float) offsetYDp);
                    if (null != hf) {
                        LTScrollTracker.instance.startScroll(hf.getView(), "", 0, offsetYPx, new HashMap<String, String>());
                    }
                } catch (Exception e) {
                    AppLogger.logErrorThrowable("HomePage", TAG_LIFECYCLE, e,
                            "LTScrollTracker startScroll error");
                }
                HomePageTrace.end();
            }
            break;
            case 2:
            case 3: {
                HomePageTrace.begin("HomePageLifecycle#PAGE_SCROLL_END");
                if ("on-page-scroll-end".equals(message2.getType())) {
                    Intent intent = new Intent();
                    intent.setAction(ACTION_SCROLL_END);
                    LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
                }
                if(!HomeConfigManager.getInstance().isAllowLTScrollTrackerUpload()) {
                    HomePageTrace.end();
                    return;
                }
                HomePageFragment hf = HomePageMagexHelper.getHomePageFragment(this.pageContext);
                int offsetYDp = this.pageContext.getRootPage().getIndex();
                try {
                    AppLogger.logDebugFormat("HomePage", TAG_LIFECYCLE, "LMagexView offsetY: %s", offsetYDp);
                    int offsetYPx = ScreenUtil2.dpToPxRounded((float) offsetYDp);
                    if (null != hf) {
                        LTScrollTracker.instance.endScroll(hf.getView(), 0, offsetYPx, new HashMap<String, String>());
                    }
                } catch (Exception e) {
                    AppLogger.logErrorThrowable("HomePage", TAG_LIFECYCLE, e,
                            "LTScrollTracker endscroll error");
                }
                // runGcAfterInteraction runs for both kinds of scroll end, but not when tracker
                // upload is disabled, because the early return comes first.
                HomePageState.runGcAfterInteraction();
                HomePageTrace.end();
            }
            break;
            case 4:
                // Only the first positive offsetY after an assembly marks the page as scrolled. An
                // offsetY of 0 does not count, nor do scrolls once scrollTracked is true or while
                // upload is disabled.
                if (!scrollTracked && (message2.getPayload() instanceof Map)) {
                    Map<String, Object> payload = (Map<String, Object>) message2.getPayload();
                    if (HomeConfigManager.getInstance().isLTrackerScrollUploadEnabled()) {
                        Object offsetYObj = payload.get("offsetY");
                        int offsetY = (Integer) offsetYObj;
                        if (offsetY > 0) {
                            updateScrollTracking(pageContext);
                        }
                    }
                }
                break;
        }
    }

    /**
     * The "templates" config maps card ids to entries. Without useChildren, the entry is itself
     * the template for that card. With useChildren, the entry maps child biz codes to templates,
     * so {"cardA":{"useChildren":true,"c1":{...}}} replaces only the children of cardA whose
     * bizCode is "c1". Any Throwable is logged, so a bad config never stops page assembly.
     */
    private void handleBinaryTemplate(PageModel2 data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43918")) {
            ipChange.ipc$dispatch("43918", new Object[]{this, data});
            return;
        }

        try {
            boolean enableBinary = HomePageApmConfig.getInstance().isUseBinaryMist();
            AppLogger.logInfoFormat("HomePage", TAG_LIFECYCLE,
                    "handleBinaryTemplate enableBinary=%s", String.valueOf(enableBinary));

            if (!enableBinary) {
                return;
            }

            if (binaryTemplateConfig == null) {
                binaryTemplateConfig = HomePageApmConfig.getInstance().getBinaryTemplates();
            }

            if (binaryTemplateConfig == null) {
                return;
            }

            JSONObject templates = binaryTemplateConfig.getJSONObject("templates");
            if (templates == null || templates.size() <= 0) {
                return;
            }

            for (String key : templates.keySet()) {
                JSONObject template = templates.getJSONObject(key);
                if (template == null) {
                    continue;
                }

                if (key == null) {
                    continue;
                }

                // getBooleanValue gives false when "useChildren" is missing, so whole-card
                // replacement is the default.
                boolean useChildren = template.getBooleanValue("useChildren");
                CardModel cardModel = data.getCardModelById(key, false);
                if (useChildren) {
                    if (cardModel == null) {
                        continue;
                    }

                    List<CardModel> cards = cardModel.getChildCardList();
                    if (cards == null || cards.isEmpty()) {
                        continue;
                    }

                    for (CardModel card : cards) {
                        String code = card.getBizCode();
                        if (template.containsKey(code)) {
                            replaceBinaryTemplate(key, card, template.getJSONObject(code));
                        }
                    }
                } else {
                    // cardModel may be null at this point; replaceBinaryTemplate returns early in
                    // that case.
                    replaceBinaryTemplate(key, cardModel, template);
                }
            }

        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", TAG_LIFECYCLE, e);
        }
    }

    /**
     * Overwrites the card's existing TemplateModel2 in place. A remote template is accepted only
     * if url, md5 and name are all non-empty and version is positive.
     */
    private void replaceBinaryTemplate(String key, CardModel card, JSONObject template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43997")) {
            ipChange.ipc$dispatch("43997", new Object[]{this, key, card, template});
            return;
        }

        AppLogger.logInfoFormat("HomePage", TAG_LIFECYCLE,
                "replaceBinaryTemplate code=%s", key);

        if (card == null) {
            return;
        }

        String url = template.getString("url");
        String md5 = template.getString("md5");
        String name = template.getString("name");
        int version = template.getIntValue("version");

        if (TextUtils.isEmpty(url) ||
                TextUtils.isEmpty(md5) ||
                TextUtils.isEmpty(name) ||
                version <= 0) {
            return;
        }

        TemplateModel2 model = card.getTemplate();
        if (model == null) {
            return;
        }
        // Only a strictly higher local version is kept. With local 3 and remote 3 the template is
        // replaced, while with local 4 and remote 3 it is left as it is.
        if (model.version > version) {
            AppLogger.logInfoFormat("HomePage", TAG_LIFECYCLE,
                    "replaceBinaryTemplate version low, remoteVersion=%d, nowVersion=%d",
                    version,
                    model.version
            );

            return;
        }
        model.url =url;
        model.name = name;
        model.version = version;
        model.md5 = md5;
        // Both unique ids are recomputed from the type and the new name and version, so they stay
        // consistent with the fields just written.
        model.uniqueId = TemplateModel2.uniqueId(model.type, name, version);
        model.uniqueIdWithoutVersion = TemplateModel2.uniqueIdWithoutVersion(model.type, name);

        AppLogger.logInfoFormat("HomePage", TAG_LIFECYCLE,
                "replaceBinaryTemplate SUCCESS code=%s", key);
    }

    @Override
    public void onAssemblePageData(PageModel2 data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43934")) {
            ipChange.ipc$dispatch("43934", new Object[]{this, data});
            return;
        }
        HomePageTrace.begin("HomePageLifecycle#onAssemblePageData");
        AppLogger.logInfo("HomePage", TAG_LIFECYCLE, "onAssemblePageData start.");
        // Binary templates are swapped before recentClickInfo and the fade setup see the data, so
        // later steps work on the replaced templates.
        HomePageTrace.begin("HomePageLifecycle#handleBinaryTemplate");
        handleBinaryTemplate(data);
        HomePageTrace.end();

        // squeezeHeader is set to true on every assembly, including when data is null.
        pageContext.getArguments().putBoolean("squeezeHeader", true);

        recentClickInfo.onAssemblePageData(data);

        if (data != null && data.getBodyCardList() != null) {
            boolean isCache = data.isCache();

            boolean isFadeIn = false;
            int fadeDuration = 0;

            // Cached data gets no fade and 500 ms, and the page params are marked non-cacheable.
            // Realtime data with cacheable params fades over 800 ms. Otherwise both values come
            // from config through parseAndSelect. Because a cached pass clears cacheable, a later
            // realtime pass in the same context lands in the config branch unless something sets
            // cacheable again.
            if (isCache) {
                pageContext.getPageParams().setCacheable(false);

                isFadeIn = false;
                fadeDuration = 500;
            } else if (pageContext.getPageParams().isCacheable()) {
                isFadeIn = true;
                fadeDuration = 800;
            } else {
                isFadeIn = HomePageUtils.parseAndSelect(HomePageApmConfig.getInstance().getImageFadeIn(), new int[] {1, 1, 0}) == 1;

                fadeDuration = HomePageUtils.parseAndSelect(HomePageApmConfig.getInstance()
                                .getFadeInDuration(),
                        new int[] {500, 500, 500});
            }

            // This single FadeConfig instance is shared by every body card and by the selected
            // child cards.
            FadeConfig fadeConfig = new FadeConfig();
            fadeConfig.fadeIn = isFadeIn;
            fadeConfig.fadeInDuration = fadeDuration;
            AppLogger.logDebugFormat("HomePage", TAG_LIFECYCLE, "isCache: %s, imageFade: %s", isCache,
                    isFadeIn);

            List<CardModel> bodyCardList = data.getBodyCardList();
            final int size = bodyCardList.size();
            for (int i = 0; i < size; i++) {
                CardModel card = bodyCardList.get(i);
                final String id = card.getId();
                if ("main_kingkong_serverless_v2".equals(id)) {
                    card.isKeepRefOnRecycler = true;
                }

                final boolean isRecommendCard = "shop_list_recommend_magex3".equals(id);
                final boolean isRecommendTabCard = "shop_list_recommend_magex3_tab".equals(id);
                card.setImageFadeIn(fadeConfig);
                List<CardModel> childCardList = card.getChildCardList();
                // Only the two recommend cards change their children here, and only the first four
                // (j from 0 to 3), since the loop breaks at j equal to 4. Children of other cards
                // are looped over but left unchanged.
                if (CollectionUtils2.isCollectionNotEmpty(childCardList)) {
                    for (int j = 0; j < childCardList.size(); j++) {
                        if (isRecommendCard || isRecommendTabCard) {
                            if (j <= 3) {
                                CardModel cardModel = childCardList.get(j);
                                cardModel.setImageFadeIn(fadeConfig);
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
            HomeFragmentToolbar.initAtmosphere(data);
            // The sticky offset equals placeOtherHeight when the toolbar is of the place-other
            // type, and 0 otherwise. It is applied only if the "home_hotplace_words" card exists.
            int offset = HomeFragmentToolbar.isPlaceOtherType() ? HomeFragmentToolbar.placeOtherHeight : 0;
            CardModel cardModel = data.getCardModelById("home_hotplace_words");
            if (null != cardModel) {
                HomePageMagexHelper.applyStickyOffset(pageContext, offset, cardModel);
            }

        }

        // Each assembly resets scrollTracked, and when upload is enabled it writes
        // "_ltracker_isscroll" as "0". updateScrollTracking later flips it to "1" once, on the
        // first real scroll.
        if (pageContext != null) {
            String changeInfo = "_ltracker_changeInfo";
            if (data != null) {
                changeInfo = buildChangeInfo(data);
            }
            scrollTracked = false;
            HomePageFragment hm = HomePageMagexHelper.getHomePageFragment(pageContext);
            Map<String, String> propertyMap = new HashMap<String, String>();
            propertyMap.put("_ltracker_changeInfo", changeInfo);
            if (HomeConfigManager.getInstance().isLTrackerScrollUploadEnabled()) {
                propertyMap.put("_ltracker_isscroll", "0");
            }
            LTracker.updatePageGlobalParams(ViewUtils.getPageContext(hm), "a2ogi.11834692", propertyMap);
        }

        AppLogger.logInfo("HomePage", TAG_LIFECYCLE, "onAssemblePageData end.");
        HomePageTrace.end();
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 cache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43987")) {
            ipChange.ipc$dispatch("43987", new Object[]{this, cache});
            return;
        }
        AppLogger.logInfo("HomePage", TAG_LIFECYCLE, "onPartialAssemblePageData");
        // The partial pass is where queryParamsCache is filled. A missing queryParams keeps the
        // earlier cached value rather than clearing it.
        if (cache != null) {
            recentClickInfo.onPartialAssemblePageData(cache);
            CardModel cardModel = cache.getCardModelById("shop_list_recommend_magex3_tab");
            if (null != cardModel) {
                JSONObject extentBlock = cardModel.getExtendBlock();
                if (null != extentBlock) {
                    try {
                        JSONObject queryParams = extentBlock.getJSONObject("queryParams");
                        if (null != queryParams) {
                            queryParamsCache = queryParams;
                        }
                    } catch (Exception e) {
                        AppLogger.logErrorThrowable("HomePage", TAG_LIFECYCLE, e,
                                "queryParams notExist");
                    }

                }

            }
        }

    }

    @Override
    public void onPageRenderSuccess(PageStateModel state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43983")) {
            ipChange.ipc$dispatch("43983", new Object[]{this, state});
            return;
        }
        HomePageTrace.begin("HomePageLifeCycle#onPageRenderSuccess");
        // Different launcher trace marks are set for cached and realtime renders, so the two can
        // be told apart.
        boolean isCache = state.isCached();
        AppLogger.logInfoFormat("HomePage", TAG_LIFECYCLE, "onPageRenderSuccess, isCache: %s", isCache);
        if (isCache) {
            HomePageTrace.launcher().mark("pageCreate_renderFinishCache");
            HomePageTrace.launcher().mark("page_setData_renderFinishCache");
        } else {
            HomePageTrace.launcher().mark("pageCreate_renderFinishRealtime");
            HomePageTrace.launcher().mark("page_setData_renderFinishRealtime");
        }

        PageModel2 pageData = state.getPageData();
        boolean hasWeexCard = false;
        if (pageData != null) {
            // hasWeexCard is counted only when the extra is a Boolean. A missing or non-Boolean
            // value is reported as "0".
            Object hasWeexCardObj = pageData.getExtras().get("hasWeexCard");
            if (hasWeexCardObj instanceof Boolean) {
                hasWeexCard = (Boolean) hasWeexCardObj;
            }
        }
        HomePageTracker2.getInstance().putStringSilently("hasWeexCard", hasWeexCard ? "1" : "0");
        HomePageTracker2.getInstance().putString("hasWeexCard", hasWeexCard ? "1" : "0");

        recentClickInfo.onPageRenderSuccess(state);
        //  实时数据回归后的逻辑
        if (!isCache) {
            onAfterRealtimeRender();
        }

        // handleBackground is posted rather than called directly, so it runs on a later turn of
        // the UI handler and reads the card view heights at that time.
        MainHandler2.uiHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43874")) {
                    ipChange.ipc$dispatch("43874", new Object[]{this});
                    return;
                }
                handleBackground();
            }
        });

        HomePageTrace.end();
    }

    /**
     * 累计金刚区及其之前卡片的高度，设置为背景顶部高度
     */
    private void handleBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43915")) {
            ipChange.ipc$dispatch("43915", new Object[]{this});
            return;
        }

        PageModel2 data = pageContext.getDataSource();
        if (data == null) {
            return;
        }

        List<CardModel> cardList = data.getBodyCardList();
        if (CollectionUtils2.isCollectionEmpty(cardList)) {
            return;
        }
        HomePageTrace.begin("HomePageLifecycle#handleBackground");
        int heightOfFrame = 0;
        boolean enoughForBg = false;//够深度需求的组件出现
        for (CardModel cardModel : cardList) {
            CardRender bindCard = cardModel.getBindCard();
            // Cards not bound to a CardViewRender, or without a view, add no height.
            if (bindCard instanceof CardViewRender) {
                View cardView = ((CardViewRender) bindCard).getCardView();
                if (cardView != null) {
                    // The kingkong card's own height is added before the flag is set. With heights
                    // 100, 200 (kingkong) and 300 the result is 300. If no kingkong card is found,
                    // every height is summed.
                    if (!enoughForBg) {
                        heightOfFrame += cardView.getHeight();
                    }
                }
            }
            if (HomePageMagexHelper.isKingkongGroup(cardModel.getId())) {
                enoughForBg = true;
            }
        }

        HomePageFragment hf = HomePageMagexHelper.getHomePageFragment(pageContext);
        if (hf != null) {
            // Nothing is applied unless both the fragment and its background frame are found.
            BackgroundFrameLayout bgFrame = (BackgroundFrameLayout) hf.findViewById(R.id.background_frame_layout);
            if (bgFrame != null) {
                bgFrame.setHeightOfTop(heightOfFrame);
            }
        }
        HomePageTrace.end();
    }

    @Override
    public void onPartialLayoutComplete(PageContext2 context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43993")) {
            ipChange.ipc$dispatch("43993", new Object[]{this, context});
            return;
        }

        AppLogger.logInfo("HomePage", TAG_LIFECYCLE, "onPartialLayoutComplete");
        recentClickInfo.onPartialLayoutComplete(context);
    }

    /**
     * With logicPageId "p1" and changePlatformBizId "b2" the result is
     * "_ltracker_changeInfo_p1:b2". If either id is null, or the page info is missing, only the
     * prefix is returned.
     */
    public String buildChangeInfo(PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43904")) {
            return (String) ipChange.ipc$dispatch("43904", new Object[]{this, pageModel2});
        }

        if (pageModel2 == null) {
            return "_ltracker_changeInfo";
        }
        StringBuilder builder = new StringBuilder("_ltracker_changeInfo");
        PageConfig2 pageInfo = pageModel2.getPageInfo();
        if (pageInfo != null) {
            String logicPageId = pageInfo.getLogicPageId();
            String changePlatformBizId = pageInfo.getChangePlatformBizId();
            if (logicPageId != null && changePlatformBizId != null) {
                builder.append("_");
                builder.append(logicPageId);
                builder.append(":");
                builder.append(changePlatformBizId);
            }
        }
        return builder.toString();
    }

    private void updateScrollTracking(PageContext2 pageContext2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44001")) {
            ipChange.ipc$dispatch("44001", new Object[]{this, pageContext2});
            return;
        }
        // The check is repeated here, so "_ltracker_isscroll" is set to "1" at most once per
        // assembly even if callers skip their own check.
        if (!scrollTracked && pageContext2 != null) {
            scrollTracked = true;
            HomePageFragment hm = HomePageMagexHelper.getHomePageFragment(pageContext2);
            Map<String, String> propertyMap = new HashMap<String, String>();
            propertyMap.put("_ltracker_isscroll", "1");
            LTracker.updatePageGlobalParams(ViewUtils.getPageContext(hm), "a2ogi.11834692", propertyMap);
        }
    }
}
