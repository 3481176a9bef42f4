/*
 * Loads a page's scene config and fetches its data as a chain of RxJava Singles, all from one
 * shared ScenePageRepository instance. load goes from SceneConfigRepository through
 * SceneConfigChecker, PageRequestFunction and ParseDataTask on the work scheduler. requestPageData
 * stops after RequestBuilderFunction hands the built parameters to MtopService. Both request
 * functions share buildRequestParams, which picks the main, partial or custom request config,
 * rewrites its data object in place, lets the page listener adjust a copy, and returns that copy
 * with the page state and the repository that will serve it. Through the request stages, the
 * PageStateModel passed in is the object that collects timings, trackers and the response.
 */
package me.ele.android.lmagex.repository.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.android.lmagex.api.mtop.MtopParams;
import me.ele.android.lmagex.api.mtop.MtopService;
import me.ele.android.lmagex.error.NetworkException;
import me.ele.android.lmagex.exception.RequestConfigException;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.SceneConfig;
import me.ele.android.lmagex.repository.SceneRepository;
import me.ele.android.lmagex.repository.impl.tasks.ParseDataTask;
import me.ele.android.lmagex.repository.impl.tasks.SceneConfigChecker;
import me.ele.android.lmagex.scheduler.MagexSchedulers;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.TraceUtil;
import me.ele.base.log.Logger;

/**
 * Implements SceneRepository with PageStateModel as both input and output, so load takes the page
 * state and emits it once the data has been requested and parsed.
 */
public class ScenePageRepository implements SceneRepository<PageStateModel, PageStateModel> {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id, that method hands
     * its arguments to this field and returns its result instead of running its own body; the same
     * guard opens every method below.
     */
    private static transient IpChange $ipChange;

    /**
     * Private, so the instance created by SingletonHolder is the only one.
     */
    private ScenePageRepository() {
    }

