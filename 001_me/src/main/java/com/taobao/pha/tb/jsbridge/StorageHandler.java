/*
 * Gives web pages key-value storage through a JS bridge. handle checks the method and the JSON
 * params, then finds the tab container. It picks the Storage instance for the container's page URI
 * and runs setItem, getItem, removeItem or clear. Only getItem returns data; the other supported
 * methods succeed with an empty string.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.storage.Storage;
import com.taobao.pha.core.storage.StorageManager;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.LogUtils;

public class StorageHandler extends AbstractJSBridgeHandler {
    private static final String TAG = "StorageHandler";

    @Override
    public void executeHandler(Context context, IWebView webView, String method, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        handle(context, null, method, params, callback);
    }

    @Override
    public void handle(Context context, IWVWebView abstractWebview, String method, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        // Checked here because the switch below would throw on a null String.
        if (method == null) {
            LogUtils.loge("method is null");
            if (null != callback) {
                callback.onFail("method is null");
            }

            return;
        }

        JSONObject data = null;
        // Any exception thrown while parsing, not only a fastjson one, ends the call with a
        // failure.
        try {
            data = JSONObject.parseObject(params);
        } catch (Exception e) {
            LogUtils.loge("parseObject failed");
            if (null != callback) {
                callback.onFail("parseObject failed");
            }

            return;
        }

        ITabContainer container = getTabContainer(context, abstractWebview);
        if (container == null) {
            return;
        }

        // The container's page URI selects the Storage instance; if none is returned, the call
        // fails.
        Storage storage = StorageManager.storageInstance(container.getPageUri());
        if (storage == null) {
            LogUtils.loge("storage instance is null");
            if (null != callback) {
                callback.onFail("storage instance is null");
            }

            return;
        }

        String retStr = "";
        // key and value are read once for every method, and clear ignores both.
        String key = data.getString("key");
        String value = data.getString("value");
        switch (method) {
            case "setItem":
                // When key or value is missing, nothing is stored but success is still reported.
                if (key != null && value != null) {
                    setItem(storage, key, value);
                }
                break;
            case "getItem":
                // The reply always holds a "value" entry. For example, with "a" stored as "1", key
                // "a" gives {"value":"1"}; a missing key or stored value puts null there instead.
                JSONObject ret = new JSONObject();
                String v = null;
                if (key == null || (v = getItem(storage, key)) == null) {
                    ret.put("value", null);
                } else {
                    ret.put("value", v);
                }

                retStr = ret.toJSONString();
                break;
            case "removeItem":
                removeItem(storage, key);
                break;
            case "clear":
                clear(storage);
                break;
            default:
                String errorMsg = "doesn't support the method " + method;
                LogUtils.loge(errorMsg);
                callback.onFail(errorMsg);
                return;
        }

        // Reached by every supported method; retStr is still empty unless getItem filled it.
        if (null != callback) {
            callback.onSuccess(retStr);
        }
    }

    /**
     * Each helper forwards to Storage and returns its boolean, which handle discards.
     */
    private boolean setItem(@NonNull Storage storage, @NonNull String key, @NonNull String value) {
        return storage.setItem(key, value);
    }

    private String getItem(@NonNull Storage storage, @NonNull String key) {
        return storage.getItem(key);
    }

    private boolean removeItem(@NonNull Storage storage, @NonNull String key) {
        return storage.removeItem(key);
    }

    private boolean clear(@NonNull Storage storage) {
        return storage.clear();
    }
}
