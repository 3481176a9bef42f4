/*
 * Answers devtools DOMStorage requests for a Weex page from the app's storage adapter. getCommands
 * maps three command names to handlers: enable and disable reply with empty success, while
 * getDOMStorageItems parses the storageId parameter through parseParams into a StorageId, then
 * asks the adapter for the items under that origin. The adapter's asynchronous result is turned
 * into an entries array of key/value pairs whose keys have the origin prefix removed. Missing
 * parameters, session storage or an absent adapter all end in a success reply with no data.
 */
package com.taobao.android.weex.inspector;

import androidx.annotation.NonNull;

import com.taobao.android.riverlogger.inspector.InspectorAgent;
import com.taobao.android.riverlogger.inspector.InspectorCommandContext;
import com.taobao.android.riverlogger.inspector.InspectorCommandHandler;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeexDOMStorageInspectorAgent implements InspectorAgent {

    WeexDOMStorageInspectorAgent() {

    }

    @Override
    public Map<String, InspectorCommandHandler> getCommands() {
        // Enable and disable share one handler that replies with success and no payload, so the
        // agent keeps no per-session switch.
        InspectorCommandHandler emptyHandler = new InspectorCommandHandler() {
            @Override
            public void handle(@NonNull JSONObject params, @NonNull InspectorCommandContext context) {
                context.callbackSuccess(null);
            }
        };

        Map<String, InspectorCommandHandler> results = new HashMap<>();
        results.put("DOMStorage.enable", emptyHandler);
        results.put("DOMStorage.disable", emptyHandler);
        results.put("DOMStorage.getDOMStorageItems", new InspectorCommandHandler() {
            @Override
            public void handle(@NonNull JSONObject params, @NonNull final InspectorCommandContext context) {
                // A null StorageId means storageId or its securityOrigin was missing or empty; the
                // request still succeeds, just without entries.
                final StorageId id = parseParams(params);
                if (id == null) {
                    context.callbackSuccess(null);
                    return;
                }
                // Only local storage is served; session storage requests get an empty success.
                if (!id.isLocalStorage) {
                    context.callbackSuccess(null);
                    return;
                }
                IMUSStorageAdapter adapter = MUSDKManager.getInstance().getStorageAdapter();
                if (adapter == null) {
                    context.callbackSuccess(null);
                    return;
                }
                // The prefix length is taken before the asynchronous call so the callback can
                // strip it from every returned key.
                final int originLength = id.origin.length();
                adapter.getItems(id.origin, new IMUSStorageAdapter.OnResultReceivedListener() {
                    @Override
                    public void onReceived(Map<String, Object> result) {
                        JSONObject results = new JSONObject();
                        JSONArray entries = new JSONArray();
                        for (Map.Entry<String, Object> entry : result.entrySet()) {
                            JSONArray kv = new JSONArray();
                            // Keys are expected to begin with the origin; with origin "abc" the
                            // stored key "abcname" is reported as "name".
                            kv.put(entry.getKey().substring(originLength));
                            kv.put(entry.getValue());
                            entries.put(kv);
                        }
                        // Putting a non-null array under a fixed key is not expected to fail, and
                        // the reply is sent either way.
                        try {
                            results.put("entries", entries);
                        } catch (JSONException e) {
                            // ignore
                        }
                        context.callbackSuccess(results);
                    }
                });
            }
        });
        return results;
    }

    private StorageId parseParams(JSONObject params) {
        JSONObject storageId = params.optJSONObject("storageId");
        if (storageId == null) {
            return null;
        }
        String securityOrigin = storageId.optString("securityOrigin");
        // optString yields an empty string when the field is absent, so absence and an empty
        // origin are both rejected here.
        if (securityOrigin.length() == 0) {
            return null;
        }
        return new StorageId(securityOrigin, storageId.optBoolean("isLocalStorage"), storageId.optString("storageKey"));
    }

    @Override
    public void connectionChanged(boolean connected) {

    }

    @Override
    public void sessionClosed(String sessionId) {

    }

    /**
     * Holds the parsed storageId fields for one request; origin is the key prefix passed to the
     * adapter.
     */
    static class StorageId {
        public String origin;
        public boolean isLocalStorage;
        public String storageKey;

        StorageId(String origin, boolean isLocalStorage, String storageKey) {
            this.origin = origin;
            this.isLocalStorage = isLocalStorage;
            // An empty storageKey leaves the field null rather than storing an empty string.
            if (storageKey.length() > 0) {
                this.storageKey = storageKey;
            }
        }
    }
}
