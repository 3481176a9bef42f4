/*
 * Runs MtopBusiness requests ahead of time and hands their results to a caller who asks for the
 * same request later, matching the two calls by the business's seqNo. A first preloadWithConfig
 * call with a null callback assigns a preload id, records the config and counter under that id,
 * and starts the request with an MtopCallback2. That callback's handlers build a result through
 * NetRequestProcessor and drop the preload state once isFinished says so. A later call with a
 * callback either gets a stored result at once or leaves its callback in callbacks, and this
 * processor, registered as listener, forwards the result to it through deliverSuccess or
 * deliverFailure. cancelPreload, a delayed expiry from the config, and the finish check all end in
 * removePreload, which clears every map entry for the id.
 */
package me.ele.wm.cache;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.MainHandler2;
import me.ele.log.LogFacade;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.wm.cache.result.ProcessorResult;
import me.ele.wm.utils.ApiMonitorLogger;
import me.ele.wm.utils.LogUtils2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 *   This class "MtopRequestProcessor" processes Mtop requests, including preloading and cancel preloading.
 */
public final class MtopRequestProcessor extends NetRequestProcessor implements ResultCallback<ProcessorResult> {

    /**
     * Processor name used as log tag.
     */
    private static final String TAG = "MtopRequestProcessor";

    /**
     * Define preloadIds, callbacks, configs, and counters.
     */
    private final Map<String, Integer> preloadIds = new HashMap<>();
    /**
     * Holds a config only for preloads started with a non-null CacheConfig, so preloads started
     * through preload() have no entry here.
     */
    private final Map<Integer, CacheConfig> preloadConfigs = new HashMap<>();
    /**
     * One counter per active preload id, incremented by finishPreload each time a stored result is
     * handed to a caller.
     */
    private final Map<Integer, CacheCounter> preloadCounters = new HashMap<>();
    /**
     * Callers that asked before the result arrived; entries are removed on delivery, so each
     * stored callback fires at most once.
     */
    private final Map<Integer, MtopManager.MtopCallback> callbacks = new HashMap<>();

    /**
     * Reached when the result for an id registered with this processor arrives; it forwards to the
     * caller kept in callbacks.
     */
    @Override
    public void handleSuccess(ProcessorResult result) {
        deliverSuccess(result);
    }

    @Override
    public void handleFailure(ProcessorResult result) {
        deliverFailure(result);
    }

    /**
     * This method is private singleton constructor.
     */
    private MtopRequestProcessor() {
    }

    /**
     *   This method delivers the success processor result to the callback registered for its preload id.
     */
    public void deliverSuccess(ProcessorResult result) {
        // A null result also fails instanceof, so null throws here too.
        if (!(result instanceof ProcessorResult.SuccessResult)) {
            throw new ClassCastException("result is not Success");
        }

        ProcessorResult.SuccessResult successResult = (ProcessorResult.SuccessResult) result;
        MtopManager.MtopCallback callback = callbacks.remove(successResult.preloadId);
        if (callback != null) {
            callback.onSuccess(successResult.what, successResult.mtopResponse, successResult.baseOutDo);
        } else {
            // With no waiting caller the result is dropped after this warning.
            LogFacade.logMessage("wmFramework", TAG, Log.WARN,
                    String.format("success and callback is null, preload id %s", successResult.preloadId));
        }
    }

    /**
     *   This method delivers the failure processor result to the callback registered for its preload id.
     */
    public void deliverFailure(ProcessorResult result) {
        if (!(result instanceof ProcessorResult.FailureResult)) {
            throw new ClassCastException("result is not failure");
        }

        ProcessorResult.FailureResult failureResult = (ProcessorResult.FailureResult) result;
        MtopManager.MtopCallback callback = callbacks.remove(failureResult.preloadId);
        if (callback != null) {
            callback.onFailed(failureResult.what, failureResult.mtopResponse);
        } else {
            LogFacade.logMessage("wmFramework", TAG, Log.WARN,
                    String.format("onError and callback is null, preload id %s", failureResult.preloadId));
        }
    }

