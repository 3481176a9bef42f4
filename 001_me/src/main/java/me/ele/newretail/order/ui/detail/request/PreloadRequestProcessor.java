/*
 * Runs gateway requests ahead of time and hands each result to whoever later asks with the
 * returned trace id. startPreload maps a fresh UUID trace id to a preload id and sends the request
 * with a PreloadCallback. When the response arrives, that callback passes the result to a listener
 * bound under the id or stores it with putResult. fetchPreloaded delivers a stored result at once;
 * while the preload runs, it parks the caller's callback in pendingCallbacks and binds this
 * processor as listener, and an unknown trace id falls back to a normal request. cancelRequest
 * clears the trace mapping, the parked callback, the binding and any stored result.
 */
package me.ele.newretail.order.ui.detail.request;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.android.network.Call2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.network.NetworkManager;
import me.ele.log.LogFacade;
import me.ele.router.RouteHandler;
import me.ele.router.UriRequest;
import me.ele.wm.request.AbsRequestProcessor;
import me.ele.wm.request.RequestCallback2;
import me.ele.wm.request.result.BaseResult;

public final class PreloadRequestProcessor extends AbsRequestProcessor<DetailRequest> implements RequestCallback2 {
    private static transient IpChange $ipChange;

    /**
     * getRequestKey also returns this value, so it serves as this processor's request key as well
     * as its log tag.
     */
    private static final String TAG = "PizzaRequestProcessor";

    /**
     * Links the trace id given to callers with the numeric id used for stored results and
     * bindings. An entry lives from startPreload until the result is dispatched, fetched or
     * cancelled.
     */
    private final Map<String, Integer> traceIdToPreloadId = new HashMap<String, Integer>();
    /**
     * Holds caller callbacks parked by fetchPreloaded while a preload is still running, keyed by
     * preload id; handleSuccess and handleFailure remove and call them. Neither map uses any
     * locking in this class.
     */
    private final Map<Integer, GatewayCallback<Object>> pendingCallbacks = new HashMap<Integer, GatewayCallback<Object>>();

    static {
        ReportUtil.addClassCallTime(1768095373);
        ReportUtil.addClassCallTime(-884246421);
    }

    /**
     * Holds the single instance, created when getInstance first touches this holder class.
     */
    private static class SingletonHolder {
        private static final PreloadRequestProcessor INSTANCE;

        static {
            ReportUtil.addClassCallTime(697000596);
            INSTANCE = new PreloadRequestProcessor();
        }
    }

    /**
     * Network callback for one preload request. It carries its trace and preload ids and routes
     * the outcome either to a bound listener or into stored results.
     */
    public class PreloadCallback extends GatewayCallback<Object> {
        private static transient IpChange $ipChange;

        /**
         * Holds the call from the latest onSuccess or onFailure(Call2, NetException).
         * onFailure(BusinessException) passes this field on, and it stays null if neither of those
         * ran first.
         */
        private Call2<Object> response;
        private final String traceId;
        private final int preloadId;

        static {
            ReportUtil.addClassCallTime(-1754652195);
        }

        /**
         * An empty trace id throws NullPointerException. startPreload always passes a UUID string,
         * which is never empty.
         */
        private PreloadCallback(String traceId, int preloadId) {
            if (TextUtils.isEmpty(traceId)) {
                throw new NullPointerException("traceId is null");
            }
            this.traceId = traceId;
            this.preloadId = preloadId;
        }

        @Override
        public void onSuccess(Call2 response, int code, Object data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15960")) {
                ipChange.ipc$dispatch("15960", new Object[]{this, response, Integer.valueOf(code), data});
                return;
            }
            this.response = response;
            dispatchSuccess(code, this.response, data);
        }

