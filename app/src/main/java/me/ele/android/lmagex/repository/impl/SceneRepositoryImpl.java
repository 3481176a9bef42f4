/*
 * Loads a page's scene config and then its page data as RxJava Singles, passing one PageStateModel
 * through every step. load chains the scene-config fetch, a config check, a network request
 * through RequestFunction and parsing through ParseDataFunction, moves that work onto the work
 * scheduler and logs each phase. fetchPage runs the same config steps but ends in
 * PrefetchFunction, which only builds the request and stores the interceptor's result as the
 * model's payload. Both request paths share buildRequestParams, which picks an action from the
 * config, fills in its data JSON, and returns a parameter map that also carries the state model
 * and the chosen data repository under reserved keys.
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
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.api.ApiRequest;
import me.ele.android.lmagex.api.RequestInterceptor;
import me.ele.android.lmagex.error.NetworkException;
import me.ele.android.lmagex.error.ParseErrorException;
import me.ele.android.lmagex.model.ActionConfig;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.repository.Repository;
import me.ele.android.lmagex.repository.impl.tasks.ParseDataFunction;
import me.ele.android.lmagex.repository.impl.tasks.SceneConfigCheckTask;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.log.LogUtil2;

/**
 * Singleton repository whose input and output are the same PageStateModel, which is filled in as
 * it moves through the chain.
 */
public class SceneRepositoryImpl implements Repository<PageStateModel, PageStateModel> {

    /**
     * Read at the start of each method. When AndroidInstantRuntime.support accepts it for that
     * method's id, the call is forwarded to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Private so that SingletonHolder creates the only instance.
     */
    private SceneRepositoryImpl() {

    }

    /**
     * Returns the holder's instance. The JVM initializes that instance at most once, on the first
     * call here.
     */
    public static SceneRepositoryImpl getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76587")) {
            return (SceneRepositoryImpl) change.ipc$dispatch("76587", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Builds a cold Single, so nothing runs until it is subscribed. The steps run in this order:
     * config load, then check, then request, then parse. subscribeOn moves the config subscription
     * onto the work scheduler, and observeOn keeps the request and parse steps there as well.
     */
    @Override
    public Single<PageStateModel> load(@Nullable PageContext2 controller, PageStateModel pageStateModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76611")) {
            return (Single<PageStateModel>) change.ipc$dispatch("76611", new Object[]{this, controller, pageStateModel});
        }

        // Each logging lambda takes its page name and type from the captured pageStateModel, not
        // from the value the chain emits. Both refer to the same model, because attachResponse
        // returns it unchanged.
        return SceneConfigRepository
                .getInstance()
                .loadSceneConfig(controller, pageStateModel)
                .doOnSuccess(pageConfig -> logSceneConfigLoaded(pageStateModel, pageConfig))
                .map(pageConfig -> attachResponse(pageStateModel, pageConfig))
                .doOnSuccess(new SceneConfigCheckTask())
                // 进入跨线程数据处理流程
                .subscribeOn(LMagexSchedulers.workScheduler())
                .observeOn(LMagexSchedulers.workScheduler())
                .doOnSuccess(pageStateModel1 -> logPageDataStart(pageStateModel, pageStateModel1))
                .flatMap(new RequestFunction(controller))
                .doOnSuccess(pageStateModel1 -> logPageDataEnd(pageStateModel, pageStateModel1))
                .doOnSuccess(pageStateModel1 -> logParseDataStart(pageStateModel, pageStateModel1))
                .map(new ParseDataFunction(controller))
                .doOnSuccess(pageStateModel1 -> logParseDataEnd(pageStateModel, pageStateModel1));
    }

