/*
 * Builds a market pre-request from a page URL, sends it through a ShopDetailFetcher and passes the
 * result to the callback inherited from MarketParamsBase. loadUrl moves the work onto Coordinator.
 * There parseUrl reads host, method, version and parameter config from shared preferences, adds
 * device and location fields, takes the first store id from the passinfo query value and calls
 * preload. preload renames keys using the stored config, keeps the final parameters for
 * getRequestParams and sends the request. The fallback flag records a missing URL, store id or
 * method, a disabled switch, or a parse failure.
 */
package me.ele.newretail.muise.market;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.task.Coordinator;

import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.utils.SharedPrefsUtil;
import me.ele.base.utils.StringUtils;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.shop.data.ShopDetailFetcher;
import me.ele.newretail.shop.data.RequestCallback;
import me.ele.newretail.shop.data.exception.ShopDataException;
import me.ele.newretail.utils.RetailConfig;

public class MarketLoader extends MarketParamsBase {

    private ShopDetailFetcher requester = new ShopDetailFetcher();
    private JSONObject requestParams;
    /**
     * Set on the worker thread and read through isFallback; the code only ever sets it to true and
     * never resets it.
     */
    private boolean fallback;

    /**
     * 营销预加载url
     *
     * @param url 从url中获取预加载请求参数相关值
     * @tips 如果url中passinfo解析出多个storeid，则取第一个
     */
    public void loadUrl(String url) {
        // An empty URL or a disabled pre-request switch sets fallback straight away, without
        // scheduling any background work.
        if (TextUtils.isEmpty(url) || !RetailConfig.isMarketPreRequestEnabled()) {
            fallback = true;
            return;
        }
        // Parsing and the request run off the calling thread, so fallback and requestParams may
        // not be set yet when loadUrl returns.
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                parseUrl(url);
            }
        });
    }

    private void parseUrl(String url) {
        try {
            // Config is read again on each parse, and these values overwrite the inherited fields
            // that preload and applyAlias use.
            marketParams = SharedPrefsUtil.getString("retail_market_params", BaseApplication.get());
            host = SharedPrefsUtil.getString("retail_market_host", BaseApplication.get());
            version = SharedPrefsUtil.getString("retail_market_version", BaseApplication.get());
            method = SharedPrefsUtil.getString("retail_market_method", BaseApplication.get());

            JSONObject params = new JSONObject();
            Uri uri = Uri.parse(url);
            // The device, channel and coordinate fields from buildParams go in first, and the
            // store fields are added after them.
            params.putAll(buildParams(uri));
            String passinfo = uri.getQueryParameter("passinfo");
            String storeId = "";
            if (!TextUtils.isEmpty(passinfo)) {
                // storeIds is read as text and parsed as a JSON array, so passinfo
                // {"storeIds":["12","34"]} gives store id 12; an absent or empty array leaves it
                // empty.
                JSONObject passinfoJsonObject = JSONObject.parseObject(passinfo);
                if (passinfoJsonObject != null) {
                    String ids = passinfoJsonObject.getString("storeIds");
                    JSONArray storeIds = JSONArray.parseArray(ids);
                    if (storeIds != null && storeIds.size() > 0) {
                        storeId = storeIds.getString(0);
                    }
                }
            }

            // Without a store id no request is made and the loader is marked fallback.
            if (TextUtils.isEmpty(storeId)) {
                fallback = true;
                return;
            }
            params.put("storeId", storeId);
            params.put("venusAnchorType", 11);
            params.put("venusSupplyChannelSource", "super");
            preload(params);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, such as malformed passinfo JSON, sets fallback instead of
            // throwing on the worker thread.
            fallback = true;
        }
    }

    @Override
    public void preload(JSONObject jsonObject) {
        super.preload(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            // Aliases and extras are merged into the caller's object in place, and that same
            // object is kept as requestParams.
            applyAlias(jsonObject);
            requestParams = jsonObject;

            if (requester != null) {
                // The tracking event counts a pre-request only when a method is configured;
                // otherwise the loader is marked fallback.
                if (!TextUtils.isEmpty(method)) {
                    Tracking.newBusinessEvent("market_pre_request")
                            .putParam("total", 1)
                            .commit();
                } else {
                    fallback = true;
                }
                // The callback field is read only when the response arrives, so a callback set
                // after loadUrl still gets the result if it is set before then.
                requester.request(host, method, version, jsonObject, new RequestCallback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        if (callback != null) {
                            callback.onSuccess(result);

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (callback != null) {
                            // The error is wrapped in a ShopDataException that carries only the
                            // original message.
                            callback.onError(new ShopDataException(t.getMessage()));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按配置中的__alias为参数添加别名，并合并__extra中的参数
     */
    public void applyAlias(JSONObject jsonObject) {
        try {
            if (StringUtils.isNotEmpty(marketParams)) {
                JSONObject marketObject = JSONObject.parseObject(marketParams);
                if (marketObject != null) {
                    JSONObject aliasObject = marketObject.getJSONObject("__alias");
                    if (aliasObject != null) {
                        Set<String> keys = aliasObject.keySet();
                        if (keys != null && keys.size() > 0) {
                            for (String key : keys) {
                                // Each alias copies the value to a new key and keeps the original;
                                // for example __alias {"storeId":"shopId"} with storeId 12 adds
                                // shopId "12", always as a string.
                                if (jsonObject.containsKey(key)) {
                                    jsonObject.put(aliasObject.getString(key), jsonObject.getString(key));
                                }
                            }
                        }
                    }

                    JSONObject extraObject = marketObject.getJSONObject("__extra");
                    if (extraObject != null) {
                        // Extras are merged after aliases, so an __extra key overrides any
                        // original or aliased value with the same name.
                        jsonObject.putAll(extraObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays null until preload has run with a non-null object.
     */
    public JSONObject getRequestParams() {
        return requestParams;
    }

    public String getVersion() {
        return version;
    }

    public String getMethod() {
        return method;
    }

    public String getHost() {
        return host;
    }

    public boolean isFallback() {
        return fallback;
    }
}
