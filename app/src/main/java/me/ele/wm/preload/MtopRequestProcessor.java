/*
 * Runs Mtop requests early, keyed by the request's sequence number, so that a later caller can
 * pick up the result or wait for it. A first call to preload without a callback gives the request
 * a preload id. It stores the optional cache config and a counter, schedules expiry and sends the
 * request with a PreloadCallback. A later call with a callback for the same sequence number gets a
 * stored result at once, or parks the callback and registers this processor as listener. When the
 * response lands, PreloadCallback passes it to the base class, which stores it or forwards it
 * through onSuccess/onFailure to the parked callback. The four maps share preload ids as keys and
 * are cleared together by removePreload.
 */
package me.ele.wm.preload;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.MainHandler;
import me.ele.log.LogUtil;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.wm.request.result.BaseResult;
import me.ele.wm.request.result.RequestResult;
import me.ele.wm.utils.WmLogger;
import me.ele.wm.utils.WmMonitorUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Acts as both processor and holder: it registers itself as listener for its own preload ids, so
 * results reach it through onSuccess/onFailure. The intent-based methods of the base class throw
 * UnsupportedOperationException here, so callers must use preload or preloadWithConfig.
 */
public final class MtopRequestProcessor extends NetRequestProcessor implements ProcessorHolder {

    private static final String TAG = "MtopRequestProcessor";

    /**
     * Sequence number to assigned preload id; an entry means the request was started and has not
     * yet been removed.
     */
    private final Map<String, Integer> preloadIds = new HashMap<>();
    /**
     * Only holds an entry when a config was passed; without one, onResultReady stores nothing
     * extra and isFinished reports finished.
     */
    private final Map<Integer, CacheConfig> preloadConfigs = new HashMap<>();
    /**
     * Counts cached results handed to consuming callbacks through finishPreload.
     */
    private final Map<Integer, Counter> preloadCounters = new HashMap<>();
    /**
     * At most one waiting callback per preload id; a later one overwrites the earlier.
     */
    private final Map<Integer, MtopManager.MtopCallback> callbacks = new HashMap<>();

    private static class SingletonHolder {
        private static final MtopRequestProcessor INSTANCE = new MtopRequestProcessor();
    }

    private MtopRequestProcessor() {
    }

    @Override
    public void onFailure(BaseResult result) {
        deliverFailure((RequestResult) result);
    }

    @Override
    public void onSuccess(BaseResult result) {
        deliverSuccess((RequestResult) result);
    }

    /**
     * The status field of the result is used as the preload id key. The parked callback is removed
     * before it runs, so it fires only once; if none is parked the result is only logged and
     * dropped.
     */
    public void deliverSuccess(RequestResult success) {
        if (!(success instanceof RequestResult.DataResult)) {
            throw new ClassCastException("result is not Success");
        }

        RequestResult.DataResult dataResult = (RequestResult.DataResult) success;
        MtopManager.MtopCallback callback = callbacks.remove(dataResult.status);

        if (callback != null) {
            callback.onSuccess(dataResult.code, dataResult.response, dataResult.data);
        } else {
            LogUtil.log("wmFramework", TAG, 5,
                    String.format("success and callback is null, preload id %s", dataResult.status));
        }
    }

    /**
     * Failure counterpart of deliverSuccess, with the same key and one-shot removal.
     */
    public void deliverFailure(RequestResult failure) {
        if (!(failure instanceof RequestResult.ErrorResult2)) {
            throw new ClassCastException("result is not failure");
        }

        RequestResult.ErrorResult2 errorResult = (RequestResult.ErrorResult2) failure;
        MtopManager.MtopCallback callback = callbacks.remove(errorResult.status);

        if (callback != null) {
            callback.onFailed(errorResult.code, errorResult.response);
        } else {
            LogUtil.log("wmFramework", TAG, 5,
                    String.format("onError and callback is null, preload id %s", errorResult.status));
        }
    }

