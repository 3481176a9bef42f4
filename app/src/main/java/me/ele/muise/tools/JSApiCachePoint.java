/*
 * Gathers location, device and user data as fastjson objects for a script-side cache, and pushes
 * later changes to one CacheCallback. buildCacheData returns a snapshot keyed by CacheType.value,
 * or null when the id matches a configured block list. register stores the callback, subscribes
 * this object to the event bus for account and login events, and adds an address-change listener.
 * unregister undoes the bus and address subscriptions and clears the callback. queryPrefetchItems
 * asks the package API for a URL's prefetch status; handlePrefetchResult then reports an "open"
 * flag with any prefetch info, registers for later prefetch results when enabled, and finally
 * calls resultCallback with true.
 */
package me.ele.muise.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex.WeexAdapterFactory;
import com.taobao.android.weex_framework.util.MUSLog;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.component.webcontainer.plugin.ELMWVDeviceId;
import me.ele.component.webcontainer.plugin.ELMWVLocationAPI;
import me.ele.log.LogUtil2;
import me.ele.pkg_sdk.prefetch.PkgApiImpl;
import me.ele.pkg_sdk.io.Logger2;
import me.ele.pkg_sdk.mtop.DataPrefetcher;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.event.AccountChangeEvent;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;

public class JSApiCachePoint {
    private static transient IpChange $ipChange;
    public static final String TAG = "JSApiCacher";
    /**
     * Set by register only when an AddressService exists; unregister checks it to decide whether
     * to detach from that service.
     */
    private AddressService.AddressChangeListener addressListener;
    /**
     * The single receiver of pushed updates. Each register replaces it, unregister sets it to
     * null, and every push path checks it for null first.
     */
    private CacheCallback callback;

    /**
     * Each value string is used both as a key in buildCacheData and as the type passed to
     * CacheCallback.onResult.
     */
    public enum CacheType {
        Device("_device"),
        Location("_location"),
        User("_user"),
        PrefetchRes("_prefetch_res");
        
        public final String value;

        private CacheType(String value2) {
            this.value = value2;
        }
    }

    /**
     * key is null for whole-object updates; only the per-item prefetch result passes a non-null
     * key.
     */
    public interface CacheCallback {
        void onResult(CacheType cacheType, String key, JSONObject data);
    }

    @SuppressLint({"RestrictedApi"})
    public JSONObject buildCacheData(Context context, String prefetchMainId) {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this method, the call and its arguments go to
        // ipChange and the body here is skipped; every method in this class and its listeners
        // starts this way.
        if (AndroidInstantRuntime.support(ipChange, "62503")) {
            return (JSONObject) ipChange.ipc$dispatch("62503", new Object[]{this, context, prefetchMainId});
        } else if (isInBlockList(prefetchMainId)) {
            return null;
        } else {
            JSONObject jsonObject = new JSONObject();
            // Each getter can return null on failure; the key is still put, holding a null value.
            jsonObject.put(CacheType.Location.value, (Object) getLocationInfo());
            jsonObject.put(CacheType.Device.value, (Object) getDeviceInfo(context));
            jsonObject.put(CacheType.User.value, (Object) getUserInfo());
            return jsonObject;
        }
    }

