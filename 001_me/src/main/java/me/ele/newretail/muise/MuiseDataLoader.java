/*
 * Prefetches a shop page's data over the network and hands the JSON result to a registered
 * callback or, when none is set yet, to a cache the page can read later. requestData adds location
 * to the parameters and, when preloading is enabled, applies configured aliases, extras and the
 * shared parameter processor. It then sends the request to a host, method and version read from
 * shared preferences. The success handler measures the elapsed time and reports it with the page's
 * channel name, so setPageName should run before the response arrives. clear resets both the cache
 * and the callback, and getInstance returns one shared instance.
 */
package me.ele.newretail.muise;

import me.ele.newretail.common.biz.contract.Callback2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.LifecycleUtils;
import me.ele.base.utils.SharedPrefsUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.common.track.Track;
import me.ele.newretail.muise.utils.EshopChannelUtils;
import me.ele.newretail.shop.data.MtopCallback2;
import me.ele.newretail.shop.data.PreRequestSource;
import me.ele.newretail.shop.data.ShopDetailRequester;
import me.ele.newretail.shop.data.error.ShopDataException;
import me.ele.newretail.utils.RetailConfig;

public class MuiseDataLoader implements PreRequestSource {

    private static transient IpChange $ipChange;
    /**
     * Sends the network request and fills location fields into the parameters.
     */
    private ShopDetailRequester processor;

    /**
     * Holds a successful response only when no callback was set at the moment it arrived; a
     * failure resets it to null.
     */
    private JSONObject cachedResult;
    private String pageName;
    private Callback2<JSONObject> callback;
    /**
     * Holds the epoch milliseconds when the last request started, then the elapsed time once a
     * success arrives; for example, a request started at 1000 and answered at 1350 leaves 350.
     */
    private long preRequestTime = 0;