    /**
     * Writes one stream log line for the page. The pageConfig argument exists only to fit the
     * doOnSuccess lambda and is not read.
     */
    private static void logSceneConfigLoaded(PageStateModel pageStateModel, PageConfig pageConfig) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76593")) {
            change.ipc$dispatch("76593", new Object[]{pageStateModel, pageConfig});
            return;
        }

        MagexLogger.logStream(pageStateModel.getPageName(), pageStateModel.getPageType(), "sceneConfig is loaded");
    }

    /**
     * Marks the start of the page-data request in the page's log stream. The second model argument
     * is not read.
     */
    private static void logPageDataStart(PageStateModel pageStateModel, PageStateModel pageStateModel1) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76597")) {
            change.ipc$dispatch("76597", new Object[]{pageStateModel, pageStateModel1});
            return;
        }
        MagexLogger.logStream(pageStateModel.getPageName(), pageStateModel.getPageType(), "start pagedata request");
    }

    /**
     * Runs only after RequestFunction's Single succeeds, so a failed request never logs this line.
     */
    private static void logPageDataEnd(PageStateModel pageStateModel, PageStateModel pageStateModel1) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76601")) {
            change.ipc$dispatch("76601", new Object[]{pageStateModel, pageStateModel1});
            return;
        }
        MagexLogger.logStream(pageStateModel.getPageName(), pageStateModel.getPageType(), "end pagedata request");
    }

    /**
     * Logged just before ParseDataFunction runs.
     */
    private static void logParseDataStart(PageStateModel pageStateModel, PageStateModel pageStateModel1) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76604")) {
            change.ipc$dispatch("76604", new Object[]{pageStateModel, pageStateModel1});
            return;
        }
        MagexLogger.logStream(pageStateModel.getPageName(), pageStateModel.getPageType(), "start parseData");
    }

    /**
     * Logged only when parsing returns without throwing.
     */
    private static void logParseDataEnd(PageStateModel pageStateModel, PageStateModel pageStateModel1) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76607")) {
            change.ipc$dispatch("76607", new Object[]{pageStateModel, pageStateModel1});
            return;
        }
        MagexLogger.logStream(pageStateModel.getPageName(), pageStateModel.getPageType(), "end parseData");
    }

    /**
     * Runs the config steps of load without logging or scheduler changes, so the work runs on the
     * subscriber's thread. It then hands off to PrefetchFunction, which prepares the request but
     * does not send it here.
     */
    public Single<PageStateModel> fetchPage(@Nullable PageContext2 controller, PageStateModel pageStateModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76584")) {
            return (Single<PageStateModel>) change.ipc$dispatch("76584", new Object[]{this, controller, pageStateModel});
        }

        return SceneConfigRepository
                .getInstance()
                .loadSceneConfig(controller, pageStateModel)
                .map(pageConfig -> attachSceneConfig(pageStateModel, pageConfig))
                .doOnSuccess(new SceneConfigCheckTask())
                .flatMap(new PrefetchFunction(controller));
    }

    /**
     * Builds the request map from the scene config's chosen action and the model's refresh state.
     * The result also holds the model under "PageStateModel" and the data repository under
     * "RealDataRepository", and each caller removes one of these keys. The tracker is null on the
     * prefetch path, which turns off both sub-trackers.
     */
    private static Map<String, Object> buildRequestParams(PageContext2 controller, PageStateModel pageStateModel, TrackerFactory.Tracker tracker) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76613")) {
            return (Map<String, Object>) change.ipc$dispatch("76613", new Object[]{controller, pageStateModel, tracker});
        }

        // Counts a non-null but empty component list as a partial refresh when choosing the
        // action. RequestFunction, by contrast, needs at least one component before it counts a
        // request as partial.
        boolean partialRefresh = pageStateModel.getComponents() != null;
        // The scene config is read back from the model through getPageListener.
        PageConfig sceneConfig = pageStateModel.getPageListener();
        // Opens the network-request step. RequestFunction closes the same label with recordStage
        // when it fails, and uses it in recordEvent after a response.
        pageStateModel.recordStep("网络请求耗时");

        ActionConfig requestModel = sceneConfig.getRequest();

        // Without a request section there is no action to send, so this fails with a
        // NetworkException before any parameters are built.
        if (requestModel == null) {
            throw new NetworkException("scene config requestModel is null");
        }

        PageRequest pageRequest = pageStateModel.getRequest();

        ActionConfig.ActionItem action;
        // A routed request looks up its action by route name in the customs map. For example,
        // route "x" selects customs.get("x"). If customs or the route is missing, this throws
        // ParseErrorException.
        if (pageRequest.hasRoute()) {
            if (requestModel.getCustoms() == null || pageRequest.getRoute() == null) {
                throw new ParseErrorException("scene config custom request is null on PageDataRequest");
            } else {
                action = requestModel.getCustoms().get(pageRequest.getRoute());
            }
        } else {
            // 不存在路由 ===》 请看是 是否是局部刷新
            if (!partialRefresh) {
                // With no route, main is used for a full load and partial when components is
                // non-null. An empty component list therefore selects partial but still takes the
                // full-load branch further down.
                action = requestModel.main;
            } else {
                action = requestModel.partial;
            }
        }

        // The data repository is chosen by the action's type, and an unregistered type throws
        // NetworkException.
        Repository<Map<String, Object>, ApiResponse> repository = LMagexInitializer.getRepository(action.getType());

        if (repository == null) {
            throw new NetworkException("repository is null, type is " + action.getType());
        }

        TraceUtil2.logEventAsync("组装请求参数");

        TrackerFactory.Tracker prepareReqTracker = null;

        // Trackers are created only when a parent tracker is supplied. getRenderCallback then
        // requires a non-null controller.
        if (tracker != null) {
            prepareReqTracker = controller.getRenderCallback().getTrackerOrDefault("prepareRequest", tracker);
        }

        pageStateModel.recordStep("组装请求参数");
        // fullParams is read without a null check on the next line, so an action must supply
        // params.
        Map<String, Object> fullParams = action.getParams();

        // "data" must be a JSONObject or absent. Any other type fails this cast with
        // ClassCastException.
        JSONObject dataJO = (JSONObject) fullParams.get("data");
        JSONObject bizInfoJO = null;

        if (dataJO != null) {
            bizInfoJO = dataJO.getJSONObject("bizInfos");
            // A nested pageParams object is replaced by its JSON text, so {"a":1} becomes the
            // string "{\"a\":1}". Values that are already strings are left as they are.
            if (dataJO.get("pageParams") instanceof JSONObject) {
                JSONObject pageParams = dataJO.getJSONObject("pageParams");
                if (pageParams != null) {
                    dataJO.put("pageParams", pageParams.toJSONString());
                }
            }
        }
        // The request URL becomes logicPageId here. On a partial refresh, the refresh item's
        // logicPageId overwrites it below.
        if (dataJO != null && !TextUtils.isEmpty(pageRequest.getUrl())) {
            dataJO.put("logicPageId", pageRequest.getUrl());
        }

        List<RefreshItem> refreshItems = pageStateModel.getComponents();
        // Only the first refresh item is sent, even when the list holds several.
        if (refreshItems != null && refreshItems.size() > 0) {
            if (dataJO != null) {
                RefreshItem refreshItem = refreshItems.get(0);
                dataJO.put("componentCode", refreshItem.getCardName());
                dataJO.put("eventAction", refreshItem.getEventName());
                dataJO.put("logicPageId", refreshItem.getLogicPageId());
                if (bizInfoJO == null) {
                    bizInfoJO = new JSONObject();
                }

                // extendBlock entries go in before params, so params wins on a shared key. For
                // example, extendBlock {k:1} and params {k:2} give bizInfos {"k":2}.
                if (refreshItem.getExtendBlock() != null) {
                    bizInfoJO.putAll(refreshItem.getExtendBlock());
                }

                if (refreshItem.getParams() != null) {
                    bizInfoJO.putAll(refreshItem.getParams());
                }

                // bizInfos is always sent as a JSON string here, even if it began as an object or
                // was created empty.
                dataJO.put("bizInfos", bizInfoJO.toJSONString());
                if (refreshItem.getParentBlockItem() != null) {
                    dataJO.put("parentBlockItem", refreshItem.getParentBlockItem().toJSONString());
                }
            }
        } else {
            // A full load that is not a prefetch marks bizInfos with isLoadData=true, but only if
            // the config already had bizInfos.
            if (!pageRequest.isPrefetch()) {
                if (bizInfoJO != null) {
                    bizInfoJO.put("isLoadData", true);
                }
            }

            // bizInfoJO is non-null only when it was read from dataJO, so dataJO is non-null here.
            if (bizInfoJO != null) {
                dataJO.put("bizInfos", bizInfoJO.toJSONString());
            }
        }

        LogUtil2.debug("dexun", "mtopAdapter => params ====>   " + fullParams);

        // A new top-level map, so that keys the layout adds or removes can be detected against
        // fullParams. Nested objects such as dataJO are shared references, so changes inside them
        // will not show up in that comparison.
        Map<String, Object> params = new HashMap<>();

        if (fullParams != null) {
            params.putAll(fullParams);
        }

        if (prepareReqTracker != null) {
            prepareReqTracker.end();
        }

        // Closes the step opened for parameter assembly.
        pageStateModel.recordStage("组装请求参数");

        TraceUtil2.flushAsync();

        TraceUtil2.logEventAsync("onPrepareRequest");
        pageStateModel.recordStep("业务处理请求参数");

        TrackerFactory.Tracker adaptReqTracker = null;

        if (tracker != null) {
            adaptReqTracker = controller.getRenderCallback().getTrackerOrDefault("onPrepareRequest", tracker);
        }

        // The layout hook can change params in place before sending. It receives the request's
        // partial flag, which is separate from the component-based flag above.
        controller.getLayout().onPrepareRequest(params, pageRequest.isPartialRefresh());

        if (adaptReqTracker != null) {
            adaptReqTracker.end();
        }

        pageStateModel.recordStage("业务处理请求参数");

        TraceUtil2.flushAsync();

        // Only logs the change. The modified params are still used either way.
        if (!params.equals(fullParams)) {
            MagexLogger.logStream(pageStateModel.getPageName(), pageStateModel.getPageType(), "request params has modify");
        }

        // Reserved keys with non-request values. Callers must remove or ignore them before
        // treating the map as request fields.
        params.put("PageStateModel", pageStateModel);
        params.put("RealDataRepository", repository);
        return params;
    }

    /**
     * Returns the model unchanged, so the map step here only converts the PageConfig emission back
     * into the model.
     */
    private static PageStateModel attachSceneConfig(PageStateModel pageStateModel, PageConfig pageConfig) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76590")) {
            return (PageStateModel) change.ipc$dispatch("76590", new Object[]{pageStateModel, pageConfig});
        }

        return pageStateModel;
    }

    /**
     * Returns the input model, so that in load SceneConfigCheckTask and the later steps receive
     * the same instance.
     */
    private static PageStateModel attachResponse(PageStateModel pageStateModel, PageConfig pageConfig) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76596")) {
            return (PageStateModel) change.ipc$dispatch("76596", new Object[]{pageStateModel, pageConfig});
        }

        return pageStateModel;
    }

    /**
     * The nested class is initialized on its first access in getInstance, and that is when
     * INSTANCE is created.
     */
    private static class SingletonHolder {
        public static final SceneRepositoryImpl INSTANCE = new SceneRepositoryImpl();
    }


    /**
     * A raw Function used by fetchPage's flatMap. apply casts its argument to PageStateModel and
     * returns a SingleSource.
     */
    public static class PrefetchFunction implements Function {

        private static transient IpChange $ipChange;

        /**
         * May be null, but buildRequestParams calls getLayout on it, so prefetching needs a real
         * controller.
         */
        private final PageContext2 controller;

        public PrefetchFunction(@Nullable PageContext2 controller) {
            this.controller = controller;
        }

        /**
         * Any non-PageStateModel value fails the cast with ClassCastException.
         */
        @Override
        public Object apply(Object o) throws Exception {
            return prepareAndDispatch((PageStateModel) o);
        }

        /**
         * Builds params without trackers and turns them into an ApiRequest. The interceptor's
         * result is stored as the model's payload, and the same model is emitted right away.
         */
        public SingleSource<PageStateModel> prepareAndDispatch(PageStateModel item) throws Exception {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76624")) {
                return (SingleSource<PageStateModel>) change.ipc$dispatch("76624", new Object[]{this, item});
            }

            Map<String, Object> params = buildRequestParams(controller, item, null);

            // Only the model key is dropped, so "RealDataRepository" is still present when
            // ApiRequest.parse reads the map.
            params.remove("PageStateModel");

            // The interceptor service is used without a null check, so it must be registered with
            // LMagexInitializer.
            RequestInterceptor requestInterceptor = LMagexInitializer.getService(RequestInterceptor.class);

            ApiRequest request = ApiRequest.parse(params);

            // Whatever intercept returns is stored as it is. This function makes no network call.
            item.setPayload(requestInterceptor.intercept(controller, request));

            return Single.just(item);
        }
    }


    /**
     * flatMap step in load that sends the page-data request, or answers a partial refresh from the
     * controller's memory cache.
     */
    public static class RequestFunction implements Function<PageStateModel, SingleSource<PageStateModel>> {

        private static transient IpChange $ipChange;

        private final PageContext2 controller;

        public RequestFunction(@Nullable PageContext2 controller) {
            this.controller = controller;
        }

        @Override
        public SingleSource<PageStateModel> apply(@NonNull PageStateModel o) throws Exception {
            return requestData(o);
        }

        /**
         * Errors thrown while preparing the request are wrapped in NetworkException together with
         * the page config. Errors inside the returned Single happen at subscription, after this
         * method has returned, so this try does not catch them.
         */
        public SingleSource<PageStateModel> requestData(@NonNull final PageStateModel pageStateModel) throws Exception {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76565")) {
                return (SingleSource<PageStateModel>) change.ipc$dispatch("76565", new Object[]{this, pageStateModel});
            }

            // 数据请求

            try {

                TraceUtil2.logEventAsync("发起网络请求");
                TraceUtil2.logEvent("PageRequest#" + pageStateModel.getPageName() + "#" + pageStateModel.getPageType());

                // The model's result object is the parent tracker for the request sub-trackers.
                final TrackerFactory.Tracker pageTracker = pageStateModel.getResult();

                // Needs at least one component, unlike the check in buildRequestParams.
                boolean partialRefresh = pageStateModel.getComponents() != null && !pageStateModel.getComponents().isEmpty();

                if (partialRefresh) {
                    RefreshItem refreshItem = pageStateModel.getComponents().get(0);

                    // The cache is read only for an LMagexController with a layout, and only when
                    // the layout returns a non-empty key.
                    if (controller instanceof LMagexController && controller.getLayout() != null) {
                        String cacheKey = controller.getLayout().onDecidePartialRefreshMemoryCacheReadKey(controller, refreshItem);
                        if (!TextUtils.isEmpty(cacheKey)) {
                            ApiResponse cacheResp = ((LMagexController) controller).getCachedResponse(cacheKey);

                            if (cacheResp != null) {
                                // 命中局部刷新内存缓存，直接返回
                                pageStateModel.setPageConfig(cacheResp);
                                // A cache hit skips buildRequestParams, the tracker and the
                                // response checks. The finally block still flushes the trace.
                                return Single.just(pageStateModel);
                            }
                        }

                    }
                }

                final Map<String, Object> params = buildRequestParams(controller, pageStateModel, pageTracker);
                // The repository is removed from the map, but "PageStateModel" stays in the params
                // passed to load and attached to the response.
                Repository<Map<String, Object>, ApiResponse> repository = (Repository<Map<String, Object>, ApiResponse>) params.remove("RealDataRepository");

                // Stored on the model under "pageRequest" and ended when the response arrives. If
                // the request fails, it is never ended.
                final TrackerFactory.Tracker tracker = controller.getRenderCallback().getTrackerOrDefault("pageRequest", pageTracker);
                pageStateModel.putResult("pageRequest", tracker);

                // The map below runs only when the repository's Single succeeds.
                return repository
                        .load(controller, params)
                        .map(new Function<ApiResponse, PageStateModel>() {

                            private static transient IpChange $ipChange;

                            @Override
                            public PageStateModel apply(@NonNull ApiResponse apiResponse) throws Exception {
                                return handleResponse(apiResponse);
                            }

                            // Attaches the response to the model, records network timings, then
                            // validates. A failed check throws and fails the whole load Single.
                            public PageStateModel handleResponse(@NonNull final ApiResponse apiResponse) throws Exception {
                                IpChange change1 = $ipChange;
                                if (AndroidInstantRuntime.support(change1, "76551")) {
                                    return (PageStateModel) change1.ipc$dispatch("76551", new Object[]{this, apiResponse});
                                }

                                TraceUtil2.logEvent("PageDataRepository#callback");

                                // Ending the tracker first keeps the hooks and stats work below
                                // out of the measured request time.
                                tracker.end();
                                TraceUtil2.flushAsync();
                                // Gives the response the exact map that was sent, including the
                                // "PageStateModel" entry.
                                apiResponse.setRequestParams(params);
                                // Both layout hooks are called, first with the controller and then
                                // the one-argument overload.
                                controller.getLayout().onRequestResponse(controller, apiResponse);
                                controller.getLayout().onRequestResponse(apiResponse);
                                MagexLogger.postTask(() -> logResponse(apiResponse));

                                // Set before validation, so a response with a bad status still
                                // stays on the model.
                                pageStateModel.setPageConfig(apiResponse);

                                // Times only the stats recording below, which is stored as its own
                                // duration.
                                long start = SystemClock.uptimeMillis();
                                TraceUtil2.logEvent("resolveResponseStats");

                                // Stats can be absent. In that case no network durations are added
                                // and no timer listener is set.
                                ApiResponse.NetworkStats2 networkStats = apiResponse.getResponseStats();
                                if (networkStats != null) {
                                    pageStateModel.getTimer().addDuration("LMagex构造Mtop参数耗时", networkStats.lmagexMtopBuilderParamsTime);
                                    pageStateModel.getTimer().addDuration("Mtop 内参数构建耗时", networkStats.mtopBuildParamsTime);
                                    pageStateModel.getTimer().addDuration("Mtop 内计算Wua耗时", networkStats.mtopComputeWuaTime);
                                    pageStateModel.getTimer().addDuration("Mtop 内计算MiniWua耗时", networkStats.mtopComputeMiniWuaTime);
                                    pageStateModel.getTimer().addDuration("Mtop 内计算签名耗时", networkStats.mtopComputeSignTime);
                                    pageStateModel.getTimer().addDuration("Mtop 内回调等待耗时", networkStats.mtopWaitCallbackTime);

                                    pageStateModel.getTimer().addDuration("Mtop 内总耗时", networkStats.mtopTotalTime);
                                    pageStateModel.getTimer().addDuration("Mtop 内网络总耗时", networkStats.mtopNetTotalTime);
                                    pageStateModel.getTimer().addDuration("Mtop 内所有耗时", networkStats.mtopAllTime);

                                    pageStateModel.getTimer().addDuration("Network 内处理耗时", networkStats.netProcessTime);
                                    pageStateModel.getTimer().addDuration("Network 内总耗时", networkStats.netOneWayTime);
                                    pageStateModel.getTimer().addDuration("Network 内发送等待耗时", networkStats.netSendWaitTime);

                                    pageStateModel.getTimer().addDuration("LMagex解析出Data耗时", networkStats.lmagexMtopParseDataTime);
                                    pageStateModel.getTimer().addDuration("LMagex解析出RetCode", networkStats.lmagexMtopParseRetCodeTime);

                                    pageStateModel.getTimer().addDuration("网络请求服务端耗时", networkStats.getServerCostTime());
                                    pageStateModel.getTimer().addDuration("网络请求到端上首次接收数据耗时", networkStats.getFirstDataTime());
                                    pageStateModel.getTimer().addDuration("网络请求到端上数据接收完成耗时", networkStats.getReceivedDataTime());
                                    pageStateModel.getTimer().addDuration("网络请求库总耗时", networkStats.getTotalCostTime());
                                    // Hands the stats object to the page timer as its listener.
                                    pageStateModel.getTimer().setListener(networkStats);
                                }

                                TraceUtil2.flushNow();
                                long duration = SystemClock.uptimeMillis() - start;

                                pageStateModel.recordEvent("网络请求耗时", "数据类型:" + apiResponse.getType());
                                pageStateModel.getTimer().addDuration("构造网络耗时 Monitor 耗时", duration);

                                TraceUtil2.flushNow();

                                // Must be exactly the string "200". For example, "304" or a null
                                // status throws NetworkException carrying the response.
                                if (!TextUtils.equals(apiResponse.getStatusCode(), "200")) {
                                    throw new NetworkException("response statuscode is not 200, statusCode is " + apiResponse.getStatusCode(), apiResponse);
                                }

                                // Data must be non-null and have at least one key. An empty object
                                // counts as a failure.
                                if (apiResponse.getData() == null || apiResponse.getData().keySet().isEmpty()) {
                                    throw new NetworkException("response data or content is empty", apiResponse);
                                }

                                return pageStateModel;
                            }

                            // Posted through MagexLogger.postTask from handleResponse, so the
                            // response's toString runs on that task.
                            private static void logResponse(ApiResponse response) {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "76557")) {
                                    change.ipc$dispatch("76557", new Object[]{response});
                                    return;
                                }

                                MagexLogger.logInfo("Response", response.toString());
                            }
                        });

            } catch (Throwable e) {
                // Closes the network step with recordStage before rethrowing. The wrapped
                // exception carries whatever page config is set, which may be null.
                pageStateModel.recordStage("网络请求耗时");
                throw new NetworkException(e, pageStateModel.getPageConfig());
            } finally {
                // Runs on the cache-hit return, on normal return and when an exception is thrown.
                TraceUtil2.flushNow();
            }
        }

    }

}
