/*
 * Bridges the flash-sale code to Mega key-value storage and to the ClientPrerender ability.
 * In-memory and persistent storage calls log their key, catch every Throwable, and degrade to a
 * no-op or a null result; persistent calls are serialized per bizID through lock objects kept in a
 * static map. invokeAbility creates the AbilityHubAdapter that putInstanceData reuses, so
 * instance-data updates do nothing until invokeAbility has run on the same instance. tryLoad,
 * prerender and cancelPrerender go through AbilityCaller instead, and every asynchronous result
 * lands in a static handler that forwards it to a DoneCallback or only logs it.
 */
package me.ele.taobao.flash.sale.proxy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilityidl.ability.ClientPrerenderPrerenderConfig;
import com.taobao.android.abilityidl.ability.MEMKVStorageWriteParam;
import com.taobao.android.abilityidl.abilitynative.MegaKVStorage;
import com.taobao.android.abilityidl.abilitynative.MegaMEMKVStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.taobao.flash.sale.ability.FlashSaleHost;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.api.MegaBridge;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.prefetch.compare.TabPrefetch;
import me.ele.taobao.flash.sale.ability.mega.AbilityCaller;
import me.ele.taobao.flash.sale.unfeeling.PreheatManager;

public class MegaProxy implements MegaBridge {
    private static final String LOG_TAG = "EPMegaProxy";
    /**
     * One lock object per bizID; this class never removes entries, so the map grows with each
     * distinct bizID seen.
     */
    private static final ConcurrentHashMap<String, Object> keyLocks = new ConcurrentHashMap<>();
    /**
     * Set by invokeAbility and replaced on each call; null before the first one.
     */
    AbilityHubAdapter abilityHub;

    /**
     * If two threads race on a new bizID, putIfAbsent returns the winner's object and the loser
     * adopts it, so all threads end up sharing a single lock per bizID.
     */
    private static Object getLock(@NonNull String bizID) {
        Object lock = keyLocks.get(bizID);
        if (lock == null) {
            lock = new Object();
            Object oldLock = keyLocks.putIfAbsent(bizID, lock);
            if (oldLock != null) {
                lock = oldLock;
            }
        }
        return lock;
    }

    @Override
    public void setItem(@NonNull String eventName, @NonNull final JSONObject data, @NonNull Map<String, Object> params) {
        Logger2.logInfo(LOG_TAG, "megaMEMKVStorageSetItem, key: " + eventName);
        try {
            MEMKVStorageWriteParam param  = new MEMKVStorageWriteParam(data);
            MegaMEMKVStorage.createInstance().setItem(param, null);
        } catch (Throwable e) {
            Logger2.logInfo(LOG_TAG, "megaMEMKVStorageSetItem, key: " + eventName, e);
        }
    }

    @Override
    public String getItem(@NonNull String key) {
        Logger2.logInfo(LOG_TAG, "megaMEMKVStorageGetItem, key: " + key);
        try {
            // A non-String value throws ClassCastException, which the catch turns into a null
            // return.
            String value = (String) MegaMEMKVStorage.createInstance().getItem(key).getData();
            return value;
        } catch (Throwable e) {
            Logger2.logInfo(LOG_TAG, "megaMEMKVStorageGetItem, key: " + key, e);
            return null;
        }
    }

    @Override
    public void putString(@NonNull String bizID, @NonNull String key, @NonNull String value) {
        try {
            // Serializes writes, reads and clears for the same bizID within this process, while
            // different bizIDs proceed in parallel.
            synchronized (getLock(bizID)) {
                MegaKVStorage.createInstance().setItem(bizID, key, value);
            }
        } catch (Throwable e) {
            Logger2.logInfo(LOG_TAG, "megaKVStorageSetItem, bizID: " + bizID + ", key: " + key, e);
        }
    }

    @Override
    public String getItem(@NonNull String bizID, @NonNull String key) {
        Logger2.logInfo(LOG_TAG, "megaKVStorageGetItem, bizID: " + bizID + ", key: " + key);
        try {
            synchronized (getLock(bizID)) {
                String res = (String) MegaKVStorage.createInstance().getItem(bizID, key).getData();
                return res;
            }
        } catch (Throwable e) {
            Logger2.logInfo(LOG_TAG, "megaKVStorageGetItem, bizID: " + bizID + ", key: " + key, e);
        }
        return null;
    }

