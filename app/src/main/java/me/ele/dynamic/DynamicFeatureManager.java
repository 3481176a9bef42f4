/*
 * Holds the app-wide feature configuration read from the dynamic_registry_central.json asset, plus
 * a queue of router requests to replay later. loadConfig fills mConfig and schemeMap, which
 * getConfig and getSchemeMap then expose; before it runs, getConfig returns null and getSchemeMap
 * an empty map. DynamicRegistryMapHelper.mergeScheme calls loadConfig itself when the config is
 * still null. addPendingScheme stores requests as strings, and runPendingSchemes later opens each
 * through the Router and drops it from the queue.
 */
package me.ele.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.StickyBus;
import me.ele.base.log.Logger2;
import me.ele.base.utils.ParamStore;
import me.ele.dynamic.model.StatusInfo;
import me.ele.router.Request2;
import me.ele.router.Router;

public class DynamicFeatureManager {
    /**
     * Every method checks this hook first: when it supports the method's id, the call is forwarded
     * to it and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "FeaturePluginInfo";
    private final ConcurrentHashMap<String, Integer> counters;
    private JSONObject mConfig;
    /**
     * Copy-on-write, so runPendingSchemes can remove entries while iterating and additions from
     * other threads do not disturb a running replay.
     */
    private final List<String> pendingSchemes;
    /**
     * Starts empty so getSchemeMap never returns null before loadConfig; loadConfig replaces it
     * wholesale rather than merging into it.
     */
    private Map<String, String> schemeMap;

    public DynamicFeatureManager() {
        this.counters = new ConcurrentHashMap<>();
        this.pendingSchemes = new CopyOnWriteArrayList();
        this.schemeMap = new HashMap();
    }

    /**
     * Lazy holder: INSTANCE is built when getInstance first touches this class, and class
     * initialization guarantees that happens once.
     */
    static class InstanceHolder {
        public static DynamicFeatureManager INSTANCE = new DynamicFeatureManager();

        InstanceHolder() {
        }
    }

    private void postEvent(String str, int i) {
        if (AndroidInstantRuntime.support($ipChange, "51155")) {
            $ipChange.ipc$dispatch("51155", new Object[]{this, str, Integer.valueOf(i)});
            return;
        }
        StatusInfo statusInfo = new StatusInfo();
        statusInfo.code = i;
        statusInfo.message = str;
        StickyBus.getDefault().post(statusInfo);
    }

    public Map<String, String> getSchemeMap() {
        if (AndroidInstantRuntime.support($ipChange, "51151")) {
            return (Map) $ipChange.ipc$dispatch("51151", new Object[]{this});
        }
        return this.schemeMap;
    }

    public void loadConfig() {
        if (AndroidInstantRuntime.support($ipChange, "51153")) {
            $ipChange.ipc$dispatch("51153", new Object[]{this});
            return;
        }
        // readAssetText returns an empty string when the asset is missing or unreadable, which the
        // check below treats as no config, leaving mConfig and schemeMap unchanged.
        String readAssetText = DynamicRegistryMapHelper.readAssetText("dynamic_registry_central.json", BaseApplication.get());
        // The logged flag is true when nothing was read.
        AppLogger.logInfo("dynamicfeature", LOG_TAG, "initModuleInfo " + TextUtils.isEmpty(readAssetText));
        if (!TextUtils.isEmpty(readAssetText)) {
            this.mConfig = JSONObject.parseObject(readAssetText);
            // The "scheme" object is reparsed through Gson into a String-to-String map, e.g.
            // {"scheme":{"a":"b"}} yields schemeMap {a=b}.
            this.schemeMap = (Map) new Gson().fromJson(this.mConfig.getJSONObject("scheme").toJSONString(), new TypeToken<HashMap<String, String>>() {
            }.getType());
            // Only a non-empty scheme map is pushed into ParamStore.
            if (this.schemeMap.size() > 0) {
                ParamStore.getInstance().addParams(this.schemeMap);
            }
        }
    }

    public JSONObject getConfig() {
        if (AndroidInstantRuntime.support($ipChange, "51143")) {
            return (JSONObject) $ipChange.ipc$dispatch("51143", new Object[]{this});
        }
        return this.mConfig;
    }

    public void preInitQigsaw() {
        if (AndroidInstantRuntime.support($ipChange, "51157")) {
            $ipChange.ipc$dispatch("51157", new Object[]{this});
            return;
        }
        HashMap hashMap = new HashMap();
        ArrayList arrayList = new ArrayList();
        arrayList.add("preInit");
        hashMap.put("qigsaw", arrayList);
        Iterator it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String str = (String) entry.getKey();
            List arrayList2 = (List) entry.getValue();
        }
    }

    public static DynamicFeatureManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "51148")) {
            return (DynamicFeatureManager) $ipChange.ipc$dispatch("51148", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    public void addPendingScheme(Request2 request2) {
        if (AndroidInstantRuntime.support($ipChange, "51133")) {
            $ipChange.ipc$dispatch("51133", new Object[]{this, request2});
            return;
        }
        this.pendingSchemes.add(request2.toString());
    }

    public void runPendingSchemes(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "51137")) {
            $ipChange.ipc$dispatch("51137", new Object[]{this, context});
            return;
        }
        // The iterator walks a snapshot taken here, so removing the current entry inside the loop
        // is allowed and entries added during the loop wait for the next call.
        Iterator<String> it = this.pendingSchemes.iterator();
        while (it.hasNext()) {
            String next = it.next();
            Logger2.verbose("qigsaw", "executePendingScheme " + next);
            // Each request opens from the activity tracked as current, falling back to the given
            // context when there is none.
            Context currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
            if (currentActivity == null) {
                currentActivity = context;
            }
            Router.open(currentActivity, next);
            // Removal by value drops the first equal string; a request queued twice is opened
            // twice, because the snapshot still holds both copies and each pass removes one.
            this.pendingSchemes.remove(next);
        }
    }
}
