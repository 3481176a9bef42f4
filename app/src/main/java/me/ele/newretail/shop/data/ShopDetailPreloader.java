package me.ele.newretail.shop.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.shop.bridge.ShopDataHolder;
import me.ele.newretail.shop.data.exception.ShopDataException;
import me.ele.newretail.utils.RetailConfig;

public class ShopDetailPreloader implements PreloadListener {

    private ShopDetailFetcher fetcher;
    private DetailCallback<JSONObject> callback;
    private JSONObject preloadData;

    public ShopDetailPreloader() {
        LeakWatcher.watchObject(this);
        fetcher = new ShopDetailFetcher();
    }

    public void setCallback(DetailCallback<JSONObject> callback) {
        this.callback = callback;
    }

    @Override
    public void preload(JSONObject params) {
        JSONObject req = fetcher.addLocationParams(params);
        if (RetailConfig.isShopDetailMuiseCacheEnabled()) {
            mergeAliasParams(req);
            ShopDataHolder.setData(req);
        }
        Tracking.newBusinessEvent("shop_detail_pre_request")
                .putParam("total", 1)
                .commit();
        fetcher.request(getHost(),
                getMethodName(),
                getVersion(),
                req,
                new RequestCallback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        if (callback == null) {
                            preloadData = result;
                        } else {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        preloadData = null;
                        if (callback != null) {
                            callback.onError(new ShopDataException(error.getMessage()));
                        }

                        try {
                            Tracking.newBusinessEvent("nr_retail_shop_detail_time")
                                    .putParam("success", 0)
                                    .putStringParam("preLoadErrMsg", error.getMessage())
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * 按配置中 __alias 的映射为入参补充别名字段，并合并 __extra 中的字段
     */
    private void mergeAliasParams(JSONObject originalParams) {
        try {
            String paramData = getParams();
            if (StringUtils2.isNotEmpty(paramData)) {
                JSONObject params = JSONObject.parseObject(paramData);
                if (params != null) {
                    JSONObject alias = params.getJSONObject("__alias");
                    if (alias != null) {
                        Set<String> aliasKeys = alias.keySet();
                        if (aliasKeys != null && aliasKeys.size() > 0) {
                            for (String key : aliasKeys) {
                                if (originalParams.containsKey(key)) {
                                    originalParams.put(alias.getString(key), originalParams.getString(key));
                                }
                            }
                        }
                    }
                    JSONObject extral = params.getJSONObject("__extra");
                    if (extral != null) {
                        originalParams.putAll(extral);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getPreloadData() {
        return preloadData;
    }

    public void clear() {
        preloadData = null;
        callback = null;
    }

    public boolean isPreloadEnabled() {
        return fetcher.isPreloadEnabled();
    }


    private static class SingletonHolder {
        private static ShopDetailPreloader instance = new ShopDetailPreloader();
    }

    public static ShopDetailPreloader getInstance() {
        return ShopDetailPreloader.SingletonHolder.instance;
    }

    public String getMethodName() {
        String nativeName = SharedPreferencesUtils2.getString("retail_shop_detail_method", BaseApplication.get());
        if (!TextUtils.isEmpty(nativeName)) {
            return nativeName;
        }
        return "mtop.venus.ShopResourceService.getShopResource";
    }

    public String getVersion() {
        String nativeName = SharedPreferencesUtils2.getString("retail_shop_detail_version", BaseApplication.get());
        if (!TextUtils.isEmpty(nativeName)) {
            return nativeName;
        }
        return "1.4";
    }

    public String getParams() {
        String nativeName = SharedPreferencesUtils2.getString("retail_shop_detail_params", BaseApplication.get());
        if (!TextUtils.isEmpty(nativeName)) {
            return nativeName;
        }
        return "";
    }

    public String getHost() {
        String nativeName = SharedPreferencesUtils2.getString("retail_shop_detail_host", BaseApplication.get());
        if (!TextUtils.isEmpty(nativeName)) {
            return nativeName;
        }
        return "waimai-guide.ele.me";
    }

    public long getLastRequestTime(){
        return fetcher.getCostTime();
    }
}
