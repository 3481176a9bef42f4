/*
 * Fetches shop detail data through a ShopDataFetcher and either hands the result to a registered
 * callback or keeps it for later pickup. onData first adds location parameters to the request
 * data. Optionally it applies configured aliases and extras and stores the data in ShopDataCache.
 * It then sends the request to a host, method and version read from shared preferences. A success
 * goes to the callback if one is set and otherwise stays in cachedDetail; an error clears that
 * value and is reported as a ShopDataException. One shared instance is reached through
 * getInstance, and clear drops both the kept result and the callback.
 */
package me.ele.newretail.shop.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.SharedPreUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.shop.data.error.ShopDataException;
import me.ele.newretail.shop.xsl.ShopDataCache;
import me.ele.newretail.utils.RetailConfig;

public class ShopDetailRepository implements DataCallback {
    private static transient IpChange $ipChange;
    /**
     * Holds a successful result only when no callback was set at the time it arrived; it is reset
     * on error and by clear.
     */
    private JSONObject cachedDetail;
    private Callback2<JSONObject> callback;
    // request start time until the response arrives, then the request duration
    private long lastRequestTime;
    private ShopDataFetcher requester;

    static {
        ReportUtil.addClassCallTime(1608504904);
        ReportUtil.addClassCallTime(351394794);
    }

    /**
     * Holder is loaded on the first getInstance call, and JVM class initialization then creates
     * the instance exactly once.
     */
    private static class Holder {
        private static ShopDetailRepository INSTANCE;

        static {
            ReportUtil.addClassCallTime(1000609704);
            INSTANCE = new ShopDetailRepository();
        }
    }

    public ShopDetailRepository() {
        this.lastRequestTime = 0;
        ObjectWatcherUtils.watchObject(this);
        this.requester = new ShopDataFetcher();
    }

