package me.ele.o2oads.provider;

import android.os.Looper;
import android.os.SystemClock;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.o2oads.cpm.CpmAdCallback;
import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdItem;
import me.ele.o2oads.cpm.CpmAdProvider;
import me.ele.o2oads.mist.AdsDataSource;
import me.ele.o2oads.mist.AdsDataSource.AdsCallback;
import me.ele.o2oads.mist.MistException;
import me.ele.o2oads.support.DebugUtil2;

/**
 * Base for ad data providers backed by a CPM ad space.
 *
 * @param <T> type of the converted result
 */
public abstract class BaseAdsProvider<T> implements CpmAdCallback, AdsDataSource<T> {

    /**
     * Holds the request's start uptime until a reply arrives, then the elapsed milliseconds. For
     * example, a request at 5000 answered at 5300 leaves 300.
     */
    private long startTime;
    private String[] keys;
    /**
     * Volatile because CPM callbacks may run off the thread that sets or clears the callback.
     */
    protected volatile AdsCallback<? super T> listener;
    private volatile T data;
    protected boolean loading;
    private boolean disabled;
    private long expireTime;
    /**
     * "-1" means no reply yet. getResult reads it to decide how to compute the time.
     */
    private String resultCode = "-1";
    private String resultMessage = "init";
    protected Map<String, Object> requestParams;
    private CpmAdConfigBuilder config = CpmAdConfigBuilder.create();

    /**
     * params sent with the request
     */
    private Map<String, String> extraParams = new HashMap<>();


    public abstract String getAdId();

    public abstract String[] getDefaultKeys();

    /**
     * Extra request params supplied by subclasses; null by default.
     *
     * @return extra params or null
     */
    public Map<String, String> getExtraParams() {
        return null;
    }

    /**
     * Configures the shared builder before the first load registers it. Calling start again resets
     * keys to the defaults.
     */
    @Override
    public void start() {
        configure(config);
        keys = getDefaultKeys();
    }

    /**
     * Default registration flags. Overrides should call super to keep them and then adjust.
     */
    protected void configure(CpmAdConfigBuilder builder) {
        builder.setNeedLoadCacheOnInit(false)
                .setNeedUpdateAdOnInit(true)
                .setAllowEmptyAd(true)
                .setNeedRetryImageOnUpdate(false)
                .setNeedSerializeImage(false)
                .setUpdateFromUIThread(false);
    }

    /**
     * overrides the keys used for requests
     *
     * @param keys
     */
    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    protected String[] getKeys() {
        return keys;
    }

    protected void putExtra(String key, String value) {
        extraParams.put(key, value);
    }

    /**
     * clears the callback and unregisters the ad
     */
    @Override
    public void destroy() {
        // Cleared first so that callbacks arriving after unregistering reach no listener.
        listener = null;
        release();
    }

    public String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    public void setSuppressed(boolean disabled) {
        this.disabled = disabled;
    }

    protected void release() {
        loading = false;
        CpmAdProvider.unregisterAd(getAdId());
    }

    /**
     * registers this ad with the CPM provider, which loads its data
     */
    protected void load() {
        loading = true;
        CpmAdProvider.registerAd(BaseApplication.get(), getAdId(), getKeys(), config, buildParams(), this);
    }

    /**
     * smallest cache time of the items in milliseconds, 0 if there is none
     *
     * @param collection
     * @return
     */
    private static long minExpireMillis(final Collection<CpmAdItem> collection) {
        if (collection == null || collection.size() == 0) {
            return 0;
        }

        long millis = Long.MAX_VALUE;
        for (CpmAdItem item : collection) {
            if (item.getCacheTime() < millis) {
                millis = item.getCacheTime();
            }
        }
        if (millis == Long.MAX_VALUE) {
            return 0;
        }
        return millis * 1000;
    }

