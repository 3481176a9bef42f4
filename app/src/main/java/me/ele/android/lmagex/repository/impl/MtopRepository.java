/*
 * Loads an API response by turning a parameter map into an ApiRequest and passing it to the
 * registered RequestInterceptor service. Everything runs inside Single.create, so each
 * subscription does the work again. RequestSubscriber takes an optional PageStateModel out of the
 * map and uses it to time the conversion and the whole repository step. It parses the rest into
 * the request, dispatches the response callback and emits the result unless the subscriber has
 * disposed.
 */
package me.ele.android.lmagex.repository.impl;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.api.ApiRequest;
import me.ele.android.lmagex.api.RequestInterceptor;
import me.ele.android.lmagex.callback2.CallbackDispatcher;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.repository.Repository;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class MtopRepository implements Repository<Map<String, Object>, ApiResponse> {
    private static transient IpChange $ipChange;

    @Override
    public Single<ApiResponse> load(@Nullable PageContext2 context, Map<String, Object> parameter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76622")) {
            return (Single<ApiResponse>) change.ipc$dispatch("76622", new Object[]{this, context, parameter});
        } else {
            // The request is built and sent only when the Single is subscribed, and again on every
            // new subscription, using the same parameter map.
            return Single.create(new RequestSubscriber(context, parameter));
        }
    }

    /**
     * Runs one request per subscribe call. It mutates the params map it was given, so the map is
     * not reusable as-is.
     */
    public static class RequestSubscriber implements SingleOnSubscribe<ApiResponse> {
        private static transient IpChange $ipChange;
        private final PageContext2 context;
        private final Map<String, Object> params;

        public RequestSubscriber(@Nullable PageContext2 context, Map<String, Object> params) {
            this.context = context;
            this.params = params;
        }

        @Override
        public void subscribe(@NonNull SingleEmitter<ApiResponse> emitter) throws Exception {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76616")) {
                change.ipc$dispatch("76616", new Object[]{this, emitter});
            } else {
                TraceUtil2.logEvent("MtopRepository#subscribe");
                // The model is removed before ApiRequest.parse sees the map. A second subscription
                // with the same map finds null here and records no timings.
                PageStateModel pageStateModel = (PageStateModel) params.remove("PageStateModel");
                TrackerFactory.Tracker requestTracker = null;
                TrackerFactory.Tracker res = null;
                if (pageStateModel != null) {
                    pageStateModel.recordStep("MtopRepository耗时");
                    pageStateModel.recordStep("MtopRequest转换耗时");
                    requestTracker = pageStateModel.findResult("pageRequest");
                    // The parse tracker comes from the render callback only when a context exists;
                    // otherwise it stays null and is not ended below.
                    res = (context != null) ? context.getRenderCallback().getTrackerOrDefault("mtopParamsParse", requestTracker) : null;
                }
                TrackerFactory.Tracker finalRes = res;
                TraceUtil2.logEvent("MtopRepository#buildRequest");
                // Begin and end trace calls are posted as tasks through MagexLogger around the
                // request build, instead of being run inline.
                MagexLogger.postTask(new Runnable() {
                    @Override
                    public void run() {
                        beginBuildRequestTrace();
                    }
                });
                ApiRequest mtopParams = ApiRequest.parse(params);
                // When the caller gives no "autoRetry" key, the request defaults to retrying; any
                // explicit value is left as parsed.
                if (!params.containsKey("autoRetry")) mtopParams.autoRetry = true;//不传值有个默认为可重试
                mtopParams.setRequestSpan(requestTracker);
                mtopParams.setPageStateModel(pageStateModel);
                MagexLogger.postTask(new Runnable() {
                    @Override
                    public void run() {
                        endTrace();
                    }
                });
                TraceUtil2.flushNow();

                // Closes the conversion step only when a model was supplied, matching the
                // recordStep made when it was taken from the map.
                if (pageStateModel != null) {
                    if (finalRes != null) finalRes.end();
                    pageStateModel.recordStage("MtopRequest转换耗时");
                }
                // The response is obtained synchronously inside subscribe, from whatever
                // RequestInterceptor service LMagexInitializer provides.
                ApiResponse response = LMagexInitializer.getService(RequestInterceptor.class).prepareResult(context, mtopParams);
                response.setMtopParams(mtopParams);
                // Response listeners are notified even if the subscriber has already disposed.
                CallbackDispatcher.getInstance().onRequestResponse(mtopParams, response);
                // After disposal nothing is emitted and the overall repository stage is not
                // recorded.
                if (!emitter.isDisposed()) {
                    if (pageStateModel != null) pageStateModel.recordStage("MtopRepository耗时");
                    emitter.onSuccess(response);
                }
                TraceUtil2.flushNow();
            }
        }

        private static void beginBuildRequestTrace() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76612")) {
                change.ipc$dispatch("76612", new Object[0]);
            } else {
                TraceUtil2.log("MtopRepository#buildRequest");
            }
        }

        private static void endTrace() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "76614")) {
                change.ipc$dispatch("76614", new Object[0]);
            } else {
                TraceUtil2.flush();
            }
        }
    }
}
