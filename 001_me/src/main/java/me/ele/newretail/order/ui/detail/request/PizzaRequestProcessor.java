/*
 * Starts gateway requests ahead of time and later hands each response to the caller that asks for
 * it. preloadRequest gives a request a random trace id and an id from the inherited counter,
 * records the pair and sends the request with a PreloadCallback. When the response arrives, the
 * callback passes it to a listener if one is attached; otherwise it stores the result with
 * putResult. fetchPreloaded then resolves a trace id in one of three ways: it sends a fresh
 * request, delivers a stored result, or parks the caller's callback until the result comes.
 * Callers reach the processor through a single instance, and its two maps are state shared by all
 * of them.
 */
package me.ele.newretail.order.ui.detail.request;

import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.android.network.Call2;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.network.NetService;
import me.ele.log.LogUtil2;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.wm.preload.ProcessorHolder;
import me.ele.wm.preload.RequestProcessor;
import me.ele.wm.request.result.BaseResult;

public final class PizzaRequestProcessor extends RequestProcessor<PizzaResult> implements ProcessorHolder {
    private static final String logTag = "PizzaRequestProcessor";

    /**
     * Trace id to preload id. Entries are added by preloadRequest. They are removed after a
     * response is dispatched, after fetchPreloaded delivers a stored result, and by cancelRequest.
     */
    private final Map<String,Integer> traceIdToPreloadId = new HashMap();
    /**
     * Callers' callbacks still waiting on an in-flight preload, keyed by preload id. Each is
     * removed when it is invoked, so it fires at most once.
     */
    private final Map<Integer,BizCallback<Object>> preloadCallbacks = new HashMap();

    /**
     * Private so that getInstance's holder instance is the only one.
     */
    private PizzaRequestProcessor(){}

    public void onPreloadSuccess(PizzaResult pizzaResult) {
        // Reached through onResultSuccess once this processor is attached as listener. Any other
        // subtype is rejected with ClassCastException.
        if (pizzaResult instanceof PizzaResult.SuccessResult) {
            PizzaResult.SuccessResult successResult = (PizzaResult.SuccessResult) pizzaResult;
            // remove rather than get, so a late duplicate result finds no callback and is only
            // logged.
            BizCallback<Object> bizCallback = (BizCallback) this.preloadCallbacks.remove(Integer.valueOf(successResult.preloadId));
            if (bizCallback != null) {
                bizCallback.onSuccess(successResult.getNetworkRequest(), successResult.getStatus(), successResult.getData());
            } else {
                LogUtil2.log("wmFramework", logTag, 5, String.format("success and callback is null, preload id %s", new Object[]{Integer.valueOf(successResult.preloadId)}));
            }
        } else {
            throw new ClassCastException("result is not Success");
        }
    }

    public void onPreloadError(PizzaResult pizzaResult) {
        // Mirror of onPreloadSuccess for failures. A mismatched subtype throws instead of being
        // dropped.
        if (pizzaResult instanceof PizzaResult.FailureResult) {
            PizzaResult.FailureResult failureResult = (PizzaResult.FailureResult) pizzaResult;
            BizCallback<Object> bizCallback = (BizCallback) this.preloadCallbacks.remove(Integer.valueOf(failureResult.preloadId));
            if (bizCallback != null) {
                bizCallback.onFailure(failureResult.getError());
            } else {
                LogUtil2.log("wmFramework", logTag, 5, String.format("onError and callback is null, preload id %s", new Object[]{Integer.valueOf(failureResult.preloadId)}));
            }
        } else {
            throw new ClassCastException("result is not failure");
        }
    }

    /**
     * Receives the raw network response for one preload. It carries the trace and preload ids so
     * it can route the result and then drop the trace mapping.
     */
    public class PreloadCallback extends BizCallback<Object> {
        /**
         * Set by onSuccess and by the two-argument onFailure. It is null if the single-argument
         * onFailure runs before either of them.
         */
        private Call2<Object> request;
        private final String traceId;
        private final int preloadId;

        private PreloadCallback(String traceId2, int preloadId2) {

            // An empty trace id is refused with NullPointerException, the same as null.
            if (TextUtils.isEmpty(traceId2)) {
                throw new NullPointerException("traceId is null");
            }
            this.traceId = traceId2;
            this.preloadId = preloadId2;
        }

        @Override
        public void onSuccess(Call2 call2, int status, Object data) {
            this.request = call2;
            notifySuccess(status, this.request, data);
        }

        private void notifySuccess(final int status,final Call2<Object> request, final Object data) {
            // The finally block removes the trace mapping even when a listener throws during
            // dispatch.
            try {
                dispatchSuccess(status, request, data, PreloadCallback.this.preloadId);
            } finally {
                PizzaRequestProcessor.this.traceIdToPreloadId.remove(PreloadCallback.this.traceId);
            }
        }

