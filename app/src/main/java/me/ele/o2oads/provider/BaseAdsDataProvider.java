/*
 * Turns CpmProvider slot registration into a request and result cycle for ad data. load must run
 * first: it fills adConfig and sets requiredKeys to the defaults. requestData resets the state and
 * the extra params, stores the callback and calls refresh. refresh does nothing while paused;
 * otherwise dispatchRequest registers the slot or updates an existing registration. CpmProvider
 * then calls onAdsLoaded or onEvent, which store the result, code and message, turn the start time
 * into a duration and forward to the listener; onAdsLoaded also wakes threads blocked in
 * waitForResult, and buildResponse copies this state into an AdResult.
 */
package me.ele.o2oads.provider;

import android.os.Looper;
import android.os.SystemClock;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdData;
import me.ele.o2oads.cpm.CpmAdListener;
import me.ele.o2oads.cpm.CpmProvider;
import me.ele.o2oads.mist.AdException;
import me.ele.o2oads.mist.AdLoader;
import me.ele.o2oads.support.DebugLog;

/**
 * 广告数据提供者的基类
 */
public abstract class BaseAdsDataProvider<T> implements CpmAdListener,AdLoader<T> {

    private CpmAdConfigBuilder adConfig = CpmAdConfigBuilder.create();
    /**
     * Cleared at the start of each requestData; getExtraParams merges the defaults into it on
     * every call, so a default replaces an entry with the same key added by putExtraParam.
     */
    private Map<String, String> extraParams = new HashMap<>();
    /**
     * "-1" means no answer has arrived yet and "200" means success; buildResponse uses both values
     * to fill getTime and success.
     */
    private String resultCode = "-1";
    private String resultMessage = "init";

    /**
     * Holds the uptime at which the request started until a callback arrives, then the elapsed
     * time: started at 5000 and loaded at 5300 gives 300.
     */
    private long requestStartTime;
    private long timeoutMillis;
    /**
     * Volatile so a thread returning from waitForResult sees a result set on the callback thread.
     */
    private volatile T result;
    private boolean disabled;

    protected volatile AdLoader.LoadCallback2<? super T> listener;
    protected boolean requesting;
    protected Map<String, Object> requestParams;//请求参数

    /**
     * 初始化广告配置并读取默认的key
     */
    @Override
    public void load(){
        configure(adConfig);
        requiredKeys = getDefaultKeys();
    }

    protected void configure(CpmAdConfigBuilder configBuilder) {
        configBuilder.setNeedLoadCacheOnInit(false)
                .setNeedUpdateAdOnInit(true)
                .setAllowEmptyAd(true)
                .setNeedRetryImageOnUpdate(false)
                .setNeedSerializeImage(false)
                .setUpdateFromUIThread(false);

    }

    /**
     * Null until load or setRequiredKeys runs; load replaces any keys set earlier with
     * getDefaultKeys.
     */
    private String[] requiredKeys;

    public void setRequiredKeys(String[] ids) {
        requiredKeys = ids;
    }

    protected String[] getRequiredKeys() {
        return requiredKeys;
    }

    protected void putExtraParam(String key, String param) {
        extraParams.put(key, param);
    }

    /**
     * 清除回调并取消广告请求
     */
    @Override
    public void destroy() {
        listener = null;
        cancelRequest();
    }

    public String getProviderName(){
        return getClass().getSimpleName();
    }

    @Override
    public void setPaused(boolean paused) {
        disabled = paused;
    }

    protected void cancelRequest() {
        requesting = false;
        CpmProvider.unregister(getSlotId());
    }

    protected void startRequest() {
        requesting = true;
        // Registers this object as the CpmAdListener, so results for this slot arrive in
        // onAdsLoaded or onEvent.
        CpmProvider.registerWithParams(BaseApplication.get(), getSlotId(), getRequiredKeys(), adConfig,getExtraParams(), this);
    }

    /**
     * Returns the smallest cacheTime multiplied by 1000, or 0 for a null or empty collection:
     * cache times 30 and 60 give 30000. The MAX_VALUE check leaves that value unmultiplied so it
     * cannot overflow.
     */
    private static long getMinCacheTime(Collection<CpmAdData> values) {

        long min = 0;

        if (null == values || values.size() == 0) {
            return 0;
        }

        min = Long.MAX_VALUE;
        for (CpmAdData cpmAdData : values) {
            if (cpmAdData.getCacheTime() < min) {
                min = cpmAdData.getCacheTime();
            }
        }
        if (min != Long.MAX_VALUE) {
            min *= 1000;
        }
        return min;

    }

