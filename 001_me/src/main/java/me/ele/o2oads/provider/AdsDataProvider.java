/*
 * An abstract ad-data provider registers an ad id and keys with CpmAdProvider and hands a
 * subclass-built value of type T to the current AdPresenter callback. init fills the request
 * config and builds the keys that later requests use. requestData resets the response state,
 * stores the callback and goes through loadScene to dispatchRequest, which updates an already
 * registered id or registers it through startRequest. Results come back through onDataLoaded or
 * onLoadFailed, which record a code, a message and the elapsed time that getResponse packs into an
 * AdRecord.
 */
package me.ele.o2oads.provider;

import android.os.Looper;
import android.os.SystemClock;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.o2oads.cpm.AdDataCallback;
import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdProvider;
import me.ele.o2oads.cpm.CpmAdWrapper;
import me.ele.o2oads.mist.AdException;
import me.ele.o2oads.mist.AdPresenter;
import me.ele.o2oads.support.DebugLog;

public abstract class AdsDataProvider<T> implements AdDataCallback, AdPresenter<T> {

    private String[] keys;
    private CpmAdConfigBuilder requestConfig = CpmAdConfigBuilder.create();
    private volatile T data;
    protected volatile AdPresenter.AdCallback<? super T> listener;
    private Map<String, String> extraParams = new HashMap<>();
    protected Map<String, Object> requestParams;
    protected boolean requesting;
    private boolean disabled;
    /**
     * The code "-1" means no answer yet, and getResponse then reports elapsed time computed live;
     * "200" marks success.
     */
    private String responseCode = "-1";
    private String responseMessage = "init";
    /**
     * Holds the start uptime while a request runs and is overwritten with the elapsed duration
     * once a result arrives.
     */
    private long requestStartTime;
    private long expireTime;

    @Override
    public void init() {
        configure(requestConfig);
        keys = buildKeys();
    }

    /**
     * 对ad的请求/缓存机制进行配置
     */
    protected void configure(CpmAdConfigBuilder config) {
        config.setNeedLoadCacheOnInit(false)
                .setNeedUpdateAdOnInit(true)
                .setAllowEmptyAd(true)
                .setNeedRetryImageOnUpdate(false)
                .setNeedSerializeImage(false)
                .setUpdateFromUIThread(false)
        ;
    }


    public abstract String getAdId();

    public abstract String[] buildKeys();

    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    protected String[] getKeys() {
        return keys;
    }

    protected void putExtraParam(String key, String val) {
        extraParams.put(key, val);
    }

    @Override
    public void reset() {
        // The listener is cleared before cancelling, so a result arriving later is recorded but
        // not passed to any callback.
        listener = null;
        cancelRequest();
    }

    public String getProviderName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onDetach() {
        //do noting
    }

    @Override
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    protected void cancelRequest() {
        requesting = false;
        CpmAdProvider.unregisterCpmAdvertise2(getAdId());
    }

    protected void startRequest() {
        requesting = true;
        // Passing this as the callback routes results into onDataLoaded and onLoadFailed;
        // mergeExtraParams adds any subclass parameters.
        CpmAdProvider.registerCpmAdvertises(BaseApplication.get(),
                getAdId(),
                getKeys(),
                requestConfig,
                mergeExtraParams(),
                this);
    }

    /**
     * 获取最小的保存时间时间（单位毫秒）
     */
    private static long minExpireMillis(Collection<CpmAdWrapper> adContens) {
        if (adContens == null || adContens.size() == 0) {
            return 0;
        }
        long cacheTimeSeconds = Long.MAX_VALUE;
        for (CpmAdWrapper adWrapper : adContens) {
            if (adWrapper.getCacheTime() < cacheTimeSeconds) {
                cacheTimeSeconds = adWrapper.getCacheTime();
            }
        }
        if (cacheTimeSeconds != Long.MAX_VALUE) {
            return cacheTimeSeconds * 1000;
        }
        return 0;
    }