        private void dispatchSuccess(int status, Call2<Object> request, Object data, int preloadId) {
            // The listener is removed while the result is dispatched, so it is notified at most
            // once for this preload id.
            WeakReference preload = PizzaRequestProcessor.this.removeListener(preloadId);
            PizzaResult.SuccessResult successResult = new PizzaResult.SuccessResult(preloadId, request, status, data);
            // No listener yet means no caller has asked: the result is stored under the preload id
            // for getResult to return later.
            if (preload == null) {
                LogUtil2.log("wmFramework", logTag, 4, String.format("preload success, result success, but no listener yet preloadId is %s", new Object[]{Integer.valueOf(preloadId)}));
                PizzaRequestProcessor.this.putResult(preloadId,successResult);
                return;
            }

            ProcessorHolder<PizzaResult> processorHolder = (ProcessorHolder<PizzaResult>) preload.get();

            // The listener is held weakly. If its holder has been collected, the result is dropped
            // and only logged.
            if (processorHolder != null) {
                LogUtil2.log("wmFramework", logTag, 4, String.format("preload success, result success preloadId is %s", new Object[]{Integer.valueOf(preloadId)}));
                processorHolder.onResultSuccess(successResult);
            } else {
                LogUtil2.log("wmFramework", logTag, 4, String.format("callback is null, result success preloadId is %s", new Object[]{Integer.valueOf(preloadId)}));
            }
        }

        private void dispatchError(Call2<Object> request, GatewayException error, int preloadId) {
            // Uses the callback's own preloadId field. handleError passes the same value as the
            // parameter, so both refer to one preload.
            WeakReference preload = PizzaRequestProcessor.this.removeListener(PreloadCallback.this.preloadId);
            PizzaResult.FailureResult failureResult = new PizzaResult.FailureResult(PreloadCallback.this.preloadId, request, error);
            // As on success, a failure nobody is listening for is stored so a later fetch can
            // replay it through onFailure.
            if (preload == null) {
                LogUtil2.log("wmFramework", PizzaRequestProcessor.logTag, 4, "preload success, result error, but no listener yet preloadId is " + preloadId);
                PizzaRequestProcessor.this.putResult(preloadId,failureResult);
                return;
            }

            ProcessorHolder<PizzaResult> processorHolder = (ProcessorHolder<PizzaResult>) preload.get();

            if (processorHolder != null) {
                LogUtil2.log("wmFramework", logTag, 4, String.format("preload success, result error, preloadId is %s", new Object[]{Integer.valueOf(preloadId)}));
                processorHolder.onResultError(failureResult);
            } else {
                LogUtil2.log("wmFramework", logTag, 4, String.format("callback is null, result error preloadId is %s", new Object[]{Integer.valueOf(preloadId)}));
            }

        }

        private void handleError(Call2<Object> request,GatewayException error) {
            try {
                dispatchError(request, error, PreloadCallback.this.preloadId);
            } finally {
                PizzaRequestProcessor.this.traceIdToPreloadId.remove(traceId);
            }
        }

        @Override
        public void onFailure(GatewayException error) {
            // Passes along whichever request was stored earlier, possibly null.
            handleError(request, error);
        }

        @Override
        public void onFinish(Call2 call2) {
        }

        @Override
        public void onFailure(Call2 call2, NetworkException error) {
            // Keeps the call before delegating, so a later onFailure(GatewayException) can attach
            // it to the FailureResult.
            this.request = call2;
            super.onFailure(this.request, error);
        }
    }


    /**
     * Returns true only when the request is served from a preload: delivered now, or deferred
     * until the preload finishes. A null request, class or callback returns false without sending
     * anything. An unknown or empty trace id sends the request normally and returns false.
     */
    public <T> boolean fetchPreloaded(String traceId, GatewayRequest request, Class<T> returnCls, BizCallback<T> bizCallback) {
        if (request == null) {
            return false;
        }
        if (returnCls == null) {
            return false;
        }
        if (bizCallback == null) {
            return false;
        }
        if (TextUtils.isEmpty(traceId)) {
            NetService.getInstance().requestAsyncByClass(request, returnCls, bizCallback);
            LogUtil2.log("wmFramework", logTag, 4, "traceId is empty");
            return false;
        }
        // Example: preloadRequest returned trace "t" mapped to 5. If the response for 5 was
        // already stored, getResult(5) yields it. If it is still in flight, getResult yields
        // neither subtype and the callback is parked.
        Integer num = (Integer) this.traceIdToPreloadId.get(traceId);
        if (num == null) {
            NetService.getInstance().requestAsyncByClass(request, returnCls, bizCallback);
            LogUtil2.log("wmFramework", logTag, 4, String.format("this request not preload traceId is %s", new Object[]{traceId}));
            return false;
        }

        PizzaResult result = (PizzaResult) getResult(num);


        if (result instanceof PizzaResult.SuccessResult) {
            PizzaResult.SuccessResult successResult = (PizzaResult.SuccessResult) result;
            try {
                // The stored data is cast to T unchecked; it was parsed with the class given to
                // preloadRequest.
                bizCallback.onSuccess(successResult.getNetworkRequest(), successResult.getStatus(), (T) successResult.getData());
            } finally {
                LogUtil2.log("wmFramework", logTag, 4, String.format("response success cache find.traceId %s,preloadId %s", new Object[]{traceId, num}));
                // Inside finally, so the mapping is removed even if the caller's onSuccess throws.
                this.traceIdToPreloadId.remove(traceId);
            }


            return true;
        } else if (result instanceof PizzaResult.FailureResult) {
            // Unlike the success branch, an exception thrown here skips the mapping removal below.
            bizCallback.onFailure(((PizzaResult.FailureResult) result).getError());

            LogUtil2.log("wmFramework", logTag, 4, String.format("response cache find error.seqNo %s,preloadId %s", new Object[]{traceId, num}));
            this.traceIdToPreloadId.remove(traceId);
            return true;
        } else {
            LogUtil2.log("wmFramework", logTag, 4, String.format("response cache not find.seqNo %s,preloadId %s", new Object[]{traceId, num}));
            // HashMap.put replaces an existing entry. A second fetch for the same preload silently
            // drops the first caller's callback, so this is only logged.
            if (this.preloadCallbacks.containsKey(num)) {
                LogUtil2.log("wmFramework", logTag, 5, String.format("callback replaced.seqNo %s,preloadId %s", new Object[]{traceId, num}));
            }
            registerCallback(num, (BizCallback) bizCallback);
            // Attaches this processor as the listener. When the response arrives, dispatch calls
            // onResultSuccess or onResultError, which pops and invokes the callback registered
            // above.
            attachListener(num, this);
            return true;
        }
    }