    public void setCallback(Callback2<JSONObject> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17575")) {
            change.ipc$dispatch("17575", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    @Override // me.ele.newretail.shop.data.DataCallback
    public void onData(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17559")) {
            change.ipc$dispatch("17559", new Object[]{this, data});
            return;
        }
        // All later steps use the object returned by addLocationParams, not the original argument.
        JSONObject jsonObject = this.requester.addLocationParams(data);
        // Aliases and extras are applied only when this flag is on, so with it off the request
        // goes out without them.
        if (RetailConfig.isShopDetailMuiseCacheEnabled()) {
            mergeAliases(jsonObject);
            ShopDataCache.setData(jsonObject);
        }
        // This stores a start timestamp; onSuccess turns it into elapsed time. For example, a
        // start at 1000 ms and a finish at 1350 ms leave 350.
        this.lastRequestTime = System.currentTimeMillis();
        this.requester.sendRequest(getHost(), getMethod(), getVersion(), jsonObject, new ResultCallback<JSONObject>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-415012651);
                ReportUtil.addClassCallTime(-774955215);
            }

            @Override
            public void onSuccess(JSONObject result) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17406")) {
                    change.ipc$dispatch("17406", new Object[]{this, result});
                    return;
                }
                // A result is either delivered or cached, never both: with a callback set,
                // cachedDetail keeps its previous value.
                if (ShopDetailRepository.this.callback == null) {
                    ShopDetailRepository.this.cachedDetail = result;
                } else {
                    ShopDetailRepository.this.callback.onSuccess(result);
                }
                // Reads the start value set in onData; if a second onData ran before this response
                // arrived, the duration is measured from that later start.
                ShopDetailRepository.this.lastRequestTime = System.currentTimeMillis() - ShopDetailRepository.this.lastRequestTime;
            }

            @Override
            public void onError(Throwable e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17402")) {
                    change.ipc$dispatch("17402", new Object[]{this, e});
                    return;
                }
                // lastRequestTime is not updated on this path, so it still holds the start
                // timestamp after an error.
                ShopDetailRepository.this.cachedDetail = null;
                if (ShopDetailRepository.this.callback != null) {
                    // Only the message of the original throwable is carried into
                    // ShopDataException.
                    ShopDetailRepository.this.callback.onError(new ShopDataException(e.getMessage()));
                }
            }
        });
    }

    // copies aliased keys and extra entries from the configured params into the request data
    private void mergeAliases(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17532")) {
            change.ipc$dispatch("17532", new Object[]{this, data});
            return;
        }
        // Any exception, such as malformed params JSON, is printed and swallowed, and entries
        // already written to data stay in place.
        try {
            String paramsStr = getParams();
            if (StringUtils2.isNotEmpty(paramsStr)) {
                JSONObject params = JSONObject.parseObject(paramsStr);
                if (params != null) {
                    JSONObject aliases = params.getJSONObject("__alias");
                    if (aliases != null) {
                        Set<String> keys = aliases.keySet();
                        if (keys != null && keys.size() > 0) {
                            // Example: __alias maps shopId to store_id, and data has shopId 42, so
                            // data gains store_id 42 (copied as a string). Alias keys missing from
                            // data are skipped.
                            for (String key : keys) {
                                if (data.containsKey(key)) {
                                    data.put(aliases.getString(key), data.getString(key));
                                }
                            }
                        }
                    }
                    JSONObject extras = params.getJSONObject("__extra");
                    if (extras != null) {
                        // Extras are merged last, so they overwrite any key already present,
                        // including one just written from an alias.
                        data.putAll(extras);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getCachedDetail() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "17486") ? this.cachedDetail : (JSONObject) change.ipc$dispatch("17486", new Object[]{this});
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17434")) {
            change.ipc$dispatch("17434", new Object[]{this});
            return;
        }
        // After clear, a later success with no callback set fills cachedDetail again.
        this.cachedDetail = null;
        this.callback = null;
    }

    public boolean isAvailable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17545")) {
            return ((Boolean) change.ipc$dispatch("17545", new Object[]{this})).booleanValue();
        }
        // Availability is decided entirely by the fetcher's preload setting.
        return this.requester.isPreloadEnabled();
    }

    public static ShopDetailRepository getInstance() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "17474") ? Holder.INSTANCE : (ShopDetailRepository) change.ipc$dispatch("17474", new Object[0]);
    }

    public String getMethod() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17455")) {
            return (String) change.ipc$dispatch("17455", new Object[]{this});
        }
        String strMethod = SharedPreUtil.getString("retail_shop_detail_method", BaseApplication.get());
        // Each of these preference getters turns a missing or empty value into an empty string, so
        // callers never receive null.
        return TextUtils.isEmpty(strMethod) ? "" : strMethod;
    }

    public String getVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17523")) {
            return (String) change.ipc$dispatch("17523", new Object[]{this});
        }
        String strVersion = SharedPreUtil.getString("retail_shop_detail_version", BaseApplication.get());
        return TextUtils.isEmpty(strVersion) ? "" : strVersion;
    }

    public String getParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17501")) {
            return (String) change.ipc$dispatch("17501", new Object[]{this});
        }
        // An empty result here makes mergeAliases skip all merging.
        String strParams = SharedPreUtil.getString("retail_shop_detail_params", BaseApplication.get());
        return TextUtils.isEmpty(strParams) ? "" : strParams;
    }

    public String getHost() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17468")) {
            return (String) change.ipc$dispatch("17468", new Object[]{this});
        }
        String strHost = SharedPreUtil.getString("retail_shop_detail_host", BaseApplication.get());
        return TextUtils.isEmpty(strHost) ? "" : strHost;
    }

    public long getLastRequestTime() {
        IpChange change = $ipChange;
        // Returns 0 until the first onData call.
        return !AndroidInstantRuntime.support(change, "17511") ? this.lastRequestTime : ((Long) change.ipc$dispatch("17511", new Object[]{this})).longValue();
    }
}