    @Override
    public void clear(@NonNull String bizID) {
        try {
            synchronized (getLock(bizID)) {
                MegaKVStorage.createInstance().clear(bizID);
            }
        } catch (Throwable e) {
            Logger2.logInfo(LOG_TAG, "megaKVStorageClear, bizID: " + bizID, e);
        }
    }

    @Override
    public void invokeAbility(@NonNull String url, @NonNull FlashSaleHost viewHandle, @NonNull JSONObject weexInstanceData, int width, int height, @NonNull MegaBridge.DoneCallback doneCallback) {
        // A new adapter per call overwrites the field that putInstanceData later reads, so updates
        // target the hub of the latest invokeAbility.
        abilityHub = new AbilityHubAdapter(new AbilityEnv("ETFlashSale","homePrerender"));
        JSONObject param = new JSONObject();
        param.put("url",url);
        param.put("type","WEEX_SINGLE_PAGE");
        param.put("skipReportStatus",true);
        ClientPrerenderPrerenderConfig clientPrerenderPrerenderConfig = new ClientPrerenderPrerenderConfig();
        clientPrerenderPrerenderConfig.height = height;
        clientPrerenderPrerenderConfig.width = width;
        clientPrerenderPrerenderConfig.pageInitData = TabPrefetch.createPageInitData(viewHandle);
        clientPrerenderPrerenderConfig.embed = true;
        clientPrerenderPrerenderConfig.weexInstanceData = weexInstanceData;
        param.put("extConfig",JSON.toJSON(clientPrerenderPrerenderConfig));
        // The expire time is treated as minutes and converted to milliseconds: 5 gives 300000.
        param.put("expireTime", PreheatManager.getRealtimeExpireTime() * 60 * 1000);
        List<String> ignoreQueryKeys = new ArrayList<>();
        Set<String> ignoreWords = FlashSaleOrangeConfig.getStringSet("et_flash_sale_unfeeling", "preheatingMatchUrlIgnoreKeyList");
        // A non-empty remote config list replaces the defaults entirely; otherwise only
        // lbsTimestamp and spm are sent as query keys to ignore.
        if (ignoreWords != null && !ignoreWords.isEmpty()) {
            ignoreQueryKeys.addAll(ignoreWords);
        } else {
            ignoreQueryKeys.add("lbsTimestamp");
            ignoreQueryKeys.add("spm");
        }
        param.put("ignoreQueryKeys", ignoreQueryKeys);
        abilityHub.asyncCall("ClientPrerender","prerender",new AbilityContext(new AbilityEnv("ETFlashSale")),param,it -> onInvokeResult(doneCallback,it));

    }

    /**
     * Success is reported only for the "onSuccess" type and failure only for an ErrorResult; any
     * other result triggers no callback.
     */
    private static void onInvokeResult(MegaBridge.DoneCallback doneCallback, @NonNull ExecuteResult it) {
        if (doneCallback != null) {
            if (TextUtils.equals(it.getType(), "onSuccess")) {
                doneCallback.onSuccess();
            } else if (it.isFailure()) {
                if (it instanceof ErrorResult) {
                    ErrorResult error = (ErrorResult) it;
                    doneCallback.onFailure(error.getCode(), error.getMsg());
                }
            }
        }
    }

    @Override
    public void putInstanceData(@NonNull String url, @NonNull String path, @NonNull Object object) {
        Logger2.logInfo(LOG_TAG, "homeUpdateInstanceDataAsync, url: " + url);
        // Without a prior invokeAbility there is no hub, so the update is dropped after logging.
        if (abilityHub == null) {
            Logger2.logInfo(LOG_TAG, "homeUpdateInstanceDataAsync, url: " + url);
            return;
        }
        try {
            // Builds {"weexInstanceData": {path: {"data": object}}} for the updateData call.
            JSONObject param = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("data", object);
            param.put(path, data);
            JSONObject update = new JSONObject();
            update.put("weexInstanceData",param);
            abilityHub.asyncCall("ClientPrerender","updateData",new AbilityContext(new AbilityEnv("ETFlashSale")),update,it -> onUpdateResult(it));
        } catch (Throwable e) {
            Logger2.logInfo(LOG_TAG, "homeUpdateInstanceDataAsync, url: " + url, e);
        }
    }

