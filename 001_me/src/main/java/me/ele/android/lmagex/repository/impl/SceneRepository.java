/*
 * Loads a scene page as one RxJava chain that carries a single LoadTask through every stage. The
 * scene config is fetched and checked, then a request is built from its request model and sent
 * through a repository chosen by request type, and the response is parsed back into the same task.
 * Each stage writes a fixed message to the task's stream log, keyed by URL and source tag, and
 * records timing steps on the task. MtopRequestFunction builds the request: it picks the main or
 * partial request item, rewrites the "data" JSON, lets the page config adjust the params, and
 * rejects responses whose status is not "200" or whose data is empty.
 */
package me.ele.android.lmagex.repository.impl;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.exception.NetworkException;
import me.ele.android.lmagex.model.LoadParams2;
import me.ele.android.lmagex.model.LoadTask;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.android.lmagex.model.ActionConfig;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.repository.DataRepository;
import me.ele.android.lmagex.repository.impl.tasks.ParseDataTask;
import me.ele.android.lmagex.repository.impl.tasks.SceneConfigCheckTask;
import me.ele.android.lmagex.scheduler.WorkSchedulers;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.TraceConfig;

/**
 * A DataRepository that takes a LoadTask in and hands the same LoadTask back once the page data is
 * requested and parsed.
 */
public class SceneRepository implements DataRepository<LoadTask, LoadTask> {

    /**
     * Private so the only instance is the one held by SingletonHolder and returned by getInstance.
     */
    private SceneRepository() {
    }

    public static SceneRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Single<LoadTask> load(@Nullable PageContext2 pageContext2, LoadTask loadTask) {
        // subscribeOn moves the config load onto the work scheduler, and observeOn keeps the
        // request and parse stages there too. The config check runs as a side effect, so if it
        // throws, the Single errors before any request is sent.
        return SceneConfigRepositoryImpl.getInstance().load(pageContext2, loadTask)
                .doOnSuccess(pageConfig -> logSceneConfigLoaded(loadTask, pageConfig))
                .map(pageConfig -> keepPageState(loadTask, pageConfig))
                .doOnSuccess(new SceneConfigCheckTask())
                .subscribeOn(WorkSchedulers.getWorkScheduler())
                .observeOn(WorkSchedulers.getWorkScheduler())
                .doOnSuccess(it -> logPageDataRequestStart(loadTask, it))
                .flatMap(new MtopRequestFunction(pageContext2))
                .doOnSuccess(it -> logPageDataRequestEnd(loadTask, it))
                .doOnSuccess(it -> logParseDataStart(loadTask, it))
                .map(new ParseDataTask(pageContext2))
                .doOnSuccess(it -> logParseDataEnd(loadTask, it));
    }

