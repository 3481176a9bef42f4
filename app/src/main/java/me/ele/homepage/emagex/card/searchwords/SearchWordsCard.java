/*
 * Drives the home page's search toolbar card: it reserves a placeholder of toolbar height, loads
 * the hint words from the card fields, and refreshes or reorders them when on-device results
 * arrive. bindView parses the card fields into toolbarVO and renders the hint words. onMessage
 * reacts to page events: it stops the word carousel on disappear, and on a later appear it
 * restarts it and triggers a jarvis computation. The jarvis result and the bgwordsNotifyRefresh
 * callback both go through applyBgWordsEdge, then either requestRefreshWords (a network fetch that
 * replaces toolbarVO) or renderRankWords (which patches it). Listeners are registered in onCreate
 * and removed in onDestroy.
 */
package me.ele.homepage.emagex.card.searchwords;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lwalle.ComputeCallbackRegistry;
import me.ele.android.lwalle.JarvisTrigger;
import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.util.WalleUtils;
import me.ele.base.http.mtop.FastjsonResponseMapper;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.ut.SpmTail;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.model.HomePageConfig;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.search.BgWordsEdgeConfig;
import me.ele.homepage.utils.search.HomePageSearchConfig;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.ui.home.toolbar.SearchView;
import me.ele.warlock.walle.ELMComputer;
import me.ele.warlock.walle.util.Utils;

import mtopsdk.mtop.domain.MethodEnum;

public class SearchWordsCard extends BaseCard implements MessageListener, ELMComputer.Callback {

    /**
     * Each method below first checks this hook for its id; when support returns true, the call is
     * handed to ipc$dispatch and the rest of the method body is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String toolbarTemplate = "toolbar_template";
    /**
     * Component code sent with the refresh request, and also the key under "data" from which the
     * response fields are read.
     */
    public static final String hotplaceWordsComponent = "home_hotplace_words";
    private static final String logTag = "SearchWordsCard";
    /**
     * Found in onCreate by id; stays null when the view is missing or of another type, so every
     * use null-checks it.
     */
    private HomeFragmentToolbar toolbar;
    /**
     * Current hint-word config: replaced by bindView and renderRefreshWords, patched in place by
     * renderRankWords, and read by resetBgWords and invokeJarvis.
     */
    private HomePageConfig toolbarVO;
    /**
     * Set to true on the first page disappear and never set back to false, so the initial appear
     * is ignored and every later appear is handled.
     */
    private boolean afterDisappear;
    /**
     * Taken from the page info on each bind and sent with refresh requests only when it is
     * non-empty.
     */
    private String logicPageId = null;

    @Override
    protected View onCreateView(ViewGroup parent) {
        return buildLayout(parent);
    }

    @Override
    protected boolean updateView(View view, CardModel model) {
        return bindView((FrameLayout) view, model);
    }