    /**
     * briefly waits for data when there is none yet
     */
    void waitForData() {
        if (data != null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // do not try to block if in main thread
            return;
        }
        DebugUtil2.logErrorWithTag(getTag(), "lock test");
        synchronized (this) {
            try {
                // wait for a small amount of time, then return if no result has back
                wait(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyWaiters() {
        synchronized (this) {
            notifyAll();
        }
    }

    @Override
    public void onAdsUpdated(Map<String, CpmAdItem> useless, boolean fromCache) {
        // Data is set before waiters are notified, so a woken thread sees it.
        data = convertResult(useless);
        resultCode = "200";
        resultMessage = "success";
        // Turns the start uptime into the elapsed duration, e.g. 5300 - 5000 = 300.
        startTime = SystemClock.uptimeMillis() - startTime;
        notifyWaiters();
        DebugUtil2.logInfoWithTag(getTag(), startTime + "ms, onSuccess:\t" + data);
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    /**
     * @param errorCode
     * @param errorMsg
     */
    @Override
    public void onAdsUpdateFailed(String errorCode, String errorMsg) {
        resultCode = errorCode;
        resultMessage = errorMsg;
        // Same conversion as on success. Waiters are not notified here.
        startTime = SystemClock.uptimeMillis() - startTime;
        DebugUtil2.logErrorWithTag(getTag(), errorCode + ", onFail:\t" + errorMsg);
        // may have no listener
        if (listener != null) {
            listener.onError(new MistException(errorMsg, errorCode));
        }
    }


    /**
     * result of the latest request with its code, message and time
     */
    public AdEntry<T> getResult() {
        AdEntry<T> result = new AdEntry<>();
        result.value = this.data;
        result.key = this.resultCode;
        result.label = this.resultMessage;
        long time = startTime;
        // While pending, startTime is still the start uptime, so this gives the elapsed time so
        // far. For example, a request at 5000 read at 5120 gives 120. Otherwise startTime already
        // holds the duration.
        result.timestamp = "-1".equals(resultCode) ? SystemClock.uptimeMillis() - time : time;
        // Only a successful update counts as valid. Failures keep their own code and message.
        result.valid = "200".equals(resultCode);
        return result;
    }

    /**
     * @return the converted data, null if there is none
     */
    public T getData() {
        return this.data;
    }

    @Override
    public void onRequested(String scene) {
        // A suppressed provider drops the request. The listener gets neither success nor error,
        // and the code stays "-1".
        if (disabled) {
            DebugUtil2.logErrorWithTag(getTag(), this + ", provider is disable");
            return;
        }
        dispatchRequest(scene);
    }

    /**
     * dispatch request
     *
     * @param scene
     */
    protected void dispatchRequest(String scene) {
        // The first request registers the ad, which loads it. Later requests update the registered
        // ad; only the "wa" scene uses the non-forced update.
        if (CpmAdProvider.isRegistered(getAdId())) {
            if ("wa".equals(scene)) {
                CpmAdProvider.updateAd(getAdId(), getKeys(), buildParams());
            } else {
                CpmAdProvider.forceUpdateAd(getAdId(), getKeys(), buildParams());
            }
        } else {
            load();
        }
    }

    /**
     * converts the updated ad items into the result
     *
     * @param adItems
     * @return
     */
    abstract T convertResult(Map<String, CpmAdItem> adItems);

    /**
     * set callback reference
     *
     * @param listener
     */
    @Override
    public void setCallback(AdsCallback<? super T> listener) {
        this.listener = listener;
    }

    /**
     * Returns the shared extraParams map itself, not a copy. Subclass extras overwrite entries
     * with the same key that were added through putExtra.
     */
    protected Map<String, String> buildParams() {
        // merge the subclass extra params into the request params
        Map<String, String> extParams = getExtraParams();
        if (extParams != null) {
            extraParams.putAll(extParams);
        }
        return extraParams;
    }

    /**
     * request data
     *
     * @param reqParams request params
     */
    public void request(Map<String, Object> reqParams, AdsCallback<? super T> listener) {
        // Resets status, timer and data before dispatching, so getResult reflects this request
        // only.
        resultCode = "-1";
        resultMessage = "requesting";
        startTime = SystemClock.uptimeMillis();

        data = null;
        requestParams = reqParams;
        // Cleared before parseParams so extras from an earlier request are not resent.
        extraParams.clear();
        setCallback(listener);
        // Must run before onRequested, because dispatch builds its params from what parseParams
        // puts.
        parseParams(reqParams);
        // The scene comes from the "scene" entry and is null when no params are given.
        onRequested(reqParams != null ? (String) reqParams.get("scene") : null);
    }

    /**
     * reads the request params
     *
     * @param reqParams
     */
    protected void parseParams(Map<String, Object> reqParams) {
        DebugUtil2.logInfoWithTag(getTag(), "parseRequestParam:\t" + reqParams);
    }

    public void requestWithListener(AdsCallback<? super T> listener) {
        request(null, listener);
    }


    @Override
    public void cancelRequest() {
    }

    /**
     * is data cacheable
     *
     * @return
     */
    protected boolean isCacheable() {
        return true;
    }
}
