/*
 * Fetches the data requests listed in an app manifest ahead of use, then holds the results so that
 * later lookups and waiting callbacks can get them. startPrefetch compiles the manifest's prefetch
 * list and sends each entry either to a proxy, which answers through a callback, or to a handler,
 * which is called synchronously on a ThreadManager task. Finished requests store their result by
 * the entry's "key", clear that key from the pending set, fire any callbacks queued for it through
 * addPendingCallBack, and report success or failure to the app's monitor controller. The maps and
 * the set are concurrent because results arrive on background threads.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.concurrent.ThreadManager;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.mtop.IDataPrefetchHandler;
import com.taobao.pha.core.mtop.IDataPrefetchProxy;
import com.taobao.pha.core.mtop.IDataPrefetchProxyCallBack;
import com.taobao.pha.core.network.INetworkResponse;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.DataSourceProvider;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.TemplateParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class DataPrefetch {

    // Hot-patch dispatch hook, set by the runtime by name
    private static transient IpChange $ipChange;


    /**
     * Logging tag used for the missing-factory and proxy errors.
     */
    static final String TAG = "PHADataPrefetch";

    /**
     * Raw responses from the handler path, stored only when the status code is 200 and keyed by
     * the entry's "key" value.
     */
    @NonNull
    private final ConcurrentMap<String, INetworkResponse> prefetchData = new ConcurrentHashMap<String, INetworkResponse>();

    /**
     * Parsed results from the proxy path, stored only when the entry has a non-empty key.
     */
    @NonNull
    private final ConcurrentMap<String, JSONObject> proxyPrefetchData = new ConcurrentHashMap<String, JSONObject>();

    /**
     * Keys whose request has started but has not yet stored a result or failed; isPending reads
     * it.
     */
    @NonNull
    private final Set<String> pendingState = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Callbacks waiting for a key, taken off and run all at once by fireCallBacks.
     */
    @NonNull
    private final ConcurrentMap<String, List<IBridgeAPIHandler.IDataCallback<JSONObject, String>>>
            pendingCallBacks = new ConcurrentHashMap<String, List<IBridgeAPIHandler.IDataCallback<JSONObject, String>>>();

    @NonNull
    private final Uri uri;

    @NonNull
    private final AppController mAppController;

    /**
     * Counters updated from background threads; each request that is sent adds one to
     * dataPrefetchCount and later one to either success or fail.
     */
    public int dataPrefetchSuccessCount = 0;
    public int dataPrefetchFailCount = 0;
    public int dataPrefetchCount = 0;

    private boolean mUseDataPrefetchProxy;
    /**
     * Read once when the object is built; if it is null, startPrefetch logs an error and sends
     * nothing.
     */
    private IDataPrefetchFactory factory = PHASDK.adapter().getDataPrefetchFactory();

    public DataPrefetch(@NonNull AppController appController) {
        this.mAppController = appController;
        this.uri = appController.getManifestUri();
    }

    public void startPrefetch() {
        IpChange change = $ipChange;
        // Each method first checks the hot-patch hook and, when that hook handles the call, hands
        // the call over and skips the body below.
        if (AndroidInstantRuntime.support(change, "150338")) {
            change.ipc$dispatch("150338", new Object[]{this});
            return;
        }
        if (null == factory) {
            LogUtils.loge(TAG, "failed to set DataPrefetch Factory!");
            return;
        }
        final ManifestModel manifestModel = this.mAppController.getManifestModel();
        JSONArray manifestPrefetchList = null;
        // Only a JSONArray value is used; any other manifest value, or a null model, means nothing
        // is prefetched.
        if (manifestModel != null && manifestModel.dataPrefetch instanceof JSONArray) {
            manifestPrefetchList = compileTemplate((JSONArray) manifestModel.dataPrefetch);
        }
        if (null != manifestPrefetchList) {
            // Entries are handled in order, and null entries are skipped without being counted.
            // For example, a three-entry list with one null entry starts two requests and leaves
            // dataPrefetchCount at 2.
            for (int i = 0; i < manifestPrefetchList.size(); i++) {
                final JSONObject manifestPrefetch = manifestPrefetchList.getJSONObject(i);
                if (manifestPrefetch == null) {
                    continue;
                }
                String prefetchType = manifestPrefetch.getString("prefetch_type");
                // Each compiled entry gets the manifest URL added before it is passed on, so the
                // proxy or handler receives it as a request parameter.
                manifestPrefetch.put("manifestUrl", this.uri.toString());
                final IDataPrefetchProxy dataPrefetchProxy = factory.createDataPrefetchProxy(this.mAppController,
                    prefetchType);
                // A proxy is preferred for a type; a handler is tried only when the factory
                // returns no proxy, and if neither exists the entry is dropped.
                if (dataPrefetchProxy != null) {
                    // Set before the call because proxyPrefetchRequestAsync returns early without
                    // it, and getData reads proxyPrefetchData only when it is true.
                    mUseDataPrefetchProxy = true;
                    proxyPrefetchRequestAsync(manifestPrefetch, dataPrefetchProxy);
                } else {
                    IDataPrefetchHandler handler = factory.createDataPrefetchHandler(prefetchType);
                    if (null != handler) {
                        prefetchRequest(manifestPrefetch, handler);
                    }
                }
            }
        }
    }

    public boolean containsKey(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150278")) {
            return (boolean) change.ipc$dispatch("150278", new Object[]{this, key});
        }
        return prefetchData.containsKey(key);
    }

    public JSONObject getData(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150294")) {
            return (JSONObject) change.ipc$dispatch("150294", new Object[]{this, key});
        }
        // Proxy results take priority. If proxy mode is on but this key has no proxy result, the
        // lookup falls through to the raw response map.
        if (mUseDataPrefetchProxy && proxyPrefetchData.containsKey(key)) {
            return proxyPrefetchData.get(key);
        }
        // A missing key gives an empty JSONObject, not null.
        JSONObject result = new JSONObject();
        if (containsKey(key)) {
            INetworkResponse response = prefetchData.get(key);
            if (response != null) {
                // The stored bytes are decoded as UTF-8 and parsed again on every call; the
                // decoded string is not cached.
                result = CommonUtils.stringToJSONObject(new String(response.getByteData(), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    public void removeKey(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150325")) {
            change.ipc$dispatch("150325", new Object[]{this, key});
            return;
        }
        // Only raw handler results are removed; proxy results in proxyPrefetchData stay.
        prefetchData.remove(key);
    }

    private void prefetchRequest(@NonNull final JSONObject prefetchParams, @NonNull final IDataPrefetchHandler prefetchHandler) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150311")) {
            change.ipc$dispatch("150311", new Object[]{this, prefetchParams, prefetchHandler});
            return;
        }

        this.dataPrefetchCount++;

        final String key = prefetchParams.getString("key");
        // The key is marked pending before the task is posted, so isPending is already true when
        // this method returns.
        this.pendingState.add(key);

        ThreadManager.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "150181")) {
                    runChange.ipc$dispatch("150181", new Object[]{this});
                    return;
                }
                // The handler call blocks on the worker thread, and only status 200 counts as
                // success.
                INetworkResponse response = prefetchHandler.request(prefetchParams);
                if (response.getStatusCode() == 200) {
                    // The response is stored before the callbacks fire, so a callback that calls
                    // getData for this key finds it.
                    prefetchData.put(key, response);
                    dataPrefetchSuccessCount++;
                    String resString = new String(response.getByteData(), StandardCharsets.UTF_8);
                    fireCallBacks(key, true, resString);
                    report(true, resString);
                } else {
                    dataPrefetchFailCount++;
                    String failMessage = "prefetch request failed. Status Code: " + response.getStatusCode();
                    fireCallBacks(key, false, failMessage);
                    report(false, failMessage);
                }
                // The key stays pending until the callbacks and report have run, and only then is
                // it cleared.
                pendingState.remove(key);
            }
        });
    }

    private void proxyPrefetchRequestAsync(@NonNull final JSONObject prefetchParams, @NonNull final IDataPrefetchProxy prefetchProxy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150317")) {
            change.ipc$dispatch("150317", new Object[]{this, prefetchParams, prefetchProxy});
            return;
        }
        if (!mUseDataPrefetchProxy) {
            LogUtils.loge(TAG, "Can't use data prefetch proxy");
            return;
        }
        this.dataPrefetchCount++;

        final String key = prefetchParams.getString("key");
        // An empty key gives an anonymous request: it is counted and reported, but it is never
        // marked pending or stored, and it fires no callbacks.
        final boolean isKeyEmpty = TextUtils.isEmpty(key);
        if (!isKeyEmpty) {
            this.pendingState.add(key);
        }

        ThreadManager.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "150236")) {
                    runChange.ipc$dispatch("150236", new Object[]{this});
                    return;
                }
                // The proxy answers later through this callback, so the pending state is cleared
                // inside onSuccess or onFail and not when run returns.
                prefetchProxy.requestAsync(prefetchParams, new IDataPrefetchProxyCallBack<JSONObject, String>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(@NonNull JSONObject response) {
                        IpChange callbackChange = $ipChange;
                        if (AndroidInstantRuntime.support(callbackChange, "150222")) {
                            callbackChange.ipc$dispatch("150222", new Object[]{this, response});
                            return;
                        }
                        dataPrefetchSuccessCount++;
                        if (!isKeyEmpty) {
                            // Here the key is cleared from pending before the result is stored,
                            // which is the opposite order from the handler path.
                            pendingState.remove(key);
                            proxyPrefetchData.put(key, response);
                        }
                        // Callbacks receive the response as a JSON string, and fireCallBacks
                        // parses that string back into an object.
                        String resString = response.toJSONString();
                        fireCallBacks(key, true, resString);
                        report(true, resString);
                    }

                    @Override
                    public void onFail(@NonNull String s) {
                        IpChange callbackChange = $ipChange;
                        if (AndroidInstantRuntime.support(callbackChange, "150212")) {
                            callbackChange.ipc$dispatch("150212", new Object[]{this, s});
                            return;
                        }
                        dataPrefetchFailCount++;
                        if (!isKeyEmpty) {
                            pendingState.remove(key);
                        }
                        // The proxy's own failure text is not passed on; callbacks and the monitor
                        // get a fixed message.
                        String failMessage = "prefetch request failed";
                        fireCallBacks(key, false, failMessage);
                        report(false, failMessage);
                    }
                });
            }
        });
    }

    private JSONArray compileTemplate(@NonNull JSONArray prefetchList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150272")) {
            return (JSONArray) change.ipc$dispatch("150272", new Object[]{this, prefetchList});
        }
        // Placeholders in the prefetch entries are resolved against a data source built from the
        // manifest URI, and this returns a new array that startPrefetch uses in place of the raw
        // list.
        return TemplateParser.parseJsonArrayTemplate(prefetchList, new DataSourceProvider(mAppController.getManifestUri()));
    }

    public void report(boolean isSuccess, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150329")) {
            change.ipc$dispatch("150329", new Object[]{this, isSuccess, message});
            return;
        }
        // The monitor event is always named "prefetchData"; the message is either the response
        // body or the failure text.
        JSONObject monitorOptions = new JSONObject();
        if (this.uri != null) {
            monitorOptions.put("url", this.uri.toString());
        }
        monitorOptions.put("option", message);
        if (isSuccess) {
            this.mAppController.getMonitorController().reportPointerSuccess("prefetchData", monitorOptions);
        } else {
            this.mAppController.getMonitorController().reportPointerException("prefetchData", monitorOptions);
        }
    }

    public boolean isPending(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150306")) {
            return (boolean) change.ipc$dispatch("150306", new Object[]{this, key});
        }
        return this.pendingState.contains(key);
    }

    /**
     * Synchronized so that two callers adding to the same key do not both create a fresh list and
     * lose one callback.
     */
    public synchronized void addPendingCallBack(String key, IBridgeAPIHandler.IDataCallback<JSONObject, String> callBack) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150262")) {
            change.ipc$dispatch("150262", new Object[]{this, key, callBack});
            return;
        }
        List<IBridgeAPIHandler.IDataCallback<JSONObject, String>> callBackList = this.pendingCallBacks.get(key);
        if (null == callBackList) {
            callBackList = new ArrayList<IBridgeAPIHandler.IDataCallback<JSONObject, String>>();
        }
        callBackList.add(callBack);
        // The list is put back every time because a newly created list is not in the map until
        // this put.
        this.pendingCallBacks.put(key, callBackList);
    }

    private void fireCallBacks(String key, boolean isSuccess, String result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150282")) {
            change.ipc$dispatch("150282", new Object[]{this, key, isSuccess, result});
            return;
        }
        // An empty key has no queue, so nothing fires for anonymous requests.
        if (!TextUtils.isEmpty(key)) {
            // remove takes the list off and clears it in one step, so each callback runs at most
            // once per key.
            List<IBridgeAPIHandler.IDataCallback<JSONObject, String>> callBackList = this.pendingCallBacks.remove(key);
            if (null != callBackList) {
                for (IBridgeAPIHandler.IDataCallback<JSONObject, String> callBack : callBackList) {
                    if (callBack != null) {
                        if (isSuccess) {
                            // Each success callback gets its own object, parsed from the same
                            // result string.
                            callBack.onSuccess(CommonUtils.stringToJSONObject(result));
                        } else {
                            callBack.onFail(result);
                        }
                    }
                }
            }
        }
    }

}
