/*
 * MtopAdapter turns the framework's ApiRequest descriptions into Mtop SDK calls and turns the
 * replies back into ApiResponse objects. createBusiness maps request fields onto an MtopBusiness,
 * and bindBusiness links that business to the page. syncRequest either reuses a business held by
 * PreSignManager or builds a new one, runs the blocking call and may send one recovery request
 * through prepareResult; resolveResponse then parses the body, ret codes and network statistics.
 * interceptAsync runs syncRequest on a background scheduler, while stream requests go through an
 * RxJava Observable that emits "Chunk" responses and then one "Finish" response. Three MtopResult
 * implementations give a full response, a stream chunk and a stream event the same shape, so
 * resolveResponse handles all of them through one interface.
 */
package me.ele.android.emagex.adapter;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.stream.IMtopStreamListener;
import com.taobao.tao.stream.MtopBaseStreamEvent;
import com.taobao.tao.stream.MtopStreamErrorEvent;
import com.taobao.tao.stream.MtopStreamFinishEvent;
import com.taobao.tao.stream.MtopStreamResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.android.emagex.container.EMagexPureActivity;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.PageContextImpl;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.api.ApiRequest;
import me.ele.android.lmagex.api.InterceptorCallback;
import me.ele.android.lmagex.api.RequestInterceptor;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.repository.impl.tasks.PreSignManager;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.MainHandler2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.NetworkStats;
import mtopsdk.security.prepare.SignImpl;

/**
 * Keeps no per-request instance fields: each call creates its own TaskMonitor, NetworkStats2 and
 * MtopBusiness, so timing and parameters from one request are not stored on the adapter for the
 * next.
 */
public class MtopAdapter implements RequestInterceptor {
    /**
     * Static hook read at the top of every method here: when AndroidInstantRuntime.support accepts
     * the method's id string, the call is forwarded to ipc$dispatch with its arguments packed into
     * an Object array, and the local body is skipped. The anonymous and inner classes below
     * declare their own hook of the same kind.
     */
    private static transient IpChange $ipChange;

    /**
     * Returns at once and delivers the result through interceptorCallback.onResult. Plain requests
     * get exactly one callback from the path below, and stream requests can get several.
     */
    @Override
    public void interceptAsync(@Nullable PageContext2 pageContext2, ApiRequest apiRequest, InterceptorCallback interceptorCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64691")) {
            change.ipc$dispatch("64691", new Object[]{this, pageContext2, apiRequest, interceptorCallback});
            return;
        }

        // Stream requests skip the tracer and scheduler below, because streamRequest does its own
        // threading through RxJava and can report several results.
        if (apiRequest.streamModel) {
            streamRequest(pageContext2, apiRequest, interceptorCallback);
            return;
        }

        // When there is no page context, the tracer is tagged with an empty biz name rather than
        // failing on null.
        final TraceUtil2.Tracer2 tracer = TraceUtil2.newTracer("MtopAdapter#AsyncRequest", pageContext2 != null ? pageContext2.getBizName() : "");
        tracer.begin("asyncRequest");

        final ApiResponse.NetworkStats2 stats = new ApiResponse.NetworkStats2();
        final long start = SystemClock.uptimeMillis();
        Scheduler scheduler;
        // The choice of scheduler also decides where the callback runs. When callbackInMainThread
        // is set, the blocking call goes to Schedulers.io() and the result is posted to the UI
        // thread. Otherwise the work runs on LMagexSchedulers.workScheduler() and onResult is
        // called on that same worker thread.
        if (apiRequest.callbackInMainThread) {
            scheduler = Schedulers.io();
        } else {
            scheduler = LMagexSchedulers.workScheduler();
        }
        scheduler.scheduleDirect(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64974")) {
                    change.ipc$dispatch("64974", new Object[]{this});
                    return;
                }

                // syncRequest catches every Throwable and turns it into an UNKNOW_ERROR response,
                // so the callback still receives a result when the request fails.
                final ApiResponse resp = syncRequest(pageContext2, apiRequest, tracer);
                if (apiRequest.callbackInMainThread) {
                    // postAtFrontOfQueue puts the result ahead of messages already waiting on the
                    // main looper, so it is handled before other pending UI work.
                    MainHandler2.UiHandler.postAtFrontOfQueue(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "64569")) {
                                change.ipc$dispatch("64569", new Object[]{this});
                                return;
                            }