    /**
     * 非主线程阻塞一小段时间，尝试等待广告结果
     */
    void waitForResult() {
        // Waits only when no result is stored and only off the main thread, at most 100 ms. Being
        // woken by notifyWaiters or timing out both return, so the result can still be null
        // afterwards.
        if (result == null) {
            if( Looper.myLooper() != Looper.getMainLooper()){
                DebugLog.errorWithTag(getProviderName(),"lock test");
                synchronized (this){
                    try{
                        long timeout = 100;//ms
                        wait(timeout);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void notifyWaiters(){
        synchronized (this){
            notifyAll();
        }
    }

    @Override
    public void onAdsLoaded(Map<String, CpmAdData> cpmAdDataMap, boolean completed) {
        // The result is stored before notifyWaiters, so a woken waiter can read it.
        result = convertData(cpmAdDataMap);
        resultCode = "200";
        resultMessage = "success";
        requestStartTime = SystemClock.uptimeMillis() - requestStartTime;
        notifyWaiters();
        DebugLog.infoWithTag(getProviderName(), requestStartTime + "ms, onSuccess:\t" + result);
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    @Override
    public void onEvent(String reason, String event) {
        resultCode = reason;
        resultMessage = event;
        requestStartTime = SystemClock.uptimeMillis() - requestStartTime;
        DebugLog.errorWithTag(getProviderName(), reason + ", onFail:\t" + event);
        if (listener != null) {
            listener.onError(new AdException(event, reason));
        }
    }

    public AdResult<T> buildResponse() {
        AdResult<T> response = new AdResult<>();
        response.data = result;
        String code = response.code = this.resultCode;
        response.msg = this.resultMessage;
        // 请求尚未返回时，getTime为从开始请求到现在的耗时
        long getTimeValue = requestStartTime;
        // While the request is pending, requestStartTime still holds the start uptime, so the
        // elapsed time is computed now: started at 5000, asked at 5080, gives 80.
        response.getTime = "-1".equals(code) ? (SystemClock.uptimeMillis() - getTimeValue) : getTimeValue;
        response.success = "200".equals(this.resultCode);
        return response;
    }

    /**
     * 以同步形式直接拿到当前已载入的结果
     * @return 某一个provider定义的数据结构
     */
    public T getResult() {
        return result;
    }

    @Override
    public void refresh(String scene) {
        if(disabled){
            DebugLog.errorWithTag(getProviderName(), this + ", provider is disable");
            return;
        }
        dispatchRequest(scene);
    }

    /**
     * 根据request的变更情况 重新读取或是更新数据
     * @param scene 场景
     */
    protected void dispatchRequest(String scene){
        if(CpmProvider.isRegistered(getSlotId())){
            // Scene "wa" asks for an ordinary update; any other scene, including null, forces an
            // update.
            if("wa".equals(scene)) {
                CpmProvider.update(getSlotId(), getRequiredKeys(), getExtraParams());
            }else{
                CpmProvider.forceUpdate(getSlotId(), getRequiredKeys(), getExtraParams());
            }
        }else{
            // The first request, or one after cancelRequest or destroy, registers the slot afresh.
            startRequest();
        }
    }

    /**
     * 为response指定回调对象
     * @param callback 回调监听器
     */
    @Override
    public void setCallback(AdLoader.LoadCallback2<? super T> callback) {
        listener = callback;
    }

    protected Map<String, String> getExtraParams() {
        Map<String, String> defaultParams = getDefaultParams();
        if (defaultParams != null) {
            extraParams.putAll(defaultParams);
        }
        return extraParams;
    }

    public void requestData(Map<String, Object> params, LoadCallback2<? super T> callback) {
        resultCode = "-1";
        resultMessage = "requesting";
        requestStartTime = SystemClock.uptimeMillis();

        // Cleared so that waitForResult blocks again until data for this request arrives.
        result = null;
        this.requestParams = params;
        extraParams.clear();
        setCallback(callback);

        logRequestParams(params);

        // A null params map, as loadData passes, gives a null scene and so takes the forced update
        // path.
        String scene = params != null ? (String) params.get("scene") : null;
        refresh(scene);
    }

    protected void logRequestParams(Map<String, Object> params) {
        DebugLog.infoWithTag(getProviderName(), "parseRequestParam:\t" + params);
    }

    /**
     * 不带参数请求provider的数据，结果通过callback返回
     * @param callback 返回数据的回调监听
     */
    public void loadData(AdLoader.LoadCallback2<? super T> callback) {
        requestData(null, callback);
    }

    abstract T convertData(Map<String, CpmAdData> cpmAdDataMap);
    public abstract String getSlotId();

    public abstract String[] getDefaultKeys();

    @Override
    public void unsubscribe(){}

    /**
     * The default adds no default params; subclasses can override this to supply them.
     */
    public Map<String, String> getDefaultParams() { return null; }

    protected boolean shouldRequest() {
        return true;
    }

}