    public void setCallback(Callback2<JSONObject> callback) {
        // When a $ipChange handler is set and supports this key, the call goes to the handler and
        // the body below is skipped; every other method here uses the same guard.
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "7329")) {
            $ipChange.ipc$dispatch("7329", new Object[]{this, callback});
            return;
        }
        // The field is read when the response arrives, not when the request starts, so a callback
        // set after requestData still receives a response that has not yet come back.
        this.callback = callback;
    }

    public void setPageName(String name) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "7327")) {
            $ipChange.ipc$dispatch("7327", new Object[]{this, name});
            return;
        }
        this.pageName = name;
    }

    /**
     * Holds the shared instance, which is created when getInstance first touches this class.
     */
    private static class InstanceHolder {
        private static MuiseDataLoader instance = new MuiseDataLoader();
    }

    public MuiseDataLoader() {
        LifecycleUtils.watch(this);
        this.processor = new ShopDetailRequester();
    }

    @Override
    public void requestData(JSONObject params) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "7326")) {
            $ipChange.ipc$dispatch("7326", new Object[]{this, params});
            return;
        }
        // Location parameters are added first, so the alias step below can copy them too.
        params = processor.fillLocationParams(params);

        if (RetailConfig.isMuisePreloadEnabled()) {
            // Aliases and extras are merged before the shared processor runs, so the processor
            // sees the final set of keys.
            mergeAliasAndExtra(params);
            MuiseParamsProcessor.process(params);

        }
        // Stamped just before sending so the success handler can turn it into a duration.
        preRequestTime = System.currentTimeMillis();
        processor.request(getMuiseHost(), getMuiseMethod(), getMuiseVersion(), params, new MtopCallback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // With no callback the data is kept for getCachedResult; with a callback it is
                // delivered directly and not cached.
                if (callback == null) {
                    cachedResult = data;
                } else {
                    callback.onSuccess(data);
                }

                preRequestTime = System.currentTimeMillis() - preRequestTime;
                // Tracking errors are caught, so reporting cannot interrupt data delivery.
                try {
                    String channelName = EshopChannelUtils.getChannelName(pageName);
                    Track.count("nr_retail_muise_container_time").put("success", 1)
                        .put("pre_request", preRequestTime)
                        .put("page", channelName).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Dropping the cache on failure stops a later getCachedResult from returning data
                // from an earlier request.
                cachedResult = null;
                if (callback != null) {
                    callback.onError(new ShopDataException(error.getMessage()));
                }
            }
        });


    }

    // Copies aliased keys and merges the "__extra" entries from the configured muise params.
    private void mergeAliasAndExtra(JSONObject params) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "7322")) {
            $ipChange.ipc$dispatch("7322", new Object[]{this, params});
            return;
        }
        // A missing or malformed configuration is ignored: any exception is caught, and keys
        // already written stay in params.
        try {
            String configParams = getMuiseParams();
            if (StringUtils2.isNotEmpty(configParams)) {
                JSONObject configJson = JSONObject.parseObject(configParams);
                if (configJson != null) {
                    // Each alias entry maps an existing key to a new key that gets a string copy
                    // of its value; for example, config
                    // {"__alias":{"store_id":"shopId"},"__extra":{"a":"1"}} turns
                    // {"store_id":"42"} into {"store_id":"42","shopId":"42","a":"1"}.
                    JSONObject alias = configJson.getJSONObject("__alias");
                    if (alias != null) {
                        Set<String> aliasKeys = alias.keySet();
                        if (aliasKeys != null && aliasKeys.size() > 0) {
                            for (String key : aliasKeys) {
                                if (params.containsKey(key)) {
                                    params.put(alias.getString(key), params.getString(key));
                                }
                            }
                        }
                    }
                    // Extras are applied after aliases and overwrite any key of the same name,
                    // including one an alias just wrote.
                    JSONObject extra = configJson.getJSONObject("__extra");
                    if (extra != null) {
                        params.putAll(extra);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public JSONObject getCachedResult() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "7309")) {
            return (JSONObject) $ipChange.ipc$dispatch("7309", new Object[]{this});
        }
        return cachedResult;
    }

    public void clear() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "7297")) {
            $ipChange.ipc$dispatch("7297", new Object[]{this});
            return;
        }
        // With the callback cleared, the next response is cached instead of delivered.
        this.cachedResult = null;
        this.callback = null;
    }

    public static MuiseDataLoader getInstance() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "7307")) {
            return (MuiseDataLoader) $ipChange.ipc$dispatch("7307", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * Each of the four getters reads one shared preference and returns an empty string, never
     * null, when the preference is missing or empty.
     */
    public String getMuiseMethod() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "7301")) {
            return (String) $ipChange.ipc$dispatch("7301", new Object[]{this});
        }
        String muiseMethod = SharedPrefsUtil.getString("retail_muise_method", BaseApplication.get());
        if (!TextUtils.isEmpty(muiseMethod)) {
            return muiseMethod;
        }
        return "";
    }

    public String getMuiseVersion() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "7319")) {
            return (String) $ipChange.ipc$dispatch("7319", new Object[]{this});
        }
        String muiseVersion = SharedPrefsUtil.getString("retail_muise_version", BaseApplication.get());
        if (!TextUtils.isEmpty(muiseVersion)) {
            return muiseVersion;
        }
        return "";
    }

    public String getMuiseParams() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "7314")) {
            return (String) $ipChange.ipc$dispatch("7314", new Object[]{this});
        }
        String muiseParams = SharedPrefsUtil.getString("retail_muise_params", BaseApplication.get());
        if (!TextUtils.isEmpty(muiseParams)) {
            return muiseParams;
        }
        return "";
    }

    public String getMuiseHost() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "7305")) {
            return (String) $ipChange.ipc$dispatch("7305", new Object[]{this});
        }
        String muiseHost = SharedPrefsUtil.getString("retail_muise_host", BaseApplication.get());
        if (!TextUtils.isEmpty(muiseHost)) {
            return muiseHost;
        }
        return "";
    }

    public long getPreRequestTime() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "7317")) {
            return ((Long) $ipChange.ipc$dispatch("7317", new Object[]{this})).longValue();
        }
        return preRequestTime;
    }
}
