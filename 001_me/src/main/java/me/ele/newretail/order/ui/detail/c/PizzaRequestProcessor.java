/*
 * Lets a caller start a network request early and later claim its outcome by a trace id.
 * preloadRequest makes a random UUID trace id, takes a preload id from the RequestProcessor base,
 * records trace to preload in traceIdToPreloadId, and sends the request with a PreloadCallback.
 * When the response arrives, PreloadCallback hands a PizzaResult to a listener registered with the
 * base, or stores it with putResult if no listener reference exists. request(traceId, ...) either
 * replays a stored result at once or parks the caller's BizCallback and registers this processor
 * as listener. handleSuccess and handleFailure then forward the later result into the parked
 * callback.
 */
package me.ele.newretail.order.ui.detail.c;

import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.android.network.Call2;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.network.NetService;
import me.ele.log.LogFacade;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.wm.cache.RequestProcessor;
import me.ele.wm.cache.ResultCallback;
import me.ele.wm.cache.result.ResultType;

/**
 * Serves both as the processor that holds results and as the ResultCallback it registers for
 * itself. That is how a result arriving after request() reaches the caller's parked BizCallback.
 */
public final class PizzaRequestProcessor extends RequestProcessor<PizzaResult> implements ResultCallback {
    private static transient IpChange $ipChange;
    private static final String TAG = "PizzaRequestProcessor";
    /**
     * Callers' BizCallbacks waiting for a preload that had not finished when request() was called,
     * keyed by preload id. An entry leaves the map when handleSuccess or handleFailure consumes it
     * or when cancelRequest drops it. A later request() for the same preload id overwrites the
     * earlier entry.
     */
    private final Map<Integer, BizCallback<Object>> preloadCallbacks = new HashMap();
    /**
     * Maps each trace id returned by preloadRequest to its preload id. The entry is removed when
     * the preload callback finishes dispatching, when request() replays a stored result, or by
     * cancelRequest.
     */
    private final Map<String, Integer> traceIdToPreloadId = new HashMap();

    /**
     * Network callback attached to one preload. It carries the trace id and preload id so the
     * outcome can be routed by preload id and the trace mapping removed afterwards.
     */
    public class PreloadCallback extends BizCallback<Object> {
        private static transient IpChange $ipChange;
        /**
         * Last Call2 seen by onSuccess or the network-level onFailure. The business-level
         * onFailure receives no Call2 and reuses this value, which is null if neither of the other
         * two ran first.
         */
        private Call2<Object> response;
        private final String traceId;
        private final int preloadId;

        private PreloadCallback(String traceId, int preloadId) {
            // The trace id is the key deliverSuccess and deliverFailure remove from
            // traceIdToPreloadId, so an empty one is refused at construction.
            if (TextUtils.isEmpty(traceId)) {
                throw new NullPointerException("traceId is null");
            }
            this.traceId = traceId;
            this.preloadId = preloadId;
        }

        @Override
        public void onSuccess(Call2 httpResponse, int statusCode, Object data) {
            if (AndroidInstantRuntime.support($ipChange, "9443")) {
                $ipChange.ipc$dispatch("9443", new Object[]{this, httpResponse, Integer.valueOf(statusCode), data});
                return;
            }
            // Kept so that a later business failure on the same callback can report this response.
            this.response = httpResponse;
            deliverSuccess(statusCode, this.response, data);
        }

        @Override
        public void onFailure(BusinessException error) {
            if (AndroidInstantRuntime.support($ipChange, "9388")) {
                $ipChange.ipc$dispatch("9388", new Object[]{this, error});
                return;
            }
            // Business errors carry no Call2, so the response kept from an earlier callback, or
            // null, is passed on.
            deliverFailure(this.response, error);
        }

        @Override
        public void onFailure(Call2 httpResponse, NetworkException error) {
            if (AndroidInstantRuntime.support($ipChange, "9400")) {
                $ipChange.ipc$dispatch("9400", new Object[]{this, httpResponse, error});
                return;
            }
            this.response = httpResponse;
            // Network-level failures go to the BizCallback base method, not through
            // deliverFailure, so this path does not remove the trace mapping.
            super.onFailure(this.response, error);
        }

