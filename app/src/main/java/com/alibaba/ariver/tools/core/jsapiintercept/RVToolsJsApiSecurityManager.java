/*
 * Decides which JSAPI calls may be reported to the IDE debugging tool and strips chosen headers
 * from request parameters. A lazily created singleton loads a blacklist of API names and a global
 * on/off switch from RVConfigService when it is constructed, and it is passed as the change
 * listener for the switch. canNotifyIde combines the switch, a fixed set of internal API names, an
 * NBComponent prefix rule and the blacklist. removePrivateHeadersIfNeeded returns a copy of
 * httpRequest or request parameters with matching headers dropped, whether the headers come as an
 * object or as an array of key-value objects.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class RVToolsJsApiSecurityManager implements RVConfigService.OnConfigChangeListener {
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "RVTools_RVToolsJsApiSecurityManager";
    private static final String KEY_RVTOOLS_MOCK_JSAPI_GLOBAL = "ta_rvtools_jsapi_mock_global_switch";
    private static final String KEY_RVTOOLS_MOCK_JSAPI_BLACK_LIST = "ta_rvtools_jsapi_blklist";

    /**
     * volatile so that the double-checked lock in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile RVToolsJsApiSecurityManager sInstance = null;
    /**
     * Fixed at class load; calls with these names are never treated as user calls.
     */
    private static final Set<String> sInternalJsApiSet = new HashSet<>();
    /**
     * Filled from config in the constructor; onChange only updates the switch, so this set keeps
     * its construction-time contents.
     */
    private static final  Set<String> sBlackJsApiSet = new HashSet<>();
    /**
     * The true initial value is overwritten by initGlobalSwitch in the constructor, so a missing
     * config ends up false. AtomicBoolean lets canNotifyIde read the latest value set by onChange.
     */
    private AtomicBoolean mEnableNotifyIde = new AtomicBoolean(true);

    static {
        sInternalJsApiSet.add("internalAPI");
        sInternalJsApiSet.add("remoteLog");
        sInternalJsApiSet.add("onAppPerfEvent");
        sInternalJsApiSet.add("trackerConfig");
        sInternalJsApiSet.add("getConfig4Appx");
        sInternalJsApiSet.add("setTabBar");
        sInternalJsApiSet.add("setTitle");
        sInternalJsApiSet.add("getTitleAndStatusbarHeight");
        sInternalJsApiSet.add("restorePullToRefresh");
        sInternalJsApiSet.add("showLoading");
        sInternalJsApiSet.add("hideLoading");
        sInternalJsApiSet.add("toast");
        sInternalJsApiSet.add("switchTab");

        sInternalJsApiSet.add("registerWorker");
        sInternalJsApiSet.add("handleLoggingAction");
        sInternalJsApiSet.add("setAppxVersion");
        sInternalJsApiSet.add("reportTinyData");
    }

    private RVToolsJsApiSecurityManager() {
        // The two loads touch different state, so their order does not matter.
        initBlackJsApiList();
        initGlobalSwitch();
    }

    public static RVToolsJsApiSecurityManager getInstance() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240622")){
            return(RVToolsJsApiSecurityManager)ipChange.ipc$dispatch("240622",new Object[0]);
        }
        // Double-checked locking: the unsynchronized first check skips the lock once the instance
        // exists, and the second check stops two threads from both constructing it.
        if (sInstance == null) {
            synchronized (RVToolsJsApiSecurityManager.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsJsApiSecurityManager();
                }
            }
        }
        return sInstance;
    }

    private void initBlackJsApiList() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240667")){
            ipChange.ipc$dispatch("240667",new Object[]{this});
            return;
        }
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        JSONArray jsonArray = configService.getConfigJSONArray(KEY_RVTOOLS_MOCK_JSAPI_BLACK_LIST);
        // A missing or empty array leaves the blacklist empty; null or empty entries are skipped,
        // and duplicates collapse in the set.
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                String jsapi = jsonArray.getString(i);
                if (!TextUtils.isEmpty(jsapi)) {
                    sBlackJsApiSet.add(jsapi);
                }
            }
        }
    }

    private void initGlobalSwitch() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240671")){
            ipChange.ipc$dispatch("240671",new Object[]{this});
            return;
        }
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // Defaults to "false" when the key is unset; this is passed as the OnConfigChangeListener
        // for the key, and onChange parses new values the same way.
        String configStr = configService.getConfig(KEY_RVTOOLS_MOCK_JSAPI_GLOBAL, "false", this);
        // Case-insensitive "true" or "yes" turn the switch on; for example, "YES" gives true,
        // while "1" or null gives false.
        mEnableNotifyIde.set("true".equalsIgnoreCase(configStr) || "yes".equalsIgnoreCase(configStr));
    }

    /**
     * 判断是否需要通知IDE调试工具
     * @param nativeCallContext jsapi请求参数结构
     * @return 是否通知IDE
     */
    public boolean canNotifyIde(NativeCallContext nativeCallContext) {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240608")){
            return(Boolean)ipChange.ipc$dispatch("240608",new Object[]{this,nativeCallContext});
        }
        if (!isGlobalSwitchOn()) {
            return false;
        }

        // For example, with the switch on, "setTitle" is refused as internal, "NBComponent.render"
        // is refused for its prefix, and any other name is refused only if it is blacklisted.
        boolean canNotify = isUserJsApiCall(nativeCallContext) && !isBlackListJsApi(nativeCallContext);
        if (canNotify) {
            RVLogger.d(LOG_TAG, "can notify ide, for jsapi=" + nativeCallContext.getName());
        }
        return canNotify;
    }

    /**
     * 根据jsapi名称判断是否是用户jsapi
     *
     * @param nativeCallContext jsapi上下文参数
     * @return 是否是用户jsapi
     */
    public boolean isUserJsApiCall(NativeCallContext nativeCallContext) {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240704")){
            return(Boolean)ipChange.ipc$dispatch("240704",new Object[]{this,nativeCallContext});
        }
        String apiName = nativeCallContext.getName();
        // The prefix check is case-sensitive and runs before the set lookup.
        if (apiName.startsWith("NBComponent")) {
            // 不操作内部coomponent
            return false;
        }
        return !sInternalJsApiSet.contains(apiName);
    }

    /**
     * 判断jsapi名称是否位于黑名单中
     *
     * @param nativeCallContext nativeCallContext jsapi上下文参数
     * @return 是否位于黑名单中
     */
    private boolean isBlackListJsApi(NativeCallContext nativeCallContext) {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240677")){
            return(Boolean)ipChange.ipc$dispatch("240677",new Object[]{this,nativeCallContext});
        }
        String apiName = nativeCallContext.getName();
        return sBlackJsApiSet.contains(apiName);
    }

    @Override
    public void onChange(String newValue) {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240714")){
            ipChange.ipc$dispatch("240714",new Object[]{this,newValue});
            return;
        }
        //监听开关变化
        mEnableNotifyIde.set("true".equalsIgnoreCase(newValue) || "yes".equalsIgnoreCase(newValue));
    }

    /**
     * 判断全局开关
     *
     * @return 全局开关
     */
    private boolean isGlobalSwitchOn() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240680")){
            return(Boolean)ipChange.ipc$dispatch("240680",new Object[]{this});
        }
        return mEnableNotifyIde.get();
    }

    public JSONObject removePrivateHeadersIfNeeded(String api, JSONObject paramJson) {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240728")){
            return(JSONObject)ipChange.ipc$dispatch("240728",new Object[]{this,api,paramJson});
        }
        // Only these two API names, in any letter case, are filtered; every other API gets back
        // the same paramJson object.
        boolean needHandle = "httpRequest".equalsIgnoreCase(api) || "request".equalsIgnoreCase(api);
        if (!needHandle) {
            return paramJson;
        }
        // Headers that are absent or of any other type leave paramJson unchanged.
        Object headersObj = paramJson.get("headers");
        if (headersObj instanceof JSONArray) {
            return handleArrayHeaders(paramJson, (JSONArray)headersObj);
        } else if (headersObj instanceof JSONObject) {
            return handleJsonObjectHeaders(paramJson, (JSONObject)headersObj);
        }
        return paramJson;
    }

    private JSONObject handleArrayHeaders(JSONObject jsonObject, JSONArray headers) {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240638")){
            return(JSONObject)ipChange.ipc$dispatch("240638",new Object[]{this,jsonObject,headers});
        }
        // A null or empty array returns the input object itself rather than a copy, so callers
        // must not assume they get a new object; the object-headers path below does the same.
        if (headers == null || headers.size() <= 0) {
            return jsonObject;
        }
        JSONObject newObj = (JSONObject) jsonObject.clone();
        // copy the headers too, so the caller's headers stay untouched
        JSONArray newArray = (JSONArray) headers.clone();
        // The iterator's remove is used because removing through the list inside a for-each would
        // throw ConcurrentModificationException. For example, [{'Cookie':'a'},{'Accept':'b'}]
        // becomes [{'Accept':'b'}].
        for (Iterator<Object> it = newArray.iterator(); it.hasNext();) {
            Object h = it.next();
            if (isPrivateHeader(h)) {
                it.remove();
            }
        }
        newObj.put("headers", newArray);
        return newObj;
    }

    private JSONObject handleJsonObjectHeaders(JSONObject jsonObject, JSONObject headers) {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240656")){
            return(JSONObject)ipChange.ipc$dispatch("240656",new Object[]{this,jsonObject,headers});
        }
        if (headers == null || headers.isEmpty()) {
            return jsonObject;
        }
        JSONObject newObj = (JSONObject) jsonObject.clone();
        // copy the headers too, so the caller's headers stay untouched
        JSONObject newHeaders = (JSONObject) headers.clone();
        // Removing through the key-set iterator deletes the entry from newHeaders itself.
        for (Iterator<String> it = newHeaders.keySet().iterator(); it.hasNext();) {
            String k = it.next();
            if (isPrivateHeaderKey(k)) {
                it.remove();
            }
        }
        newObj.put("headers", newHeaders);
        return newObj;
    }

    private boolean isPrivateHeader(Object h) {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240687")){
            return(Boolean)ipChange.ipc$dispatch("240687",new Object[]{this,h});
        }
        // Non-object entries such as plain strings are kept. An object entry is dropped if any one
        // of its keys matches, even when it also carries other keys.
        if (!(h instanceof JSONObject)) {
            return false;
        }
        JSONObject kvObj = (JSONObject) h;
        Set<String> keys = kvObj.keySet();
        for (String k : keys) {
            if (isPrivateHeaderKey(k)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPrivateHeaderKey(String headerKey) {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240694")){
            return(Boolean)ipChange.ipc$dispatch("240694",new Object[]{this,headerKey});
        }
        // Null or empty keys never match.
        if (TextUtils.isEmpty(headerKey)) {
            return false;
        }
        // Every check is a case-sensitive prefix match: "Cookie2" matches, while "cookie" does
        // not.
        if (headerKey.startsWith("su584")) {
            return true;
        }
        if (headerKey.startsWith("x-release-type")) {
            return true;
        }
        if (headerKey.startsWith("x-ldcid-level")) {
            return true;
        }
        if (headerKey.startsWith("x-user-group")) {
            return true;
        }
        if (headerKey.startsWith("referer")) {
            return true;
        }
        if (headerKey.startsWith("Cookie")) {
            return true;
        }
        if (headerKey.startsWith("set-cookie")) {
            return true;
        }
        return false;
    }
}
