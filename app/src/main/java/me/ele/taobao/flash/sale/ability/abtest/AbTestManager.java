/*
 * Resolves A/B experiment values and keeps them current. Boolean switches come from EVO and are
 * memoized in boolCache. String values are read first from an environment-dependent X preference
 * store, then from a fixed default store, each with its own in-memory cache. requestAbConfig posts
 * app, OS and user details with the white list of experiment IDs from FlashSaleOrangeConfig to an
 * MTOP API. When the returned overallVersion differs from the stored one, it rewrites the X store
 * and mirrors the white-listed results into a per-platform store through IPMega. The clear methods
 * drop caches and stores when no user ID or no white list is present, or when clearCache is
 * called.
 */
package me.ele.taobao.flash.sale.ability.abtest;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.evo.EVO;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.ability.prefs.FlashSalePrefs;
import me.ele.taobao.flash.sale.mtop.MtopPrefetchRequest;
import me.ele.taobao.flash.sale.prefetch.compare.TabPrefetch;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class AbTestManager {
    private static transient IpChange $ipChange;
    /**
     * Preference store names; the X store actually read and written is the one built in
     * getCurrentSpName, and the per-platform store is chosen by isTaobao.
     */
    private static final String logTag = "ETABTest";
    private static final String defaultSpName = "et_flash_sale_abtest";
    private static final String xSpName = "et_flash_sale_abtest_x";
    private static final String taobaoSpName = "taobao_et_abtest";
    private static final String elemeSpName = "eleme_et_abtest";
    private static final long MIN_REQUEST_INTERVAL_MS = 1000;
    /**
     * Process-wide memo maps filled by the lookups below and emptied only by the clear methods; as
     * ConcurrentHashMaps they reject null values.
     */
    private static final Map<String, Boolean> boolCache;
    private static final Map<String, String> stringCache;
    private static final Map<String, String> xStringCache;
    /**
     * Time of the last accepted requestAbConfig call; volatile so a write from one thread is
     * visible to the next caller's check.
     */
    private static volatile long lastRequestTime = 0;

    public static boolean getAbTestBoolean(@Nullable final String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141282")) {
            return (Boolean) change.ipc$dispatch("141282", new Object[] { key });
        }
        try {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            // A non-null cached entry is returned directly; otherwise the switch is read from EVO
            // once and stored.
            if (AbTestManager.boolCache.containsKey(key)) {
                final Boolean cached = AbTestManager.boolCache.get(key);
                if (cached != null) {
                    return cached;
                }
            }
            final boolean result = EVO.isSwitchOpened(AppServices.getIPRuntime().getAppContext(), key);
            AbTestManager.boolCache.put(key, result);
            return result;
        }
        catch (Exception throwable) {
            return false;
        }
    }

    private static String getCurrentSpName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141251")) {
            return (String) change.ipc$dispatch("141251", new Object[0]);
        }
        // The environment flag selects the store: true gives the "_oneline" suffix and false gives
        // "_ppe", so results fetched under one setting are invisible under the other.
        return TrackUtils.isEnabledByEnv() ? "et_flash_sale_abtest_x_oneline" : "et_flash_sale_abtest_x_ppe";
    }

    public static boolean isAbTestTrue(@Nullable final String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141235")) {
            return (Boolean) change.ipc$dispatch("141235", new Object[] { key });
        }
        final String value = getAbTestValue(key);
        // Exact, case-sensitive match: "true" and "1" give true, while "TRUE", "yes", "0" or null
        // give false.
        return TextUtils.equals("true", value) || TextUtils.equals("1", value);
    }

    // Values from the current X store take precedence over the default store.
    public static String getAbTestValue(@Nullable final String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141229")) {
            return (String) change.ipc$dispatch("141229", new Object[] { key });
        }
        try {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            // A cached X value wins first; next, a non-empty value read from the X store is cached
            // and returned. For example, if the X store holds "b" and the default store holds "a"
            // for a key, "b" is returned and cached.
            if (AbTestManager.xStringCache.containsKey(key)) {
                final String cached = AbTestManager.xStringCache.get(key);
                if (cached != null) {
                    return cached;
                }
            }
            final String xValue = getStringFromSp(getCurrentSpName(), key, null);
            if (!TextUtils.isEmpty(xValue)) {
                AbTestManager.xStringCache.put(key, xValue);
                return xValue;
            }
            if (AbTestManager.stringCache.containsKey(key)) {
                final String cached = AbTestManager.stringCache.get(key);
                if (cached != null) {
                    return cached;
                }
            }
            // The default store is consulted only when the X store had nothing; its result is
            // cached in stringCache, and any exception along the way makes the method return null.
            final String value = getStringFromSp("et_flash_sale_abtest", key, null);
            AbTestManager.stringCache.put(key, value);
            return value;
        }
        catch (Exception throwable) {
            return null;
        }
    }

    private static String getStringFromSp(@Nullable final String spName, @Nullable final String key, @Nullable String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141255")) {
            return (String) change.ipc$dispatch("141255", new Object[] { spName, key, defaultValue });
        }
        // With an empty store name or key the default comes back without a read; otherwise the
        // store is queried and each read is logged with store, key and value.
        if (!TextUtils.isEmpty(spName) && !TextUtils.isEmpty(key)) {
            defaultValue = FlashSalePrefs.getString(FlashSalePrefs.getPrefs(spName), key, defaultValue);
            Logger2.log("ETABTest", "getString, sp:" + spName + ", key:" + key + ", v:" + defaultValue);
        }
        return defaultValue;
    }

    public static void refreshAbTests() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141266")) {
            change.ipc$dispatch("141266", new Object[0]);
            return;
        }
        // A refresh is simply a new request, so it passes through the same guards and throttle.
        requestAbConfig();
    }

    public static void requestAbConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141272")) {
            change.ipc$dispatch("141272", new Object[0]);
            return;
        }
        // The guards run in order. A missing MTOP instance returns without touching stored data,
        // while a missing user ID or an empty white list first schedules clearAllAbTests, so
        // results stored earlier are dropped.
        final Mtop mtop = MtopPrefetchRequest.getMtop();
        if (mtop == null) {
            Logger2.log("ETABTest", "startMtopRequest, mtop instance is null");
            return;
        }
        if (TextUtils.isEmpty(AppServices.getIPRuntime().getUserId())) {
            clearAbTestsAsync();
            Logger2.log("ETABTest", "startMtopRequest, elemeId is empty");
            return;
        }
        final Set<String> whiteList = FlashSaleOrangeConfig.getStringSet("elemeABTestXWhiteList");
        if (whiteList.isEmpty()) {
            clearAbTestsAsync();
            Logger2.log("ETABTest", "startMtopRequest, whiteList is empty");
            return;
        }
        // At most one request per second.
        final long now = System.currentTimeMillis();
        // The throttle is checked only after the guards, and lastRequestTime is set before the
        // request starts, so a request that later fails still blocks other calls for 1000 ms. For
        // example, a call made 400 ms after the last accepted one is logged and ignored.
        if (now - AbTestManager.lastRequestTime < 1000L) {
            Logger2.log("ETABTest", "startMtopRequestInner, request too frequent, ignore. interval:" + (now - AbTestManager.lastRequestTime) + "ms");
            return;
        }
        AbTestManager.lastRequestTime = now;
        final MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.victoria.c");
        mtopRequest.setVersion("1.0");
        mtopRequest.dataParams = new HashMap<String, String>();
        final String ttid = TabPrefetch.getTtid(null);
        final MtopPrefetchRequest.UserAgentParams userAgentParams = new MtopPrefetchRequest.UserAgentParams();
        userAgentParams.ttid = ttid;
        final String ua = TabPrefetch.buildUserAgent(userAgentParams);
        // The stored overall_version is sent only when present, so the first request after the X
        // store is cleared goes out without it.
        final String overallVersion = getStringFromSp(getCurrentSpName(), "overall_version", null);
        if (!TextUtils.isEmpty(overallVersion)) {
            mtopRequest.dataParams.put("overall_version", overallVersion);
        }
        final JSONObject paramsJson = buildRequestParams();
        mtopRequest.dataParams.put("param", paramsJson.toJSONString());
        // The white list is sent as one comma-joined string in set iteration order, so {A, B}
        // becomes "A,B"; the same set later filters the response.
        mtopRequest.dataParams.put("exp_id", TextUtils.join(",", whiteList));
        // setData has to come after every dataParams entry is added, because it serializes the map
        // as it stands at this point.
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(mtopRequest.dataParams));
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("x-ttid", ttid);
        headers.put("x-ele-ua", ua);
        headers.put("x-decode-ua", "false");
        headers.put("x-region-channel", "CN");
        final MtopPrefetchRequest mtopPrefetchRequest = new MtopPrefetchRequest(mtop, mtopRequest, userAgentParams.ttid);
        mtopPrefetchRequest.reqMethod(MethodEnum.POST);
        mtopPrefetchRequest.headers(headers);
        // Callbacks are routed to the worker handler when one exists; otherwise no handler is set
        // on the request.
        if (AppServices.getWorkerHandler() != null) {
            mtopPrefetchRequest.handler(AppServices.getWorkerHandler());
        }
        mtopPrefetchRequest.registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(final int i, final MtopResponse response, final BaseOutDo baseOutDo, final Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "141323")) {
                    change.ipc$dispatch("141323", new Object[] { this, i, response, baseOutDo, o });
                    return;
                }
                Logger2.log("ETABTest", "onSuccess, response:" + response);
                // Parsing is handed to ExecutorHelper rather than done inside the callback.
                ExecutorHelper.execute(() -> handleSuccess(response));
            }
            
            private void handleSuccess(final MtopResponse response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "141315")) {
                    change.ipc$dispatch("141315", new Object[] { this, response });
                    return;
                }
                this.parseAbResults(response);
            }
            
            private void parseAbResults(final MtopResponse response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "141301")) {
                    change.ipc$dispatch("141301", new Object[] { this, response });
                    return;
                }
                try {
                    // Nothing is written unless the API succeeded, the response carries a
                    // non-empty overallVersion, and that version differs from the stored one. An
                    // empty stored version counts as different, so a first response that carries a
                    // version is applied.
                    if (!response.isApiSuccess()) {
                        Logger2.log("ETABTest", "onSuccess, response is not api success, response:" + response);
                        return;
                    }
                    final JSONObject data = JSON.parseObject(response.getDataJsonObject().toString());
                    final String newVersion = data.getString("overallVersion");
                    final String oldVersion = getStringFromSp(getCurrentSpName(), "overall_version", null);
                    if (TextUtils.isEmpty(newVersion)) {
                        Logger2.log("ETABTest", "newVersion is empty, newVersion:" + newVersion);
                        return;
                    }
                    if (!TextUtils.isEmpty(oldVersion) && TextUtils.equals(newVersion, oldVersion)) {
                        Logger2.log("ETABTest", "newVersion is equal to oldVersion, newVersion:" + newVersion + ", oldVersion:" + oldVersion);
                        return;
                    }
                    final JSONArray abResultSimpleList = data.getJSONArray("abResultSimpleList");
                    if (abResultSimpleList == null) {
                        Logger2.log("ETABTest", "abResultSimpleList is empty, abResultSimpleList:" + abResultSimpleList);
                    }
                    // A missing list is treated as empty, so the X store is still cleared and
                    // receives only the new version.
                    final JSONArray array = (abResultSimpleList == null) ? new JSONArray() : abResultSimpleList;
                    final String spName = getCurrentSpName();
                    final SharedPreferences prefs = FlashSalePrefs.getPrefs(spName);
                    // The X store is wiped before writing, so experiments missing from this
                    // response do not carry over from the previous version.
                    clearSharedPrefs(spName);
                    FlashSalePrefs.putString(prefs, "overall_version", newVersion);
                    final Map<String, String> map = new HashMap<String, String>();
                    for (int j = 0; j < array.size(); ++j) {
                        final JSONObject abResultSimpleData = array.getJSONObject(j);
                        final String expId = abResultSimpleData.getString("expId");
                        // Only experiment IDs in the white list captured at request time are
                        // stored, keyed by expId, with the raw strategyParams string as the value.
                        if (whiteList.contains(expId)) {
                            final String strategyParams = abResultSimpleData.getString("strategyParams");
                            Logger2.log("ETABTest", "save, expId:" + expId + ", strategyParams:" + strategyParams);
                            FlashSalePrefs.putString(prefs, expId, strategyParams);
                            map.put(expId, strategyParams);
                        }
                    }
                    // White-listed results are then copied to the per-platform store on the
                    // executor; when nothing matched, that store is not written.
                    if (!map.isEmpty()) {
                        ExecutorHelper.execute(() -> saveAbResults(map));
                    }
                }
                catch (Exception ex) {}
            }
            
            private static void saveAbResults(final Map<String, String> map) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "141310")) {
                    change.ipc$dispatch("141310", new Object[] { map });
                    return;
                }
                // The target store is chosen by isTaobao, and each experiment is written with its
                // own putString call.
                final String sp = AppServices.getIPRuntime().isTaobao() ? "taobao_et_abtest" : "eleme_et_abtest";
                for (final Map.Entry<String, String> entry : map.entrySet()) {
                    AppServices.getIPMega().putString(sp, entry.getKey(), entry.getValue());
                }
            }
            
            @Override
            public void onError(final int i, final MtopResponse response, final Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "141319")) {
                    change.ipc$dispatch("141319", new Object[] { this, i, response, o });
                    return;
                }
                // Errors are only logged and never retried; since the throttle timestamp is
                // already set, the next request can start no sooner than one second later.
                Logger2.log("ETABTest", "onError, response:" + response);
            }
            
            @Override
            public void onSystemError(final int i, final MtopResponse response, final Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "141328")) {
                    change.ipc$dispatch("141328", new Object[] { this, i, response, o });
                    return;
                }
                Logger2.log("ETABTest", "onSystemError, response:" + response);
            }
        });
        mtopPrefetchRequest.startRequest();
    }
    
    @NonNull
    private static JSONObject buildRequestParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141246")) {
            return (JSONObject) change.ipc$dispatch("141246", new Object[0]);
        }
        final JSONObject paramsJson = new JSONObject();
        // The JSON sent as "param" holds the host app name chosen by isTaobao, the app version,
        // the fixed OS "Android", the SDK level as a string (34 gives "34"), the H5 version taken
        // from the ttid, and both user IDs.
        paramsJson.put("APP", AppServices.getIPRuntime().isTaobao() ? "Taobao" : "Eleme");
        paramsJson.put("APP_VERSION", AppServices.getIPRuntime().getAppVersion());
        paramsJson.put("OS", "Android");
        paramsJson.put("OS_VERSION", "" + Build.VERSION.SDK_INT);
        paramsJson.put("H5_VERSION", TabPrefetch.extractH5Version(TabPrefetch.getTtid(null)));
        paramsJson.put("taobao_user_id", AppServices.getIPRuntime().getTaobaoUserId());
        paramsJson.put("user_id", AppServices.getIPRuntime().getUserId());
        return paramsJson;
    }

    public static void clearCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141207")) {
            change.ipc$dispatch("141207", new Object[0]);
            return;
        }
        // Clears every in-memory cache plus the default store and the current X store; unlike
        // clearAllAbTests, it leaves the per-platform IPMega store alone.
        AbTestManager.boolCache.clear();
        clearDefaultCache();
        clearXCache();
    }

    private static void clearDefaultCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141213")) {
            change.ipc$dispatch("141213", new Object[0]);
            return;
        }
        AbTestManager.stringCache.clear();
        clearSharedPrefs("et_flash_sale_abtest");
    }

    private static void clearAbTestsAsync() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141197")) {
            change.ipc$dispatch("141197", new Object[0]);
            return;
        }
        // The clearing runs on ExecutorHelper, so requestAbConfig returns without waiting for the
        // commit.
        ExecutorHelper.execute(AbTestManager::clearAllAbTests);
    }

    private static void clearAllAbTests() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141262")) {
            change.ipc$dispatch("141262", new Object[0]);
            return;
        }
        // Drops the X values and the mirrored per-platform store but keeps boolCache, stringCache
        // and the default store.
        clearXCache();
        final String sp = AppServices.getIPRuntime().isTaobao() ? "taobao_et_abtest" : "eleme_et_abtest";
        AppServices.getIPMega().clear(sp);
    }

    private static void clearXCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141223")) {
            change.ipc$dispatch("141223", new Object[0]);
            return;
        }
        AbTestManager.xStringCache.clear();
        // Clears only the store for the current environment flag; the other environment's store
        // keeps its contents.
        clearSharedPrefs(getCurrentSpName());
    }

    @SuppressLint({ "ApplySharedPref" })
    private static void clearSharedPrefs(final String spName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141217")) {
            change.ipc$dispatch("141217", new Object[] { spName });
            return;
        }
        if (TextUtils.isEmpty(spName)) {
            return;
        }
        final SharedPreferences prefs = FlashSalePrefs.getPrefs(spName);
        if (prefs != null) {
            try {
                // commit writes synchronously, which the lint suppression on this method accepts;
                // a missing store or a failing commit is ignored.
                prefs.edit().clear().commit();
            }
            catch (Exception ex) {}
        }
    }

    static {
        boolCache = new ConcurrentHashMap<String, Boolean>();
        stringCache = new ConcurrentHashMap<String, String>();
        xStringCache = new ConcurrentHashMap<String, String>();
        // Starting at 0 lets the first requestAbConfig call pass the throttle.
        AbTestManager.lastRequestTime = 0L;
    }
}