        private void deliverSuccess(int statusCode, Call2<Object> response, Object data) {
            if (AndroidInstantRuntime.support($ipChange, "9426")) {
                $ipChange.ipc$dispatch("9426", new Object[]{this, Integer.valueOf(statusCode), response, data});
                return;
            }
            // The finally block drops the trace mapping even when a listener throws during
            // dispatch.
            try {
                dispatchSuccess(statusCode, (Call2) response, data, this.preloadId);
            } finally {
                PizzaRequestProcessor.this.traceIdToPreloadId.remove(this.traceId);
            }
        }

        // Passes the result to a waiting listener, or keeps it until one subscribes.
        private void dispatchSuccess(int statusCode, Call2<Object> response, Object data, int preloadId) {
            if (AndroidInstantRuntime.support($ipChange, "9466")) {
                $ipChange.ipc$dispatch("9466", new Object[]{this, Integer.valueOf(statusCode), response, data, Integer.valueOf(preloadId)});
                return;
            }
            // A null reference is treated as "no listener yet": the result is kept with putResult
            // for a later getResult. If the reference exists but its target has been collected,
            // the result is only logged and then dropped.
            WeakReference<ResultCallback<PizzaResult>> weakCallback = PizzaRequestProcessor.this.getListener(preloadId);
            PizzaResult.SuccessResult result = new PizzaResult.SuccessResult(preloadId, response, statusCode, data);
            if (weakCallback == null) {
                LogFacade.logMessage("wmFramework", PizzaRequestProcessor.TAG, 4, String.format("preload success, result success, but no listener yet preloadId is %s", new Object[]{Integer.valueOf(preloadId)}));
                PizzaRequestProcessor.this.putResult(preloadId, result);
                return;
            }
            ResultCallback<PizzaResult> callback = (ResultCallback) weakCallback.get();
            if (callback != null) {
                LogFacade.logMessage("wmFramework", PizzaRequestProcessor.TAG, 4, String.format("preload success, result success preloadId is %s", new Object[]{Integer.valueOf(preloadId)}));
                callback.onResultSuccess(result);
                return;
            }
            LogFacade.logMessage("wmFramework", PizzaRequestProcessor.TAG, 4, String.format("callback is null, result success preloadId is %s", new Object[]{Integer.valueOf(preloadId)}));
        }

        /**
         * Mirrors dispatchSuccess for a FailureResult. The result is stored with putResult when no
         * listener reference exists, delivered through onResultFailure when the listener is still
         * reachable, and only logged when the reference has been cleared.
         */
        private void dispatchFailure(Call2<Object> response, BusinessException error, int preloadId) {
            if (AndroidInstantRuntime.support($ipChange, "9453")) {
                $ipChange.ipc$dispatch("9453", new Object[]{this, response, error, Integer.valueOf(preloadId)});
                return;
            }
            WeakReference<ResultCallback<PizzaResult>> weakCallback = PizzaRequestProcessor.this.getListener(this.preloadId);
            PizzaResult.FailureResult result = new PizzaResult.FailureResult(this.preloadId, response, error);
            if (weakCallback == null) {
                LogFacade.logMessage("wmFramework", PizzaRequestProcessor.TAG, 4, "preload success, result error, but no listener yet preloadId is " + preloadId);
                PizzaRequestProcessor.this.putResult(preloadId, result);
                return;
            }
            ResultCallback<PizzaResult> callback = (ResultCallback) weakCallback.get();
            if (callback != null) {
                LogFacade.logMessage("wmFramework", PizzaRequestProcessor.TAG, 4, String.format("preload success, result error, preloadId is %s", new Object[]{Integer.valueOf(preloadId)}));
                callback.onResultFailure(result);
                return;
            }
            LogFacade.logMessage("wmFramework", PizzaRequestProcessor.TAG, 4, String.format("callback is null, result error preloadId is %s", new Object[]{Integer.valueOf(preloadId)}));
        }

        /**
         * Same order as deliverSuccess: dispatch first, then remove the trace mapping in finally.
         */
        private void deliverFailure(Call2<Object> response, BusinessException error) {
            if (AndroidInstantRuntime.support($ipChange, "9420")) {
                $ipChange.ipc$dispatch("9420", new Object[]{this, response, error});
                return;
            }
            try {
                dispatchFailure(response, error, this.preloadId);
            } finally {
                PizzaRequestProcessor.this.traceIdToPreloadId.remove(this.traceId);
            }
        }