    public static ScenePageRepository getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65682")) {
            return (ScenePageRepository) change.ipc$dispatch("65682", new Object[0]);
        }
        // Reading SingletonHolder.INSTANCE first initializes the holder class, so the instance is
        // created lazily and once, under the JVM's class-initialization lock.
        return SingletonHolder.INSTANCE;
    }

    // Loads the scene config, then requests and parses the page data.
    @Override
    public Single<PageStateModel> load(@Nullable PageContext2 pageObject, PageStateModel pageState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65710")) {
            return (Single<PageStateModel>) change.ipc$dispatch("65710", new Object[]{this, pageObject, pageState});
        }

        // subscribeOn moves the config load onto the work scheduler and observeOn keeps the
        // request and parse stages there. SceneConfigChecker runs before any request is built, so
        // a failure in it ends the Single before the network is touched.
        return SceneConfigRepository.getInstance().loadSceneConfig(pageObject, pageState)
                .doOnSuccess(sceneConfig -> logSceneConfigLoaded(pageState, sceneConfig))
                .map(sceneConfig -> bindPageData(pageState, sceneConfig))
                .doOnSuccess(new SceneConfigChecker())
                .subscribeOn(MagexSchedulers.getWorkScheduler())
                .observeOn(MagexSchedulers.getWorkScheduler())
                .doOnSuccess(model2 -> logPageDataStart(pageState, model2))
                .flatMap(new PageRequestFunction(pageObject))
                .doOnSuccess(model2 -> logPageDataEnd(pageState, model2))
                .doOnSuccess(model2 -> logParseDataStart(pageState, model2))
                .map(new ParseDataTask(pageObject))
                .doOnSuccess(model2 -> logParseDataEnd(pageState, model2));
    }

    // Loads the scene config and sends the page request through the Mtop service.
    public Single<PageStateModel> requestPageData(@Nullable PageContext2 pageObject, PageStateModel pageState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65677")) {
            return (Single<PageStateModel>) change.ipc$dispatch("65677", new Object[]{this, pageObject, pageState});
        }

        // Unlike load, this chain sets no scheduler and does not parse anything:
        // RequestBuilderFunction calls MtopService synchronously, and the emitted state only holds
        // the raw response.
        return SceneConfigRepository.getInstance().loadSceneConfig(pageObject, pageState)
                .map(sceneConfig -> bindSceneConfig(pageState, sceneConfig))
                .doOnSuccess(new SceneConfigChecker())
                .flatMap(new RequestBuilderFunction(pageObject));//发请求
    }

    /**
     * These log helpers write one stream entry keyed by the original pageState's id and tracking
     * name; the newState argument is not read.
     */
    private static void logSceneConfigLoaded(PageStateModel pageState, SceneConfig sceneConfig) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65692")) {
            change.ipc$dispatch("65692", new Object[]{pageState, sceneConfig});
            return;
        }
        MistLogger.logStreamInfo(pageState.getPageId(), pageState.getTrackingName(), "sceneConfig is loaded");
    }

    private static void logPageDataStart(PageStateModel pageState, PageStateModel newState) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65698")) {
            change.ipc$dispatch("65698", new Object[]{pageState, newState});
            return;
        }
        MistLogger.logStreamInfo(pageState.getPageId(), pageState.getTrackingName(), "start pagedata request");
    }

    private static void logPageDataEnd(PageStateModel pageState, PageStateModel newState) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65700")) {
            change.ipc$dispatch("65700", new Object[]{pageState, newState});
            return;
        }
        MistLogger.logStreamInfo(pageState.getPageId(), pageState.getTrackingName(), "end pagedata request");
    }

    private static void logParseDataStart(PageStateModel pageState, PageStateModel newState) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65703")) {
            change.ipc$dispatch("65703", new Object[]{pageState, newState});
            return;
        }
        MistLogger.logStreamInfo(pageState.getPageId(), pageState.getTrackingName(), "start parseData");
    }

    private static void logParseDataEnd(PageStateModel pageState, PageStateModel newState) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65708")) {
            change.ipc$dispatch("65708", new Object[]{pageState, newState});
            return;
        }
        MistLogger.logStreamInfo(pageState.getPageId(), pageState.getTrackingName(), "end parseData");
    }

    // Builds the request parameters from the scene config; the result also carries the page state and the real data repository.
    private static Map<String, Object> buildRequestParams(PageContext2 pageObject, PageStateModel pageState,
            TrackerProvider.Tracker parentTracker) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65716")) {
            return (Map<String, Object>) change.ipc$dispatch("65716", new Object[]{pageObject, pageState, parentTracker});
        }
        // Any non-null refresh list counts as partial, even an empty one. The parameter block
        // below also checks size, so an empty list selects request.partial but still gets the
        // full-load bizInfos handling.
        boolean isPartialRefresh = pageState.getRefreshItems() != null;
        SceneConfig sceneConfig = pageState.getSceneConfig();
        // This timing label is ended in onResponse together with the response type, or in
        // requestPage's catch block when building or sending fails.
        pageState.startTiming("\u7f51\u7edc\u8bf7\u6c42\u8017\u65f6");
        PageRequest request = sceneConfig.getRequest();
        if (request == null) {
            throw new NetworkException("scene config requestModel is null");
        }
        PageConfig pageConfig = pageState.getPageConfig();
        PageRequest.RequestConfig requestConfig;
        // Selection order: a custom request wins, looked up in request.getCustoms() by
        // getCustomRequestKey. Otherwise main is used for a full load and partial for a refresh.
        if (pageConfig.isCustomRequest()) {
            if (request.getCustoms() == null || pageConfig.getCustomRequestKey() == null) {
                throw new RequestConfigException("scene config custom request is null on PageDataRequest");
            }
            requestConfig = (PageRequest.RequestConfig) request.getCustoms().get(pageConfig.getCustomRequestKey());
        } else if (!isPartialRefresh) {
            requestConfig = request.main;
        } else {
            requestConfig = request.partial;
        }
        // The request config's type picks the registered repository that performs the request;
        // PageRequestFunction later takes it out of the returned map and calls its load.
        SceneRepository<Map<String, Object>, ApiResponse> realRepository =
                LMagexInitializer.getRepository(requestConfig.getType());
        if (realRepository == null) {
            throw new NetworkException("repository is null, type is " + requestConfig.getType());
        }
        TraceUtil.beginSection("\u7ec4\u88c5\u8bf7\u6c42\u53c2\u6570");
        TrackerProvider.Tracker callbackTracker = null;
        TrackerProvider.Tracker prepareTracker;
        // Trackers are started only when a parent tracker is given. RequestBuilderFunction passes
        // null, so no trackers are started on that path.
        if (parentTracker != null) {
            prepareTracker = pageObject.getTrackerProvider().startTracker("prepareRequest", parentTracker);
        } else {
            prepareTracker = null;
        }
        pageState.startTiming("\u7ec4\u88c5\u8bf7\u6c42\u53c2\u6570");
        // params and its data object belong to the request config itself, so the edits below
        // change the config in place and carry over to later requests built from it.
        Map params = requestConfig.getParams();
        JSONObject data = (JSONObject) params.get("data");
        JSONObject bizInfos;
        if (data != null) {
            bizInfos = data.getJSONObject("bizInfos");
            // pageParams is sent as a JSON string
            if (data.get("pageParams") instanceof JSONObject) {
                JSONObject pageParams = data.getJSONObject("pageParams");
                if (pageParams != null) {
                    // After the first call the value is already a String, so the instanceof check
                    // skips the conversion on later calls.
                    data.put("pageParams", pageParams.toJSONString());
                }
            }
        } else {
            bizInfos = null;
        }
        // For a partial refresh this value is overwritten below by the refresh item's logicPageId.
        if (data != null && !TextUtils.isEmpty(pageConfig.getLogicPageId())) {
            data.put("logicPageId", pageConfig.getLogicPageId());
        }
        List<RefreshItem> refreshItems = pageState.getRefreshItems();
        // Only the first refresh item is sent. Its extendBlock is merged into bizInfos before its
        // params, so params win on shared keys: extendBlock {a:1} with params {a:2} sends a as 2.
        if (refreshItems != null && refreshItems.size() > 0) {
            if (data != null) {
                RefreshItem refreshItem = refreshItems.get(0);
                data.put("componentCode", refreshItem.getCardName());
                data.put("eventAction", refreshItem.getEventName());
                data.put("logicPageId", refreshItem.getLogicPageId());
                if (bizInfos == null) {
                    bizInfos = new JSONObject();
                }
                if (refreshItem.getExtendBlock() != null) {
                    bizInfos.putAll(refreshItem.getExtendBlock());
                }
                if (refreshItem.getParams() != null) {
                    bizInfos.putAll(refreshItem.getParams());
                }
                // bizInfos goes out as a JSON string and replaces the object held under that key
                // in data.
                data.put("bizInfos", bizInfos.toJSONString());
                if (refreshItem.getParentBlockItem() != null) {
                    data.put("parentBlockItem", refreshItem.getParentBlockItem().toJSONString());
                }
            }
        } else {
            // On a full load, isLoadData is added only while the page has no data loaded and the
            // config already carries bizInfos. bizInfos is non-null only when data is, so the put
            // below cannot hit a null data.
            if (!pageConfig.isDataLoaded() && bizInfos != null) {
                bizInfos.put("isLoadData", true);
            }
            if (bizInfos != null) {
                data.put("bizInfos", bizInfos.toJSONString());
            }
        }
        Logger.d("jordan", "mtopAdapter => params ====>   " + params);
        // This top-level copy is handed to the page listener. Keys it adds, removes or replaces
        // show up as a difference from params in the check below. Edits inside nested objects such
        // as data land in both maps and do not show up.
        Map<String, Object> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        if (prepareTracker != null) {
            prepareTracker.finish();
        } else {
            callbackTracker = prepareTracker;
        }
        pageState.endTiming("\u7ec4\u88c5\u8bf7\u6c42\u53c2\u6570");
        TraceUtil.endSection();
        TraceUtil.beginSection("onPrepareRequest");
        pageState.startTiming("\u4e1a\u52a1\u5904\u7406\u8bf7\u6c42\u53c2\u6570");
        if (parentTracker != null) {
            callbackTracker = pageObject.getTrackerProvider().startTracker("onPrepareRequest", parentTracker);
        }
        // The listener can rewrite requestParams before the request is sent, and it also receives
        // the config's page params. This call runs for every built request, including
        // RequestBuilderFunction's.
        pageObject.getPageListener().onPrepareRequest(requestParams, pageConfig.getPageParams());
        if (callbackTracker != null) {
            callbackTracker.finish();
        }
        pageState.endTiming("\u4e1a\u52a1\u5904\u7406\u8bf7\u6c42\u53c2\u6570");
        TraceUtil.endSection();
        // The comparison happens before the two internal entries are added, so only the listener's
        // changes count.
        if (!requestParams.equals(params)) {
            MistLogger.logStreamInfo(pageState.getPageId(), pageState.getTrackingName(), "request params has modify");
        }
        // These entries are read by the callers. PageRequestFunction removes RealDataRepository
        // and keeps PageStateModel for the repository; RequestBuilderFunction removes
        // PageStateModel.
        requestParams.put("PageStateModel", pageState);
        requestParams.put("RealDataRepository", realRepository);
        return requestParams;
    }

    /**
     * Without a dispatched handler, both bind methods return pageState unchanged and never read
     * sceneConfig; later stages read the scene config from pageState itself.
     */
    private static PageStateModel bindSceneConfig(PageStateModel pageState, SceneConfig sceneConfig) throws Exception {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "65687")
                ? (PageStateModel) change.ipc$dispatch("65687", new Object[]{pageState, sceneConfig})
                : pageState;
    }

    private static PageStateModel bindPageData(PageStateModel pageState, SceneConfig sceneConfig) throws Exception {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "65696")
                ? (PageStateModel) change.ipc$dispatch("65696", new Object[]{pageState, sceneConfig})
                : pageState;
    }

    /**
     * Raw Function used by load's flatMap. It turns the checked page state into a Single that
     * emits the same state once a response is stored, taken either from the memory cache or from
     * the repository chosen for the request config.
     */
    public static class PageRequestFunction implements Function {
        private static transient IpChange $ipChange;
        private final PageContext2 pageHost;

        @Override
        public Object apply(@NonNull Object o) throws Exception {
            // The cast requires the upstream value to be a PageStateModel, which load's earlier
            // map provides.
            return requestPage((PageStateModel) o);
        }

        public PageRequestFunction(@Nullable PageContext2 pageHost) {
            this.pageHost = pageHost;
        }

        public SingleSource<PageStateModel> requestPage(@NonNull PageStateModel pageState) throws Exception {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "65647")) {
                return (SingleSource<PageStateModel>) change.ipc$dispatch("65647", new Object[]{this, pageState});
            }
            try {
                // The section opened here is closed inside onResponse. The trace is closed by the
                // finally block when this method returns, including on an early cache return.
                TraceUtil.beginSection("\u53d1\u8d77\u7f51\u7edc\u8bf7\u6c42");
                TraceUtil.beginTrace("PageRequest#" + pageState.getPageId() + "#" + pageState.getTrackingName());
                TrackerProvider.Tracker parentTracker = pageState.getTracker();
                // A partial refresh may be served from the controller's memory cache.
                if (pageState.getRefreshItems() != null && !pageState.getRefreshItems().isEmpty()) {
                    RefreshItem refreshItem = (RefreshItem) pageState.getRefreshItems().get(0);
                    // The cache is consulted only when the host is an LMagexController with a page
                    // listener and the listener returns a non-empty key. A hit sets the response
                    // and emits at once, with no parameters built, no pageRequest tracker and no
                    // network timing started.
                    if (this.pageHost instanceof LMagexController && this.pageHost.getPageListener() != null) {
                        String cacheKey = this.pageHost.getPageListener()
                                .onDecidePartialRefreshMemoryCacheReadKey(this.pageHost, refreshItem);
                        if (!TextUtils.isEmpty(cacheKey)) {
                            ApiResponse cachedResponse =
                                    (ApiResponse) ((LMagexController) this.pageHost).getMemoryCache(cacheKey);
                            if (cachedResponse != null) {
                                pageState.setResponse(cachedResponse);
                                return Single.just(pageState);
                            }
                        }
                    }
                }
                // buildRequestParams runs synchronously here, so its exceptions reach the catch
                // block below, and the listener's onPrepareRequest runs on the thread that calls
                // requestPage.
                Map params = ScenePageRepository.buildRequestParams(this.pageHost, pageState, parentTracker);
                SceneRepository realRepository = (SceneRepository) params.remove("RealDataRepository");
                TrackerProvider.Tracker requestTracker =
                        this.pageHost.getTrackerProvider().startTracker("pageRequest", parentTracker);
                // The tracker is stored on pageState under pageRequest and finished first thing in
                // onResponse.
                pageState.putTracker("pageRequest", requestTracker);
                // The map callback runs later, when the repository's Single succeeds. Exceptions
                // thrown inside onResponse therefore reach the subscriber as they are and are not
                // wrapped by this method's catch block.
                return realRepository.load(this.pageHost, params).map(new Function() {
                    private static transient IpChange $ipChange;

                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        return onResponse((ApiResponse) o);
                    }

                    public PageStateModel onResponse(@NonNull ApiResponse response) throws Exception {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "65943")) {
                            return (PageStateModel) change1.ipc$dispatch("65943", new Object[]{this, response});
                        }
                        TraceUtil.beginTrace("PageDataRepository#callback");
                        requestTracker.finish();
                        TraceUtil.endSection();
                        // The listener is told about every response before the status and data
                        // checks, so it also sees responses that then fail.
                        response.setRequestParams(params);
                        PageRequestFunction.this.pageHost.getPageListener().onRequestResponse(response);
                        MistLogger.lazyLog(() -> logResponse(response));
                        pageState.setResponse(response);
                        // This start time brackets only the statistics copying below; the
                        // difference is recorded under its own label after the network timing is
                        // ended.
                        long uptimeMillis = SystemClock.uptimeMillis();
                        TraceUtil.beginTrace("resolveResponseStats");
                        // Each ResponseStats field is copied under its own label and the whole
                        // object is kept on the statistics. When stats are null nothing is
                        // recorded, but the checks below still run.
                        ApiResponse.ResponseStats responseStats = response.getResponseStats();
                        if (responseStats != null) {
                            pageState.getStatistics().addTime("LMagex\u6784\u9020Mtop\u53c2\u6570\u8017\u65f6",
                                    responseStats.lmagexMtopBuilderParamsTime);
                            pageState.getStatistics().addTime("Mtop \u5185\u53c2\u6570\u6784\u5efa\u8017\u65f6",
                                    responseStats.mtopBuildParamsTime);
                            pageState.getStatistics().addTime("Mtop \u5185\u8ba1\u7b97Wua\u8017\u65f6",
                                    responseStats.mtopComputeWuaTime);
                            pageState.getStatistics().addTime("Mtop \u5185\u8ba1\u7b97MiniWua\u8017\u65f6",
                                    responseStats.mtopComputeMiniWuaTime);
                            pageState.getStatistics().addTime("Mtop \u5185\u8ba1\u7b97\u7b7e\u540d\u8017\u65f6",
                                    responseStats.mtopComputeSignTime);
                            pageState.getStatistics().addTime("Mtop \u5185\u56de\u8c03\u7b49\u5f85\u8017\u65f6",
                                    responseStats.mtopWaitCallbackTime);
                            pageState.getStatistics().addTime("Mtop \u5185\u603b\u8017\u65f6",
                                    responseStats.mtopTotalTime);
                            pageState.getStatistics().addTime("Mtop \u5185\u7f51\u7edc\u603b\u8017\u65f6",
                                    responseStats.mtopNetTotalTime);
                            pageState.getStatistics().addTime("Mtop \u5185\u6240\u6709\u8017\u65f6",
                                    responseStats.mtopAllTime);
                            pageState.getStatistics().addTime("Network \u5185\u5904\u7406\u8017\u65f6",
                                    responseStats.netProcessTime);
                            pageState.getStatistics().addTime("Network \u5185\u603b\u8017\u65f6",
                                    responseStats.netOneWayTime);
                            pageState.getStatistics().addTime("Network \u5185\u53d1\u9001\u7b49\u5f85\u8017\u65f6",
                                    responseStats.netSendWaitTime);
                            pageState.getStatistics().addTime("LMagex\u89e3\u6790\u51faData\u8017\u65f6",
                                    responseStats.lmagexMtopParseDataTime);
                            pageState.getStatistics().addTime("LMagex\u89e3\u6790\u51faRetCode",
                                    responseStats.lmagexMtopParseRetCodeTime);
                            pageState.getStatistics().addTime("\u7f51\u7edc\u8bf7\u6c42\u670d\u52a1\u7aef\u8017\u65f6",
                                    responseStats.getServerCostTime());
                            pageState.getStatistics().addTime(
                                    "\u7f51\u7edc\u8bf7\u6c42\u5230\u7aef\u4e0a\u9996\u6b21\u63a5\u6536\u6570\u636e\u8017\u65f6",
                                    responseStats.getFirstDataTime());
                            pageState.getStatistics().addTime(
                                    "\u7f51\u7edc\u8bf7\u6c42\u5230\u7aef\u4e0a\u6570\u636e\u63a5\u6536\u5b8c\u6210\u8017\u65f6",
                                    responseStats.getReceivedDataTime());
                            pageState.getStatistics().addTime("\u7f51\u7edc\u8bf7\u6c42\u5e93\u603b\u8017\u65f6",
                                    responseStats.getTotalCostTime());
                            pageState.getStatistics().setResponseStats(responseStats);
                        }
                        TraceUtil.endTrace();
                        long elapsed = SystemClock.uptimeMillis() - uptimeMillis;
                        pageState.endTiming("\u7f51\u7edc\u8bf7\u6c42\u8017\u65f6",
                                "\u6570\u636e\u7c7b\u578b:" + response.getType());
                        pageState.getStatistics().addTime("\u6784\u9020\u7f51\u7edc\u8017\u65f6 Monitor \u8017\u65f6",
                                elapsed);
                        TraceUtil.endTrace();
                        // A response succeeds only if its status code is exactly the string 200
                        // and its data is non-null with at least one key. Otherwise a
                        // NetworkException carries the response, which pageState already holds.
                        if (!TextUtils.equals(response.getStatusCode(), "200")) {
                            throw new NetworkException("response statuscode is not 200, statusCode is "
                                    + response.getStatusCode(), response);
                        }
                        if (response.getData() == null || response.getData().keySet().isEmpty()) {
                            throw new NetworkException("response data or content is empty", response);
                        }
                        return pageState;
                    }

                    // It is passed to MistLogger.lazyLog as a lambda, so the response's toString
                    // is built only if lazyLog invokes it.
                    private static void logResponse(ApiResponse response) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "65953")) {
                            change.ipc$dispatch("65953", new Object[]{response});
                            return;
                        }
                        MistLogger.logInfo("Response", response.toString());
                    }
                });
            } catch (Throwable throwable) {
                // Only errors raised while building and starting the request land here. The
                // network timing is ended without a response type, and the error is wrapped
                // together with whatever response pageState held, possibly null.
                pageState.endTiming("\u7f51\u7edc\u8bf7\u6c42\u8017\u65f6");
                throw new NetworkException(throwable, pageState.getResponse());
            } finally {
                TraceUtil.endTrace();
            }
        }
    }

    /**
     * Used by requestPageData. It builds the same parameters with no tracker, sends them through
     * MtopService and stores the returned response without checking its status or data.
     */
    public static class RequestBuilderFunction implements Function {
        private static transient IpChange $ipChange;
        private final PageContext2 pageHost;

        @Override
        public Object apply(Object o) throws Exception {
            return buildRequest((PageStateModel) o);
        }

        public RequestBuilderFunction(@Nullable PageContext2 pageHost) {
            this.pageHost = pageHost;
        }

        public SingleSource<PageStateModel> buildRequest(PageStateModel pageState) throws Exception {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "65670")) {
                return (SingleSource<PageStateModel>) change.ipc$dispatch("65670", new Object[]{this, pageState});
            }
            // pageHost must be non-null here, because buildRequestParams calls its tracker
            // provider and page listener without a check.
            Map params = ScenePageRepository.buildRequestParams(pageHost, pageState, null);
            params.remove("PageStateModel");
            MtopService mtopService = LMagexInitializer.getService(MtopService.class);
            // The RealDataRepository entry is still in params when they are parsed into
            // MtopParams.
            MtopParams mtopParams = MtopParams.parse(params);
            // request returns the response directly, so the call blocks the thread running this
            // flatMap; requestPageData leaves that thread to the caller's subscription.
            pageState.setResponse(mtopService.request(pageHost, mtopParams));
            return Single.just(pageState);
        }
    }

    private static class SingletonHolder {
        public static final ScenePageRepository INSTANCE = new ScenePageRepository();
    }
}
