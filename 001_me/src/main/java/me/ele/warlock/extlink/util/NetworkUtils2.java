/*
 * Runs MTOP GET requests as tasks handed to ExtlinkUtils.executeHighPriority and reports each
 * outcome with elapsed time through Callback2. Each public entry point first checks its params; on
 * failure it reports PARAMS_INVALID with a cost of 0. Otherwise it queues a task that raises the
 * thread priority and builds an MtopRequest from ExtlinkMtopParams. For the page request, when a
 * config switch and ExtlinkState.performanceOptimized are both true, the code may attach an exempt
 * sign and a sign-type header, and it passes failed response headers back to ExtlinkSignExempt.
 * The POI request treats a null LatLng from its mapper as a parse failure.
 */
package me.ele.warlock.extlink.util;

import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.taobao.android.task.Coordinator;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.http.mtop.Mapper;
import me.ele.base.http.mtop.MtopResponseCode;
import me.ele.base.looper.LooperHandler;
import me.ele.warlock.extlink.entity.MtopResponseHandler;
import me.ele.warlock.extlink.entity.Page;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class NetworkUtils2 {
    public static final String TAG = "NetWorkUtils";

    /**
     * Rejected params give a costTime of 0; every other path gives ExtlinkUtils.elapsedSince
     * applied to an uptimeMillis start taken when the task begins.
     */
    public interface Callback2<T> {

        void onSuccess(T data, long costTime);

        void onFailure(MtopResponseCode code, long costTime);
    }

    public static void syncRequest(@NonNull final ExtlinkMtopParams params,
        @NonNull final Mapper<MtopResponse, Page> mapper,
        @NonNull final Callback2<Page> callback) {

        // This check uses the full params.isValid, whereas asyncPoiRequest checks only the api
        // name; the rejection callback runs on the caller's thread before any task is queued.
        if (!params.isValid()) {
            callback.onFailure(new MtopResponseCode("PARAMS_INVALID", "params isn't valid"), 0);
            return;
        }
        AppLogger.logInfo("eleme_extlink", TAG, true," syncRequest create MtopBusiness ");

        ExtlinkUtils.executeHighPriority(new Coordinator.TaggedRunnable(TAG) {
            @Override
            public void run() {
                // The priority is set on whichever thread runs the task, and it stays on that
                // thread after this request.
                Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
                doRequestTask(params, mapper, callback);
            }
        });
    }

    public static void asyncPoiRequest(@NonNull final ExtlinkMtopParams params,
        @NonNull final Mapper<MtopResponse, LatLng> mapper,
        @NonNull final Callback2<LatLng> callback) {

        // Only an empty api name is rejected here, so the other fields of params reach the request
        // unchecked.
        if (TextUtils.isEmpty(params.getApiName())){
            callback.onFailure(new MtopResponseCode("PARAMS_INVALID", "params is not valid"), 0);
            return;
        }
        AppLogger.logInfo("eleme_extlink", TAG, true," asyncPOIRequest create MtopBusiness ");

        ExtlinkUtils.executeHighPriority(new Coordinator.TaggedRunnable(TAG) {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
                doPoiRequest(params, mapper, callback);
            }
        });
    }

    private static void doRequestTask(@NonNull ExtlinkMtopParams params,
        @NonNull final Mapper<MtopResponse, Page> mapper,
        @NonNull final Callback2<Page> callback) {
        // The start time is taken before the request is built, so costTime on every path includes
        // setup and the exempt-sign lookup as well as network time.
        final long startTime = SystemClock.uptimeMillis();
        try {
            AppLogger.logInfo("eleme_extlink", TAG, true," syncRequest doRequestTask "
                + " priority:" + Process.getThreadPriority(Process.myTid()));

            MtopRequest request = new MtopRequest();
            request.setApiName(params.getApiName());
            request.setData(JSON.toJSONString(params.getDataMap()));
            request.setVersion(params.getVersion());
            request.setNeedEcode(params.isNeedEcode());
            request.setNeedSession(params.isNeedSession());
            
            // Apply exempt sign if performance optimization is enabled
            Map<String, String> customizedHeaders = new HashMap<>();
            // This flag stays false unless the exempt lookup runs without throwing, and it later
            // decides whether failed responses are reported to ExtlinkSignExempt.
            Boolean isTargetSignToken = false;
            // Both the config switch and the runtime flag must be true; if either is false, exempt
            // signing and the custom headers are skipped entirely.
            boolean enablePerformanceOptimization = ExtlinkGuideConfig.getInstance().isEnablePerformanceOptimization() && ExtlinkState.performanceOptimized;
            
            if (enablePerformanceOptimization) {
                try {
                    ExtlinkSignExempt extlinkSignExempt = ExtlinkSignExempt.getInstance();
                    Pair<Boolean, String> exempt = extlinkSignExempt.obtainExemptSign();
                    
                    // The exempt flag and sign-type header are set only when the returned type
                    // string is non-empty, but isTargetSignToken is copied from the pair either
                    // way.
                    if (!TextUtils.isEmpty(exempt.second)) {
                        request.setExemptSign(exempt.first);
                        customizedHeaders.put("x-secext-sign-type", exempt.second);
                    }
                    isTargetSignToken = exempt.first;
                    
                    AppLogger.logDebug("eleme_extlink", TAG, "Exempt sign enabled and applied");
                } catch (Exception e) {
                    AppLogger.logError("eleme_extlink", TAG, 
                            "Error applying exempt sign: " + e.getMessage());
                }
            }

            MtopBusiness business = MtopManager.guideBusiness(request);
            business.setJsonType(JsonTypeEnum.ORIGINALJSON);
            business.reqMethod(MethodEnum.GET);
            business.showLoginUI(false);
            // Response delivery uses ExtlinkLooper's handler here, while doPoiRequest uses
            // LooperHandler's.
            business.handler(ExtlinkLooper.getHandler());
            business.setPageName(params.getExtra());
            
            // Headers are attached only in optimized mode, and the map can still be empty if the
            // lookup threw or returned an empty type.
            if (enablePerformanceOptimization) {
                business.headers(customizedHeaders);
            }

            // These are effectively final copies, so the anonymous handler below can capture the
            // mode and target flags.
            final boolean enablePerformanceOptimization2 = enablePerformanceOptimization;
            final Boolean isTargetSignToken2 = isTargetSignToken;
            MtopResponseHandler handler = new MtopResponseHandler() {
                @Override
                public void handleSuccess(MtopResponse response) {
                    long costTime = ExtlinkUtils.elapsedSince(startTime);
                    AppLogger.logInfo("eleme_extlink", TAG, true,"syncRequest doRequestTask return"
                        + " cost time: " + costTime + "onSuccess ");
                    // Whatever the mapper returns, including null, is passed to onSuccess; unlike
                    // doPoiRequest, there is no parse-failure check here.
                    callback.onSuccess(mapper.map(response), costTime);
                }

                @Override
                public void handleFailure(int eventType, MtopResponse response) {
                    // Handle exempt sign failure if performance optimization is enabled
                    if (enablePerformanceOptimization2 && isTargetSignToken2 && response != null) {
                        Map<String, List<String>> headerFields = response.getHeaderFields();
                        ExtlinkSignExempt.getInstance().afterFailedRequest(headerFields);
                    }
                    
                    long costTime = ExtlinkUtils.elapsedSince(startTime);
                    // A null response becomes RESPONSE_EMPTY with an empty message; otherwise the
                    // server's ret code and message are forwarded unchanged.
                    if (response != null) {
                        callback.onFailure(new MtopResponseCode(response.getRetCode(), response.getRetMsg()), costTime);
                    } else {
                        callback.onFailure(new MtopResponseCode("RESPONSE_EMPTY", ""), costTime);
                    }
                }
            };
            MtopManager.asyncRequest(business, BaseOutDo.class, MtopResponseHandler.createCallback(handler));
        } catch (Throwable e) {
            long costTime = ExtlinkUtils.elapsedSince(startTime);
            callback.onFailure(
                    new MtopResponseCode(
                            "RESPONSE_EXCEPTION",
                            e.getMessage() != null ? e.getMessage() : "network exception"),
                    costTime);
        }
    }

    private static void doPoiRequest(@NonNull ExtlinkMtopParams params,
        @NonNull final Mapper<MtopResponse, LatLng> mapper,
        @NonNull final Callback2<LatLng> callback) {
        final long startTime = SystemClock.uptimeMillis();
        try {
            AppLogger.logInfo("eleme_extlink", TAG, true," asyncPOIRequest doPOIRequest "
                + " priority:" + Process.getThreadPriority(Process.myTid()));

            MtopRequest request = new MtopRequest();
            request.setApiName(params.getApiName());
            request.setData(JSON.toJSONString(params.getDataMap()));
            request.setVersion(params.getVersion());
            request.setNeedEcode(params.isNeedEcode());
            request.setNeedSession(params.isNeedSession());

            MtopBusiness business = MtopManager.guideBusiness(request);
            business.setJsonType(JsonTypeEnum.ORIGINALJSON);
            business.reqMethod(MethodEnum.GET);
            business.showLoginUI(false);
            // The POI request sets no page name, no exempt flag and no custom headers.
            business.handler(LooperHandler.getHandler());

            MtopResponseHandler handler = new MtopResponseHandler() {
                @Override
                public void handleSuccess(MtopResponse response) {
                    long costTime = ExtlinkUtils.elapsedSince(startTime);
                    AppLogger.logInfo("eleme_extlink", TAG, true, "asyncPOIRequest doPOIRequestTask return"
                        + " cost time: " + costTime);
                    LatLng data = mapper.map(response);
                    // A null LatLng, for example when LocateMapper finds no address or a zero
                    // coordinate, is reported as PARSE_EXCEPTION with the raw UTF-8 body as the
                    // message.
                    if (data != null) {
                        callback.onSuccess(data, costTime);
                    } else {
                        String content=new String(response.getBytedata(), StandardCharsets.UTF_8);
                        callback.onFailure(new MtopResponseCode("PARSE_EXCEPTION", content), costTime);
                    }

                }

                @Override
                public void handleFailure(int eventType, MtopResponse response) {
                    long costTime = ExtlinkUtils.elapsedSince(startTime);
                    if (response != null) {
                        callback.onFailure(new MtopResponseCode(response.getRetCode(), response.getRetMsg()), costTime);
                    } else {
                        callback.onFailure(new MtopResponseCode("RESPONSE_EMPTY", ""), costTime);
                    }
                }
            };
            MtopManager.asyncRequest(business, BaseOutDo.class, MtopResponseHandler.createCallback(handler));
        } catch (Throwable e) {
            // Build or submit errors map to RESPONSE_EXCEPTION here too, with the same fallback
            // message as the page request.
            long costTime = ExtlinkUtils.elapsedSince(startTime);
            callback.onFailure(
                    new MtopResponseCode("RESPONSE_EXCEPTION",e.getMessage() != null ? e.getMessage() : "network exception"),
                    costTime);
        }
    }
}