    void waitForData() {
        // Blocks for at most 100 ms, and only off the main looper while no data exists, so the UI
        // thread is never held. onDataLoaded wakes waiters early, but a failure does not, so a
        // waiter then sits out the full timeout.
        if (data == null && Looper.myLooper() != Looper.getMainLooper()) {
            DebugLog.errorWithTag(getProviderName(), "lock test");
            synchronized (AdsDataProvider.this) {
                try {
                    AdsDataProvider.this.wait(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyWaiters() {
        synchronized (AdsDataProvider.this) {
            AdsDataProvider.this.notifyAll();
        }
    }

    @Override
    public void onDataLoaded(Map<String, CpmAdWrapper> adContens, boolean fromCache) {
        data = buildData(adContens);
        responseCode = "200";
        responseMessage = "success";

        // Turns the stored start time into a duration; for example, a start of 5000 and a current
        // uptime of 5320 give 320 ms.
        requestStartTime = SystemClock.uptimeMillis() - requestStartTime;
        // Waiters are woken only after data is set, so a thread released from waitForData sees the
        // new value.
        notifyWaiters();
        DebugLog.infoWithTag(getProviderName(), requestStartTime + "ms, onSuccess:\t" + data);
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    protected boolean isCacheEnabled() {
        return true;
    }

    abstract T buildData(Map<String, CpmAdWrapper> adContens);

    @Override
    public void onLoadFailed(String code, String msg) {
        responseCode = code;
        responseMessage = msg;

        requestStartTime = SystemClock.uptimeMillis() - requestStartTime;
        DebugLog.errorWithTag(getProviderName(), code + ", onFail:\t" + msg);
        if (listener != null) {
            listener.onError(new AdException(msg, code));
        }
    }

    public AdRecord<T> getResponse() {
        AdRecord<T> record = new AdRecord<T>();
        record.data = data;
        record.pid = responseCode;
        record.source = responseMessage;
        // While the code is still "-1" the field holds the start time, so elapsed time is computed
        // now; after a result it already holds the duration.
        record.timestamp = ("-1".equals(responseCode)) ?
                SystemClock.uptimeMillis() - requestStartTime : requestStartTime;
        record.valid = "200".equals(responseCode) ? true : false;
        return record;
    }

    public T getData() {
        return data;
    }

    @Override
    public void loadScene(String scene) {
        if (disabled) {
            DebugLog.errorWithTag(getProviderName(), this + ", provider is disable");
            return;
        }

        dispatchRequest(scene);
    }

    protected void dispatchRequest(String scene) {
        // 已注册时按场景更新，否则注册并发起请求
        if (CpmAdProvider.isRegistered(getAdId())) {
            // Scene "wa" asks for a plain update, while any other scene, null included, forces an
            // update of the registered id.
            if ("wa".equals(scene)) {
                CpmAdProvider.updateCpmAdvertises2(getAdId(), getKeys(), mergeExtraParams());
            } else {
                CpmAdProvider.forceUpdateCpmAdvertises(getAdId(), getKeys(), mergeExtraParams());
            }
        } else {
            startRequest();
        }
    }

    @Override
    public void setCallback(AdPresenter.AdCallback<? super T> callback) {
        listener = callback;
    }

    public Map<String, String> getExtraParams() {
        // The default adds no parameters; subclasses override this to add entries to each request.
        return null;
    }

    protected Map<String, String> mergeExtraParams() {
        Map<String, String> extraParams = getExtraParams();
        if (extraParams != null) {
            // Entries are merged into the shared map and stay there until requestData clears it.
            this.extraParams.putAll(extraParams);
        }
        return this.extraParams;
    }

    /**
     * 异步获取广告数据
     *
     * @param params   本次请求的参数，其中的 scene 决定请求方式
     * @param callback 广告数据异步回调
     */
    public void requestData(Map<String, Object> params, AdPresenter.AdCallback<? super T> callback) {
        responseCode = "-1";
        responseMessage = "requesting";
        requestStartTime = SystemClock.uptimeMillis();
        // Cleared so that getData and waitForData report no result until this request answers.
        data = null;
        requestParams = params;
        // The map is cleared before logRequestParams so a subclass can refill it through
        // putExtraParam, and entries from the previous request do not carry over.
        extraParams.clear();//先清理，在logRequestParams做补充
        setCallback(callback);
        logRequestParams(params);
        // With null params the scene is null, which takes the forced-update branch when the id is
        // already registered.
        loadScene(params != null ? (String) params.get("scene") : null);
    }

    /**
     * 解析数据请求的参数，默认仅打印日志
     *
     * @param params 本次请求的参数
     */
    protected void logRequestParams(Map<String, Object> params) {
        DebugLog.infoWithTag(getProviderName(), "parseRequestParam:\t" + params);
    }


    /**
     * 以空参数启动异步数据加载流程，加载结果将通过回调返回。
     *
     * @param callback 广告数据异步回调
     */
    public void requestAsync(AdPresenter.AdCallback<? super T> callback) {
        // Null params mean no scene and no request parameters are stored.
        requestData(null, callback);
    }
}
