/*
 * Coordinates MTOP requests that may be started early (preloaded) and claimed later by a caller
 * with a callback, matching the two by the MtopBusiness sequence number. request() with a null
 * callback starts a network call whose PreloadCallback feeds the response into the inherited
 * result builders. A later request() with the same sequence number either gets the stored result
 * at once or parks its callback until the response arrives. preloadIds maps sequence numbers to
 * preload ids and mtopCallbacks maps preload ids to waiting callbacks; delivery and cancelRequest
 * both remove entries from them. The processor is a single instance from getInstance and registers
 * itself as the RequestCallback2 that forwards late results to the parked callback.
 */
package me.ele.wm.request;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.log.LogFacade;
import me.ele.router.RouteHandler;
import me.ele.router.UriRequest;
import me.ele.wm.request.result.ApiResult;
import me.ele.wm.request.result.ApiResult.ApiFailure;
import me.ele.wm.request.result.ApiResult.ApiSuccess;
import me.ele.wm.request.result.BaseResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class MtopRequestProcessor extends NetRequestProcessor implements
        RequestCallback2 {

    /**
     * When set and AndroidInstantRuntime.support accepts a method's string id, that method
     * forwards its arguments to ipc$dispatch and returns its result instead of running the body
     * below; this holds for every method in the class.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "MtopRequestProcessor";

    /**
     * Sequence number of each pending preload mapped to the id from nextRequestId. An entry lives
     * from the preload call until dispatchSuccess or dispatchFailure runs, the stored result is
     * claimed, or cancelRequest runs. A second preload for the same sequence number in that window
     * starts no new request.
     */
    private final Map<String, Integer> preloadIds = new HashMap<>();

    //key is request id
    private final Map<Integer, MtopManager.MtopCallback2> mtopCallbacks = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(1636628290);
        ReportUtil.addClassCallTime(-884246421);
    }

    /**
     * Private so the only instance is the one Holder creates.
     */
    private MtopRequestProcessor() {
    }

    /**
     * Receives a result forwarded from buildSuccessResult once this processor is the registered
     * callback for its preload id. It hands the result to the MtopCallback2 parked under that id
     * and removes it, so it fires once. Anything other than ApiSuccess throws ClassCastException,
     * and a missing parked callback is only logged.
     */
    public void handleSuccess(ApiResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43110")) {
            change.ipc$dispatch("43110", new Object[]{this, result});
            return;
        }
        if (result instanceof ApiSuccess) {
            ApiSuccess success = (ApiSuccess) result;
            MtopManager.MtopCallback2 callback = mtopCallbacks.remove(success.preloadId);
            if (callback != null) {
                callback.onSuccess(success.resultCode, success.response, success.data);
            } else {
                LogFacade.logLong("wmFramework", TAG, 5, String.format
                        ("success and callback is null, preload id %s", success.preloadId));
            }
        } else {
            throw new ClassCastException("result is not Success");
        }
    }

    /**
     * Failure counterpart of handleSuccess: takes the parked callback for failure.preloadId and
     * calls onFailed with the code and response. Input that is not an ApiFailure throws
     * ClassCastException.
     */
    public void handleFailure(ApiResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43103")) {
            change.ipc$dispatch("43103", new Object[]{this, result});
            return;
        }
        if (result instanceof ApiFailure) {
            ApiFailure failure = (ApiFailure) result;
            MtopManager.MtopCallback2 callback = mtopCallbacks.remove(failure.preloadId);
            if (callback != null) {
                callback.onFailed(failure.resultCode, failure.response);
            } else {
                LogFacade.logLong("wmFramework", TAG, 5, String.format("onError and callback is null, preload id %s", failure
                        .preloadId));
            }
        } else {
            throw new ClassCastException("result is not failure");
        }
    }

    /**
     * Returns the single instance; Holder's class initialization creates it on the first call.
     */
    public static MtopRequestProcessor getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43081")) {
            return (MtopRequestProcessor) change.ipc$dispatch("43081", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    /**
     * Intent-based id lookup, route preloading and id-based fetching are not supported here:
     * unless the dispatcher handles them, these overrides throw UnsupportedOperationException. As
     * a result, the inherited fetchPreloaded(Intent, ...) also throws once it reaches hasRequestId
     * with a non-null intent and callback.
     */
    @Override
    public boolean hasRequestId(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43096")) {
            return ((Boolean) change.ipc$dispatch("43096", new Object[]{this, intent})).booleanValue();
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Preloaded MTOP results are claimed through request() with a callback; this override throws.
     */
    @Override
    public boolean fetchPreloaded(int preloadId, RequestCallback2<ApiResult> requestCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43157")) {
            return ((Boolean) change.ipc$dispatch("43157", new Object[]{this, Integer.valueOf(preloadId), requestCallback})).booleanValue();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public int getRequestId(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43086")) {
            return ((Integer) change.ipc$dispatch("43086", new Object[]{this, intent})).intValue();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean preLoad(UriRequest request, RouteHandler handler, Class<?> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43120")) {
            return ((Boolean) change.ipc$dispatch("43120", new Object[]{this, request, handler, clazz})).booleanValue();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean doPreLoad(UriRequest request, RouteHandler handler, Class<?> clazz,
            int preloadId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43145")) {
            return ((Boolean) change.ipc$dispatch("43145", new Object[]{this, request, handler, clazz, Integer.valueOf(preloadId)})).booleanValue();
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Returns true when the call went through the preload path: a preload was started or already
     * pending, a stored result was delivered, or the callback was parked. Returns false only when
     * no preload exists for the sequence number and the request is sent straight to the callback.
     * A null mtopBusiness or clazz throws NullPointerException.
     */
    public <T extends BaseOutDo> boolean request(MtopBusiness mtopBusiness, Class<T> clazz, @Nullable final MtopManager.MtopCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43131")) {
            return ((Boolean) change.ipc$dispatch("43131", new Object[]{this, mtopBusiness, clazz, callback})).booleanValue();
        }
        if (mtopBusiness == null) {
            throw new NullPointerException("mtopBusiness is null");
        } else if (clazz == null) {
            throw new NullPointerException("clazz is null");
        } else {
            final String seqNo = mtopBusiness.getSeqNo();
            // No callback means preload: start at most one network call per sequence number and
            // let PreloadCallback store or forward its response.
            if (callback == null) {
                Integer preloadId = preloadIds.get(seqNo);
                //说明之前没有发起过请求，调用方只是想发起一个请求
                if (preloadId == null) {
                    // Example: the first preload for seqNo s1, with nextRequestId returning 7,
                    // stores s1 -> 7 and starts the call. A repeat preload for s1 before the
                    // response only logs and returns true.
                    int newPreloadId = nextRequestId();
                    preloadIds.put(seqNo, newPreloadId);
                    MtopManager.asyncRequest(mtopBusiness, clazz, new PreloadCallback(seqNo, newPreloadId));
                }
                LogFacade.logLong("wmFramework", TAG, 4, String.format("preLoadRequest seqNo %s, preloadId %s", seqNo, preloadId));
                return true;
            } else {
                Integer preloadId = preloadIds.get(seqNo);
                if (preloadId == null) {
                    //调用方既没有发起预加载，也没有发起请求，这种需要交给传入的MtopCallback去处理，让它去发起请求
                    MtopManager.asyncRequest(mtopBusiness, clazz, callback);
                    LogFacade.logLong("wmFramework", TAG, 4, String.format("this request not preload seqNo is %s", seqNo));
                    return false;
                } else {
                    // Takes the stored result for this id out of the inherited store, so it is
                    // delivered once; null means the response has not been built yet.
                    ApiResult cacheResult = removeResult(preloadId);
                    //有缓存
                    if (cacheResult instanceof ApiSuccess) {
                        ApiSuccess success = (ApiSuccess) cacheResult;
                        // The finally clears the sequence-number entry even if the callback
                        // throws, so a later request with this seqNo is not matched to a preload
                        // whose result is already consumed.
                        try {
                            callback.onSuccess(success.resultCode, success.response, success.data);
                        } finally {
                            LogFacade.logLong("wmFramework", TAG, 4, String.format
                                    ("response " + "success cache find.seqNo %s,preloadId %s", seqNo, preloadId));
                            preloadIds.remove(seqNo);
                        }
                        return true;
                    } else if (cacheResult instanceof ApiFailure) {
                        ApiFailure failure = (ApiFailure) cacheResult;
                        callback.onFailed(failure.resultCode, failure.response);
                        LogFacade.logLong("wmFramework", TAG, 4, String.format
                                ("response cache find error.seqNo %s,preloadId %s", seqNo, preloadId));
                        preloadIds.remove(seqNo);
                        return true;
                    } else {//无缓存，需要等待
                        LogFacade.logLong("wmFramework", TAG, 4,
                                String.format("response cache not find.seqNo %s,preloadId %s", seqNo, preloadId));
                        // A second caller for the same pending preload replaces the first parked
                        // callback; only the latest one is notified.
                        if (mtopCallbacks.containsKey(preloadId)) {
                            LogFacade.logLong("wmFramework", TAG, 5, String.format
                                    ("callback replaced.seqNo %s,preloadId %s", seqNo, preloadId));
                        }
                        // Example: s1 maps to 7 with no result yet, so the callback is stored
                        // under 7 and this processor is registered for 7. When PreloadCallback
                        // later calls buildSuccessResult(..., 7), the base class finds this
                        // processor and calls onSuccess. handleSuccess then pops the callback
                        // under 7 and invokes it.
                        putMtopCallback(preloadId, callback);
                        // this processor receives the result and forwards it to the waiting MtopCallback
                        putCallback(preloadId, this);
                        return true;
                    }
                }
            }
        }
    }

    /**
     * Rejects null with NullPointerException; a later put for the same id overwrites the earlier
     * callback.
     */
    private void putMtopCallback(int preloadId, MtopManager.MtopCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43065")) {
            change.ipc$dispatch("43065", new Object[]{this, Integer.valueOf(preloadId), callback});
        } else if (callback == null) {
            throw new NullPointerException();
        } else {
            mtopCallbacks.put(preloadId, callback);
        }
    }

    private void removeMtopCallback(int preloadId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43154")) {
            change.ipc$dispatch("43154", new Object[]{this, Integer.valueOf(preloadId)});
            return;
        }
        mtopCallbacks.remove(preloadId);
    }

    /**
     * Cancels the network task if it is not already cancelled. When the sequence number had a
     * preload, it also drops the parked callback, this processor's registration and any stored
     * result, so a later request() with that seqNo misses preloadIds and sends a fresh call. Null
     * throws NullPointerException; a seqNo with no preload only has its task cancelled.
     */
    public void cancelRequest(MtopBusiness mtopBusiness) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43070")) {
            change.ipc$dispatch("43070", new Object[]{this, mtopBusiness});
        } else if (mtopBusiness != null) {
            String seqNo = mtopBusiness.getSeqNo();
            if (!mtopBusiness.isTaskCanceled()) {
                mtopBusiness.cancelRequest();
            }
            Integer preloadId = preloadIds.remove(seqNo);
            if (preloadId != null) {
                removeMtopCallback(preloadId);
                removeCallbackRef(preloadId);
                discardResult(preloadId);
                LogFacade.logLong("wmFramework", TAG, 4, String.format
                        ("cancelRequest. seqNo %s,preloadId %s", seqNo, preloadId));
            }
        } else {
            throw new NullPointerException("mtopBusiness is null");
        }
    }

    /**
     * Key identifying this processor to the base class; the TAG string.
     */
    @Override
    protected String getRequestKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43091")) {
            return (String) change.ipc$dispatch("43091", new Object[]{this});
        }
        return TAG;
    }

    /**
     * Initialization-on-demand holder: the JVM initializes Holder, and so builds INSTANCE, once,
     * on first access from getInstance.
     */
    private static class Holder {
        private static final MtopRequestProcessor INSTANCE;

        static {
            ReportUtil.addClassCallTime(-1789805303);
            INSTANCE = new MtopRequestProcessor();
        }
    }

    /**
     * Non-static inner class, so each response can reach the outer processor's preloadIds and
     * result builders. The failure-type callbacks below turn into an ApiFailure carrying the code
     * and response for this preloadId.
     */
    public class PreloadCallback extends MtopManager.MtopCallback2 {

        private static transient IpChange $ipChange;

        private final String seqNo;

        private final int preloadId;

        static {
            ReportUtil.addClassCallTime(829649476);
        }

        /**
         * A null seqNo is rejected because dispatch uses it to clear the preloadIds entry.
         */
        private PreloadCallback(String seqNo, int preloadId) {
            if (seqNo == null) {
                throw new NullPointerException("seqNo is null");
            }
            this.seqNo = seqNo;
            this.preloadId = preloadId;
        }

        @Override
        public void onSuccess(int code, MtopResponse response, BaseOutDo baseOutDo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "43022")) {
                change.ipc$dispatch("43022", new Object[]{this, Integer.valueOf(code), response, baseOutDo});
                return;
            }
            // The superclass handler runs first, then the result is stored or forwarded under
            // preloadId.
            super.onSuccess(code, response, baseOutDo);
            dispatchSuccess(code, response, baseOutDo);
        }

        @Override
        public void onFailed(int code, MtopResponse response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42988")) {
                change.ipc$dispatch("42988", new Object[]{this, Integer.valueOf(code), response});
                return;
            }
            super.onFailed(code, response);
            dispatchFailure(code, response);
        }

        @Override
        public void networkError(int code, MtopResponse response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42971")) {
                change.ipc$dispatch("42971", new Object[]{this, Integer.valueOf(code), response});
                return;
            }
            super.networkError(code, response);
            buildErrorResult(code, response, preloadId);
        }

        /**
         * Session, expiry, anti-brush and lock outcomes are reported as ApiFailure, the same as
         * onFailed.
         */
        @Override
        public void sessionInvalid(int code, MtopResponse response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "43034")) {
                change.ipc$dispatch("43034", new Object[]{this, Integer.valueOf(code), response});
                return;
            }
            super.sessionInvalid(code, response);
            dispatchFailure(code, response);
        }

        @Override
        public void requestExpired(int code, MtopResponse response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "43028")) {
                change.ipc$dispatch("43028", new Object[]{this, Integer.valueOf(code), response});
                return;
            }
            super.requestExpired(code, response);
            dispatchFailure(code, response);
        }

        @Override
        public void antiBrush(int code, MtopResponse response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42938")) {
                change.ipc$dispatch("42938", new Object[]{this, Integer.valueOf(code), response});
                return;
            }
            super.antiBrush(code, response);
            dispatchFailure(code, response);
        }

        @Override
        public void apiLocked(int code, MtopResponse response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42944")) {
                change.ipc$dispatch("42944", new Object[]{this, Integer.valueOf(code), response});
                return;
            }
            super.apiLocked(code, response);
            dispatchFailure(code, response);
        }

        @Override
        public void apiLockedAndRequestQueued(int code, MtopResponse response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42959")) {
                change.ipc$dispatch("42959", new Object[]{this, Integer.valueOf(code), response});
                return;
            }
            super.apiLockedAndRequestQueued(code, response);
            dispatchFailure(code, response);
        }

        /**
         * Stores the ApiSuccess if nobody has claimed the id yet, or forwards it to the registered
         * callback. The finally frees the seqNo entry even if forwarding throws, so a new preload
         * for that sequence number can start.
         */
        private void dispatchSuccess(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "43006")) {
                change.ipc$dispatch("43006", new Object[]{this, Integer.valueOf(code), mtopResponse, baseOutDo});
                return;
            }
            try {
                buildSuccessResult(code, mtopResponse, baseOutDo, preloadId);
            } finally {
                preloadIds.remove(seqNo);
            }
        }

        /**
         * Same as dispatchSuccess, but it builds an ApiFailure.
         */
        private void dispatchFailure(int code, MtopResponse mtopResponse) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42993")) {
                change.ipc$dispatch("42993", new Object[]{this, Integer.valueOf(code), mtopResponse});
                return;
            }
            try {
                buildErrorResult(code, mtopResponse, preloadId);
            } finally {
                preloadIds.remove(seqNo);
            }
        }
    }

    /**
     * RequestCallback2 entry point, reached after putCallback(preloadId, this); it casts the
     * result to ApiResult and routes it to handleFailure.
     */
    @Override
    public void onFailure(BaseResult result) {
        handleFailure((ApiResult) result);
    }

    /**
     * Success entry point, routed to handleSuccess the same way.
     */
    @Override
    public void onSuccess(BaseResult result) {
        handleSuccess((ApiResult) result);
    }
}