                            interceptorCallback.onResult(resp);
                        }
                    });
                } else {
                    // Runs on the work scheduler thread that executed syncRequest, not on the main
                    // thread.
                    interceptorCallback.onResult(resp);
                }
            }
        });
    }

    /**
     * Builds the same MtopBusiness that createBusiness would produce and signs it up front through
     * SignImpl.unifiedSign. It sends nothing and hands the business back as a plain Object.
     */
    @Override
    public Object intercept(@Nullable PageContext2 pageContext2, ApiRequest apiRequest) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64772")) {
            return (Object) change.ipc$dispatch("64772", new Object[]{this, pageContext2, apiRequest});
        }

        MtopBusiness business = createBusiness(pageContext2, apiRequest);
        SignImpl.getInstance().unifiedSign(business);
        return business;
    }

    /**
     * Blocking entry point that wraps syncRequest in its own tracer and releases that tracer in
     * finally, even if syncRequest or a patched dispatch throws. recoverRequest also comes through
     * here, so a recovery request gets a separate tracer.
     */
    @Override
    public ApiResponse prepareResult(@Nullable PageContext2 pageContext2, ApiRequest apiRequest) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64808")) {
            return (ApiResponse) change.ipc$dispatch("64808", new Object[]{this, pageContext2, apiRequest});
        }

        TraceUtil2.Tracer2 tracer = TraceUtil2.newTracer("MtopAdapter#SyncRequest", pageContext2 != null ? pageContext2.getBizName() : "");
        tracer.begin("syncRequest");
        try {
            return syncRequest(pageContext2, apiRequest, tracer);
        } finally {
            tracer.release();
        }
    }

    /**
     * Mtop 同步请求
     */
    public ApiResponse syncRequest(@Nullable PageContext2 pageContext2, ApiRequest apiRequest, TraceUtil2.Tracer2 tracer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64826")) {
            return (ApiResponse) change.ipc$dispatch("64826", new Object[]{this, pageContext2, apiRequest, tracer});
        }

        // Blocking flow: prepare or reuse the business, bind it to the page, run
        // mtopBusiness.syncRequest(), then either send a recovery request or parse the reply. This
        // outer tracer section is closed by the tracer.end() on each of the three return paths.
        tracer.begin("MtopAdapter#syncRequest#" + apiRequest.pageName);
        TraceUtil2.logEvent("MtopAdapter#syncRequest#" + apiRequest.pageName);

        // 请求开始时间点
        final long startTime = SystemClock.uptimeMillis();
        // "Mtop 请求总耗时" is started here and ended on every return path below, each of which then
        // calls monitor.dump().
        TaskMonitor monitor = new TaskMonitor("Mtop请求耗时");
        // 记录任务开始
        monitor.startTask("Mtop 请求总耗时");
        monitor.startTask("Mtop 请求拼接参数耗时");

        // mtop 请求网络参数
        ApiResponse.NetworkStats2 stats = new ApiResponse.NetworkStats2();

        // 是否需要兜底接口
        boolean hasRecovery = !TextUtils.isEmpty(apiRequest.recoveryApi);

        TrackerFactory.Tracker requestSpan = apiRequest.getRequestSpan();

        try {
            tracer.begin("MtopAdapter#syncRequest#prepareRequest");
            // mtop 参数打点
            TrackerFactory.Tracker requestParamsSpan = null;
            // Child spans are created only when both a page context and a parent request span
            // exist; otherwise the span work is skipped.
            if (pageContext2 != null && requestSpan != null) {
                requestParamsSpan = pageContext2.getRenderCallback().getTrackerOrDefault("mtopParamsPrepare", requestSpan);
            }
            MtopBusiness mtopBusiness = null;
            PageStateModel pageState = apiRequest.getPageStateModel();
            // A business stored for this page state by PreSignManager is cast and reused. Without
            // a page state, or when no state is returned, a new business is built from the request
            // below.
            if (pageState != null) {
                // 获取 mtop builder 信息
                PreSignManager.PreSignState state = PreSignManager.takePreSignState(pageContext2, pageState);
                if (state != null) {
                    mtopBusiness = (MtopBusiness) state.result;
                }
            }
            if (mtopBusiness == null) {
                // 准备 mtopbuilder 参数
                mtopBusiness = createBusiness(pageContext2, apiRequest);
            }
            // Runs for both reused and newly built businesses, so the page binding happens
            // whichever way the business was obtained.
            bindBusiness(pageContext2, mtopBusiness);
            // mtop 参数打点
            if (requestParamsSpan != null) {
                requestParamsSpan.end();
            }
            tracer.end();

            monitor.endTask("Mtop 请求拼接参数耗时");
            // Copies the measured parameter-preparation time into stats, where resolveResponse
            // later adds the parse timings.
            stats.lmagexMtopBuilderParamsTime = monitor.getTaskDuration("Mtop 请求拼接参数耗时");
            monitor.startTask("Mtop 请求获取 MtopResponse 耗时");

            // beginSyncTrace and endSyncTrace are handed to MagexLogger.postTask instead of being
            // called inline; they bracket the blocking SDK call.
            MagexLogger.postTask(() -> beginSyncTrace());

            // mtop 发起请求
            long requestStartTime = SystemClock.uptimeMillis();
            TrackerFactory.Tracker requestSpan2 = null;
            if (pageContext2 != null && requestSpan != null) {
                requestSpan2 = pageContext2.getRenderCallback().getTrackerOrDefault("mtopSdkRequest", requestSpan);
            }
            // Blocks the calling thread until the SDK returns an MtopResponse.
            MtopResponse oriResponse = mtopBusiness.syncRequest();
            if (requestSpan2 != null) {
                requestSpan2.end();
            }
            // Mtop 请求耗时
            long requestDuration = SystemClock.uptimeMillis() - requestStartTime;

            MagexLogger.postTask(() -> endSyncTrace());
            monitor.endTask("Mtop 请求获取 MtopResponse 耗时");

            // Only the page layout can approve a recovery request, so with no page context the
            // recovery branch is never taken.
            PageCallback layout = null;
            if (pageContext2 != null) {
                layout = pageContext2.getLayout();
            }

            // 兜底接口请求
            if (hasRecovery && layout != null && layout.checkNeedRequestRecovery(pageContext2, apiRequest, oriResponse)) {
                ApiResponse response = recoverRequest(pageContext2, apiRequest, oriResponse);
                monitor.addDuration("网络请求服务端耗时", stats.getServerCostTime());
                monitor.addDuration("网络请求到端上首次接收数据耗时", stats.getFirstDataTime());
                monitor.addDuration("网络请求到端上数据接收完成耗时", stats.getReceivedDataTime());
                monitor.addDuration("网络请求库总耗时", stats.getTotalCostTime());
                monitor.endTask("Mtop 请求总耗时");
                monitor.dump();
                tracer.end();
                TraceUtil2.flushNow();
                return response;
            }
            // 封装 mtop 返回数据
            MtopResult mtopResult = new MtopResponseResult(pageContext2, oriResponse);
            // 解析 mtop 返回数据
            ApiResponse response = resolveResponse(pageContext2, apiRequest, mtopResult, monitor, stats, requestDuration);
            // At this point stats has been filled by resolveResponse, so these durations come from
            // the network library's statistics for this reply.
            monitor.addDuration("网络请求服务端耗时", stats.getServerCostTime());
            monitor.addDuration("网络请求到端上首次接收数据耗时", stats.getFirstDataTime());
            monitor.addDuration("网络请求到端上数据接收完成耗时", stats.getReceivedDataTime());
            monitor.addDuration("网络请求库总耗时", stats.getTotalCostTime());
            monitor.endTask("Mtop 请求总耗时");
            monitor.dump();
            tracer.end();
            TraceUtil2.flushNow();
            return response;
        } catch (Throwable e) {
            MagexLogger.logDebugThrowable("Mtop", "", e);
            ApiResponse response = new ApiResponse("mtop", "0", "UNKNOW_ERROR", e.getMessage(), null);
            // Keeps a total time already set by resolveResponse. If the failure happened before
            // that, for example 40 ms after startTime during preparation, the total becomes 40.
            if (stats.getTotalCostTime() <= 0) {
                stats.setTotalCostTime(SystemClock.uptimeMillis() - startTime);
            }
            response.setResponseStats(stats);
            monitor.addDuration("网络请求服务端耗时", stats.getServerCostTime());
            monitor.addDuration("网络请求到端上首次接收数据耗时", stats.getFirstDataTime());
            monitor.addDuration("网络请求到端上数据接收完成耗时", stats.getReceivedDataTime());
            monitor.addDuration("网络请求库总耗时", stats.getTotalCostTime());
            monitor.endTask("Mtop 请求总耗时");
            monitor.dump();
            tracer.end();
            TraceUtil2.flushNow();
            return response;
        }
    }

    /**
     * Writes the sync-request marker to TraceUtil2; endSyncTrace flushes what was logged.
     */
    private static void beginSyncTrace() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64734")) {
            change.ipc$dispatch("64734", new Object[0]);
            return;
        }

        TraceUtil2.log("LMagex#MtopSyncRequest");
    }

    private static void endSyncTrace() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64738")) {
            change.ipc$dispatch("64738", new Object[0]);
            return;
        }

        TraceUtil2.flush();
    }

    /**
     * Sends the recovery request once the layout has approved it. It switches api and version to
     * the recovery pair, clears the recovery fields so the nested syncRequest sees no recovery
     * API, and adds the original failure details to the data. The result then goes through
     * prepareResult.
     */
    private ApiResponse recoverRequest(PageContext2 pageContext2, ApiRequest originRequest, MtopResponse oriResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64783")) {
            return (ApiResponse) change.ipc$dispatch("64783", new Object[]{this, pageContext2, originRequest, oriResponse});
        }

        // 开启兜底请求打点
        TrackerFactory.Tracker requestSpan = originRequest.getRequestSpan();
        TrackerFactory.Tracker spanTracker2 = null;
        // The recovery span is a child of the original request's span, and it is attached to the
        // copy so that spans inside the nested syncRequest hang under it.
        if (pageContext2 != null && requestSpan != null) {
            spanTracker2 = pageContext2.getRenderCallback().getTrackerOrDefault("mtopRecoveryRequest", requestSpan);
        }
        try {
            ApiRequest recoveryRequest = originRequest.copy();
            recoveryRequest.setRequestSpan(spanTracker2);
            // 兜底请求接口
            recoveryRequest.api = originRequest.recoveryApi;
            // 兜底请求版本
            recoveryRequest.version = originRequest.recoveryApiVersion;
            // 置空兜底请求
            recoveryRequest.recoveryApi = null;
            // 置空兜底版本
            recoveryRequest.recoveryApiVersion = null;
            // 标记为兜底请求
            recoveryRequest.isRecoveryRequest = true;

            // 请求参数
            Map<String, Object> data = recoveryRequest.data;
            // When the copy carries no parameter map, a new one is attached so that
            // errorStatusParam has somewhere to go.
            if (data == null) {
                data = new HashMap<>();
                recoveryRequest.data = data;
            }

            // 拼接失败原因
            JSONObject errorStatusParam = new JSONObject();
            errorStatusParam.put("retCode", oriResponse.getRetCode());
            errorStatusParam.put("httpCode", oriResponse.getResponseCode());
            errorStatusParam.put("retMappingCode", oriResponse.getMappingCode());

            // errorStatusParam 请求失败原因
            data.put("errorStatusParam", errorStatusParam.toJSONString());

            // 兜底请求
            return prepareResult(pageContext2, recoveryRequest);
        } finally {
            // 兜底请求结束打点
            if (spanTracker2 != null) {
                // The span is ended whether the recovery request returns or throws.
                spanTracker2.end();
            }
        }
    }

    /**
     * The Observable is cold: startStreamRequest runs only on subscribe, on an io thread.
     * observeOn delivers every chunk and the final result to onResult on the main thread, in
     * order. A throw inside startStreamRequest is routed to reportStreamFailure.
     */
    private void streamRequest(PageContext2 pageContext2, ApiRequest apiRequest, InterceptorCallback interceptorCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64759")) {
            change.ipc$dispatch("64759", new Object[]{this, pageContext2, apiRequest, interceptorCallback});
            return;
        }

        final ApiResponse.NetworkStats2 stats = new ApiResponse.NetworkStats2();
        TaskMonitor monitor = new TaskMonitor("MtopStreamRequest");
        final long startTime = SystemClock.uptimeMillis();
        // startTime, monitor and stats are captured here and shared by every callback of this
        // stream, so each chunk reports elapsed time since this point.
        Observable.<ApiResponse>create(
                emitter -> startStreamRequest(pageContext2, apiRequest, startTime, monitor, stats, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(interceptorCallback::onResult,
                        e -> reportStreamFailure(stats, startTime, interceptorCallback, e));
    }

    /**
     * Turns a stream setup failure into one terminal "Finish" response with statusCode "0" and
     * UNKNOW_ERROR, so the caller still sees the stream end. The total time is measured from the
     * stream's startTime.
     */
    private static void reportStreamFailure(ApiResponse.NetworkStats2 stats, long startTime,
            InterceptorCallback interceptorCallback, Throwable e) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64726")) {
            change.ipc$dispatch("64726", new Object[]{stats, startTime, interceptorCallback, e});
            return;
        }

        ApiResponse response = new ApiResponse("mtop", "0", "UNKNOW_ERROR", e.getMessage(), null);
        response.responseType = "Finish";
        stats.setTotalCostTime(SystemClock.uptimeMillis() - startTime);
        response.setResponseStats(stats);
        interceptorCallback.onResult(response);
    }

    /**
     * Registers the listener before startRequest so that no callback is missed. The emitter
     * receives one "Chunk" per data callback and exactly one terminal "Finish" from either onError
     * or onFinish, followed by onComplete.
     */
    private void startStreamRequest(PageContext2 pageContext2, ApiRequest apiRequest, long startTime, TaskMonitor monitor,
            ApiResponse.NetworkStats2 stats, ObservableEmitter<ApiResponse> emitter) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64714")) {
            change.ipc$dispatch("64714", new Object[]{this, pageContext2, apiRequest, startTime, monitor, stats, emitter});
            return;
        }

        // Stream requests never use PreSignManager; they always build a fresh business, then bind
        // it to the page the same way as sync requests.
        MtopBusiness mtopBusiness = createBusiness(pageContext2, apiRequest);
        bindBusiness(pageContext2, mtopBusiness);
        // Applied only when positive, with the same value passed for both timeout arguments; zero
        // or negative leaves the SDK default.
        if (apiRequest.socketTimeout > 0) {
            mtopBusiness.setSocketTimeoutMilliSecond(apiRequest.socketTimeout, apiRequest.socketTimeout);
        }
        // 支持流Stream方式通知数据
        mtopBusiness.streamMode(true);
        // 注册Stream回调
        mtopBusiness.registerListener(new IMtopStreamListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceiveData(MtopStreamResponse streamResponse, BaseOutDo baseOutDo, int requestType, Object customData) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64914")) {
                    change.ipc$dispatch("64914", new Object[]{this, streamResponse, baseOutDo, requestType, customData});
                    return;
                }

                // Elapsed time is cumulative from startTime, so chunks arriving 120 ms and 480 ms
                // after the start report 120 and 480.
                long endTime = SystemClock.uptimeMillis();
                // The monitor and stats objects are shared across chunks, so each chunk overwrites
                // the parse timings written by the one before.
                ApiResponse response = resolveResponse(pageContext2, apiRequest, new MtopStreamResponseResult(streamResponse), monitor, stats, endTime - startTime);
                response.responseType = "Chunk";
                emitter.onNext(response);
            }

            @Override
            public void onError(MtopStreamErrorEvent mtopStreamErrorEvent, int requestType, Object customData) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64899")) {
                    change.ipc$dispatch("64899", new Object[]{this, mtopStreamErrorEvent, requestType, customData});
                    return;
                }

                long endTime = SystemClock.uptimeMillis();
                // An error event carries no body bytes, so the response has null data and content,
                // and retCode comes from the event or its mapping code.
                ApiResponse response = resolveResponse(pageContext2, apiRequest, new MtopStreamEventResult(mtopStreamErrorEvent), monitor, stats, endTime - startTime);
                response.responseType = "Finish";
                emitter.onNext(response);
                // onComplete right after the terminal onNext ends the Observable, and callbacks
                // that arrive later are not delivered to onResult.
                emitter.onComplete();
            }

            @Override
            public void onFinish(MtopStreamFinishEvent mtopStreamFinishEvent, int requestType, Object customData) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64906")) {
                    change.ipc$dispatch("64906", new Object[]{this, mtopStreamFinishEvent, requestType, customData});
                    return;
                }

                long endTime = SystemClock.uptimeMillis();
                // Finish events are resolved the same way as error events, with no body, and are
                // also marked "Finish" before completing the stream.
                ApiResponse response = resolveResponse(pageContext2, apiRequest, new MtopStreamEventResult(mtopStreamFinishEvent), monitor, stats, endTime - startTime);
                response.responseType = "Finish";
                emitter.onNext(response);
                emitter.onComplete();
            }
        });
        mtopBusiness.startRequest();
    }

    /**
     * 将 Mtop 数据处理并封装为 ApiResponse
     *
     * @param pageContext2 页面依赖 context
     * @param apiRequest   请求参数描述
     * @param mtopResult   相应数据
     * @return MagEx 请求结果
     */
    private ApiResponse resolveResponse(PageContext2 pageContext2, final ApiRequest apiRequest, MtopResult mtopResult, TaskMonitor monitor, ApiResponse.NetworkStats2 stats, long duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64742")) {
            return (ApiResponse) change.ipc$dispatch("64742", new Object[]{this, pageContext2, apiRequest, mtopResult, monitor, stats, duration});
        }

        // The log tag is switched while parsing and reset by LogUtil2.init() both after parsing
        // and in finally, so an exception still leaves the tag reset.
        LogUtil2.setTag("MtopAdapter#resolveResponse");
        ApiResponse apiResponse;
        final TrackerFactory.Tracker requestSpan = apiRequest.getRequestSpan();
        TrackerFactory.Tracker resolveSpan = null;
        // The resolve span is opened only with a page context and a parent request span, and it is
        // ended in finally.
        if (pageContext2 != null && requestSpan != null) {
            resolveSpan = pageContext2.getRenderCallback().getTrackerOrDefault("resolveResponse", requestSpan);
        }
        try {
            monitor.startTask("Mtop 请求获取 JSON.parseObject 耗时");
            LogUtil2.setTag("parseData");
            JSONObject jsonObject = null;
            JSONObject dataJson = null;
            JSONArray arrayRet = null;
            boolean isRecovery = !TextUtils.isEmpty(apiRequest.recoveryApi);
            // api
            String api = apiRequest.api;
            // 数据流
            byte[] dataBytes = mtopResult.getBytes();
            // Stream events return null bytes, so all three values stay null. Parse errors,
            // including a null parse result reaching getJSONObject, are caught and leave whatever
            // was already assigned, possibly jsonObject with null data.
            if (dataBytes != null) {
                try {
                    jsonObject = JSON.parseObject(new String(dataBytes));
                    dataJson = jsonObject.getJSONObject("data");
                    arrayRet = jsonObject.getJSONArray("ret");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            LogUtil2.init();
            monitor.endTask("Mtop 请求获取 JSON.parseObject 耗时");
            stats.lmagexMtopParseDataTime = monitor.getTaskDuration("Mtop 请求获取 JSON.parseObject 耗时");
            monitor.startTask("Mtop 请求解析 retCode 耗时");

            String retMappingCode = null;
            String retMsg = null;
            // Only the first "ret" entry is read. "CODE::text" gives mapping code "CODE" and
            // message "text". "CODE::" splits to a single element and is skipped, and an entry
            // without "::" sets nothing. A non-String entry's ClassCastException is caught.
            if (arrayRet != null && arrayRet.size() > 0) {
                try {
                    String value = (String) arrayRet.get(0);
                    if (value.contains("::")) {
                        String[] array = value.split("::");
                        if (array.length > 1) {
                            retMsg = array[1];
                            retMappingCode = array[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 容错
            if (TextUtils.isEmpty(retMsg)) {
                if (TextUtils.isEmpty(mtopResult.getRetCode())) {
                    retMsg = "UNKNOW";
                } else {
                    retMsg = mtopResult.getRetCode();
                }
            }

            monitor.endTask("Mtop 请求解析 retCode 耗时");
            stats.lmagexMtopParseRetCodeTime = monitor.getTaskDuration("Mtop 请求解析 retCode 耗时");

            String retCode = "";
            // A mapping code parsed from the body's ret array takes priority over the SDK's
            // retCode.
            if (TextUtils.isEmpty(retMappingCode)) {
                retCode = mtopResult.getRetCode();
            } else {
                retCode = retMappingCode;
            }
            // The status code becomes a string, so an HTTP 200 gives "200", which is exactly what
            // classifyError compares against.
            apiResponse = new ApiResponse("mtop", String.valueOf(mtopResult.getResponseCode()), retCode, retMsg, dataJson);
            apiResponse.setApi(api);
            // Headers are stored both through setHeaders and the public header field, so readers
            // of either one see the same map.
            apiResponse.setHeaders(mtopResult.getHeaderFields());
            apiResponse.header = mtopResult.getHeaderFields();
            apiResponse.content = jsonObject;
            MtopStatistics mtopStat = mtopResult.getStatistics();
            // Only full responses provide statistics. Both stream result types return null, so
            // stream responses get no network breakdown and this method does not set their total
            // cost time.
            if (mtopStat != null) {
                MagexLogger.logWarn("Monitor", "Mtop NetworkStats " + mtopStat.toString());
                stats.setTotalCostTime(duration);
                stats.setEagleEyeTraceId(mtopStat.eagleEyeTraceId);
                stats.mtopTotalTime = mtopStat.totalTime;
                stats.mtopAllTime = mtopStat.allTime;
                stats.mtopNetTotalTime = mtopStat.netTotalTime;
                stats.mtopBuildParamsTime = mtopStat.buildParamsTime;
                stats.mtopWaitCallbackTime = mtopStat.waitCallbackTime;
                stats.mtopComputeWuaTime = mtopStat.computeWuaTime;
                stats.mtopComputeMiniWuaTime = mtopStat.computeMiniWuaTime;
                stats.mtopComputeSignTime = mtopStat.computeSignTime;

            /* 网络库数据记录 */
                NetworkStats networkStats = mtopStat.getNetworkStats();
                // The ANet fields below are copied only when the SDK attached NetworkStats to the
                // statistics.
                if (networkStats != null) {
                    //A网请求处理耗时
                    stats.netProcessTime = networkStats.processTime;
                    //A网请求等待发送耗时
                    stats.netSendWaitTime = networkStats.sendWaitTime;
                    //单程时间
                    stats.netOneWayTime = networkStats.oneWayTime_ANet;
                    //数据传输速度
                    stats.setDataSpeed(networkStats.dataSpeed);
                    //请求连接 IP 和端口
                    stats.setIp_port(networkStats.ip_port);
                    //重试次数
                    stats.setRetryTimes(networkStats.retryTimes);
                    //接收数据字节数
                    stats.setRecvSize(networkStats.recvSize);
                    //请求的网络类型
                    stats.setConnectionType(networkStats.connectionType);

                    // 请求耗时
                    // 首次接收数据时间
                    stats.setFirstDataTime(networkStats.firstDataTime);
                    // 服务端耗时
                    stats.setServerCostTime(networkStats.serverRT);
                    // 数据接收完成耗时
                    stats.setReceivedDataTime(networkStats.firstDataTime + networkStats.recDataTime);
                }
            }
            // stats is attached in every case, even when no statistics were available.
            apiResponse.setResponseStats(stats);
            // Both steps run after the response is built: errorType is set before the caller sees
            // it, and any pageInfo in the data starts a mist resource load.
            classifyError(apiResponse);
            registerMistPage(apiResponse);
        } finally {
            // Runs even when parsing throws. The exception then propagates to syncRequest's catch,
            // or out of the stream listener callback.
            if (resolveSpan != null) {
                resolveSpan.end();
            }
            LogUtil2.init();
        }
        return apiResponse;
    }

    /**
     * Has two modes. A PageContextImpl gets the business appended to a list kept under
     * "mtopBusiness" in its shared data, created on first use; every call appends, so reused
     * businesses are added again. Other non-null contexts tag the business with a page object
     * through addBizContext, and a null context does nothing.
     */
    private void bindBusiness(PageContext2 pageContext2, MtopBusiness mtopBusiness) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64675")) {
            change.ipc$dispatch("64675", new Object[]{this, pageContext2, mtopBusiness});
            return;
        }

        if (pageContext2 instanceof PageContextImpl) {
            PageContextImpl pageContext = (PageContextImpl) pageContext2;
            // The unchecked cast assumes that anything stored under "mtopBusiness" is a List of
            // MtopBusiness.
            List<MtopBusiness> mtopBusinessList = (List<MtopBusiness>) pageContext.getSharedData().get("mtopBusiness");
            if (mtopBusinessList == null) {
                mtopBusinessList = new ArrayList<>();
                pageContext.getSharedData().put("mtopBusiness", mtopBusinessList);
            }
            mtopBusinessList.add(mtopBusiness);
        } else if (pageContext2 != null) {
            // The page object defaults to the lifecycle owner. An EMagexActivity context uses the
            // activity itself, and an EMagexPureActivity context converts the lifecycle owner
            // through ViewUtils.convertPageObject.
            Object page = pageContext2.getLifecycleOwner();
            if (pageContext2.getContext() instanceof EMagexActivity) {
                page = pageContext2.getContext();
            } else if (pageContext2.getContext() instanceof EMagexPureActivity) {
                page = ViewUtils.convertPageObject(pageContext2.getLifecycleOwner());
            }
            mtopBusiness.addBizContext("__FULL_TRACING_PAGE_TAG__", page);
        }
    }

    /**
     * 根据参数创建 Mtop Business
     */
    private MtopBusiness createBusiness(PageContext2 pageContext2, ApiRequest apiRequest) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64702")) {
            return (MtopBusiness) change.ipc$dispatch("64702", new Object[]{this, pageContext2, apiRequest});
        }

        // 准备mtop参数
        // 创建一个MtopRequest对象，表示该请求将执行的操作
        MtopRequest mtopRequest = new MtopRequest();

        /**
         * 设置API名称
         */
        mtopRequest.setApiName(apiRequest.api);
        /**
         * 设置API的版本号
         */
        mtopRequest.setVersion(!TextUtils.isEmpty(apiRequest.version) ? apiRequest.version : "1.0");
        /**
         * 设置API请求参数，序列化为 JSON 字符串
         */
        if (apiRequest.data != null && !apiRequest.data.isEmpty()) {
            // Data is serialized only when the map has entries, so a null or empty map sends no
            // data string at all.
            mtopRequest.setData(JSON.toJSONString(apiRequest.data));
        }
        /**
         * 设置该API是否需要使用ecode机制
         */
        mtopRequest.setNeedEcode(apiRequest.needEcode);
        /**
         * 设置该API是否需要使用session机制
         */
        mtopRequest.setNeedSession(apiRequest.needEcode);
        // isError starts as needEcode and ends up in showLoginUI. sessionExpiredOption
        // "AutoLoginOnly" forces false, "AutoLoginAndManualLogin" forces true, and any other value
        // keeps needEcode.
        boolean isError = apiRequest.needEcode;
        if (!TextUtils.isEmpty(apiRequest.sessionExpiredOption)) {
            String s = apiRequest.sessionExpiredOption;
            char c = 65535;
            // The hashCode comparison is only a pre-check; the equals call decides the match, and
            // c stays 65535 when nothing matches, so neither case below fires.
            int i = s.hashCode();
            if (i != -2015097434) {
                if (i == 2086056550 && s.equals("AutoLoginAndManualLogin")) {
                    c = 1;
                }
            } else if (s.equals("AutoLoginOnly")) {
                c = 0;
            }

            switch (c) {
                case 0:
                    isError = false;
                    break;
                case 1:
                    isError = true;

                    break;
            }
        }

        MtopBusiness mtopBusiness;
        // An exact instanceID match takes priority over bizType and selects the taobao business no
        // matter what bizType holds.
        if (apiRequest.instanceID != null && TextUtils.equals(apiRequest.instanceID, "havana-instance-taobao")) {
            /**
             * 创建淘宝接口对应的MtopBusiness
             */
            mtopBusiness = MtopManager.taobaoBusiness(mtopRequest);
        } else if (!TextUtils.isEmpty(apiRequest.bizType)) {
            /**
             * 根据业务类型创建对应的MtopBusiness
             */
            char c = 65535;
            // Maps bizType to a business factory: "trade" to buy, "pay" to cashier, and
            // "waimai-guide" to guide. "shopping" and any unrecognised non-empty value fall to the
            // shopping business. The match is case-sensitive.
            switch (apiRequest.bizType) {
                case "waimai-guide":
                    c = 2;
                    break;
                case "shopping":
                    c = 3;
                    break;
                case "pay":
                    c = 1;
                    break;
                case "trade":
                    c = 0;
                    break;
            }

            switch (c) {
                // 创建交易业务对应的MtopBusiness
                case 0:
                    mtopBusiness = MtopManager.buyBusiness(mtopRequest);
                    break;
                // 创建收银业务对应的MtopBusiness
                case 1:
                    mtopBusiness = MtopManager.cashierBusiness(mtopRequest);
                    break;
                // 导购业务
                case 2:
                    mtopBusiness = MtopManager.guideBusiness(mtopRequest);
                    break;
                // shopping 及其他业务类型
                case 3:
                default:
                    mtopBusiness = MtopManager.shoppingBusiness(mtopRequest);
                    break;
            }
        } else {
            /**
             * 创建默认的MtopBusiness
             */
            mtopBusiness = MtopManager.innerBusiness(mtopRequest);
        }

        // A custom domain is applied only when bizType is empty, which includes the
        // taobao-instance case when no bizType is given. Missing "prod", "pre" or "daily" keys
        // pass null for that environment.
        if (apiRequest.domain != null && TextUtils.isEmpty(apiRequest.bizType)) {
            /**
             * 设置自定义域名
             */
            mtopBusiness.setCustomDomain(apiRequest.domain.get("prod"), apiRequest.domain.get("pre"), apiRequest.domain.get("daily"));
        }
        /**
         * 用于控制是否自动弹出登陆界面
         */
        mtopBusiness.showLoginUI(isError);

        /**
         * 按需启用 wua
         */
        if (apiRequest.useWua) {
            // WUA is enabled only when the request asks for it.
            mtopBusiness.useWua();
        }

        /**
         *  设置请求方法，默认 GET
         */
        if (apiRequest.method != null) {
            // The switch is case-sensitive: "POST", "PATCH" and "HEAD" map to their enums, while
            // "GET", a lowercase "post" or any other string falls to GET.
            char c = 65535;
            switch (apiRequest.method) {
                case "GET":
                    c = 4;
                    break;
                case "HEAD":
                    c = 2;
                    break;
                case "PATCH":
                    c = 1;
                    break;
                case "POST":
                    c = 0;
                    break;
            }

            switch (c) {
                case 0:
                    mtopBusiness.reqMethod(MethodEnum.POST);
                    break;
                case 1:
                    mtopBusiness.reqMethod(MethodEnum.PATCH);
                    break;
                case 2:
                    mtopBusiness.reqMethod(MethodEnum.HEAD);
                    break;
                case 4:
                default:
                    mtopBusiness.reqMethod(MethodEnum.GET);
                    break;
            }
        } else {
            // A missing method also falls back to GET, so every business gets an explicit request
            // method.
            mtopBusiness.reqMethod(MethodEnum.GET);
        }

        /**
         *  设置数据返回类型
         */
        if (!TextUtils.isEmpty(apiRequest.dataType)) {
            // Only "json" and "originaljson" change the JSON type. Any other non-empty value
            // leaves the SDK default untouched.
            char c = 65535;
            switch (apiRequest.dataType) {
                case "json":
                    c = 0;
                    break;
                case "originaljson":
                    c = 1;
                    break;
            }

            switch (c) {
                case 0:
                    mtopBusiness.setJsonType(JsonTypeEnum.JSON);
                    break;
                case 1:
                    mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
                    break;
            }
        }

        /**
         * header设置
         */
        if (apiRequest.headers != null && !apiRequest.headers.isEmpty()) {
            // Custom headers are passed only when the map has entries.
            mtopBusiness.headers(apiRequest.headers);
        }

        // 设置网络库埋点 pageName，未指定时使用页面 bizName
        if (!TextUtils.isEmpty(apiRequest.pageName)) {
            // An explicit pageName wins; otherwise the page's bizName is used, and with neither,
            // no page name is set.
            mtopBusiness.setPageName(apiRequest.pageName);
        } else if (pageContext2 != null) {
            mtopBusiness.setPageName(pageContext2.getBizName());
        }
        // Both flags are set on every business this method builds, whatever the request fields
        // say.
        mtopBusiness.directTransmission(true);
        mtopBusiness.directCallback(true);
        /**
         * 未开启自动重试时关闭重试
         */
        if (!apiRequest.autoRetry) {
            // Retries are turned off only when autoRetry is false; otherwise the SDK's own retry
            // setting stays.
            mtopBusiness.retryTime(0);
        }

        // 是否支持 zstd 压缩
        mtopBusiness.supportZstd(apiRequest.supportZstd);

        return mtopBusiness;
    }

    /**
     * 对 mtop 返回错误结果进行分类
     */
    private void classifyError(ApiResponse apiResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64869")) {
            change.ipc$dispatch("64869", new Object[]{this, apiResponse});
            return;
        }

        // A request counts as a success only when the status is "200" and retCode is "SUCCESS"; in
        // that case errorType is left unset. A 200 reply with any other retCode still goes through
        // the classification below.
        if (TextUtils.equals(apiResponse.getStatusCode(), "200") && TextUtils.equals(apiResponse.getRetCode(), "SUCCESS")) {
            return; // 成功，无需处理
        }

        String retCode = apiResponse.getRetCode();
        // The checks run in order and the first match wins. A "420" status leads to
        // FLOW_THRESHOLD_ERROR only when the session, server and network checks have not matched.
        if (ErrorConstant.isSessionInvalid(retCode)) {
            // 未登录错误
            apiResponse.errorType = "NEED_LOGIN_ERROR";
        } else if (ErrorConstant.isMtopServerError(retCode)) {
            // 服务端错误
            apiResponse.errorType = "SERVER_ERROR";
        } else if (ErrorConstant.isNetworkError(retCode)) {
            // 网络错误
            apiResponse.errorType = "CONNECTION_ERROR";
        } else if (ErrorConstant.isApiLockedResult(retCode) || TextUtils.equals(apiResponse.getStatusCode(), "420")) {
            // 流量限制
            // 访问接口达到上限
            apiResponse.errorType = "FLOW_THRESHOLD_ERROR";
        } else {
            // 未知错误
            apiResponse.errorType = "ERROR_UNKNOW";
        }
    }

    /**
     * 根据返回数据中的 pageInfo 注册 mist 页面资源
     *
     * @param apiResponse
     */
    private void registerMistPage(ApiResponse apiResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64708")) {
            change.ipc$dispatch("64708", new Object[]{this, apiResponse});
            return;
        }

        // Runs for every resolved response, stream chunks included. Without a data object or
        // pageInfo there is nothing to register.
        if (apiResponse.data == null) {
            return;
        }

        JSONObject pageInfo = apiResponse.data.getJSONObject("pageInfo");
        if (pageInfo == null) {
            return;
        }

        // cdn 地址
        String cdnAddress = pageInfo.getString("cdnAddress");
        // mist 版本号
        String versionProps = pageInfo.getString("versionProps");
        // mist md5 内容
        String md5 = pageInfo.getString("md5");
        // sceneCode
        String sceneCode = pageInfo.getString("sceneCode");
        // All four fields must be non-empty. They become meta of the form {sceneCode: {url, md5,
        // version, type "mistp"}}, which MistPageResController loads asynchronously.
        if (!TextUtils.isEmpty(cdnAddress) &&
                !TextUtils.isEmpty(versionProps) &&
                !TextUtils.isEmpty(md5) &&
                !TextUtils.isEmpty(sceneCode)) {
            JSONObject meta = new JSONObject();
            JSONObject content = new JSONObject();
            content.put("url", cdnAddress);
            content.put("md5", md5);
            content.put("version", versionProps);
            content.put("type", "mistp");
            meta.put(sceneCode, content);
            MistPageResController.getInstance().loadSceneResAsync(sceneCode, meta);
        }
    }

    /**
     * Mtop 请求返回结果, 不关心具体实现实例
     */
    interface MtopResult {

        /**
         * mtop 返回数据主动抛出的错误码
         */
        String getRetCode();

        /**
         * mtop 返回数据主动抛出的错误消息
         */
        String getRetMsg();

        /**
         * 网络请求返回码
         */
        int getResponseCode();

        /**
         * 网络请求返回 header
         */
        Map<String, List<String>> getHeaderFields();

        /**
         * 获取请求统计信息
         */
        MtopStatistics getStatistics();

        /**
         * 获取二进制数据流
         */
        byte[] getBytes();

        /**
         * Mtop Sdk 对异常类型的描述
         */
        String getMappingCode();
    }

    /**
     * Adapts a complete MtopResponse from a sync request. Every getter delegates to the SDK
     * response, including its statistics and mapping code.
     */
    public class MtopResponseResult implements MtopResult {
        private static transient IpChange $ipChange;
        private final PageContext2 pageContext;
        private final MtopResponse response;

        /**
         * The page context is kept alongside the response; the getters below read only the
         * response.
         */
        public MtopResponseResult(PageContext2 pageContext2, MtopResponse response) {
            this.pageContext = pageContext2;
            this.response = response;
        }

        @Override
        public String getRetCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64646")) {
                return (String) change.ipc$dispatch("64646", new Object[]{this});
            }

            return response.getRetCode();
        }

        @Override
        public String getRetMsg() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64652")) {
                return (String) change.ipc$dispatch("64652", new Object[]{this});
            }

            return response.getRetMsg();
        }

        @Override
        public int getResponseCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64639")) {
                return (Integer) change.ipc$dispatch("64639", new Object[]{this});
            }

            return response.getResponseCode();
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64612")) {
                return (Map) change.ipc$dispatch("64612", new Object[]{this});
            }

            return response.getHeaderFields();
        }

        @Override
        public byte[] getBytes() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64598")) {
                return (byte[]) change.ipc$dispatch("64598", new Object[]{this});
            }

            // The raw body comes from getBytedata; resolveResponse parses it with
            // JSON.parseObject.
            return response.getBytedata();
        }

        @Override
        public MtopStatistics getStatistics() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64629")) {
                return (MtopStatistics) change.ipc$dispatch("64629", new Object[]{this});
            }

            return response.getMtopStat();
        }

        @Override
        public String getMappingCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64617")) {
                return (String) change.ipc$dispatch("64617", new Object[]{this});
            }

            return response.getMappingCode();
        }
    }

    /**
     * Adapts one stream chunk. It has no statistics or mapping code, so resolveResponse takes the
     * mapping code only from the body's "ret" array and skips the network breakdown.
     */
    public class MtopStreamResponseResult implements MtopResult {
        private static transient IpChange $ipChange;
        private MtopStreamResponse streamResponse;

        public MtopStreamResponseResult(MtopStreamResponse streamResponse) {
            this.streamResponse = streamResponse;
        }

        @Override
        public String getRetCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64958")) {
                return (String) change.ipc$dispatch("64958", new Object[]{this});
            }

            return streamResponse.retCode;
        }

        @Override
        public String getRetMsg() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64962")) {
                return (String) change.ipc$dispatch("64962", new Object[]{this});
            }

            return streamResponse.retMsg;
        }

        @Override
        public int getResponseCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64950")) {
                return (Integer) change.ipc$dispatch("64950", new Object[]{this});
            }

            // Always reports 200, so whether classifyError treats a chunk as a success depends
            // only on its retCode.
            return 200;
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64932")) {
                return (Map) change.ipc$dispatch("64932", new Object[]{this});
            }

            return streamResponse.headerFields;
        }

        @Override
        public byte[] getBytes() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64928")) {
                return (byte[]) change.ipc$dispatch("64928", new Object[]{this});
            }

            return streamResponse.bytedata;
        }

        @Override
        public MtopStatistics getStatistics() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64941")) {
                return (MtopStatistics) change.ipc$dispatch("64941", new Object[]{this});
            }

            // A null here makes resolveResponse leave the chunk's stats without SDK timings.
            return null;
        }

        @Override
        public String getMappingCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64938")) {
                return (String) change.ipc$dispatch("64938", new Object[]{this});
            }

            return null;
        }
    }

    /**
     * Adapts both stream error events and finish events through their shared base type. It has no
     * body, so the response has no data and registerMistPage returns early.
     */
    public class MtopStreamEventResult implements MtopResult {
        private static transient IpChange $ipChange;
        private MtopBaseStreamEvent streamEvent;

        public MtopStreamEventResult(MtopBaseStreamEvent streamEvent) {
            this.streamEvent = streamEvent;
        }

        @Override
        public String getRetCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64538")) {
                return (String) change.ipc$dispatch("64538", new Object[]{this});
            }

            return streamEvent.retCode;
        }

        @Override
        public String getRetMsg() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64546")) {
                return (String) change.ipc$dispatch("64546", new Object[]{this});
            }

            return streamEvent.retMsg;
        }

        @Override
        public int getResponseCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64533")) {
                return (Integer) change.ipc$dispatch("64533", new Object[]{this});
            }

            return streamEvent.responseCode;
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64517")) {
                return (Map) change.ipc$dispatch("64517", new Object[]{this});
            }

            return streamEvent.headerFields;
        }

        @Override
        public MtopStatistics getStatistics() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64528")) {
                return (MtopStatistics) change.ipc$dispatch("64528", new Object[]{this});
            }

            return null;
        }

        @Override
        public byte[] getBytes() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64512")) {
                return (byte[]) change.ipc$dispatch("64512", new Object[]{this});
            }

            // A null body leaves jsonObject and dataJson null in resolveResponse, so the retCode
            // and message come from this event's fields.
            return null;
        }

        @Override
        public String getMappingCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64523")) {
                return (String) change.ipc$dispatch("64523", new Object[]{this});
            }

            // The mapping code from the event becomes the response's retCode when it is present,
            // because the body has no "ret" array to parse.
            return streamEvent.mappingCode;
        }
    }
}