    /**
     * Returns the trace id that the caller must later pass to fetchPreloaded or cancelRequest.
     * Null arguments throw NullPointerException before anything is recorded.
     */
    public <T> String preloadRequest(GatewayRequest request, Class<T> cls) {
        if (request == null) {
            throw new NullPointerException("request is null");
        } else if (cls == null) {
            throw new NullPointerException("responseClass is null");
        } else {
            String uuid = UUID.randomUUID().toString();
            int preloadId = nextPreloadId();
            // Recorded before the request is sent, so a fast response can still find and remove
            // its own mapping.
            this.traceIdToPreloadId.put(uuid, preloadId);
            NetService.getInstance().requestAsyncByType(request, (Type) cls, (BizCallback) new PreloadCallback(uuid, preloadId));
            LogUtil2.log("wmFramework", logTag, 4, String.format("preLoadRequest traceId %s, preloadId %s", new Object[]{uuid, Integer.valueOf(preloadId)}));
            return uuid;
        }
    }

    /**
     * Null is refused here, so a removed entry's null in onPreloadSuccess always means there is no
     * waiting caller.
     */
    private void registerCallback(int i, BizCallback<Object> bizCallback) {
        if (bizCallback == null) {
            throw new NullPointerException();
        }
        this.preloadCallbacks.put(i, bizCallback);
    }

    private void removeCallback(int i) {
        this.preloadCallbacks.remove(i);
    }

    public void cancelRequest(String str, GatewayRequest request) {
        if (request == null) {
            throw new NullPointerException("request is null");
        }

        // The request is passed to sendRequest before any bookkeeping for the trace id is cleared.
        NetService.getInstance().sendRequest(request);
        if (!TextUtils.isEmpty(str)) {
            // An empty or unknown trace id leaves the preload state untouched.
            Integer num = (Integer) this.traceIdToPreloadId.remove(str);
            if (num == null) {
                return;
            }
            // Clears the parked callback, the attached listener and the preload slot for this id,
            // so a response that arrives later finds no one to notify.
            removeCallback(num);
            removeListener(num);
            releasePreload(num);
            LogUtil2.log("wmFramework", logTag, 4, String.format("cancelRequest. seqNo %s,preloadId %s", new Object[]{str, num}));
        }
    }

    @Override
    public void onResultError(BaseResult baseResult) {
        // Casts to PizzaResult. A BaseResult of another type throws ClassCastException.
        onPreloadError((PizzaResult) baseResult);
    }



    @Override
    public void onResultSuccess(BaseResult baseResult) {
        onPreloadSuccess((PizzaResult) baseResult);
    }

    // Intent-driven preloading is not supported here; requests go through preloadRequest and fetchPreloaded.
    @Override
    public boolean canHandle(Intent intent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getPreloadId(Intent intent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean preload(RouteRequest routeRequest, Executor2 executor, Class<?> targetClass) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean registerListener(Intent intent, ProcessorHolder<PizzaResult> holder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean registerListener(int preloadId, ProcessorHolder<PizzaResult> holder) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean preload(RouteRequest routeRequest, Executor2 executor, Class<?> targetClass, int preloadId) {
        throw new UnsupportedOperationException();
    }

    public static PizzaRequestProcessor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder-class idiom: the instance is created when getInstance first touches this class.
     */
    private static class SingletonHolder {
        private final static PizzaRequestProcessor INSTANCE = new PizzaRequestProcessor();
    }

    @Override
    protected String getTag() {
        return logTag;
    }
}