    @Override
    public boolean canPreload(Intent intent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean tryDeliverCached(int preloadId, ProcessorHolder<RequestResult> holder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getPreloadId(Intent intent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean checkCache(RouteRequest request, Executor2 callback, Class<?> realCallbackClass) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean checkCacheWithId(RouteRequest request, Executor2 callback, Class<?> realCallbackClass, int preloadId) {
        throw new UnsupportedOperationException();
    }

    /**
     * No config means no expiry timer, no cache-count limit, and the preload counts as finished
     * after its first response.
     */
    public <T extends BaseOutDo> boolean preload(MtopBusiness mtopBusiness, Class<T> clazz, @Nullable MtopManager.MtopCallback callback) {
        return preloadWithConfig(null, mtopBusiness, clazz, callback);
    }

    /**
     * Returns true when the call is handled through the preload maps, and false when nothing was
     * started or the request was sent directly.
     */
    public <T extends BaseOutDo> boolean preloadWithConfig(
            CacheConfig cacheConfig,
            MtopBusiness mtopBusiness,
            Class<T> clazz,
            @Nullable MtopManager.MtopCallback callback
    ) {
        if (mtopBusiness == null) {
            throw new NullPointerException("mtopBusiness is null");
        }
        if (clazz == null) {
            throw new NullPointerException("clazz is null");
        }

        // The sequence number is the only link between the warming call and the consuming call, so
        // both must pass business objects with the same seqNo.
        String seqNo = mtopBusiness.getSeqNo();
        Integer preloadId = preloadIds.get(seqNo);

        // No callback means a warming call; repeating it for a seqNo that already has an id only
        // logs and returns true, so the request goes out once per id.
        if (callback == null) {
            if (preloadId == null) {
                // With a config whose isRequestWhenNoCache is true, no id is created, no request
                // is sent and false is returned.
                if (cacheConfig != null && cacheConfig.isRequestWhenNoCache()) {
                    LogUtil.log("wmFramework", TAG, 4, String.format("notRequestWhenNoCache " + "seqNo " + "%s", seqNo));
                    return false;
                }
                int newPreloadId = nextPreloadId();
                preloadIds.put(seqNo, newPreloadId);

                if (cacheConfig != null) {
                    preloadConfigs.put(newPreloadId, cacheConfig);
                }
                Counter counter = new Counter();
                preloadCounters.put(newPreloadId, counter);

                // The expiry timer starts at the warming call, not when the response arrives.
                scheduleRemoval(seqNo, cacheConfig);

                // PreloadCallback carries both seqNo and id so the response can find and clean up
                // this entry.
                MtopManager.asyncRequest(mtopBusiness, clazz, new PreloadCallback(seqNo, newPreloadId));
            }
            LogUtil.log("wmFramework", TAG, 4, String.format("preLoadRequest seqNo %s, preloadId %s", seqNo, preloadId));
            return true;
        }

        // A consuming call with no matching preload sends the request directly with the caller's
        // callback.
        if (preloadId == null) {
            MtopManager.asyncRequest(mtopBusiness, clazz, callback);
            LogUtil.log("wmFramework", TAG, 4, String.format("this request not preload seqNo is %s", seqNo));
            WmLogger.log(TAG, String.format("this request not preload seqNo is %s", seqNo));
            return false;
        }

        RequestResult result = (RequestResult) getResult(preloadId);

        // A stored result is handed over at once; the finally block still advances the counter and
        // may release the preload even if the callback throws.
        if (result instanceof RequestResult.DataResult) {
            RequestResult.DataResult dataResult = (RequestResult.DataResult) result;
            try {
                WmLogger.log(TAG, "onSuccess");
                callback.onSuccess(dataResult.code, dataResult.response, dataResult.data);
            } finally {
                LogUtil.log("wmFramework", TAG, 4, String.format("response success cache find.seqNo %s,preloadId %s", seqNo, preloadId));
                finishPreload(preloadId);
            }
            return true;
        }
        if (result instanceof RequestResult.ErrorResult2) {
            final RequestResult.ErrorResult2 errorResult = (RequestResult.ErrorResult2) result;
            try {
                callback.onFailed(errorResult.code, errorResult.response);
            } finally {
                LogUtil.log("wmFramework", TAG, 4, String.format("response cache find error.seqNo %s,preloadId %s", seqNo, preloadId));
                finishPreload(preloadId);
            }
            return true;
        }

        // No result yet, so the callback is parked and this processor becomes the listener. The
        // response then flows through createSuccessResultById or createErrorResultById to
        // onSuccess/onFailure and on to the parked callback.
        LogUtil.log("wmFramework", TAG, 4, String.format("response cache not find.seqNo %s,preloadId %s", seqNo, preloadId));
        if (callbacks.containsKey(preloadId)) {
            LogUtil.log("wmFramework", TAG, 5, String.format("callback replaced.seqNo %s,preloadId %s", seqNo, preloadId));
        }
        addCallback(preloadId, callback);
        addListener(preloadId, this);
        return true;
    }

    private void addCallback(int preloadId, MtopManager.MtopCallback callback) {
        if (callback == null) {
            throw new NullPointerException();
        }
        callbacks.put(preloadId, callback);
    }

    private void removeCallback(int preloadId) {
        callbacks.remove(preloadId);
    }

    /**
     * Callback given to MtopManager for warming requests. Each outcome first runs the superclass
     * handler and then turns the response into a result for its preload id. Every failure kind
     * except networkError goes through handleFailure.
     */
    public class PreloadCallback extends MtopManager.MtopCallback {

        private final String seqNo;
        private final int preloadId;

        private PreloadCallback(String seqNo, int preloadId) {
            if (seqNo == null) {
                throw new NullPointerException("seqNo is null");
            }
            this.seqNo = seqNo;
            this.preloadId = preloadId;
        }

        @Override
        public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo outDo) {
            super.onSuccess(statusCode, mtopResponse, outDo);
            handleSuccess(statusCode, mtopResponse, outDo);
        }

        @Override
        public void onFailed(int statusCode, MtopResponse mtopResponse) {
            super.onFailed(statusCode, mtopResponse);
            handleFailure(statusCode, mtopResponse);
        }

        /**
         * Builds the error result directly, so onResultReady and the finished check are not run
         * for this outcome.
         */
        @Override
        public void networkError(int statusCode, MtopResponse mtopResponse) {
            super.networkError(statusCode, mtopResponse);
            createErrorResultById(statusCode, mtopResponse, preloadId);
        }

        @Override
        public void sessionInvalid(int statusCode, MtopResponse mtopResponse) {
            super.sessionInvalid(statusCode, mtopResponse);
            handleFailure(statusCode, mtopResponse);
        }

        @Override
        public void requestExpired(int statusCode, MtopResponse mtopResponse) {
            super.requestExpired(statusCode, mtopResponse);
            handleFailure(statusCode, mtopResponse);
        }

        @Override
        public void antiBrush(int statusCode, MtopResponse mtopResponse) {
            super.antiBrush(statusCode, mtopResponse);
            handleFailure(statusCode, mtopResponse);
        }

        @Override
        public void apiLocked(int statusCode, MtopResponse mtopResponse) {
            super.apiLocked(statusCode, mtopResponse);
            handleFailure(statusCode, mtopResponse);
        }

        @Override
        public void apiLockedAndRequestQueued(int statusCode, MtopResponse mtopResponse) {
            super.apiLockedAndRequestQueued(statusCode, mtopResponse);
            handleFailure(statusCode, mtopResponse);
        }

        /**
         * The result is either forwarded to a registered listener or stored, and onResultReady may
         * store it again under the config's rules. With cache count 2 and counter 0, isFinished is
         * false and the entry stays; with no config it is removed right away. The catch swallows
         * the exception but repeats the finished check.
         */
        private void handleSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo outDo) {
            try {
                RequestResult result = createSuccessResultById(statusCode, mtopResponse, outDo, preloadId);
                onResultReady(preloadId, result);

                if (isFinished(preloadId)) {
                    removePreload(seqNo);
                }

            } catch (Exception e) {
                if (isFinished(preloadId)) {
                    removePreload(seqNo);
                }
            }
        }

        /**
         * Failure counterpart of handleSuccess, with the same removal rules.
         */
        private void handleFailure(int statusCode, MtopResponse mtopResponse) {
            try {
                RequestResult result = createErrorResultById(statusCode, mtopResponse, preloadId);
                onResultReady(preloadId, result);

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

    /**
     * The network task is cancelled unless already cancelled. Preload state is dropped only if the
     * seqNo was preloaded.
     */
    public void cancelRequest(MtopBusiness business) {
        if (business == null) {
            throw new NullPointerException("mtopBusiness is null");
        }

        String seqNo = business.getSeqNo();
        if (!business.isTaskCanceled()) {
            business.cancelRequest();
        }

        // removePreload takes the id out of the map itself
        Integer preloadId = preloadIds.get(seqNo);
        if (preloadId == null) {
            return;
        }

        removePreload(seqNo);
        LogUtil.log("wmFramework", TAG, 4, String.format("cancelRequest. seqNo %s,preloadId %s", seqNo, preloadId));
    }

    /**
     * Clears all four maps, the base-class listener and the base-class state for the id. A second
     * call for the same seqNo finds no id and returns, so an expiry firing after a cancel does
     * nothing.
     */
    private void removePreload(String seqNo) {
        Integer preloadId = preloadIds.remove(seqNo);
        if (preloadId == null) {
            return;
        }

        WmMonitorUtils.logInfo(TAG, "auto remove preloadId: " + preloadId);
        removeCounter(preloadId);
        removeConfig(preloadId);
        removeCallback(preloadId);
        removeListener(preloadId);
        releasePreload(preloadId);
    }

    private void removeConfig(Integer preloadId) {
        preloadConfigs.remove(preloadId);
    }

    private void removeCounter(Integer preloadId) {
        preloadCounters.remove(preloadId);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    public static MtopRequestProcessor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A non-positive cache count always stores the result; otherwise it is stored while the
     * counter is below the count. With count 2, a counter of 0 or 1 stores and 2 does not.
     */
    private void onResultReady(int preloadId, RequestResult result) {
        CacheConfig config = preloadConfigs.get(preloadId);
        Counter counter = preloadCounters.get(preloadId);
        if (config == null || counter == null) {
            return;
        }
        int needCount = config.getCacheCount();
        if (needCount <= 0) {
            putResult(preloadId, result);
        }

        int realCount = counter.getCount();
        if (realCount < needCount) {
            putResult(preloadId, result);
        }
    }

    /**
     * Removal is posted to the main handler after the config's expired time in milliseconds. A
     * missing config, an empty seqNo or a time of -1 or less sets no timer, so the entry lives
     * until cancel or until the count is used up.
     */
    private void scheduleRemoval(final String seqNo, CacheConfig config) {
        if (TextUtils.isEmpty(seqNo)) {
            return;
        }
        if (config == null) {
            return;
        }
        long expiredTime = config.getExpiredTime();
        if (expiredTime <= -1L) {
            return;
        }
        MainHandler.HANDLER.postDelayed(() -> removeBySeqNo(seqNo), expiredTime);
    }

    private void removeBySeqNo(String seqNo) {
        removePreload(seqNo);
    }

    // Without config or counter the preload is done; a non-positive cache count never finishes.
    private boolean isFinished(int preloadId) {
        CacheConfig config = preloadConfigs.get(preloadId);
        Counter counter = preloadCounters.get(preloadId);
        if (config == null || counter == null) {
            return true;
        }

        int needCount = config.getCacheCount();
        if (needCount <= 0) {
            return false;
        }

        // For count 3, a counter of 0 or 1 is not finished, and 2 or more is.
        int realCount = counter.getCount();
        if (realCount < needCount -1) {
            return false;
        }

        return true;
    }

    /**
     * Runs after a cached result reaches a consuming callback. With count 3, the first delivery
     * makes the counter 1 (not finished) and the second makes it 2, which calls releasePreload.
     * Unlike removePreload, this leaves the seqNo, config, counter and callback entries in place.
     */
    private void finishPreload(int preloadId) {
        Counter counter = preloadCounters.get(preloadId);
        if (counter != null) {
            counter.increment();
        }

        if (isFinished(preloadId)) {
            releasePreload(preloadId);
        }
    }

}
