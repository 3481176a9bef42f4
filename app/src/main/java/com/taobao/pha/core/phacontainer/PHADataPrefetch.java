/*
 * Builds and runs the data prefetch requests described by a page's config array, after filling its
 * template placeholders from data providers built from the page uri. Each mtop entry is stored by
 * its "key": the key is marked pending while the request runs, and the response string is kept in
 * prefetchData. Callers use isPendingRequest to see whether data is still coming and
 * addPendingCallback to be told when it arrives or fails. firePendingCallbacks then delivers to
 * those callbacks and consumes the stored data. Success, failure and request counts are public so
 * callers can read them.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.mtop.MtopRequest;
import com.taobao.pha.core.utils.DataSourceProviderFactory;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.TemplateParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PHADataPrefetch {

    static final String TAG = "PHADataPrefetch";
    static final String PENDING = "pending";
    /**
     * An mtop entry needs a non-empty value for each of these keys; if one is missing, the entry
     * is logged and skipped without being counted or requested.
     */
    static final String[] requiredKeys = new String[]{"key", "api", "v"};

    private final Uri uri;

    public final Map<String, String> prefetchData;
    private final Map<String, String> prefetchState;
    private final Map<String, List<IDataCallback<String>>> pendingCallbacks;

    public int dataPrefetchSuccessCount = 0;
    public int dataPrefetchFailCount = 0;
    public int dataPrefetchCount = 0;

    PHADataPrefetch(Uri uri, JSONArray prefetchConfigArray) {

        prefetchData = new HashMap<>();
        prefetchState = new HashMap<>();
        pendingCallbacks = new HashMap<>();
        this.uri = uri;

        // Placeholders are resolved before any request, so each request sees concrete values
        // rather than template expressions.
        JSONArray compiledArray = compileTemplate(prefetchConfigArray);
        for (int index = 0; index < compiledArray.size(); index++) {
            JSONObject prefetchConfigObject = compiledArray.getJSONObject(index);
            if (prefetchConfigObject != null) {
                String prefetchTypeString = prefetchConfigObject.getString("prefetch_type");
                // A missing or empty prefetch_type means mtop; entries of any other type are
                // reported but never fetched.
                if (TextUtils.isEmpty(prefetchTypeString)) {
                    prefetchTypeString = "mtop";
                }

                if (TextUtils.equals(prefetchTypeString, "mtop")) {
                    prefetchMtopRequest(prefetchConfigObject);
                }
            }

            // Runs for each entry, including null entries and non-mtop types, so the number of
            // reports can exceed dataPrefetchCount.
            report(prefetchConfigObject);
        }
    }

    private void prefetchMtopRequest(JSONObject prefetchConfigObject) {
        if (prefetchConfigObject == null) {
            return;
        }

        for (String key : requiredKeys) {
            if (TextUtils.isEmpty(prefetchConfigObject.getString(key))) {
                LogUtils.loge(TAG, "Parameter \"" + key + "\" not exists.");
                return;
            }
        }

        // Counted only after every required key passes the check.
        dataPrefetchCount++;
        final String keyString = prefetchConfigObject.getString("key");
        // Marked pending before the request starts, so a caller that checks during the request
        // queues a callback instead of finding no data.
        prefetchState.put(keyString, PENDING);
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.request(prefetchConfigObject, new IDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Stored before firing so waiting callbacks can read it; if no callback was
                // waiting, the data stays here for later direct reads.
                prefetchData.put(keyString, data);
                prefetchState.remove(keyString);
                firePendingCallbacks(keyString);
                dataPrefetchSuccessCount++;
            }

            @Override
            public void onFail(String errorMessage) {
                dataPrefetchFailCount++;
                // Nothing is stored on failure, so each waiting callback receives onFail unless
                // the key already has data in prefetchData.
                prefetchState.remove(keyString);
                firePendingCallbacks(keyString);
                LogUtils.loge(TAG, "data prefetch failed: " + errorMessage);
            }
        });
    }

    private JSONArray compileTemplate(@NonNull JSONArray jsonArray) {

        return TemplateParser.parseJsonArrayTemplate(jsonArray, DataSourceProviderFactory.instance(uri, uri));
    }

    public boolean isPendingRequest(String key) {
        // Returns false for unknown keys because get returns null, and false once the request has
        // finished.
        return PENDING.equals(prefetchState.get(key));
    }

    /**
     * Callbacks for one key pile up in registration order; pending state is not checked, so a
     * callback added after completion is fired only when another request with that key completes.
     */
    public void addPendingCallback(String key, IDataCallback<String> callback) {

        List<IDataCallback<String>> callbacks = pendingCallbacks.get(key);
        if (callbacks != null) {
            callbacks.add(callback);
        } else {
            callbacks = new ArrayList<IDataCallback<String>>();
            callbacks.add(callback);
            pendingCallbacks.put(key, callbacks);
        }
    }

    private void firePendingCallbacks(String key) {
        List<IDataCallback<String>> callbacks = pendingCallbacks.get(key);
        if (callbacks != null) {
            // Read once before the loop, so every callback gets the same value.
            String prefetchDataString = prefetchData.get(key);

            for (IDataCallback<String> callback : callbacks) {
                if (callback == null) {
                    continue;
                }
                if (prefetchDataString == null) {
                    callback.onFail("The key(" + key + ") has no prefetched data.");
                } else {
                    callback.onSuccess(prefetchDataString);
                }
            }
            // The data is handed to the waiting callbacks and then removed, and the list is
            // emptied so no callback fires twice; the empty list stays in the map.
            prefetchData.remove(key);
            callbacks.clear();
        }
    }

    private void report(JSONObject prefetchConfigObject) {


        // Reporting is skipped without error when there is no global instance or logger handler.
        PHAGlobal instance = PHAGlobal.instance();
        if (instance != null) {
            IPHALoggerHandler loggerHandler = instance.loggerHandler();
            if (loggerHandler != null) {

                JSONObject messageJSONObject = new JSONObject();
                if (uri != null) {
                    messageJSONObject.put("url", uri.toString());
                }
                if (prefetchConfigObject != null) {
                    messageJSONObject.put("option", prefetchConfigObject.toJSONString());
                }

                loggerHandler.reportAlarmSuccess("PHA", "prefetchData", messageJSONObject.toJSONString());
            }
        }
    }
}