        @Override
        public void onFinish(Call2 httpResponse) {
            if (AndroidInstantRuntime.support($ipChange, "9413")) {
                $ipChange.ipc$dispatch("9413", new Object[]{this, httpResponse});
            }
        }
    }

    /**
     * Reached when this processor was registered as listener in request(). The cast assumes only
     * PizzaResult values are delivered here.
     */
    @Override
    public void onResultFailure(ResultType result) {
        handleFailure((PizzaResult) result);
    }

    @Override
    public void onResultSuccess(ResultType result) {
        handleSuccess((PizzaResult) result);
    }

    /**
     * Removes the parked BizCallback for the result's preload id and replays the stored response,
     * status code and data into it, so a parked callback fires at most once from here. With
     * nothing parked it only logs at level 5. Any result that is not a SuccessResult raises
     * ClassCastException.
     */
    public void handleSuccess(PizzaResult result) {
        if (AndroidInstantRuntime.support($ipChange, "9673")) {
            $ipChange.ipc$dispatch("9673", new Object[]{this, result});
        } else if (result instanceof PizzaResult.SuccessResult) {
            PizzaResult.SuccessResult successResult = (PizzaResult.SuccessResult) result;
            BizCallback<Object> cb = (BizCallback) this.preloadCallbacks.remove(Integer.valueOf(successResult.preloadId));
            if (cb != null) {
                cb.onSuccess(successResult.getResponse(), successResult.getStatusCode(), successResult.getData());
                return;
            }
            LogFacade.logMessage("wmFramework", TAG, 5, String.format("success and callback is null, preload id %s", new Object[]{Integer.valueOf(successResult.preloadId)}));
        } else {
            throw new ClassCastException("result is not Success");
        }
    }

    /**
     * Failure counterpart of handleSuccess. It removes the parked callback and passes only the
     * BusinessException to its single-argument onFailure. It logs when nothing is parked and
     * raises ClassCastException for any result that is not a FailureResult.
     */
    public void handleFailure(PizzaResult result) {
        if (AndroidInstantRuntime.support($ipChange, "9643")) {
            $ipChange.ipc$dispatch("9643", new Object[]{this, result});
        } else if (result instanceof PizzaResult.FailureResult) {
            PizzaResult.FailureResult failureResult = (PizzaResult.FailureResult) result;
            BizCallback<Object> cb = (BizCallback) this.preloadCallbacks.remove(Integer.valueOf(failureResult.preloadId));
            if (cb != null) {
                cb.onFailure(failureResult.getError());
                return;
            }
            LogFacade.logMessage("wmFramework", TAG, 5, String.format("onError and callback is null, preload id %s", new Object[]{Integer.valueOf(failureResult.preloadId)}));
        } else {
            throw new ClassCastException("result is not failure");
        }
    }

    /**
     * Private, so SingletonHolder is the only place an instance is created.
     */
    private PizzaRequestProcessor() {
    }