    /**
     * The log helpers ignore their second argument; it only matches the value the chain emits at
     * that point.
     */
    private static void logSceneConfigLoaded(LoadTask loadTask, PageConfig pageConfig) throws Exception {
        LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "sceneConfig is loaded");
    }

    private static void logPageDataRequestStart(LoadTask loadTask, LoadTask it) throws Exception {
        LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "start pagedata request");
    }

    private static void logPageDataRequestEnd(LoadTask loadTask, LoadTask it) throws Exception {
        LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "end pagedata request");
    }

    private static void logParseDataStart(LoadTask loadTask, LoadTask it) throws Exception {
        LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "start parseData");
    }

    private static void logParseDataEnd(LoadTask loadTask, LoadTask it) throws Exception {
        LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "end parseData");
    }

    /**
     * Drops the loaded PageConfig and passes on the original task. The request stage reads the
     * config through loadTask.getDataProvider(), not from this value.
     */
    private static LoadTask keepPageState(LoadTask loadTask, PageConfig it) throws Exception {
        return loadTask;
    }

    /**
     * Turns a LoadTask into the Single returned by the repository registered for the request
     * item's type, mapped back to the same task after the response is checked.
     */
    public static class MtopRequestFunction implements Function<LoadTask, SingleSource<LoadTask>> {

        private final PageContext2 pageContext;

        public MtopRequestFunction(@Nullable PageContext2 pageContext2) {
            pageContext = pageContext2;
        }

        @Override
        public SingleSource<LoadTask> apply(@NonNull LoadTask loadTask) throws Exception {
            // Only exceptions thrown while building the request are caught here and wrapped in
            // NetworkException. Failures inside the response mapper surface later, through the
            // returned Single.
            try {
                // This trace section is closed inside the response mapper, not in this method. The
                // two nested sections below open and close here.
                TraceConfig.beginSectionAsync("发起网络请求");
                PageConfig pageConfig = loadTask.getDataProvider(); // 页面配置文件
                loadTask.recordStep("网络请求耗时");
                ActionConfig requestModel = pageConfig.getRequest();

                // A config without a request model fails the load before any repository is looked
                // up.
                if(requestModel == null){
                    throw new NetworkException("scene config requestModel is null");
                }
                LoadParams2 params = loadTask.getParams();

                ActionConfig.ActionItem requestTarget;

                // A null component list means a full page load and selects main. Any non-null
                // list, even an empty one, selects partial. An empty list then falls into the
                // page-load branch further down.
                if (loadTask.getComponents() == null ) {
                    requestTarget = requestModel.main;
                } else {
                    requestTarget = requestModel.partial;
                }

                //根据请求类型获取对应的数据仓库
                DataRepository<Map<String, Object>, MagexResponse> dataRepository = LMagexManager.getRepository(requestTarget.getType());
                // 没有对应的数据仓库，直接抛异常
                if (dataRepository == null) {
                    // No repository is registered for this type, so the load fails with the type
                    // in the message.
                    throw new NetworkException("repository is null, type is " + requestTarget.getType());
                }

                TraceConfig.beginSectionAsync("组装请求参数");
                loadTask.recordStep("组装请求参数");
                // The edits below change the "data" object this map holds in place.
                Map<String, Object> requestParams = requestTarget.getParams();

                // "data" must be a JSONObject or absent. Any other type throws ClassCastException,
                // which the catch wraps.
                JSONObject dataObject = (JSONObject) requestParams.get("data");
                JSONObject bizInfoObject = null;
                if (dataObject != null) {
                    bizInfoObject = dataObject.getJSONObject("bizInfos");
                    // A nested pageParams object is sent as a JSON string. For example, {"a":1}
                    // becomes the string "{\"a\":1}". A value that is already a string is left as
                    // it is.
                    if (dataObject.get("pageParams") instanceof JSONObject) {
                        JSONObject pageParamsObject = dataObject.getJSONObject("pageParams");
                        if (pageParamsObject != null) {
                            dataObject.put("pageParams", pageParamsObject.toJSONString());
                        }
                    }
                }
                // The load params' logicPageId overrides the one in the config. A partial refresh
                // overwrites it again with the refresh item's id.
                if (!TextUtils.isEmpty(params.getLogicPageId())) {
                    dataObject.put("logicPageId", params.getLogicPageId());
                }

                List<RefreshItem> components = loadTask.getComponents();
                if (components != null && components.size() > 0) {
                    if (dataObject != null) {
                        // Only the first refresh item shapes the request, even when the list holds
                        // more than one.
                        RefreshItem reloadItem = components.get(0);
                        dataObject.put("componentCode", reloadItem.getCardName());
                        dataObject.put("eventAction", reloadItem.getEventName());
                        dataObject.put("logicPageId", reloadItem.getLogicPageId());
                        // Existing bizInfos are merged with the item's params. On a shared key the
                        // item's value wins.
                        if (bizInfoObject == null) {
                            bizInfoObject = new JSONObject();
                        }
                        if (reloadItem.getParams() != null) {
                            bizInfoObject.putAll(reloadItem.getParams());
                        }
                        //bizInfos以JSONString形式传递
                        dataObject.put("bizInfos", bizInfoObject.toJSONString());
                        // The parent block item is added only when present, also as a JSON string.
                        if (reloadItem.getParentBlockItem() != null) {
                            dataObject.put("parentBlockItem", reloadItem.getParentBlockItem().toJSONString());
                        }
                    }
                } else {
                    //页面加载
                    if (!params.isSkipLoadData() && bizInfoObject != null) {
                        // isLoadData is added only when bizInfos already exist and the load params
                        // do not ask to skip loading data.
                        bizInfoObject.put("isLoadData", true);
                    }
                    // Without existing bizInfos, the page-load request carries no bizInfos key at
                    // all.
                    if (bizInfoObject != null) {
                        //bizInfos以JSONString形式传递
                        dataObject.put("bizInfos", bizInfoObject.toJSONString());
                    }
                }

                Log.d("dexun", "mtopAdapter => params ====>   " + requestParams);
                // The copy lets the page config's hook change the params, and the comparison below
                // notices it. The copy is shallow, so the nested "data" object is shared with
                // requestParams.
                Map<String, Object> newParams = new HashMap<>();
                if (requestParams != null) {
                    newParams.putAll(requestParams);
                }
                loadTask.recordEvent("组装请求参数");
                TraceConfig.endSectionAsync();

                TraceConfig.beginSectionAsync("onPrepareRequest");
                loadTask.recordStep("业务处理请求参数");
                // The page config gets the final say on the params and is told whether this is a
                // child page.
                pageContext.getPageConfig().onPrepareRequest(newParams, params.isChildPage());
                loadTask.recordEvent("业务处理请求参数");
                TraceConfig.endSectionAsync();

                // Only differences in top-level entries show up here, because nested objects are
                // shared by both maps.
                if (!newParams.equals(requestParams)) {
                    LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "request params has modify");
                }
                // Added after the comparison, so passing the task itself to the repository never
                // counts as a modification.
                newParams.put("PageStateModel", loadTask);

                //组装成需要的数据类型返回
                return dataRepository.load(pageContext, newParams).map(new Function<MagexResponse, LoadTask>() {
                    @Override
                    public LoadTask apply(@NonNull MagexResponse magexResponse) throws Exception {
                        // Closes the outer request trace section opened at the start of apply.
                        TraceConfig.endSectionAsync();
                        // The response keeps the params actually sent, hook changes included.
                        magexResponse.setRequestParams(newParams);
                        pageContext.getPageConfig().onRequestResponse(magexResponse);
                        LMagexLogger.debug("Response", magexResponse.toString());
                        // The response is stored on the task before the status checks, so the task
                        // keeps it even when those checks fail.
                        loadTask.setRequestSource(magexResponse);
                        // Measures only the time spent copying response stats into the monitors.
                        // It is recorded below as its own cost.
                        long start = SystemClock.uptimeMillis();
                        MagexResponse.ResponseStats responseStats = magexResponse.getResponseStats();
                        if (responseStats != null) {
                            // Each ResponseStats timing is recorded as a named cost, and addStats
                            // then keeps the whole stats object too.
                            loadTask.getTimer().addCost("LMagex构造Mtop参数耗时", responseStats.lmagexMtopBuilderParamsTime);
                            loadTask.getTimer().addCost("Mtop 内参数构建耗时", responseStats.mtopBuildParamsTime);
                            loadTask.getTimer().addCost("Mtop 内计算Wua耗时", responseStats.mtopComputeWuaTime);
                            loadTask.getTimer().addCost("Mtop 内计算MiniWua耗时", responseStats.mtopComputeMiniWuaTime);
                            loadTask.getTimer().addCost("Mtop 内计算签名耗时", responseStats.mtopComputeSignTime);
                            loadTask.getTimer().addCost("Mtop 内回调等待耗时", responseStats.mtopWaitCallbackTime);
                            loadTask.getTimer().addCost("Mtop 内总耗时", responseStats.mtopTotalTime);
                            loadTask.getTimer().addCost("Mtop 内网络总耗时", responseStats.mtopNetTotalTime);
                            loadTask.getTimer().addCost("Mtop 内所有耗时", responseStats.mtopAllTime);

                            loadTask.getTimer().addCost("Network 内处理耗时", responseStats.netProcessTime);
                            loadTask.getTimer().addCost("Network 内总耗时", responseStats.netOneWayTime);
                            loadTask.getTimer().addCost("Network 内发送等待耗时", responseStats.netSendWaitTime);


                            loadTask.getTimer().addCost("LMagex解析出Data耗时", responseStats.lmagexMtopParseDataTime);
                            loadTask.getTimer().addCost("LMagex解析出RetCode", responseStats.lmagexMtopParseRetCodeTime);
                            loadTask.getTimer().addCost("网络请求服务端耗时", responseStats.getServerCostTime());
                            loadTask.getTimer().addCost("网络请求到端上首次接收数据耗时", responseStats.getFirstDataTime());
                            loadTask.getTimer().addCost("网络请求到端上数据接收完成耗时", responseStats.getReceivedDataTime());
                            loadTask.getTimer().addCost("网络请求库总耗时", responseStats.getTotalCostTime());

                            loadTask.getTimer().addStats(responseStats);

                            // 同步记录到父页面的性能监控
                            if(pageConfig.isOnlyUseCache() && params.isChildPage()){
                                PerformanceMonitor performanceMonitor = pageContext.getParentContext().getPerformanceMonitor();
                                performanceMonitor.addCost("LMagex构造Mtop参数耗时", responseStats.lmagexMtopBuilderParamsTime);
                                performanceMonitor.addCost("Mtop 内参数构建耗时", responseStats.mtopBuildParamsTime);
                                performanceMonitor.addCost("Mtop 内计算Wua耗时", responseStats.mtopComputeWuaTime);
                                performanceMonitor.addCost("Mtop 内计算MiniWua耗时", responseStats.mtopComputeMiniWuaTime);
                                performanceMonitor.addCost("Mtop 内计算签名耗时", responseStats.mtopComputeSignTime);
                                performanceMonitor.addCost("Mtop 内回调等待耗时", responseStats.mtopWaitCallbackTime);
                                performanceMonitor.addCost("Mtop 内总耗时", responseStats.mtopTotalTime);
                                performanceMonitor.addCost("Mtop 内网络总耗时", responseStats.mtopNetTotalTime);
                                performanceMonitor.addCost("Mtop 内所有耗时", responseStats.mtopAllTime);

                                performanceMonitor.addCost("Network 内处理耗时", responseStats.netProcessTime);
                                performanceMonitor.addCost("Network 内总耗时", responseStats.netOneWayTime);
                                performanceMonitor.addCost("Network 内发送等待耗时", responseStats.netSendWaitTime);


                                performanceMonitor.addCost("LMagex解析出Data耗时", responseStats.lmagexMtopParseDataTime);
                                performanceMonitor.addCost("LMagex解析出RetCode", responseStats.lmagexMtopParseRetCodeTime);
                                performanceMonitor.addCost("网络请求服务端耗时", responseStats.getServerCostTime());
                                performanceMonitor.addCost("网络请求到端上首次接收数据耗时", responseStats.getFirstDataTime());
                                performanceMonitor.addCost("网络请求到端上数据接收完成耗时", responseStats.getReceivedDataTime());
                                performanceMonitor.addCost("网络请求库总耗时", responseStats.getTotalCostTime());

                                performanceMonitor.addStats(responseStats);
                            }
                        }

                        long cost = SystemClock.uptimeMillis() - start;
                        // Adds the response type as detail to the network step opened before the
                        // request was built.
                        loadTask.recordEventDetail("网络请求耗时", "数据类型:" + magexResponse.getType());
                        loadTask.getTimer().addCost("构造网络耗时 Monitor 耗时", cost);

                        // For the same child-page case, the parent monitor is ended with the
                        // child's network cost and response type.
                        if(pageConfig.isOnlyUseCache() && params.isChildPage()){
                            PerformanceMonitor performanceMonitor = pageContext.getParentContext().getPerformanceMonitor();
                            LMagexLogger.warn("APMReport_" + loadTask.getUrl(), "onChildRequestCompleted, monitor = " + performanceMonitor.getMonitorName());
                            performanceMonitor.endWithCostDetail("网络请求耗时", loadTask.getTimer().getCost("网络请求耗时"), "数据类型:" + magexResponse.getType());
                        }

                        // The status is compared as the string "200". The check runs after the
                        // stats are recorded, so failed responses still appear in the timings.
                        if(!TextUtils.equals(magexResponse.getStatusCode(), "200")){
                            throw new NetworkException("response statuscode is not 200, statusCode is " + magexResponse.getStatusCode(), magexResponse);
                        }

                        // A response whose data is null or has no keys fails with
                        // NetworkException, and the response is attached.
                        if(magexResponse.getData() == null || magexResponse.getData().keySet().isEmpty()){
                            throw new NetworkException("response data or content is empty", magexResponse);
                        }

                        return loadTask;
                    }
                });
            } catch (Throwable throwable) {
                // Records the end event of the network step before rethrowing, so a failed build
                // still closes that timing. The request source may be null if no response was
                // stored.
                loadTask.recordEvent("网络请求耗时");
                throw new NetworkException(throwable, loadTask.getRequestSource());
            }

        }
    }

    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first touched, which happens on
     * the first getInstance call.
     */
    private static class SingletonHolder {
        public static final SceneRepository INSTANCE;

        static {
            INSTANCE = new SceneRepository();
        }
    }
}
