/*
 * Wraps the registered RVConfigService so that config reads can return mocked values and be
 * reported to the tools connection. replaceRVConfigService installs the wrapper in RVProxy around
 * the current service, and resetRVConfigService restores that service. The getConfig variants,
 * getConfigBoolean and the JSON getters work the same way outside OFFLINE start mode. Each asks
 * SwitchMockManager whether the key is mocked and otherwise falls back to the real service. It
 * then sends a SWITCH OperationRequest with the key and value through RVToolsManager. Cache writes
 * and clears pass straight through.
 */
package com.alibaba.ariver.tools.core.hook;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.switchmock.SwitchMockManager;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RVConfigServiceProxy implements RVConfigService {

    private static final String TAG = "RVTools_ConfigProxy";

    /**
     * The service registered before wrapping; every read that is not mocked delegates to it.
     */
    private RVConfigService mRealRVConfigService;

    private RVConfigServiceProxy(RVConfigService realRVConfigService) {
        mRealRVConfigService = realRVConfigService;
    }

    /**
     * Wrapping is skipped when the current service is already this proxy, so repeated calls never
     * nest proxies; a missing service leaves nothing to wrap.
     */
    public static void replaceRVConfigService() {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        if (rvConfigService instanceof RVConfigServiceProxy) {
            return;
        }
        if (rvConfigService == null) {
            return;
        }
        RVProxy.set(RVConfigService.class, new RVConfigServiceProxy(rvConfigService));
    }

    public static void resetRVConfigService() {
        RVConfigService rpcManager = RVProxy.get(RVConfigService.class);
        // A no-op unless the proxy is currently installed, so calling it without a prior replace
        // changes nothing.
        if (!(rpcManager instanceof RVConfigServiceProxy)) {
            return;
        }
        RVProxy.set(RVConfigService.class, ((RVConfigServiceProxy) rpcManager).getRealRVConfigService());
    }

    RVConfigService getRealRVConfigService() {
        return mRealRVConfigService;
    }

    @Override
    public void clearProcessCache() {
        mRealRVConfigService.clearProcessCache();
    }

    @Override
    public void putConfigCache(String key, String value) {
        mRealRVConfigService.putConfigCache(key, value);
    }

    @Override
    public String getConfigWithProcessCache(String key, String defCache) {
        // This getter applies mocks even in OFFLINE mode and sends no SWITCH report.
        if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
            return SwitchMockManager.getInstance().getMockedString(key);
        }
        return mRealRVConfigService.getConfigWithProcessCache(key, defCache);
    }

    @Nullable
    @Override
    public String getConfig(String key, @Nullable String defCache) {
        // In OFFLINE mode both mocking and reporting are bypassed and the real service answers
        // directly.
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return mRealRVConfigService.getConfig(key, defCache);
        }
        String config;
        if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
            config = SwitchMockManager.getInstance().getMockedString(key);
        } else {
            config = mRealRVConfigService.getConfig(key, defCache);
        }
        if (RVProxy.get(RVToolsManager.class) != null) {
            // Report payload, e.g. key "a" mocked to "1" with default "0" gives
            // {"key":"a","value":"1","defaultValue":"0"}.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("value", config);
            jsonObject.put("defaultValue", defCache);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.obtain(MessageType.SWITCH, jsonObject));
        }
        return config;
    }

    @Nullable
    @Override
    public String getConfig(String key, @Nullable String defCache, OnConfigChangeListener callback) {
        // The real service is always queried first here, so the change listener is passed on even
        // when a mock later replaces the returned value.
        String value = mRealRVConfigService.getConfig(key, defCache, callback);
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return value;
        }
        if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
            value = SwitchMockManager.getInstance().getMockedString(key);
        }

        if (RVProxy.get(RVToolsManager.class) != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            // A null or empty value is reported as "", while the caller still receives it
            // unchanged.
            jsonObject.put("value", TextUtils.isEmpty(value) ? "" : value);
            jsonObject.put("defaultValue", defCache);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.obtain(MessageType.SWITCH, jsonObject));
        }
        return value;
    }

    @Override
    public boolean getConfigBoolean(String key, boolean defCache) {
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return mRealRVConfigService.getConfigBoolean(key, defCache);
        }
        boolean configBoolean;
        if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
            // The mocked boolean fully replaces the real lookup, so defCache is only reported, not
            // used.
            configBoolean = SwitchMockManager.getInstance().getMockedBoolean(key);
        } else {
            configBoolean = mRealRVConfigService.getConfigBoolean(key, defCache);
        }
        if (RVProxy.get(RVToolsManager.class) != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("value", configBoolean);
            jsonObject.put("defaultValue", defCache);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.obtain(MessageType.SWITCH, jsonObject));
        }
        return configBoolean;
    }

    @Nullable
    @Override
    public JSONObject getConfigJSONObject(String key) {
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return mRealRVConfigService.getConfigJSONObject(key);
        }
        JSONObject configJSONObject;
        if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
            configJSONObject = SwitchMockManager.getInstance().getMockedJSONObject(key);
        } else {
            configJSONObject = mRealRVConfigService.getConfigJSONObject(key);
        }
        if (RVProxy.get(RVToolsManager.class) != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            // A null result is reported as the string "{}", but null is still returned to the
            // caller; unlike the string and boolean getters, no defaultValue field is sent.
            jsonObject.put("value", configJSONObject == null ? "{}" : configJSONObject);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.obtain(MessageType.SWITCH, jsonObject));
        }
        // Only logs "null" for a missing object and an empty placeholder otherwise; the object's
        // contents are never logged.
        RVLogger.d(TAG, String.format("getConfigJSONObject, with key {%s}, with value{%s}", key, configJSONObject == null ? "null" : ""));
        return configJSONObject;
    }

    @Nullable
    @Override
    public JSONArray getConfigJSONArray(String key) {
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return mRealRVConfigService.getConfigJSONArray(key);
        }
        JSONArray configJSONArray;
        if (SwitchMockManager.getInstance().needInterceptConfig(key)) {
            configJSONArray = SwitchMockManager.getInstance().getMockedJSONArray(key);
        } else {
            configJSONArray = mRealRVConfigService.getConfigJSONArray(key);
        }
        if (RVProxy.get(RVToolsManager.class) != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            // A null array is reported as the string "[]", but the caller still gets null.
            jsonObject.put("value", configJSONArray == null ? "[]" : configJSONArray);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.obtain(MessageType.SWITCH, jsonObject));
        }
        return configJSONArray;
    }

}
