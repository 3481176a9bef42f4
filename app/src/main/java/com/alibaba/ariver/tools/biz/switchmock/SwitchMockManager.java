/*
 * Holds config values that are mocked remotely over the tools WebSocket, and lets callers ask
 * whether a key is mocked and read its value as a string, boolean, JSON object or JSON array. init
 * registers a persistent handler for SWITCH_MOCK messages, but only when the tools manager runs in
 * NETWORK start mode. The data of each message carries a "key" and a "value", which are recorded
 * in a key set and a value map. needInterceptConfig consults the set, and the typed getters read
 * the map, accepting either a string form or an already typed value.
 */
package com.alibaba.ariver.tools.biz.switchmock;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SwitchMockManager {


    /**
     * Values by config key; a ConcurrentHashMap lets the WebSocket handler thread write while
     * other threads read without locking.
     */
    private Map<String, Object> mMockedKeysMap = new ConcurrentHashMap<>();
    /**
     * HashSet is not thread-safe, so every access synchronizes on the set itself.
     */
    private final Set<String> mMockedKeysSet = new HashSet<>();

    private SwitchMockManager() {
    }

    private volatile static SwitchMockManager sInstance;

    /**
     * Double-checked locking; the volatile field makes the instance visible to other threads only
     * after construction completes.
     */
    public static SwitchMockManager getInstance() {
        if (sInstance == null) {
            synchronized (SwitchMockManager.class) {
                if (sInstance == null) {
                    sInstance = new SwitchMockManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        // Outside NETWORK mode no handler is registered, so the set stays empty and
        // needInterceptConfig returns false for every key.
        if (manager.getStartMode() != RVToolsStartMode.NETWORK) {
            return;
        }
        manager.getWebSocketWrapper().registerResponseHandler(MessageType.SWITCH_MOCK, new ResponseHandler() {
            @Override
            public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                BaseResponse response = BaseResponse.parseFromMessage(message);
                onReceiveSwitchMockConfig(response.getData());
            }

            @Override
            public boolean needKeep() {
                // Returning true marks the handler to be kept, so every later push is applied,
                // unlike the one-shot handshake handler in ConnectHelper.
                return true;
            }

            @Override
            public void onWebSocketClose() {

            }
        });
    }

    private void onReceiveSwitchMockConfig(JSONObject jsonObject) {
        String key = jsonObject.getString("key");
        Object value = jsonObject.get("value");
        // A repeated key is ignored by the set, while the map entry is overwritten, so the latest
        // pushed value wins.
        synchronized (mMockedKeysSet) {
            mMockedKeysSet.add(key);
        }
        mMockedKeysMap.put(key, value);
    }

    public boolean needInterceptConfig(String key) {
        synchronized (mMockedKeysSet) {
            return mMockedKeysSet.contains(key);
        }
    }

    public String getMockedString(String key) {
        return (String) mMockedKeysMap.get(key);
    }

    public boolean getMockedBoolean(String key) {
        Object value = mMockedKeysMap.get(key);
        // A string is compared ignoring case: "TRUE" or "True" gives true, and any other text,
        // such as "yes" or "1", gives false. Other values are unboxed as Boolean.
        if (value instanceof String) {
            return "true".equalsIgnoreCase((String) value);
        } else {
            return (boolean) value;
        }
    }

    public JSONObject getMockedJSONObject(String key) {
        Object value = mMockedKeysMap.get(key);
        // String values are parsed with fastjson on every call, so a key may be mocked either with
        // JSON text or with a JSON object.
        if (value instanceof String) {
            return JSON.parseObject((String) value);
        } else {
            return (JSONObject) value;
        }
    }

    public JSONArray getMockedJSONArray(String key) {
        Object value = mMockedKeysMap.get(key);
        if (value instanceof String) {
            return JSON.parseArray((String) value);
        } else {
            return (JSONArray) value;
        }
    }
}