    @SuppressLint({"RestrictedApi"})
    public JSONObject getLocationInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62510")) {
            return (JSONObject) ipChange.ipc$dispatch("62510", new Object[]{this});
        }
        try {
            // The location result is turned into a string and parsed again as a fastjson object.
            // Any Throwable, including a null result, is logged and gives null.
            return JSON.parseObject(ELMWVLocationAPI.getLocationInfoV2Sync().toString());
        } catch (Throwable exception) {
            MUSLog.e(TAG, "getLocationInfo error:" + Log.getStackTraceString(exception));
            return null;
        }
    }

    @SuppressLint({"RestrictedApi"})
    public JSONObject getDeviceInfo(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62495")) {
            return (JSONObject) ipChange.ipc$dispatch("62495", new Object[]{this, context});
        }
        try {
            // Same pattern as getLocationInfo: the device id result is turned into a string,
            // parsed again, and any Throwable gives null.
            return JSON.parseObject(ELMWVDeviceId.getDeviceIds(context).toString());
        } catch (Throwable exception) {
            MUSLog.e(TAG, "getLocationInfo error:" + Log.getStackTraceString(exception));
            return null;
        }
    }

    public JSONObject getUserInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62521")) {
            return (JSONObject) ipChange.ipc$dispatch("62521", new Object[]{this});
        }
        // If no AccountFacade is found, getCurUserInfo leaves the object untouched, so an empty
        // object comes back, never null.
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        JSONObject jsonObject = new JSONObject();
        WeexUserModule.getCurUserInfo(jsonObject, accountFacade);
        return jsonObject;
    }

    public void unregister() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62670")) {
            ipChange.ipc$dispatch("62670", new Object[]{this});
            return;
        }
        // After the bus unregister, neither onEvent handler below is called for this object, and
        // clearing the callback stops prefetch listeners from pushing.
        EventBusWrapper.getDefault().unregister(this);
        this.callback = null;
        if (this.addressListener != null) {
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            if (addressService != null) {
                // Removal uses this object as the owner key, the same key passed to
                // addAddressChangeListener in register.
                addressService.unregister(this);
            }
        }
    }

    public void register(CacheCallback cacheCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62662")) {
            ipChange.ipc$dispatch("62662", new Object[]{this, cacheCallback});
            return;
        }
        this.callback = cacheCallback;
        EventBusWrapper.getDefault().register(this);
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null) {
            // The listener captures the cacheCallback parameter, not the field, so clearing the
            // field does not stop it; only removing it from the address service does.
            this.addressListener = new AddressService.AddressChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAddressChange(AddressSuggestion currentAddress) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "62730")) {
                        ipChange.ipc$dispatch("62730", new Object[]{this, currentAddress});
                    } else if (cacheCallback != null) {
                        // Each address change reads the location again synchronously and pushes it
                        // with a null key.
                        cacheCallback.onResult(CacheType.Location, null, JSApiCachePoint.this.getLocationInfo());
                    }
                }
            };
            addressService.addAddressChangeListener(this, this.addressListener);
        }
    }

    public void queryPrefetchItems(String mainMuiseUrl, final ValueCallback<Boolean> resultCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62657")) {
            ipChange.ipc$dispatch("62657", new Object[]{this, mainMuiseUrl, resultCallback});
            return;
        }
        // A local copy of the URL is captured so the async callback can pass it to
        // handlePrefetchResult.
        final String key = mainMuiseUrl;
        PkgApiImpl.getInstance().queryStatus(mainMuiseUrl, new ValueCallback<Pair<Boolean, JSONObject>>() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceiveValue(Pair<Boolean, JSONObject> result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "62745")) {
                    ipChange.ipc$dispatch("62745", new Object[]{this, result});
                    return;
                }
                JSApiCachePoint.this.handlePrefetchResult(key, result, resultCallback);
            }
        });
    }

    private void handlePrefetchResult(final String muiseUrl, Pair<Boolean, JSONObject> result, ValueCallback<Boolean> resultCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62523")) {
            ipChange.ipc$dispatch("62523", new Object[]{this, muiseUrl, result, resultCallback});
            return;
        }
        // Enabled means the status pair says true and carries a non-empty info object; see
        // isPrefetchEnabled.
        if (isPrefetchEnabled(result)) {
            LogUtil2.log("MUISE", TAG, 4, "queryUnCachePrefetchItems:" + result.second);
            if (this.callback != null) {
                JSONObject resultInfo = new JSONObject();
                // With an empty URL the report is open=false and the status info is not copied,
                // even though prefetch is enabled.
                if (!TextUtils.isEmpty(muiseUrl)) {
                    resultInfo.put("open", (Object) true);
                    resultInfo.putAll(result.second);
                } else {
                    resultInfo.put("open", (Object) false);
                }
                this.callback.onResult(CacheType.PrefetchRes, null, resultInfo);
            }
            // The listener reads the callback field each time a result arrives, so its pushes stop
            // once unregister clears it.
            PkgApiImpl.getInstance().registerListener(muiseUrl, new DataPrefetcher.PrefetchListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(String key, JSONObject value) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "62703")) {
                        ipChange.ipc$dispatch("62703", new Object[]{this, key, value});
                    } else if (JSApiCachePoint.this.callback != null) {
                        JSApiCachePoint.this.callback.onResult(CacheType.PrefetchRes, key, value);
                    }
                }

                @Override
                public void onResults(Map<String, JSONObject> prefetchDatas) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "62688")) {
                        ipChange.ipc$dispatch("62688", new Object[]{this, prefetchDatas});
                    } else if (JSApiCachePoint.this.callback != null) {
                        // A batch is wrapped by buildPrefetchData with the same "open" rule, while
                        // a single result above is sent as is, with its key.
                        JSApiCachePoint.this.callback.onResult(CacheType.PrefetchRes, null, JSApiCachePoint.this.buildPrefetchData(muiseUrl, prefetchDatas));
                    }
                }
            });
        } else if (this.callback != null) {
            JSONObject resultInfo2 = new JSONObject();
            resultInfo2.put("open", (Object) false);
            this.callback.onResult(CacheType.PrefetchRes, null, resultInfo2);
        }
        // true is sent on both branches: it signals that the query was handled, not that prefetch
        // is on.
        if (resultCallback != null) {
            resultCallback.onReceiveValue(true);
        }
    }

    private boolean isPrefetchEnabled(Pair<Boolean, JSONObject> result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62536")) {
            return ((Boolean) ipChange.ipc$dispatch("62536", new Object[]{this, result})).booleanValue();
        }
        // For example, (true, {}) and (false, {a:1}) both give false; only (true, a non-empty
        // object) gives true.
        return result != null && result.first.booleanValue() && result.second != null && !result.second.isEmpty();
    }

    private JSONObject buildPrefetchData(String muiseUrl, Map<String, JSONObject> prefetchDatas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62516")) {
            return (JSONObject) ipChange.ipc$dispatch("62516", new Object[]{this, muiseUrl, prefetchDatas});
        }
        JSONObject result = new JSONObject();
        if (TextUtils.isEmpty(muiseUrl)) {
            result.put("open", (Object) false);
        } else {
            result.put("open", (Object) true);
            // putAll runs after "open" is set, so a prefetch entry with the key "open" would
            // replace the flag.
            result.putAll(prefetchDatas);
        }
        return result;
    }

    @Keep
    public void onEvent(AccountChangeEvent accountChangeEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62648")) {
            ipChange.ipc$dispatch("62648", new Object[]{this, accountChangeEvent});
        } else if (this.callback != null) {
            this.callback.onResult(CacheType.User, null, getUserInfo());
        }
    }

    @Keep
    public void onEvent(LoginEvent loginEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62656")) {
            ipChange.ipc$dispatch("62656", new Object[]{this, loginEvent});
        } else if (this.callback != null) {
            this.callback.onResult(CacheType.User, null, getUserInfo());
        }
    }

    @SuppressLint({"RestrictedApi"})
    public boolean isInBlockList(String prefetchMainId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62542")) {
            return ((Boolean) ipChange.ipc$dispatch("62542", new Object[]{this, prefetchMainId})).booleanValue();
        } else if (TextUtils.isEmpty(prefetchMainId)) {
            return false;
        } else {
            // The config value has three forms: empty means nothing is blocked, "all" (any case)
            // blocks every id, and anything else is read as a JSON array of id prefixes.
            String configValue = WeexAdapterFactory.getConfigAdapter().getConfig("weexv2_option_abconfig", "jscache_block_list", null);
            if (TextUtils.isEmpty(configValue)) {
                return false;
            }
            if ("all".equalsIgnoreCase(configValue)) {
                return true;
            }
            try {
                JSONArray array = JSON.parseArray(configValue);
                int size = array.size();
                for (int i = 0; i < size; i++) {
                    // Prefix match: with ["shop/", "cart"], the id "shop/12" is blocked and "home"
                    // is not.
                    if (prefetchMainId.startsWith(array.getString(i))) {
                        return true;
                    }
                }
            } catch (Throwable exception) {
                // An unparseable config, or a null element reaching startsWith, is logged and
                // treated as not blocked.
                Logger2.d(TAG, "isRegisteredManifest error:" + Log.getStackTraceString(exception));
            }
            return false;
        }
    }
}