    /**
     * Update failures are only logged and never reported back to the caller.
     */
    private static void onUpdateResult(@NonNull ExecuteResult it) {
        if (it.isFailure()) {
            if (it instanceof ErrorResult) {
                ErrorResult error = (ErrorResult) it;
                Logger2.logInfo(LOG_TAG, "[ETPerformanceX] updateInstanceDataAsync error:"+ error.getMsg());
            }
        }

    }

    @Override
    public void prerender(@NonNull JSONObject navData, @NonNull String url, @NonNull JSONObject prerenderConfig) {
        Logger2.logInfo(LOG_TAG, "navClientPrerenderPrerender, url: " + url);
        try {
            // Only navData is sent; url is used for logging alone, and the result goes to
            // onNavResult.
            AbilityCaller.callAsync("ClientPrerender", "prerender", navData, null, it -> onNavResult(it));
        } catch (Throwable e) {
            Logger2.logInfo(LOG_TAG, "navClientPrerenderPrerender, url: " + url, e);
        }
    }

    @Override
    public boolean tryLoad(@NonNull Map<String, Object> pageInitData, @NonNull String url, int expireTime, @NonNull MegaBridge.DoneCallback doneCallback) {
        JSONObject param = new JSONObject();
        param.put("url", url);
        param.put("type", "WEEX_SINGLE_PAGE");
        param.put("skipReportStatus", true);
        // expireTime is passed through unchanged, unlike the minute-to-millisecond conversion in
        // invokeAbility.
        param.put("expireTime",expireTime);
        // pageInitData is wrapped in a single-entry map under "pageInitData" before serializing
        // the config.
        param.put("extConfig", JSON.toJSON(new ClientPrerenderPrerenderConfig(Collections.singletonMap("pageInitData", pageInitData))));
        AbilityCaller.callAsync("ClientPrerender", "prerender",
                             param, null, it -> onPrerenderResult(doneCallback, it));
        // Returns true regardless of outcome; the real result arrives later through doneCallback.
        return true;
    }

    /**
     * Same dispatch as onInvokeResult: only "onSuccess" or an ErrorResult reaches the callback.
     */
    private static void onPrerenderResult(MegaBridge.DoneCallback doneCallback, @NonNull ExecuteResult it) {
        if (doneCallback != null) {
            if (TextUtils.equals(it.getType(), "onSuccess")) {
                doneCallback.onSuccess();
            } else if (it.isFailure()) {
                if (it instanceof ErrorResult) {
                    ErrorResult error = (ErrorResult) it;
                    doneCallback.onFailure(error.getCode(), error.getMsg());
                }
            }
        }
    }

    @Override
    public void cancelPrerender(@NonNull String url) {
        Logger2.logInfo(LOG_TAG, "cancelPrerender, url: " + url);
        try {
            JSONObject param = new JSONObject();
            param.put("url", url);
            // The cancel result is only logged, so callers cannot learn whether cancellation
            // succeeded.
            AbilityCaller.callAsync("ClientPrerender", "cancelPrerender", param,
                    null, it -> onCancelResult(url, it));

        } catch (Throwable e) {
            Logger2.logInfo(LOG_TAG, "cancelPrerender, url: " + url, e);
        }
    }

    private static void onCancelResult(String url, @NonNull ExecuteResult it) {
        if (it.isFailure()) {
            if (it instanceof ErrorResult) {
                ErrorResult error = (ErrorResult) it;
                Logger2.logInfo(LOG_TAG, "cancel prerender for url: " + url + ", error: " + error);
            }
        }
    }

    /**
     * Results of the navigation prerender are discarded.
     */
    private static void onNavResult(@NonNull ExecuteResult it) {
    }
}