        @Override
        public void onFailure(BusinessException gw) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15940")) {
                ipChange.ipc$dispatch("15940", new Object[]{this, gw});
                return;
            }
            // Uses the stored call, because this overload receives none.
            dispatchError(response, gw);
        }

        @Override
        public void onFailure(Call2 response, NetException failure) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15945")) {
                ipChange.ipc$dispatch("15945", new Object[]{this, response, failure});
                return;
            }
            // Records the call in the field that onFailure(BusinessException) reads, then leaves
            // the network failure to the base class.
            this.response = response;
            super.onFailure(this.response, failure);
        }

        private void dispatchSuccess(int code, Call2<Object> response, Object data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15956")) {
                ipChange.ipc$dispatch("15956", new Object[]{this, Integer.valueOf(code), response, data});
                return;
            }
            // The finally drops the trace mapping even when delivery throws. After that,
            // fetchPreloaded with the same trace id no longer finds a preload id and sends a fresh
            // request instead.
            try {
                dispatchSuccessWithId(code, response, data, preloadId);
            } finally {
                traceIdToPreloadId.remove(traceId);
            }
        }

        @SuppressWarnings({"unchecked"})
        private void dispatchSuccessWithId(int code, Call2<Object> response, Object data, int preloadId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15963")) {
                ipChange.ipc$dispatch("15963", new Object[]{this, Integer.valueOf(code), response, data, Integer.valueOf(preloadId)});
                return;
            }
            WeakReference ref = removeCallbackRef(preloadId);

            DetailRequest.ValueRequest<Object> result = new DetailRequest.ValueRequest<Object>(preloadId, response, code, data);

            if (ref == null) {
                // Nobody is listening yet: keep the result until a callback is bound.
                LogFacade.logLong("wmFramework", TAG, Log.INFO, String.format("preload success, result success, but no listener yet preloadId is %s", preloadId));
                putResult(preloadId, result);

            } else {
                // If the listener has been collected, the result is only logged; it is neither
                // delivered nor stored.
                RequestCallback2 callback = (RequestCallback2) ref.get();
                if (callback != null) {
                    LogFacade.logLong("wmFramework", TAG, Log.INFO, String.format("preload success, result success preloadId is %s", preloadId));
                    callback.onSuccess(result);

                } else
                    LogFacade.logLong("wmFramework", TAG, Log.INFO, String.format("callback is null, result success preloadId is %s", preloadId));
            }
        }

        @SuppressWarnings({"unchecked"})
        private void dispatchErrorWithId(Call2<Object> response, BusinessException gw, int preloadId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15962")) {
                ipChange.ipc$dispatch("15962", new Object[]{this, response, gw, Integer.valueOf(preloadId)});
                return;
            }
            WeakReference ref = removeCallbackRef(this.preloadId);

            DetailRequest.ErrorRequest result = new DetailRequest.ErrorRequest(this.preloadId, response, gw);

            // Follows the same routing as the success path, with an ErrorRequest that carries the
            // gateway exception.
            if (ref == null) {
                LogFacade.logLong("wmFramework", TAG, Log.INFO, "preload success, result error, but no listener yet preloadId is " + preloadId);
                putResult(preloadId, result);

            } else {
                RequestCallback2 callback = (RequestCallback2) ref.get();
                if (callback != null) {
                    LogFacade.logLong("wmFramework", TAG, Log.INFO, String.format("preload success, result error, preloadId is %s", preloadId));
                    callback.onFailure(result);

                } else
                    LogFacade.logLong("wmFramework", TAG, Log.INFO, String.format("callback is null, result error preloadId is %s", preloadId));
            }
        }

        private void dispatchError(Call2<Object> response, BusinessException gw) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15953")) {
                ipChange.ipc$dispatch("15953", new Object[]{this, response, gw});
                return;
            }
            // As in dispatchSuccess, the trace mapping is removed in finally whether or not
            // delivery throws.
            try {
                dispatchErrorWithId(response, gw, preloadId);
            } finally {
                traceIdToPreloadId.remove(traceId);
            }
        }

        @Override
        public void onFinish(Call2 call2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15949")) {
                ipChange.ipc$dispatch("15949", new Object[]{this, call2});
            }
        }
    }

    /**
     * The constructor is private, so the instance comes only from SingletonHolder.
     */
    private PreloadRequestProcessor() {
    }


    /**
     * This processor is the listener bound in fetchPreloaded, so the preload outcome arrives here
     * and in onSuccess. Both casts assume a DetailRequest.
     */
    @Override
    public void onFailure(BaseResult result) {
        handleFailure((DetailRequest) result);
    }

    @Override
    public void onSuccess(BaseResult result) {
        handleSuccess((DetailRequest) result);
    }

    /**
     * Forwards a finished preload to the caller callback parked under its request id. Example:
     * startPreload takes preload id 7. fetchPreloaded finds no result, parks cb under 7 and binds
     * this processor. When the response arrives, dispatchSuccessWithId takes the binding for 7 and
     * calls onSuccess, which lands here, removes cb from pendingCallbacks and calls cb.onSuccess
     * with the stored call, code and data.
     */
    public void handleSuccess(DetailRequest result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15909")) {
            ipChange.ipc$dispatch("15909", new Object[]{this, result});
            return;
        }
        // Any other DetailRequest subtype throws ClassCastException instead of being ignored.
        if (!(result instanceof DetailRequest.ValueRequest))
            throw new ClassCastException("result is not Success");

        DetailRequest.ValueRequest realResult = (DetailRequest.ValueRequest) result;

        GatewayCallback<Object> callback = pendingCallbacks.remove(realResult.requestId);

        // Without a parked callback, the result is only logged at WARN.
        if (callback != null)
            callback.onSuccess(realResult.getResponse(), realResult.getCode(), realResult.getData());
        else
            LogFacade.logLong("wmFramework", TAG, Log.WARN, String.format("success and callback is null, preload id %s", realResult.requestId));
    }

    public void handleFailure(DetailRequest result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15907")) {
            ipChange.ipc$dispatch("15907", new Object[]{this, result});
            return;
        }
        // Mirrors handleSuccess: only an ErrorRequest is accepted, and its gateway exception goes
        // to the parked callback's onFailure.
        if (!(result instanceof DetailRequest.ErrorRequest))
            throw new ClassCastException("result is not failure");

        DetailRequest.ErrorRequest realResult = (DetailRequest.ErrorRequest) result;

        GatewayCallback<Object> callback = pendingCallbacks.remove(realResult.requestId);

        if (callback != null) {
            callback.onFailure(realResult.getGateway());
        } else
            LogFacade.logLong("wmFramework", TAG, Log.WARN, String.format("onError and callback is null, preload id %s", realResult.requestId));
    }

    @Override
    protected String getRequestKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15899")) {
            return (String) ipChange.ipc$dispatch("15899", new Object[]{this});
        }
        return TAG;
    }

    /**
     * Throws UnsupportedOperationException, like the other Intent, route and binding overrides
     * below. Work reaches this processor through startPreload and fetchPreloaded.
     */
    @Override
    public boolean hasRequestId(Intent intentData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15902")) {
            return ((Boolean) ipChange.ipc$dispatch("15902", new Object[]{this, intentData})).booleanValue();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public int getRequestId(Intent intentData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15898")) {
            return ((Integer) ipChange.ipc$dispatch("15898", new Object[]{this, intentData})).intValue();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean preLoad(UriRequest request, RouteHandler checker, Class<?> clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15911")) {
            return ((Boolean) ipChange.ipc$dispatch("15911", new Object[]{this, request, checker, clazz})).booleanValue();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean bindCallback(Intent intentData, RequestCallback2<DetailRequest> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15919")) {
            return ((Boolean) ipChange.ipc$dispatch("15919", new Object[]{this, intentData, callback})).booleanValue();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean bindCallback(int requestId, RequestCallback2<DetailRequest> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15925")) {
            return ((Boolean) ipChange.ipc$dispatch("15925", new Object[]{this, Integer.valueOf(requestId), callback})).booleanValue();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean doPreLoad(UriRequest request, RouteHandler checker, Class<?> clazz, int requestId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15912")) {
            return ((Boolean) ipChange.ipc$dispatch("15912", new Object[]{this, request, checker, clazz, Integer.valueOf(requestId)})).booleanValue();
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Delivers a preload's result to callback and returns true, or sends request normally and
     * returns false. A null request, class or callback returns false and sends nothing. classOfT
     * is used only for the fallback request. The stored data is cast to T unchecked, so it must
     * match the responseClass given to startPreload, or the caller hits a ClassCastException when
     * it uses the data.
     */
    @SuppressWarnings({"unchecked"})
    public <T> boolean fetchPreloaded(String traceId, GatewayRequest request, Class<T> classOfT, GatewayCallback<T> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15889")) {
            return ((Boolean) ipChange.ipc$dispatch("15889", new Object[]{this, traceId, request, classOfT, callback})).booleanValue();
        }
        if (request == null)
            return false;

        if (classOfT == null)
            return false;

        if (callback == null)
            return false;

        // An empty trace id has no preload to join. The request goes out normally with callback
        // attached, but the method still returns false.
        if (TextUtils.isEmpty(traceId)) {
            NetworkManager.getInstance().requestAsyncByClass(request, classOfT, callback);
            LogFacade.logLong("wmFramework", TAG, Log.INFO, "traceId is empty");
            return false;
        }

        Integer preloadId = traceIdToPreloadId.get(traceId);

        if (preloadId == null) {
            NetworkManager.getInstance().requestAsyncByClass(request, classOfT, callback);
            LogFacade.logLong("wmFramework", TAG, Log.INFO, String.format("this request not preload traceId is %s", traceId));
            return false;
        }


        // This is the result stored by putResult when no listener was bound. Anything that is
        // neither a ValueRequest nor an ErrorRequest, null included, is treated as a preload that
        // is still running.
        DetailRequest result = (DetailRequest) removeResult(preloadId);


        if (result instanceof DetailRequest.ValueRequest) {
            DetailRequest.ValueRequest stored = (DetailRequest.ValueRequest) result;
            // The finally removes the trace mapping and logs even if callback.onSuccess throws;
            // the exception still propagates.
            try {
                callback.onSuccess(stored.getResponse(), stored.getCode(), (T) stored.getData());
            } finally {
                LogFacade.logLong("wmFramework", TAG, Log.INFO, String.format("response success cache find.traceId %s,preloadId %s", traceId, preloadId));
                traceIdToPreloadId.remove(traceId);
            }
            return true;
        } else if (result instanceof DetailRequest.ErrorRequest) {
            callback.onFailure(((DetailRequest.ErrorRequest) result).getGateway());
            LogFacade.logLong("wmFramework", TAG, Log.INFO, String.format("response cache find error.seqNo %s,preloadId %s", traceId, preloadId));
            traceIdToPreloadId.remove(traceId);
            return true;
        } else {
            // The preload is still running: wait for its result.
            LogFacade.logLong("wmFramework", TAG, Log.INFO, String.format("response cache not find.seqNo %s,preloadId %s", traceId, preloadId));

            // Only one parked callback is kept per preload id. A second fetch for the same trace
            // replaces the first callback, which is then never called.
            if (pendingCallbacks.containsKey(preloadId))
                LogFacade.logLong("wmFramework", TAG, Log.WARN, String.format("callback replaced.seqNo %s,preloadId %s", traceId, preloadId));

            storeCallback(preloadId, (GatewayCallback) callback);

            // Binds this processor as listener for the preload id. dispatchSuccessWithId or
            // dispatchErrorWithId then reaches handleSuccess or handleFailure, which call the
            // parked callback. The trace mapping stays until dispatch removes it.
            super.putCallback(preloadId, this);
            return true;
        }

    }


    /**
     * Start a preload request.
     */
    @SuppressWarnings({"unchecked"})
    public <T> String startPreload(GatewayRequest request, Class<T> responseClass) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15892")) {
            return (String) ipChange.ipc$dispatch("15892", new Object[]{this, request, responseClass});
        }
        // Null arguments throw NullPointerException at once, before any id is taken or request
        // sent.
        if (request == null)
            throw new NullPointerException("request is null");

        if (responseClass == null)
            throw new NullPointerException("responseClass is null");

        String traceId = UUID.randomUUID().toString();

        // nextRequestId comes from the base class. The trace id is random, so callers must keep
        // the returned string to fetch or cancel.
        int preloadId = nextRequestId();

        // The mapping is made before the request is sent, so it exists whenever the
        // PreloadCallback dispatches and removes it.
        traceIdToPreloadId.put(traceId, preloadId);

        // responseClass is the parse type here; fetchPreloaded later casts the parsed data to its
        // own type.
        NetworkManager.getInstance().requestAsync(request, (Type) responseClass, (GatewayCallback) new PreloadCallback(traceId, preloadId));

        LogFacade.logLong("wmFramework", TAG, Log.INFO, String.format("preLoadRequest traceId %s, preloadId %s", traceId, preloadId));
        return traceId;
    }


    private void storeCallback(int preloadId, GatewayCallback<Object> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15886")) {
            ipChange.ipc$dispatch("15886", new Object[]{this, Integer.valueOf(preloadId), callback});
            return;
        }
        // A null callback throws NullPointerException, so pendingCallbacks never holds null
        // values.
        if (callback == null)
            throw new NullPointerException();

        pendingCallbacks.put(preloadId, callback);
    }

    private void removeCallback(int preloadId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15915")) {
            ipChange.ipc$dispatch("15915", new Object[]{this, Integer.valueOf(preloadId)});
            return;
        }
        pendingCallbacks.remove(preloadId);
    }

    /**
     * @param original original request
     * @param traceId  used in {@link #startPreload(GatewayRequest, Class)}
     */
    public void cancelRequest(String traceId, GatewayRequest original) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15894")) {
            ipChange.ipc$dispatch("15894", new Object[]{this, traceId, original});
            return;
        }

        // original must be non-null even when traceId is empty, and it is cancelled first in every
        // case.
        if (original == null)
            throw new NullPointerException("request is null");

        NetworkManager.getInstance().cancel(original);

        if (TextUtils.isEmpty(traceId))
            return;

        // An unknown or already dispatched trace id stops here after the network cancel. Otherwise
        // the parked callback, the listener binding and any stored result for its preload id are
        // all dropped.
        Integer preloadId = traceIdToPreloadId.remove(traceId);

        if (preloadId == null)
            return;

        removeCallback(preloadId);
        removeCallbackRef(preloadId);
        discardResult(preloadId);

        LogFacade.logLong("wmFramework", TAG, Log.INFO, String.format("cancelRequest. seqNo %s,preloadId %s", traceId, preloadId));
    }

    public static PreloadRequestProcessor getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15895")) {
            return (PreloadRequestProcessor) ipChange.ipc$dispatch("15895", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }
}