    /**
     * Looks up the toolbar before registering listeners, so that the page events arriving later
     * can reach it.
     */
    @Override
    protected void onCreate(PageContext2 lMagexContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43976")) {
            ipChange.ipc$dispatch("43976", new Object[]{this, lMagexContext});
            return;
        }
        super.onCreate(lMagexContext);
        View v = findView(R.id.home_fragment_toolbar);
        if (v instanceof HomeFragmentToolbar) {
            toolbar = (HomeFragmentToolbar) v;
        }
        registerListeners();
    }

    @Nullable
    private SearchView getSearchView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43961")) {
            return (SearchView) ipChange.ipc$dispatch("43961", new Object[]{this});
        }
        return null == toolbar ? null : toolbar.getSearchView();
    }

    private void resetToolbar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44007")) {
            ipChange.ipc$dispatch("44007", new Object[]{this});
            return;
        }
        if (null != toolbar) {
            toolbar.reset();
        }
    }

    /**
     * The compute callback is registered first and unconditionally; the page-event subscriptions
     * are skipped when the page context or its data loader is null.
     */
    private void registerListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43989")) {
            ipChange.ipc$dispatch("43989", new Object[]{this});
            return;
        }
        ComputeCallbackRegistry.getInstance().register("bgwordsNotifyRefresh", this);
        PageContext2 pageContext = getLMagexContext();
        if (null == pageContext) {
            return;
        }
        MessageCenter messageCenter = pageContext.getDataLoader();
        if (null == messageCenter) {
            return;
        }
        messageCenter.subscribe("on-page-appear", this);
        messageCenter.subscribe("on-page-disappear", this);
        messageCenter.subscribe("event_page_loading", this);
        messageCenter.subscribe("event_page_error", this);
        messageCenter.subscribe("event_page_data_start", this);
        messageCenter.subscribe("event_page_data_end", this);
    }

    /**
     * Mirrors registerListeners one to one, including the early returns on a null page context or
     * loader.
     */
    private void unregisterListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44017")) {
            ipChange.ipc$dispatch("44017", new Object[]{this});
            return;
        }
        ComputeCallbackRegistry.getInstance().unregister("bgwordsNotifyRefresh", this);
        PageContext2 pageContext = getLMagexContext();
        if (null == pageContext) {
            return;
        }
        MessageCenter messageCenter = pageContext.getDataLoader();
        if (null == messageCenter) {
            return;
        }
        messageCenter.unsubscribe("on-page-appear", this);
        messageCenter.unsubscribe("on-page-disappear", this);
        messageCenter.unsubscribe("event_page_loading", this);
        messageCenter.unsubscribe("event_page_error", this);
        messageCenter.unsubscribe("event_page_data_start", this);
        messageCenter.unsubscribe("event_page_data_end", this);
    }

    /**
     * Dispatches on the message type. An empty type is ignored, and types with no case fall
     * through without any effect.
     */
    @Override
    public void onMessage(final PageContext2 context, Message2 message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43982")) {
            ipChange.ipc$dispatch("43982", new Object[]{this, context, message});
            return;
        }
        String type = message.getType();
        Log.i(logTag, "onMessage, type: %s", type);
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "on-page-appear":
                // The first appear comes before any disappear and is skipped, so the carousel
                // start and the jarvis call below happen only when the page comes back.
                if (!afterDisappear) {
                    Log.i(logTag, "PAGE_APPEAR, afterDisappear is false.");
                    return;
                }
                startBgWordsFlying();
                // A page served from the data-source cache only restarts the carousel; a
                // non-cached page also invokes jarvis.
                if (null != context.getDataSource() && context.getDataSource().isCache()) {
                    Log.e(logTag, "LMagexContext.getPageModel().isCache() = true");
                } else {
                    Log.e(logTag, "LMagexContext.getPageModel().isCache() = false");
                    // The disabled flag is only logged here, and invokeJarvis still runs after it.
                    if (!HomePageSearchConfig.getInstance().isJarvisEnable()) {
                        Log.w(logTag, "PAGE_APPEAR, jarvisEnable is false.");
                    }
                    invokeJarvis();
                }
                break;
            case "on-page-disappear":
                Log.i(logTag, "PAGE_DISAPPEAR.");
                afterDisappear = true;
                stopBgWordsFlying();
                break;
            case "event_page_data_start":
                resetToolbar();
                break;
            // The error and loading events reset the toolbar directly, with the same effect as
            // resetToolbar.
            case "event_page_error":
            case "event_page_loading":
                if (null != toolbar) {
                    toolbar.reset();
                }
                break;
        }
    }

    private void startBgWordsFlying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44010")) {
            ipChange.ipc$dispatch("44010", new Object[]{this});
            return;
        }
        Log.i(logTag, "startBgWordsFlying");
        SearchView searchView = getSearchView();
        if (null == searchView) {
            return;
        }
        searchView.startFlying();
    }

    private void stopBgWordsFlying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44015")) {
            ipChange.ipc$dispatch("44015", new Object[]{this});
            return;
        }
        Log.i(logTag, "stopBgWordsFlying");
        SearchView searchView = getSearchView();
        if (null == searchView) {
            return;
        }
        searchView.stopFliying();
    }

    /**
     * Builds a full-width, wrap-content FrameLayout (-1 is MATCH_PARENT, -2 is WRAP_CONTENT)
     * holding one placeholder View at the sticky toolbar height; bindView later resizes both.
     */
    protected FrameLayout buildLayout(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43977")) {
            return (FrameLayout) ipChange.ipc$dispatch("43977", new Object[]{this, parent});
        }
        Log.d(logTag, "onCreateView");
        final Context context = parent.getContext();
        FrameLayout parentView = new FrameLayout(context);
        parentView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        View placeHolderView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, HomeFragmentToolbar.getToolBarStickyHeight());
        placeHolderView.setLayoutParams(params);
        parentView.addView(placeHolderView);
        return parentView;
    }

    /**
     * Sizes the placeholder, reloads toolbarVO from the card fields, resets the toolbar and edge
     * markers, and redraws the hints; it always returns true.
     */
    protected boolean bindView(FrameLayout view, CardModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44020")) {
            return ((Boolean) ipChange.ipc$dispatch("44020", new Object[]{this, view, model})).booleanValue();
        }
        Log.d(logTag, "updateView");
        // The bound height adds the extra placeholder height to the sticky height used at
        // creation. If those return 100 and 20, for example, both the child and the container
        // become 120.
        final int placeHolderHeight = HomeFragmentToolbar.getToolBarStickyHeight() + HomeFragmentToolbar.getToolBarPlaceOtherAddHeight();
        if (0 < view.getChildCount()) {
            View childView = view.getChildAt(0);
            if (childView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) childView.getLayoutParams();
                childParams.height = placeHolderHeight;
                childView.setLayoutParams(childParams);
            }
        }
        if (null != view.getLayoutParams()) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = placeHolderHeight;
            view.setLayoutParams(params);
        }
        HomePageTrace.begin("ToolbarAgent#refresh");
        // Cleared first so that a page without page info does not keep the id from an earlier
        // bind.
        logicPageId = null;
        com.alibaba.fastjson.JSONObject jsFields = model.getFields();
        PageModel2 pageModel = getLMagexContext().getDataSource();
        if (pageModel != null && pageModel.getPageInfo() != null) {
            logicPageId = pageModel.getPageInfo().getLogicPageId();
        }
        trackExposure();
        HomePageConfig homePageConfig = null;
        if (null != jsFields) {
            // Cached Walle data for the new config's eiInfos is removed right after parsing.
            // toolbarVO is replaced below even when the fields are null, which leaves no config
            // and a blank hint.
            homePageConfig = jsFields.toJavaObject(HomePageConfig.class);
            if (null != homePageConfig) {
                Walle.removeCache(homePageConfig.eiInfos);
            }
        }
        toolbarVO = homePageConfig;
        resetToolbar();
        SearchView searchView = getSearchView();
        if (searchView != null) {
            // Marks the words as coming from the home card data rather than from an edge result,
            // and applies before any jarvis result overwrites them.
            searchView.setBgWordsEdge(null);
            searchView.setEdgeFrom("home");
            searchView.setEdgeSuccess("1");
        }
        resetBgWords((String) null);
        HomePageTrace.end();
        return true;
    }

    private void trackExposure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43960")) {
            ipChange.ipc$dispatch("43960", new Object[]{this});
            return;
        }
        HomePageTracker2.getInstance().addExposedCell("Button-ExposureScan");
        UTTrackerUtil.trackExpo(getSearchView(), "Button-ExposureScan", null, new SpmTail("navigation", "3"));
    }

    /**
     * With no config or an empty homeBgTextList, the hint view is blanked; otherwise the toolbar
     * renders the config, with bwhcStr passed through unchanged (null from bindView and
     * renderRefreshWords, "3" from renderRankWords).
     */
    private void resetBgWords(String bwhcStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44005")) {
            ipChange.ipc$dispatch("44005", new Object[]{this, bwhcStr});
            return;
        }
        HomePageTrace.begin("ToolbarAgent#resetBgWords");
        // Each early-exit path closes the trace section that was opened above, so begin and end
        // stay paired.
        if (null == toolbarVO || CollectionUtils2.isCollectionEmpty(toolbarVO.homeBgTextList)) {
            if (null != toolbar) {
                toolbar.setSearchHintView("");
            }
            HomePageTrace.end();
            return;
        }
        if (null != toolbar) {
            toolbar.setSearchHintContent(toolbarVO, bwhcStr);
        }

        HomePageTrace.end();
    }

    /**
     * Handles a bgwordsNotifyRefresh computation; when the edge notify switch is off or the map is
     * empty, nothing happens.
     */
    @Override
    public void callback(String tag, boolean isException, String msg, HashMap<String, Object> notifyMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43940")) {
            ipChange.ipc$dispatch("43940", new Object[]{this, tag, Boolean.valueOf(isException), msg, notifyMap});
            return;
        }
        boolean notifyRefresh = HomePageSearchConfig.getInstance().isEdgeNotifyRefresh();
        Log.w(logTag, "callback, edgeNotifyRefresh: %s", notifyRefresh);
        if (!notifyRefresh) {
            return;
        }
        if (CollectionUtils2.isMapEmpty(notifyMap)) {
            Log.w(logTag, "data of notification is empty.");
            return;
        }
        // A missing bgwordsRequest object falls back to an empty JSONObject, so the reads below
        // never hit null and the refresh check fails.
        com.alibaba.fastjson.JSONObject metaObject = (com.alibaba.fastjson.JSONObject) JSON.toJSON(notifyMap);
        com.alibaba.fastjson.JSONObject requestParamFilter = metaObject.getJSONObject("bgwordsRequest");
        requestParamFilter = HomePageUtils.firstNonNull(requestParamFilter, new com.alibaba.fastjson.JSONObject());
        String exposureFilter = metaObject.getString("bgwordsExposure");
        // The exposure info is applied as a success even when no refresh follows.
        applyBgWordsEdge(requestParamFilter, exposureFilter, true);
        Object isSwitch = requestParamFilter.get("bgwordsRequest");
        Object isRefresh = requestParamFilter.get("is_refresh");
        Log.i(logTag, "callback, bgwordsRequest: %s, is_refresh: %s", isSwitch, isRefresh);
        // Both flags must equal the String "1"; a numeric 1 or any other value stops the refresh
        // here.
        if (!"1".equals(isSwitch) || !"1".equals(isRefresh)) {
            return;
        }
        requestRefreshWords(requestParamFilter, "notify", true);
    }

    /**
     * Sends the session id and trigger type to the jarvis trigger; when reordering is enabled and
     * a config exists, it also sends the current candidate words and guide track so the result can
     * rank them.
     */
    private void invokeJarvis() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43966")) {
            ipChange.ipc$dispatch("43966", new Object[]{this});
            return;
        }
        String sessionId = Utils.getUtSessionId();
        final Map<String, Object> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("trigger_type", "jt");
        boolean edgeReorderEnable = HomePageSearchConfig.getInstance().isEdgeReorderEnable();
        Log.i(logTag, "jarvis, edgeReorderEnable: %s", edgeReorderEnable);
        if (edgeReorderEnable && null != toolbarVO) {
            String bwcStr = JSON.toJSONString(toolbarVO.bgWordsCands);
            if (!TextUtils.isEmpty(bwcStr)) {
                params.put("bgWordsCands", bwcStr);
            }
            String guideTrack = toolbarVO.guideTrack;
            if (!TextUtils.isEmpty(guideTrack)) {
                params.put("guidetrack", guideTrack);
            }
        }
        // Captured before the trigger so both callbacks can report the elapsed time.
        final long startTime = System.currentTimeMillis();
        JarvisTrigger.getInstance().trigger2("Page_Home", "homepageAppear", params,
                new JarvisTrigger.TriggerCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(Map resultMap) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "44069")) {
                            ipChange.ipc$dispatch("44069", new Object[]{this, resultMap});
                            return;
                        }
                        Log.i(logTag, "jarvis#onSuccess");
                        BgWordsEdgeConfig.getInstance().reportJtInvoke("jtInvoke",
                                true, WalleUtils.consume(startTime),
                                "SUCCESS", true);
                        com.alibaba.fastjson.JSONObject data;
                        try {
                            // A missing result key makes toString throw; this is caught here like
                            // a parse failure and falls back to a direct request.
                            data = JSON.parseObject(resultMap.get("result").toString());
                        } catch (Throwable e) {
                            Log.e(logTag, e, "jarvis#onSuccess, parse result");
                            failThenRequest();
                            return;
                        }
                        boolean dataValid = CollectionUtils2.isMapNotEmpty(data);
                        Log.i(logTag, "jarvis#onSuccess, dataValid: %s", dataValid);
                        // An empty result returns without the fallback request, unlike a parse
                        // failure.
                        if (!dataValid) {
                            return;
                        }
                        boolean edgeRefresh = HomePageSearchConfig.getInstance().isEdgeRefresh();
                        boolean edgeReorderEnable = HomePageSearchConfig.getInstance().isEdgeReorderEnable();
                        Log.i(logTag, "jarvis#onSuccess, edgeRefresh: %s, edgeReorderEnable: %s",
                                edgeRefresh, edgeReorderEnable);
                        if (!edgeRefresh && !edgeReorderEnable) {
                            return;
                        }
                        com.alibaba.fastjson.JSONObject requestParamFilter = data.getJSONObject("bgwordsRequest");
                        requestParamFilter = HomePageUtils.firstNonNull(requestParamFilter, new com.alibaba.fastjson.JSONObject());
                        String exposureFilter = data.getString("bgwordsExposure");
                        com.alibaba.fastjson.JSONObject bgWordsUpdate = data.getJSONObject("bgwordsUpdate");
                        applyBgWordsEdge(requestParamFilter, exposureFilter, true);
                        Object isSwitch = requestParamFilter.get("bgwordsRequest");
                        Object isRefresh = requestParamFilter.get("is_refresh");
                        Log.i(logTag, "jarvis#onSuccess, bgwordsRequest: %s, is_refresh: %s",
                                isSwitch, isRefresh);
                        // With both switches on, exactly one branch runs. If bgwordsRequest and
                        // is_refresh are both "1", a network refresh is made; otherwise the
                        // candidates in bgwordsUpdate are re-ranked. For example, bgwordsRequest
                        // "1" with is_refresh "0" leads to renderRankWords.
                        if (edgeRefresh && "1".equals(isSwitch) && "1".equals(isRefresh)) {
                            requestRefreshWords(requestParamFilter, "jt", true);
                        }
                        if (edgeReorderEnable && (!"1".equals(isSwitch) || !"1".equals(isRefresh))) {
                            renderRankWords(bgWordsUpdate);
                        }
                    }

                    @Override
                    public void onFailure(String errorType, String errorMessage) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "44064")) {
                            ipChange.ipc$dispatch("44064", new Object[]{this, errorType, errorMessage});
                            return;
                        }
                        Log.i(logTag, "jarvis#onFailure, errorType: %s, errorMsg: %s",
                                errorType, errorMessage);
                        BgWordsEdgeConfig.getInstance().reportJtInvoke("jtInvoke",
                                false, WalleUtils.consume(startTime),
                                errorType, true);
                        failThenRequest();
                    }

                    // Without a usable jarvis result, requests fresh words directly if edge refresh is on.
                    private void failThenRequest() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "44056")) {
                            ipChange.ipc$dispatch("44056", new Object[]{this});
                            return;
                        }
                        boolean edgeRefresh = HomePageSearchConfig.getInstance().isEdgeRefresh();
                        Log.i(logTag, "jarvis#failThenReq, edgeRefresh: %s", edgeRefresh);
                        if (!edgeRefresh) {
                            return;
                        }
                        applyBgWordsEdge(null, null, false);
                        com.alibaba.fastjson.JSONObject requestParam = new com.alibaba.fastjson.JSONObject();
                        requestRefreshWords(requestParam, "jt", false);
                    }
                });
    }

    /**
     * Copies edge metadata onto the search view, then re-exposes its current item so tracking
     * carries the new values. model_id is set only when present; otherwise the view keeps the
     * earlier value. A null exposure is passed through as is.
     */
    private void applyBgWordsEdge(com.alibaba.fastjson.JSONObject requestParam, String exposure, boolean isSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43952")) {
            ipChange.ipc$dispatch("43952", new Object[]{this, requestParam, exposure, Boolean.valueOf(isSuccess)});
            return;
        }
        SearchView searchView = getSearchView();
        if (null == searchView) {
            return;
        }
        if (null != requestParam) {
            Object modelId = requestParam.get("model_id");
            if (null != modelId) {
                searchView.setModelId(String.valueOf(modelId));
            }
        }
        searchView.setBgWordsEdge(exposure);
        searchView.setExposureType("2");
        searchView.setEdgeFrom("jt");
        searchView.setEdgeSuccess(isSuccess ? "1" : "0");
        searchView.itemExpose(searchView.getCurrentIndex());
    }

    /**
     * Builds the POST body for the refresh request. pageParams and bizInfos are nested as JSON
     * strings, and edgeFeature is added only for a non-empty requestParam. The from and isSuccess
     * arguments are echoed back in every report.
     */
    private void requestRefreshWords(com.alibaba.fastjson.JSONObject requestParam, String from, boolean isSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44000")) {
            ipChange.ipc$dispatch("44000", new Object[]{this, requestParam, from, Boolean.valueOf(isSuccess)});
            return;
        }
        Log.i(logTag, "requestRefreshWords start.");
        Map<String, Object> postData = new HashMap<>();
        postData.put("_from_", from);
        postData.put("_fromSuccess_", isSuccess);
        Map<String, String> pageParams = new HashMap<>();
        pageParams.put("isRefresh", "1");
        if (CollectionUtils2.isMapNotEmpty(requestParam)) {
            pageParams.put("edgeFeature", JSON.toJSONString(requestParam));
        }
        postData.put("pageParams", JSON.toJSONString(pageParams));
        com.alibaba.fastjson.JSONObject componentBizInfos = new com.alibaba.fastjson.JSONObject();
        DataHolderProcessor.fillBizInfos(componentBizInfos);
        if (CollectionUtils2.isMapNotEmpty(componentBizInfos)) {
            postData.put("bizInfos", componentBizInfos.toJSONString());
        }
        // The city id is decoded as a geohash into a pair, with index 0 used as latitude and index
        // 1 as longitude.
        String geoHash = HomePageUtils.getCachedInstance(AddressService.class).getCityId();
        double[] location = LocationUtils2.decodeGeoHash(geoHash);
        postData.put("latitude", String.valueOf(location[0]));
        postData.put("longitude", String.valueOf(location[1]));
        if (!TextUtils.isEmpty(logicPageId)) {
            postData.put("logicPageId", logicPageId);
        }
        AccountFacade accountFacade = HomePageUtils.getCachedInstance(AccountFacade.class);
        postData.put("sessionId", Utils.getUtSessionId());
        postData.put("sceneCode", "ELEME_HOME_PAGE");
        postData.put("componentCode", hotplaceWordsComponent);
        postData.put("eventAction", "refresh");
        // Encoding is requested only for logged-in users, and no login UI is shown on failure.
        MtopRequestBuilder.create("mtop.alsc.eleme.collection.homepagev1").setMethod(MethodEnum.POST)
                .setBusinessType("guide").putData(postData).setNeedEcode(accountFacade.isLogin()).setShowLoginUi(false).
                toAsync().setResponseMapper(new FastjsonResponseMapper<com.alibaba.fastjson.JSONObject>() {
        }).enqueue(new ResponseCallback() {
            private static transient IpChange $ipChange;
            // Set when the callback object is built, which is at enqueue time, so the durations
            // include network time.
            private final long startTime = System.currentTimeMillis();

            @Override
            public void onSuccess(Object response) {
                handleResponse((com.alibaba.fastjson.JSONObject) response);
            }

            public void handleResponse(com.alibaba.fastjson.JSONObject response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "44041")) {
                    ipChange.ipc$dispatch("44041", new Object[]{this, response});
                    return;
                }
                long duration = WalleUtils.consume(startTime);
                try {
                    // Each level of data → home_hotplace_words → fields must exist; a missing
                    // level throws and is reported as PARSE_DATA_ERROR.
                    com.alibaba.fastjson.JSONObject data = response.getJSONObject("data").getJSONObject(hotplaceWordsComponent).getJSONObject("fields");
                    BgWordsEdgeConfig.getInstance().reportRequest(true, duration,
                            "SUCCESS", from, isSuccess);
                    renderRefreshWords(data);
                } catch (Throwable e) {
                    Log.e(logTag, e, "requestHotWords parse data error");
                    BgWordsEdgeConfig.getInstance().reportRequest(false, duration,
                            "PARSE_DATA_ERROR", from, isSuccess);
                }
            }

            @Override
            public void onFailure(MtopRetCode mtopRetCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "44037")) {
                    ipChange.ipc$dispatch("44037", new Object[]{this, mtopRetCode});
                    return;
                }
                long duration = WalleUtils.consume(startTime);
                BgWordsEdgeConfig.getInstance().reportRequest(false, duration,
                        mtopRetCode.getRetCode(), from, isSuccess);
            }
        });
    }

    /**
     * An empty payload or an empty homeBgTextList leaves the current toolbarVO in place. Otherwise
     * the whole config is replaced, and whether candidates came back is reported.
     */
    private void renderRefreshWords(com.alibaba.fastjson.JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43996")) {
            ipChange.ipc$dispatch("43996", new Object[]{this, data});
            return;
        }
        Log.i(logTag, "renderRefreshWords start.");
        if (CollectionUtils2.isMapEmpty(data)) {
            Log.w(logTag, "renderRefreshWords, data is invalid.");
            return;
        }
        HomePageConfig homePageConfig = data.toJavaObject(HomePageConfig.class);
        if (!CollectionUtils2.isCollectionNotEmpty(homePageConfig.homeBgTextList)) {
            return;
        }
        toolbarVO = homePageConfig;
        boolean isHit = CollectionUtils2.isCollectionNotEmpty(toolbarVO.bgWordsCands);
        BgWordsEdgeConfig.getInstance().reportCandidateSet(isHit);
        if (null != toolbar) {
            // View.post runs resetBgWords on the UI thread, because this method is reached from a
            // network callback. When the toolbar is null, toolbarVO is still updated and only the
            // redraw is skipped.
            toolbar.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "44086")) {
                        ipChange.ipc$dispatch("44086", new Object[]{this});
                        return;
                    }
                    resetBgWords((String) null);
                }
            });
        }
    }

    /**
     * Merges the ranked result into the existing config instead of replacing it. Only rankId,
     * guideTrack and homeBgTextList are copied, so fields such as bgWordsCands keep their earlier
     * values. An empty update or a missing config is reported with its own reason and ignores the
     * update.
     */
    private void renderRankWords(com.alibaba.fastjson.JSONObject bgWordsUpdate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43992")) {
            ipChange.ipc$dispatch("43992", new Object[]{this, bgWordsUpdate});
            return;
        }
        Log.i(logTag, "renderRankWords start.");
        if (CollectionUtils2.isMapEmpty(bgWordsUpdate)) {
            Log.i(logTag, "renderRankWords, bgwordsUpdate is empty, intercept");
            BgWordsEdgeConfig.getInstance().reportUpdateBgwords(false, "noCandidateReturn");
            return;
        }
        if (null == toolbarVO) {
            Log.i(logTag, "renderRankWords, mToolbarVO is null, intercept");
            BgWordsEdgeConfig.getInstance().reportUpdateBgwords(false, "isToolBarVONull");
            return;
        }
        BgWordsEdgeConfig.getInstance().reportUpdateBgwords(true, "isRefresh");
        HomePageConfig homePageConfig = bgWordsUpdate.toJavaObject(HomePageConfig.class);
        if (null != homePageConfig) {
            toolbarVO.rankId = homePageConfig.rankId;
            toolbarVO.guideTrack = homePageConfig.guideTrack;
            toolbarVO.homeBgTextList = homePageConfig.homeBgTextList;
            // The "3" marker passed here is the only non-null value given to resetBgWords.
            resetBgWords("3");
        }
    }

    /**
     * Listeners are removed before the base class teardown runs.
     */
    @Override
    protected void onDestroy(CardModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43980")) {
            ipChange.ipc$dispatch("43980", new Object[]{this, model});
            return;
        }
        unregisterListeners();
        super.onDestroy(model);
    }

    /**
     * The card reports its log tag as its name.
     */
    @Override
    protected String getCardName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43973")) {
            return (String) ipChange.ipc$dispatch("43973", new Object[]{this});
        }
        return logTag;
    }
}
