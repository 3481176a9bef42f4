/*
 * Holds the process-wide UCP server switches as one shared instance, plus per-scheme settings in
 * contact. The static block picks the start-up instance: when the C++ path is off it reuses the
 * cached SERVER_CONFIG copy, otherwise it builds a fresh one whose feature flags follow the debug
 * state. update replaces the shared instance from server JSON and writes the raw JSON to the
 * memory store and the cache, so a later class load can read it back. getConfigId packs the six
 * feature flags into a short 0/1 string.
 */
package com.taobao.android.ucp;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.cache.CacheKey;
import com.taobao.android.behavir.cache.UCPCache;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.external.UCPManager;
import com.tmall.android.dai.DAIKVStoreage;

import java.io.Serializable;

@Keep
public class UCPServerConfig implements Serializable {
    private static UCPServerConfig sInstance;
    public static final String CONFIG = "config";
    public JSONObject contact;// 针对schemeId进行的配置参数
    public boolean enableSendInitEvent = false;//是否发一个初始事件，目前默认不发
    public boolean enableSkipAlgo;
    public boolean enableForwardCache;
    public boolean enableAlgoTimeout;
    public boolean enablePerfOthers;
    public boolean enableNewPopLayerAction;
    private final boolean isDebug =  Debuggable.isDebug();
    private String id = null;

    static {
        if (!UCPManager.isEnableUcpCpp()) {
            // The final false argument is passed to UCPCache.get unchanged; a null result falls
            // back to a freshly built instance.
            final UCPServerConfig config = UCPCache.get(CacheKey.SERVER_CONFIG, UCPServerConfig.class, false);
            if (config == null) {
                sInstance = new UCPServerConfig();
            } else {
                sInstance = config;
            }
        } else {
            sInstance = new UCPServerConfig();
        }
    }

    private UCPServerConfig() {
        // In debug builds these four flags start true; in other builds they start false until a
        // server config replaces the instance.
        enableSkipAlgo = isDebug;
        enableForwardCache = isDebug;
        enableAlgoTimeout = isDebug;
        enablePerfOthers = isDebug;
    }

    public static UCPServerConfig getInstance() {
        return sInstance;
    }

    /**
     * A null argument is ignored, so neither the memory store nor the cache is touched.
     */
    public void update(JSONObject jsonObject) {
        if (jsonObject == null){
            return;
        }
        innerUpdate(jsonObject);
        DAIKVStoreage.putToMemory("UCP", "UCPConfig", jsonObject.toString());
        UCPCache.update(CacheKey.SERVER_CONFIG, jsonObject);
    }

    private void innerUpdate(JSONObject obj) {
        if (obj == null) {
            return;
        }
        // This swaps the shared instance for a new object parsed from the JSON; the object update
        // was called on keeps its own field values.
        sInstance = obj.toJavaObject(UCPServerConfig.class);
        updateId();
    }

    /**
     * Each flag is appended in a fixed order as 1 or 0, so only enableSkipAlgo and
     * enablePerfOthers set gives "010010".
     */
    private String updateId(){
        StringBuilder sbEnableBuilder = new StringBuilder();
        for(boolean enable : new boolean[] {
                enableSendInitEvent,
                enableSkipAlgo,
                enableForwardCache,
                enableAlgoTimeout,
                enablePerfOthers,
                enableNewPopLayerAction
        }){
            sbEnableBuilder.append(enable ? 1 : 0);
        }
        return sbEnableBuilder.toString();
    }
    public String getConfigId(){
        // The id is computed once and then reused, so flag changes made on this same object later
        // are not reflected.
        if (id == null){
            id = updateId();
        }
        return id;
    }

    public interface  UCPPlatformPolicy {
        int 不干预 = 0;
        int 强制走算法 = 1;
        int 强制走规则 = 2;
    }

    /**
     * A missing contact, scheme entry or platformPolicy key yields 0, and a value outside 0 to 2,
     * such as 5, also falls back to 0.
     */
    public int getPlatformPolicyBySchemeId(String schemeId){
        int platformPolicy = UCPPlatformPolicy.不干预;
        if (contact != null) {
            JSONObject schemeJSON = contact.getJSONObject(schemeId);
            if (schemeJSON != null){
                int temp = schemeJSON.getIntValue("platformPolicy");
                if (temp >= UCPPlatformPolicy.不干预 && temp <= UCPPlatformPolicy.强制走规则) {
                    platformPolicy = temp;
                }
            }
        }
        return platformPolicy;
    }
}
