/*
 * Runs MTOP GET requests off the calling thread and reports the outcome through ResultCallback,
 * together with the time taken. Each public entry point first checks its parameters and reports
 * PARAMS_INVALID at once with a cost of 0 when they fail. Otherwise it schedules a high-priority
 * task that raises its thread priority and calls the matching private worker. The workers build
 * the request from ExtlinkMtopParams, send it through MtopManager and turn success, failure or a
 * thrown exception into a callback. The page flow maps to a Page on the ExtlinkLooper handler; the
 * POI flow maps to a LatLng on the background handler.
 */
package me.ele.warlock.extlink.util;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.taobao.android.task.Coordinator;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.nio.charset.StandardCharsets;

import me.ele.base.AppLogger;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.http.mtop.Mapper;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.looper.BackgroundHandler;
import me.ele.warlock.extlink.entity.MtopResultHandler;
import me.ele.warlock.extlink.entity.Page;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopRequests {

    public static final String TAG = "NetWorkUtils";

    /**
     * The method returns at once; the request runs on a scheduled task and the callback comes
     * later. Validation uses the full params.isValid() check, unlike the POI entry point.
     */
    public static void syncRequest(@NonNull ExtlinkMtopParams params,
                                   @NonNull Mapper<MtopResponse, Page> mapper,
                                   @NonNull final ResultCallback<Page> callback) {
        if (!params.isValid()) {
            callback.onFailure(new MtopRetCode("PARAMS_INVALID", "params isn't valid"),
                    0);
            return;
        }
        AppLogger.logInfo("eleme_extlink", TAG, true, " syncRequest create MtopBusiness ");
        ExtlinkUtils.executeHighPriority(new Coordinator.TaggedRunnable("NetWorkUtils") {
            @Override
            public void run() {
                // On Android's scale lower values mean higher priority, so -1 favours this worker
                // slightly over the default of 0.
                android.os.Process.setThreadPriority(-1);
                doSyncRequest(params, mapper, callback);
            }
        });
    }

    public static void asyncPOIRequest(@NonNull ExtlinkMtopParams params,
                                       @NonNull Mapper<MtopResponse, LatLng> mapper,
                                       @NonNull final ResultCallback<LatLng> callback) {
        // Only the API name is checked here; the other parameters are passed on as they are.
        if (TextUtils.isEmpty(params.getApiName())) {
            callback.onFailure(new MtopRetCode("PARAMS_INVALID", "params is not valid"),
                    0);
            return;
        }
        AppLogger.logInfo("eleme_extlink", TAG, true, " asyncPOIRequest create MtopBusiness ");
        ExtlinkUtils.executeHighPriority(new Coordinator.TaggedRunnable("NetWorkUtils") {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(-1);
                doPOIRequest(params, mapper, callback);
            }
        });
    }

    private static void doSyncRequest(@NonNull ExtlinkMtopParams params,
                                      @NonNull Mapper<MtopResponse, Page> mapper,
                                      @NonNull final ResultCallback<Page> callback) {
        // uptimeMillis does not advance during deep sleep, so cost covers only the awake time
        // between building the request and getting its result.
        final long start = SystemClock.uptimeMillis();
        try {
            AppLogger.logInfo("eleme_extlink", TAG, true, " syncRequest doRequestTask  priority:" + android.os.Process.getThreadPriority(android.os.Process.myTid()));
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(params.getApiName());
            mtopRequest.setData(JSON.toJSONString(params.getDataMap()));
            mtopRequest.setVersion(params.getVersion());
            mtopRequest.setNeedEcode(params.isNeedEcode());
            mtopRequest.setNeedSession(params.isNeedSession());
            MtopBusiness mtopBusiness = MtopManager.guideBusiness(mtopRequest);
            // ORIGINALJSON keeps the raw response body for the mapper to parse itself, and
            // showLoginUI(false) keeps the request from prompting the user.
            mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
            mtopBusiness.reqMethod(MethodEnum.GET);
            mtopBusiness.showLoginUI(false);
            // Callbacks are posted to the ExtlinkLooper handler, so mapping and callback.onSuccess
            // run there rather than on the worker thread.
            mtopBusiness.handler(ExtlinkLooper.getHandler());
            // The page name comes from params.getData(); only this flow sets one.
            mtopBusiness.setPageName(params.getData());
            MtopManager.asyncRequest(mtopBusiness, BaseOutDo.class,
                    MtopResultHandler.createCallback(new MtopResultHandler() {
                        @Override
                        public void deliverSuccess(MtopResponse response) {
                            long cost = ExtlinkUtils.elapsedSince(start);
                            AppLogger.logInfo("eleme_extlink", TAG, true, "syncRequest doRequestTask return cost time: " + cost + "onSuccess ");
                            // The mapper's result is passed on even when it is null, so callers of
                            // this flow must handle a null Page.
                            callback.onSuccess(mapper.map(response), cost);
                        }

                        @Override
                        public void deliverFailure(int code, MtopResponse response) {
                            final long cost = ExtlinkUtils.elapsedSince(start);
                            // Without a response the failure still fires, with RESPONSE_EMPTY and
                            // an empty message, so the caller still gets a code.
                            if (response != null) {
                                callback.onFailure(new MtopRetCode(response.getRetCode(), response.getRetMsg()), cost);
                            } else {
                                callback.onFailure(new MtopRetCode("RESPONSE_EMPTY", ""), cost);
                            }
                        }
                    })
            );
        } catch (Throwable e) {
            // This covers exceptions thrown while building or sending the request. A null
            // exception message is replaced by a fixed text, so this MtopRetCode never gets a null
            // message.
            callback.onFailure(new MtopRetCode("RESPONSE_EXCEPTION",
                    e.getMessage() != null ? e.getMessage() : "network exception"), ExtlinkUtils.elapsedSince(start));
        }
    }

    /**
     * Uses the same request setup as doSyncRequest, except that no page name is set, callbacks run
     * on BackgroundHandler and a null mapping becomes a failure.
     */
    private static void doPOIRequest(@NonNull ExtlinkMtopParams params,
                                     @NonNull Mapper<MtopResponse, LatLng> mapper,
                                     @NonNull final ResultCallback<LatLng> callback) {
        final long start = SystemClock.uptimeMillis();
        try {
            AppLogger.logInfo("eleme_extlink", TAG, true, " asyncPOIRequest doPOIRequest priority:" + android.os.Process.getThreadPriority(android.os.Process.myTid()));
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(params.getApiName());
            mtopRequest.setData(JSON.toJSONString(params.getDataMap()));
            mtopRequest.setVersion(params.getVersion());
            mtopRequest.setNeedEcode(params.isNeedEcode());
            mtopRequest.setNeedSession(params.isNeedSession());
            MtopBusiness mtopBusiness = MtopManager.guideBusiness(mtopRequest);
            mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
            mtopBusiness.reqMethod(MethodEnum.GET);
            mtopBusiness.showLoginUI(false);
            mtopBusiness.handler(BackgroundHandler.getHandler());
            MtopManager.asyncRequest(mtopBusiness, BaseOutDo.class, MtopResultHandler.createCallback(new MtopResultHandler() {
                @Override
                public void deliverSuccess(MtopResponse response) {
                    long cost = ExtlinkUtils.elapsedSince(start);
                    AppLogger.logInfo("eleme_extlink", TAG, true, "asyncPOIRequest doPOIRequestTask return cost time: " + cost);
                    LatLng map = mapper.map(response);
                    if (map != null) {
                        callback.onSuccess(map, cost);
                    } else {
                        // When the mapper yields null, the raw body is decoded as UTF-8 and sent
                        // as the PARSE_EXCEPTION message so the failing payload can be inspected.
                        // With LatLngMapper, a missing entry or a zero coordinate ends up here.
                        String msg = new String(response.getBytedata(), StandardCharsets.UTF_8);
                        callback.onFailure(new MtopRetCode("PARSE_EXCEPTION", msg), cost);
                    }
                }

                @Override
                public void deliverFailure(int code, MtopResponse response) {
                    final long cost = ExtlinkUtils.elapsedSince(start);
                    if (response != null) {
                        callback.onFailure(new MtopRetCode(response.getRetCode(), response.getRetMsg()), cost);
                    } else {
                        callback.onFailure(new MtopRetCode("RESPONSE_EMPTY", ""), cost);
                    }
                }
            }));
        } catch (Throwable e) {
            callback.onFailure(new MtopRetCode("RESPONSE_EXCEPTION",
                    e.getMessage() != null ? e.getMessage() : "network exception"), ExtlinkUtils.elapsedSince(start));
        }
    }

    /**
     * Receives either the mapped value or an MtopRetCode, each with the cost measured by the
     * workers. Rejected parameters report a cost of 0.
     */
    public interface ResultCallback<T> {
        void onSuccess(T t, long cost);

        void onFailure(MtopRetCode code, long cost);
    }
}
