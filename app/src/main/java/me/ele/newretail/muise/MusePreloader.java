/*
 * Starts a shop-detail request ahead of time and hands its result either to a registered callback
 * or to a cache that is read later. preload adds location params. When the remote switch is on, it
 * also rewrites and extends the params from a JSON config held in shared preferences. It then asks
 * the fetcher, using host, method and version also read from preferences. On success the elapsed
 * time is tracked with the page name, and clear drops the cache and the callback.
 */
package me.ele.newretail.muise;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.muise.utils.EShopUtils;
import me.ele.newretail.shop.data.PreloadListener;
import me.ele.newretail.shop.data.RequestCallback;
import me.ele.newretail.shop.data.ShopDetailFetcher;
import me.ele.newretail.shop.data.exception.ShopDataException;
import me.ele.newretail.utils.RetailConfig;

public class MusePreloader implements PreloadListener {

    /**
     * Set only on success when no callback was registered at that moment; reset to null on error
     * and by clear.
     */
    private JSONObject cachedResult;
    private ShopDetailFetcher fetcher;
    private PreloadListener.DetailCallback<JSONObject> callback;
    private String pageName;

    //  计算请求时长
    private long requestTime = 0;

    public static MusePreloader getInstance() {

        return MusePreloader.SingletonHolder.INSTANCE;
    }

    public MusePreloader() {

        LeakWatcher.watchObject(this);
        fetcher = new ShopDetailFetcher();
    }

    public void setCallback(DetailCallback<JSONObject> callback) {
        this.callback = callback;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void preload(JSONObject params) {

        params = fetcher.addLocationParams(params);
        if (RetailConfig.isMuisePreloadEnabled()) {
            mergeConfigParams(params);
            MuiseJsonEnhancer.enhance(params);
        }
        // Holds the start timestamp until onSuccess replaces it with the duration; if the request
        // fails it is left as this timestamp.
        requestTime = System.currentTimeMillis();
        fetcher.request(getHost(), getMethod(), getVersion(), params, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {

                // The result goes to exactly one place: the callback if one is set by now,
                // otherwise the cache for a later getCachedResult call.
                if (callback == null) {
                    cachedResult = object;
                } else {
                    callback.onSuccess(object);
                }
                // 加入请求计时
                requestTime = System.currentTimeMillis() - requestTime;
                // Tracking errors are caught here so they do not escape the success callback after
                // the result has already been delivered.
                try {
                    String page = EShopUtils.getChannelName(pageName);
                    Tracking.newBusinessEvent("nr_retail_muise_container_time")
                            .putParam("success", 1)
                            .putParam("pre_request", requestTime)
                            .putStringParam("page", page)
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable error) {

                cachedResult = null;
                if (callback != null) {
                    callback.onError(new ShopDataException(error.getMessage()));
                }
            }
        });
    }

    /**
     * For each alias key already present in params, its value is copied as a string under the
     * aliased name, and the original key is kept. Then every __extra entry is added, overwriting
     * equal keys. Example: config {"__alias":{"lat":"latitude"},"__extra":{"scene":"a"}} with
     * params {lat:1} gives {lat:1, latitude:"1", scene:"a"}. Any parse error is only printed, so
     * params may be left partly merged.
     */
    private void mergeConfigParams(JSONObject params) {
        try {
            String fields = getParams();
            if (StringUtils2.isNotEmpty(fields)) {

                JSONObject param = JSONObject.parseObject(fields);
                if (param != null) {
                    JSONObject alisList = param.getJSONObject("__alias");
                    if (alisList != null) {
                        Set<String> pRequestAll = alisList.keySet();
                        if (pRequestAll != null && pRequestAll.size() > 0) {
                            for (String key : pRequestAll) {
                                if (params.containsKey(key)) {
                                    params.put(alisList.getString(key), params.getString(key));
                                }
                            }
                        }
                    }

                    JSONObject extraList = param.getJSONObject("__extra");
                    if (extraList != null) {
                        params.putAll(extraList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getCachedResult() {

        return cachedResult;
    }

    /**
     * Afterwards, a response still in flight is cached again because the callback is gone.
     */
    public void clear() {

        cachedResult = null;
        callback = null;
    }

    private static class SingletonHolder {
        /**
         * Created the first time getInstance touches the holder class.
         */
        private static MusePreloader INSTANCE = new MusePreloader();
    }

    /**
     * 下面的4个参数未配置时返回空字符串
     */
    public String getMethod() {

        String method = SharedPreferencesUtils2.getString("retail_muise_method", BaseApplication.get());
        if (!TextUtils.isEmpty(method)) {
            return method;
        }
        return "";
    }

    public String getVersion() {

        String version = SharedPreferencesUtils2.getString("retail_muise_version", BaseApplication.get());

        if (!TextUtils.isEmpty(version)) {
            return version;
        }
        return "";
    }

    public String getParams() {

        String params = SharedPreferencesUtils2.getString("retail_muise_params", BaseApplication.get());
        if (!TextUtils.isEmpty(params)) {
            return params;
        }
        return "";
    }

    public String getHost() {

        String host = SharedPreferencesUtils2.getString("retail_muise_host", BaseApplication.get());
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return "";
    }

    /**
     * Meaningful as a duration only after a successful response.
     */
    public long getElapsedTime(){
        return requestTime;
    }
}
