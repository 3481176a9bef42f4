/*
 * Answers the devtool DOMStorage commands for Weex. enable and disable succeed without doing
 * anything. getDOMStorageItems reads local-storage items through MUSDKManager's storage adapter
 * and returns them as key/value pairs, with a prefix as long as the origin removed from each key.
 * A request that lacks a storage id or origin, targets non-local storage or finds no adapter
 * succeeds with no data rather than failing. parseParams turns request content into a StorageId.
 */
package com.taobao.android.weex_framework.devtool;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.riverlogger.inspector.InspectorAgent;
import com.taobao.android.riverlogger.inspector.InspectorCommandContext;
import com.taobao.android.riverlogger.inspector.InspectorCommandHandler;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeexDOMStorageInspectorAgent implements InspectorAgent {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Package-private; WeexInspector's static block creates and registers one.
     */
    WeexDOMStorageInspectorAgent() {

    }
    public Map<String, InspectorCommandHandler> getCommands() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101388")) {
            return (Map)ipChange.ipc$dispatch("101388", new Object[]{this});
        }

        // Shared by enable and disable, which need no state here; it reports success with no
        // payload.
        InspectorCommandHandler noopHandler = new InspectorCommandHandler() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-491523789);
                ReportUtil.addClassCallTime(1386118776);
            }

            public void handle(@NonNull JSONObject content, @NonNull InspectorCommandContext ctx) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "101421")) {
                    ipChange.ipc$dispatch("101421", new Object[]{this, content, ctx});
                } else {
                    ctx.callbackSuccess(null);
                }
            }
        };

        Map<String, InspectorCommandHandler> handlers = new HashMap<>();
        handlers.put("DOMStorage.enable", noopHandler);
        handlers.put("DOMStorage.disable", noopHandler);
        handlers.put("DOMStorage.getDOMStorageItems", new InspectorCommandHandler() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-491523788);
                ReportUtil.addClassCallTime(1386118776);
            }

            @Override
            public void handle(@NonNull JSONObject content, @NonNull final InspectorCommandContext ctx) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "101427")) {
                    ipChange.ipc$dispatch("101427", new Object[]{this, content, ctx});
                    return;
                }

                // A null id (no storageId object or an empty origin) is answered with success and
                // no data, as are non-local storage and a missing adapter below.
                StorageId id = parseParams(content);
                if (id == null) {
                    ctx.callbackSuccess(null);
                    return;
                }

                if (id.isLocalStorage) {
                    IMUSStorageAdapter adapter = MUSDKManager.getInstance().getStorageAdapter();
                    if (adapter == null) {
                        ctx.callbackSuccess(null);
                        return;
                    }
                    // Each returned key loses this many leading characters. Example: origin "abc"
                    // and key "abcname" yield the entry ["name", value].
                    final int originLength = id.origin.length();
                    // Results arrive through the listener, possibly after handle returns; ctx is
                    // final so the listener can still answer the command.
                    adapter.getItems(id.origin, new IMUSStorageAdapter.OnResultReceivedListener() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(92043457);
                            ReportUtil.addClassCallTime(-1829784040);
                        }

                        @Override
                        public void onReceived(Map<String, Object> items) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "101448")) {
                                ipChange.ipc$dispatch("101448", new Object[]{this, items});
                                return;
                            }

                            final JSONObject res = new JSONObject();
                            final JSONArray entries = new JSONArray();
                            // Each item becomes a two-element array [key, value], the pair shape
                            // of the DOMStorage protocol's entries list.
                            for (Map.Entry<String, Object> e : items.entrySet()) {
                                JSONArray entry = new JSONArray();
                                entry.put(e.getKey().substring(originLength));
                                entry.put(e.getValue());
                                entries.put(entry);
                            }
                            // JSONObject.put throws only for a null name or a non-finite number,
                            // and neither occurs here; res is sent either way.
                            try {
                                res.put("entries", entries);
                            } catch (JSONException e) {
                            }
                            ctx.callbackSuccess(res);
                        }
                    });
                } else {
                    ctx.callbackSuccess(null);
                }
            }
        });
        return handlers;
    }

    // Parse storage identifier from parameters.
    private StorageId parseParams(JSONObject content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101392")) {
            return (StorageId)ipChange.ipc$dispatch("101392", new Object[]{this, content});
        }
        JSONObject storageId = content.optJSONObject("storageId");
        if (storageId == null) {
            return null;
        }

        // optString gives "" for a missing key, so an absent or empty securityOrigin both fail the
        // length check. A missing isLocalStorage reads as false, and a missing storageKey reads as
        // "".
        String origin = storageId.optString("securityOrigin");
        if (origin.length() == 0) {
            return null;
        }

        return new StorageId(
                origin,
                storageId.optBoolean("isLocalStorage"),
                storageId.optString("storageKey"));
    }
    public void connectionChanged(boolean connected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101384")) {
            ipChange.ipc$dispatch("101384", new Object[]{this, connected});
        }
    }

    public void sessionClosed(String sessionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101396")) {
            ipChange.ipc$dispatch("101396", new Object[]{this, sessionId});
        }
    }

    static {
        ReportUtil.addClassCallTime(334683686);
        ReportUtil.addClassCallTime(-764776980);
    }

    /**
     * Parsed form of the request's storageId.
     */
    static class StorageId {
        static {
            ReportUtil.addClassCallTime(-254310440);
        }

        public String origin;
        public boolean isLocalStorage;
        public String storageKey;

        StorageId(String origin, boolean isLocalStorage, String storageKey) {
            this.origin = origin;
            this.isLocalStorage = isLocalStorage;
            // storageKey must be non-null; parseParams passes optString's result. An empty key is
            // left as null, so a non-null storageKey is never empty.
            if (storageKey.length() > 0) {
                this.storageKey = storageKey;
            }
        }
    }
}