    /**
     * The Intent- and router-based entry points are not supported; this processor is driven only
     * through MtopBusiness objects.
     */
    @Override
    public boolean isPreloadable(Intent intent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean fetchFromCache(int preloadId, ResultCallback<ProcessorResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getPreloadId(Intent intent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean shouldCache(Request2 request2, Action3 action3, Class<?> cls) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean shouldPreload(Request2 request, Action3 action3, Class<?> cls, int resultId) {
        throw new UnsupportedOperationException();
    }

    /**
     *   This method preloads the request without config.
     */
    public <T extends BaseOutDo> boolean preload(MtopBusiness business, Class<T> clazz, @Nullable MtopManager.MtopCallback callback) {
        // Same as preloadWithConfig with a null config, so no cache count or expiry applies to
        // this preload.
        return preloadWithConfig(null, business, clazz, callback);
    }

    /**
     *   This method preloads the request with config.
     *   @param c config of the preload, may be null
     *   @param callback null to start a preload, otherwise the receiver of the preloaded result
     *   @return false if no request was preloaded for this business
     */
    public <T extends BaseOutDo> boolean preloadWithConfig(CacheConfig c,
                                                           MtopBusiness business,
                                                           Class<T> clazz, @Nullable MtopManager.MtopCallback callback) {
        if (business == null) throw new NullPointerException("mtopBusiness is null");
        if (clazz == null) throw new NullPointerException("clazz is null");

        // The seqNo is the key that ties a preload call to the later call that consumes it, so
        // both must pass the same MtopBusiness or one with the same seqNo.
        String seqNo = business.getSeqNo();
        Integer preloadId = preloadIds.get(seqNo);

        // callback is null
        if (callback == null) {
            // Only the first null-callback call for a seqNo starts a request; repeated ones return
            // true without requesting again.
            if (preloadId == null) {
                // When the config's isRequestWhenNoCache() is true, nothing is recorded or
                // requested and false is returned.
                if (c != null && c.isRequestWhenNoCache()) {
                    LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                            String.format("notRequestWhenNoCache seqNo %s", seqNo));
                    return false;
                }

                // config and counter
                int pid = nextPreloadId();
                // The id, config and counter are stored before asyncRequest, so MtopCallback2
                // finds them however quickly the response comes back.
                preloadIds.put(seqNo, pid);
                if (c != null) {
                    preloadConfigs.put(pid, c);
                }
                CacheCounter counter = new CacheCounter();
                preloadCounters.put(pid, counter);
                // Does nothing without a config or when its expiredTime is -1 or lower.
                scheduleRemoval(seqNo, c);

                MtopManager.asyncRequest(business, clazz, new MtopCallback2(seqNo, pid));
            }
            LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                    String.format("preLoadRequest seqNo %s, preloadId %s", seqNo, preloadId));
            return true;
        }

        // not preloaded
        if (preloadId == null) {
            MtopManager.asyncRequest(business, clazz, callback);
            LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                    String.format("this request not preload seqNo is %s", seqNo));
            LogUtils2.logInfo(TAG, String.format("this request not preload seqNo is %s", seqNo));
            return false;
        }

        // Deliver results and finish the preload
        ProcessorResult result = findCachedResult(preloadId);
        if (result instanceof ProcessorResult.SuccessResult) {
            ProcessorResult.SuccessResult successResult = (ProcessorResult.SuccessResult) result;
            try {
                LogUtils2.logInfo(TAG, "onSuccess");
                callback.onSuccess(successResult.what, successResult.mtopResponse, successResult.baseOutDo);
            } finally {
                LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                        String.format("response success cache find.seqNo %s,preloadId %s", seqNo, preloadId));
                finishPreload(preloadId);
            }
            return true;
        }
        if (result instanceof ProcessorResult.FailureResult) {
            ProcessorResult.FailureResult failureResult = (ProcessorResult.FailureResult) result;
            try {
                callback.onFailed(failureResult.what, failureResult.mtopResponse);
            } finally {
                LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                        String.format("response cache find error.seqNo %s,preloadId %s", seqNo, preloadId));
                finishPreload(preloadId);
            }
            return true;
        }


        // The preload is still in flight: the caller is kept and this processor registered, so the
        // later result arrives through handleSuccess or handleFailure.
        LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                String.format("response cache not find.seqNo %s,preloadId %s", seqNo, preloadId));
        // A second caller for the same id overwrites the first one, which will then never be
        // called.
        if (callbacks.containsKey(preloadId)) {
            LogFacade.logMessage("wmFramework", TAG, Log.WARN,
                    String.format("callback replaced.seqNo %s,preloadId %s", seqNo, preloadId));
        }
        onPreloadComplete(preloadId, callback);
        registerCallback(preloadId, this);
        return true;
    }


    /**
     *   This method stores the callback that receives the result of the preload.
     *   @param preloadId id of preloading process
     */
    private void onPreloadComplete(int preloadId, MtopManager.MtopCallback callback) {
        // The callback is non-null on the only shown call path, since preloadWithConfig returned
        // earlier for a null one.
        if (callback != null) {
            callbacks.put(preloadId, callback);
        } else throw new NullPointerException();
    }

    private void removeCallback(int preloadId) {
        callbacks.remove(preloadId);
    }


    /**
     *   This method cancels preloading a request.
     *   @param business object to be canceld
     */
    public void cancelPreload(MtopBusiness business) {
        if (business == null) {
            throw new NullPointerException("mtopBusiness is null");
        }
        String seqNo = business.getSeqNo();
        // The request is cancelled even when no preload is recorded for its seqNo.
        if (!business.isTaskCanceled()) {
            business.cancelRequest();
        }
        Integer preloadId = preloadIds.get(seqNo);
        if (preloadId == null) {
            return;
        }
        removePreload(seqNo);
        LogFacade.logMessage("wmFramework", TAG, Log.INFO,
                String.format("cancelRequest. seqNo %s,preloadId %s", seqNo, preloadId));
    }

    /**
     *   This method removes preloading states.
     *   @param seqNo sequence number of to removed preload
     */
    private void removePreload(String seqNo) {
        // Removing the seqNo first makes a second call return early, so an expiry that fires after
        // a cancel changes nothing.
        Integer preloadId = preloadIds.remove(seqNo);
        if (preloadId == null) {
            return;
        }
        ApiMonitorLogger.logInfo(TAG, "auto remove preloadId: " + preloadId);

        // Clears every map entry for the id plus the state kept by the base class, so a later call
        // with this seqNo starts a new preload.
        removeCounter(preloadId);
        removeConfig(preloadId);
        removeCallback(preloadId);
        removeCallbackRef(preloadId);
        releasePreload(preloadId);
    }

    private void removeConfig(Integer preloadId) {
        preloadConfigs.remove(preloadId);
    }

    private void removeCounter(Integer preloadId) {
        preloadCounters.remove(preloadId);
    }

    /**
     * The holder class is initialized by the JVM on the first getInstance call, creating the
     * single shared instance.
     */
    public static MtopRequestProcessor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final MtopRequestProcessor INSTANCE = new MtopRequestProcessor();
    }

    /**
     *   This method handles the preload result.
     */
    private void onPreloadResult(int preloadId, ProcessorResult result) {
        // Preloads without a config or counter store nothing here; NetRequestProcessor's build
        // methods have already handled the result.
        CacheConfig config = preloadConfigs.get(preloadId);
        CacheCounter counter = preloadCounters.get(preloadId);
        if (config == null || counter == null) {
            return;
        }
        // A cache count of zero or less stores every result; otherwise one is stored while fewer
        // than the count have been delivered, e.g. count 3 with 1 delivery stores.
        int limitCount = config.getCacheCount();
        if (limitCount <= 0) {
            storeResult(preloadId, result);
        }
        if (counter.getCount() < limitCount) {
            storeResult(preloadId, result);
        }
    }

    private void scheduleRemoval(final String seqNo, CacheConfig config) {
        if (TextUtils.isEmpty(seqNo) || config == null) {
            return;
        }

        // Expiry is in milliseconds, as for postDelayed: 5000 removes the preload on the main
        // handler five seconds after it starts, and 0 posts it without delay.
        long expiredTime = config.getExpiredTime();
        if (expiredTime <= -1) {
            return;
        }

        MainHandler2.HANDLER.postDelayed(() -> expirePreload(seqNo), expiredTime);
    }

    private void expirePreload(String seqNo) {
        removePreload(seqNo);
    }

    /**
     * Returns true if this preloading completes, false if not.
     */
    private boolean isFinished(int preloadId) {
        // A preload with no config or counter counts as finished, so one started through preload()
        // is removed as soon as its result is handled.
        CacheConfig config = preloadConfigs.get(preloadId);
        CacheCounter counter = preloadCounters.get(preloadId);
        if (config == null || counter == null) {
            return true;
        }

        int limitCount = config.getCacheCount();
        // A cache count of zero or less never finishes by count; only cancelPreload or expiry
        // removes it.
        if (limitCount <= 0) {
            return false;
        }

        // With a cache count of 3 the preload finishes once 2 results have been delivered (2 >= 3
        // - 1); with a count of 1 it is finished before any delivery.
        return counter.getCount() >= limitCount - 1;
    }

    private void finishPreload(int preloadId) {
        // The counter is incremented before the check, so the delivery just made is included in
        // isFinished.
        CacheCounter counter = preloadCounters.get(preloadId);
        if (counter != null) {
            counter.increment();
        }

        if (isFinished(preloadId)) {
            releasePreload(preloadId);
        }
    }

    @Override
    protected String getProcessorName() {
        return TAG;
    }

    /**
     *   This class "MtopCallback2" overrides and manages Mtop callbacks.
     */
    public class MtopCallback2 extends MtopManager.MtopCallback {

        /**
         * Kept so the response handlers can clear the preload by seqNo and look up its state by
         * id.
         */
        private final String seqNo;
        private final int preloadId;

        /**
         * This is private constructor.
         */
        private MtopCallback2(String seqNo, int preloadId) {
            if (seqNo == null) {
                throw new NullPointerException("seqNo is null");
            }
            this.seqNo = seqNo;
            this.preloadId = preloadId;
        }

        /**
         *   This method handles the succeeded cases.
         */
        @Override
        public void onSuccess(int what, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
            // The base class handler runs first, then the result is built and stored or handed on
            // for this preload.
            super.onSuccess(what, mtopResponse, baseOutDo);
            handleSuccess(what, mtopResponse, baseOutDo);
        }

        @Override
        public void onFailed(int what, MtopResponse mtopResponse) {
            super.onFailed(what, mtopResponse);
            handleFailure(what, mtopResponse);
        }

        @Override
        public void networkError(int what, MtopResponse mtopResponse) {
            super.networkError(what, mtopResponse);
            buildFailure(what, mtopResponse, preloadId);
        }

        /**
         * Session, expiry, anti-brush and lock responses are all treated as failures and go
         * through handleFailure.
         */
        @Override
        public void sessionInvalid(int what, MtopResponse mtopResponse) {
            super.sessionInvalid(what, mtopResponse);
            handleFailure(what, mtopResponse);
        }

        @Override
        public void requestExpired(int what, MtopResponse mtopResponse) {
            super.requestExpired(what, mtopResponse);
            handleFailure(what, mtopResponse);
        }

        @Override
        public void antiBrush(int what, MtopResponse mtopResponse) {
            super.antiBrush(what, mtopResponse);
            handleFailure(what, mtopResponse);
        }

        @Override
        public void apiLocked(int what, MtopResponse mtopResponse) {
            super.apiLocked(what, mtopResponse);
            handleFailure(what, mtopResponse);
        }

        @Override
        public void apiLockedAndRequestQueued(int what, MtopResponse mtopResponse) {
            super.apiLockedAndRequestQueued(what, mtopResponse);
            handleFailure(what, mtopResponse);
        }

        /**
         * buildSuccess either hands the result to a registered listener or stores it;
         * onPreloadResult may store it again under the config's count.
         */
        private void handleSuccess(int what, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
            try {
                ProcessorResult result = buildSuccess(what, mtopResponse, baseOutDo, preloadId);
                onPreloadResult(preloadId, result);
                if (isFinished(preloadId)) {
                    removePreload(seqNo);
                }
            } catch (Exception e) {
                // Exceptions are swallowed, but the finish check still runs so a failed build can
                // still release the preload state.
                if (isFinished(preloadId)) {
                    removePreload(seqNo);
                }
            }

        }

        /**
         * Mirrors handleSuccess with a failure result, so failed requests are stored, counted and
         * released the same way.
         */
        private void handleFailure(int what, MtopResponse mtopResponse) {
            try {
                ProcessorResult result = buildFailure(what, mtopResponse, preloadId);
                onPreloadResult(preloadId, result);
                if (isFinished(preloadId)) {
                    removePreload(seqNo);
                }
            } catch (Exception e) {
                if (isFinished(preloadId)) {
                    removePreload(seqNo);
                }
            }
        }
    }
}