    /**
     * This and the five overrides below are the Intent- and route-based entry points of
     * RequestProcessor. Unless the runtime supplies a replacement, they throw
     * UnsupportedOperationException, so callers must go through preloadRequest, request and
     * cancelRequest.
     */
    @Override
    public boolean canHandle(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "9627")) {
            return ((Boolean) $ipChange.ipc$dispatch("9627", new Object[]{this, intent})).booleanValue();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public int preload(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "9604")) {
            return ((Integer) $ipChange.ipc$dispatch("9604", new Object[]{this, intent})).intValue();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean handleRoute(Request2 request, Action3 callback, Class<?> responseClass) {
        if (AndroidInstantRuntime.support($ipChange, "9687")) {
            return ((Boolean) $ipChange.ipc$dispatch("9687", new Object[]{this, request, callback, responseClass})).booleanValue();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean subscribe(Intent intent, ResultCallback<PizzaResult> callback) {
        if (AndroidInstantRuntime.support($ipChange, "9728")) {
            return ((Boolean) $ipChange.ipc$dispatch("9728", new Object[]{this, intent, callback})).booleanValue();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean subscribe(int preloadId, ResultCallback<PizzaResult> callback) {
        if (AndroidInstantRuntime.support($ipChange, "9737")) {
            return ((Boolean) $ipChange.ipc$dispatch("9737", new Object[]{this, Integer.valueOf(preloadId), callback})).booleanValue();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean handleRoute(Request2 r, Action3 a3, Class<?> cls, int i) {
        if (AndroidInstantRuntime.support($ipChange, "9697")) {
            return ((Boolean) $ipChange.ipc$dispatch("9697", new Object[]{this, r, a3, cls, Integer.valueOf(i)})).booleanValue();
        }
        throw new UnsupportedOperationException();
    }

    // Serves a preloaded result when one exists for the trace id, otherwise sends the request directly.
    public <T> boolean request(String traceId, NetworkRequest2 request, Class<T> responseClass, BizCallback<T> callback) {
        if (AndroidInstantRuntime.support($ipChange, "9547")) {
            return ((Boolean) $ipChange.ipc$dispatch("9547", new Object[]{this, traceId, request, responseClass, callback})).booleanValue();
        }
        // A null request, response class or callback makes the call return false without sending
        // anything or invoking the callback.
        if (request == null) {
            return false;
        }
        if (responseClass == null) {
            return false;
        }
        if (callback == null) {
            return false;
        }
        // Without a trace id there is nothing to look up, so the request is sent directly with the
        // caller's callback. Returning false means the answer will not come from a preload.
        if (TextUtils.isEmpty(traceId)) {
            NetService.getInstance().requestAsyncByClass(request, responseClass, callback);
            LogFacade.logMessage("wmFramework", TAG, 4, "traceId is empty");
            return false;
        }
        Integer preloadId = (Integer) this.traceIdToPreloadId.get(traceId);
        // No mapping means the trace id was never issued or its entry has already been removed.
        // The request goes out normally and false is returned.
        if (preloadId == null) {
            NetService.getInstance().requestAsyncByClass(request, responseClass, callback);
            LogFacade.logMessage("wmFramework", TAG, 4, String.format("this request not preload traceId is %s", new Object[]{traceId}));
            return false;
        }
        // Anything other than a SuccessResult or FailureResult, including null, falls through to
        // the last branch.
        ResultType result = getResult(preloadId.intValue());
        if (result instanceof PizzaResult.SuccessResult) {
            PizzaResult.SuccessResult success = (PizzaResult.SuccessResult) result;
            // The finally block logs and drops the trace mapping even if the caller's onSuccess
            // throws, so the same trace id is not replayed twice. The cast to T is unchecked; the
            // data is whatever the preload's responseClass produced.
            try {
                callback.onSuccess(success.getResponse(), success.getStatusCode(), (T) success.getData());
                return true;
            } finally {
                LogFacade.logMessage("wmFramework", TAG, 4, String.format("response success cache find.traceId %s,preloadId %s", new Object[]{traceId, preloadId}));
                this.traceIdToPreloadId.remove(traceId);
            }
        } else if (result instanceof PizzaResult.FailureResult) {
            // Stored failures are replayed through the single-argument onFailure, without a Call2.
            callback.onFailure(((PizzaResult.FailureResult) result).getError());
            LogFacade.logMessage("wmFramework", TAG, 4, String.format("response cache find error.seqNo %s,preloadId %s", new Object[]{traceId, preloadId}));
            this.traceIdToPreloadId.remove(traceId);
            return true;
        } else {
            // The preload is still in flight. The caller's callback is parked under the preload id
            // and this processor becomes its listener, so dispatchSuccess or dispatchFailure later
            // calls handleSuccess or handleFailure, which replays into the parked callback.
            // Returning true tells the caller the answer will come through that path.
            LogFacade.logMessage("wmFramework", TAG, 4, String.format("response cache not find.seqNo %s,preloadId %s", new Object[]{traceId, preloadId}));
            // A second request() for the same in-flight preload overwrites the earlier callback,
            // which then gets nothing from handleSuccess or handleFailure. The overwrite is only
            // logged.
            if (this.preloadCallbacks.containsKey(preloadId)) {
                LogFacade.logMessage("wmFramework", TAG, 5, String.format("callback replaced.seqNo %s,preloadId %s", new Object[]{traceId, preloadId}));
            }
            putCallback(preloadId.intValue(), (BizCallback) callback);
            setListener(preloadId.intValue(), (ResultCallback) this);
            return true;
        }
    }

    /**
     * Sends the request right away and returns a new random UUID. The caller must pass that UUID
     * later to request or cancelRequest. A null request or responseClass throws
     * NullPointerException before anything is recorded or sent.
     */
    public <T> String preloadRequest(NetworkRequest2 request, Class<T> responseClass) {
        if (AndroidInstantRuntime.support($ipChange, "9563")) {
            return (String) $ipChange.ipc$dispatch("9563", new Object[]{this, request, responseClass});
        } else if (request == null) {
            throw new NullPointerException("request is null");
        } else if (responseClass == null) {
            throw new NullPointerException("responseClass is null");
        } else {
            String traceId = UUID.randomUUID().toString();
            int preloadId = nextPreloadId();
            // The mapping is recorded before sending, so it already exists when the
            // PreloadCallback completes and removes it.
            this.traceIdToPreloadId.put(traceId, Integer.valueOf(preloadId));
            NetService.getInstance().requestAsync(request, (Type) responseClass, (BizCallback) new PreloadCallback(traceId, preloadId));
            LogFacade.logMessage("wmFramework", TAG, 4, String.format("preLoadRequest traceId %s, preloadId %s", new Object[]{traceId, Integer.valueOf(preloadId)}));
            return traceId;
        }
    }

    /**
     * Null is refused so that a parked entry can always be invoked by handleSuccess or
     * handleFailure.
     */
    private void putCallback(int preloadId, BizCallback<Object> callback) {
        if (AndroidInstantRuntime.support($ipChange, "9532")) {
            $ipChange.ipc$dispatch("9532", new Object[]{this, Integer.valueOf(preloadId), callback});
            return;
        }
        if (callback == null) {
            throw new NullPointerException();
        }
        this.preloadCallbacks.put(Integer.valueOf(preloadId), callback);
    }

    private void removeCallback(int preloadId) {
        if (AndroidInstantRuntime.support($ipChange, "9719")) {
            $ipChange.ipc$dispatch("9719", new Object[]{this, Integer.valueOf(preloadId)});
            return;
        }
        this.preloadCallbacks.remove(Integer.valueOf(preloadId));
    }

    /**
     * Passes the request to NetService's send. Then, for a trace id that still has a mapping, it
     * removes that mapping and any parked callback, and calls the base class's release for the
     * preload id. A null request throws NullPointerException; an empty or unknown trace id stops
     * right after the send.
     */
    public void cancelRequest(String traceId, NetworkRequest2 request) {
        if (AndroidInstantRuntime.support($ipChange, "9572")) {
            $ipChange.ipc$dispatch("9572", new Object[]{this, traceId, request});
            return;
        }
        if (request == null) {
            throw new NullPointerException("request is null");
        }
        NetService.getInstance().send(request);
        if (!TextUtils.isEmpty(traceId)) {
            Integer preloadId = (Integer) this.traceIdToPreloadId.remove(traceId);
            if (preloadId == null) {
                return;
            }
            removeCallback(preloadId.intValue());
            getListener(preloadId.intValue());
            release(preloadId.intValue());
            LogFacade.logMessage("wmFramework", TAG, 4, String.format("cancelRequest. seqNo %s,preloadId %s", new Object[]{traceId, preloadId}));
        }
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, on first access to
     * SingletonHolder, without explicit locking.
     */
    public static PizzaRequestProcessor getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "9586")) {
            return (PizzaRequestProcessor) $ipChange.ipc$dispatch("9586", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * The name reported to the RequestProcessor base is the same string used as the log tag.
     */
    @Override
    protected String getName() {
        if (AndroidInstantRuntime.support($ipChange, "9614")) {
            return (String) $ipChange.ipc$dispatch("9614", new Object[]{this});
        }
        return TAG;
    }

    private static class SingletonHolder {
        private static final PizzaRequestProcessor INSTANCE = new PizzaRequestProcessor();
    }
}
