/*
 * Collects JS listener rules, each a filter object paired with a callback, and forwards network
 * responses whose API name appears in a rule's "apiIn" lists. Responses arrive through
 * handleMtopCallback once onModuleCreate registers with WMCepMtopCache. They are first screened
 * against the combined set apiSet, then checked again per rule on a TaskCoordinator task. Rules
 * that set needCompensation get cached responses replayed: right away in addListener once Jarvis
 * is initialized, or all together from onJarvisInitSuccess. onModuleCreate must run before
 * addListener, because it creates apiSet.
 */
package me.ele.wmdynamic.interceptor;

import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.wm.utils.SlsUtils;
import me.ele.wmdynamic.mtop.MtopResponseListener;
import me.ele.wmdynamic.mtop.WMCepMtopCache;

/**
 * Module-level response interceptor.
 *
 * <h3>Lifecycle</h3>
 * <ol>
 *   <li>JS calls {@link #addListener} → stores the rule</li>
 *   <li>Jarvis not ready yet → returns immediately</li>
 *   <li>Jarvis init completes → {@link #onJarvisInitSuccess()} fires</li>
 *   <li>Module flushes all stored rules → replays cached responses</li>
 *   <li>New rules added after init → processed immediately</li>
 * </ol>
 */
public class ResponseInterceptorModule extends MUSModule implements MtopResponseListener {

    public static final String TAG = "responseInterceptor";

    /**
     * Copy-on-write lets handleMtopCallback iterate while JS threads add or remove rules. Pair
     * equality compares both members, so removal needs an equal param and callback.
     */
    private CopyOnWriteArrayList<Pair<JSONObject, MUSCallback>> mRulesList = new CopyOnWriteArrayList<>();
    /**
     * Union of every API name from every rule added. removeListener never shrinks it, so it serves
     * only as a quick prefilter before matchesApi.
     */
    private Set<String> apiSet;
    /**
     * Set once addListener sees Jarvis initialized. After that, onJarvisInitSuccess skips the bulk
     * replay, because each new rule is compensated as it arrives.
     */
    private boolean jarvisInit = false;

    public ResponseInterceptorModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @Override
    protected void onModuleCreate(MUSModule module) {
        super.onModuleCreate(module);
        // From here the cache may call handleMtopCallback before apiSet exists on the next line,
        // which is why handleMtopCallback tolerates a null apiSet.
        WMCepMtopCache.addListener(this);
        apiSet = new CopyOnWriteArraySet<>();
        HashMap<String, String> props = new HashMap<>();
        props.put("node", "onModuleCreate");
        props.put("jarvisInit", WMCepMtopCache.getInstance().isJarvisInitialized() ? "1" : "0");
        SlsUtils.slsTrackTimingBase("wmcep", 1L, props, null, true);
    }

    @Override
    protected void onModuleDestroy(MUSModule module) {
        super.onModuleDestroy(module);
        mRulesList.clear();
        WMCepMtopCache.removeListener(this);
    }

    @MUSMethod(uiThread = false)
    public void addListener(JSONObject param, MUSCallback callback) {
        Pair<JSONObject, MUSCallback> rules = new Pair<>(param, callback);
        // Stored before the init check so that onJarvisInitSuccess can replay this rule later if
        // Jarvis is not ready yet.
        mRulesList.add(rules);
        addFilterApis(param);

        if (!WMCepMtopCache.getInstance().isJarvisInitialized()) {
            return;
        }
        jarvisInit = true;
        compensateMtop(rules);
    }

    @MUSMethod(uiThread = false)
    public void removeListener(JSONObject param, MUSCallback callback) {
        Pair<JSONObject, MUSCallback> rules = new Pair<>(param, callback);
        mRulesList.remove(rules);
    }

    private void addFilterApis(JSONObject param) {
        // A null param or a missing "filter" array contributes no API names.
        if (param == null || param.getJSONArray("filter") == null) {
            return;
        }
        JSONArray filterArray = param.getJSONArray("filter");
        for (int i = 0; i < filterArray.size(); i++) {
            JSONObject filterObj = filterArray.getJSONObject(i);
            JSONArray apiInArray = filterObj.getJSONArray("apiIn");
            if (!CollectionUtils2.isCollectionNotEmpty(apiInArray)) {
                continue;
            }
            for (int j = 0; j < apiInArray.size(); j++) {
                apiSet.add(apiInArray.getString(j));
            }
        }
    }

    /**
     * True if any filter entry's apiIn contains apiName exactly. For example,
     * [{apiIn:["a"]},{apiIn:["b"]}] matches "b" through the second entry.
     */
    private boolean matchesApi(JSONObject rule, String apiName) {
        if (rule == null || rule.getJSONArray("filter") == null) {
            return false;
        }
        JSONArray filterArray = rule.getJSONArray("filter");
        for (int i = 0; i < filterArray.size(); i++) {
            JSONObject filterObj = filterArray.getJSONObject(i);
            if (filterObj == null) {
                continue;
            }
            JSONArray apiInArray = filterObj.getJSONArray("apiIn");
            if (CollectionUtils2.isCollectionNotEmpty(apiInArray) && apiInArray.contains(apiName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleMtopCallback(String apiName, JSONObject response) {
        // Cheap rejection: an API no rule ever named needs no per-rule work.
        if (apiSet == null || response == null || !apiSet.contains(apiName)) {
            return;
        }
        if (!CollectionUtils2.isCollectionNotEmpty(mRulesList)) {
            return;
        }
        for (Pair<JSONObject, MUSCallback> rules : mRulesList) {
            dispatchCallback(rules, apiName, response);
        }
    }

    private void dispatchCallback(Pair<JSONObject, MUSCallback> rules,
                                 String apiName, JSONObject response) {
        if (rules == null) {
            return;
        }
        // Each rule gets its own task and matching happens inside it, so callbacks run off the
        // calling thread. invokeAndKeepAlive keeps the callback usable for later responses.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject param = rules.first;
                MUSCallback callback = rules.second;
                if (matchesApi(param, apiName) && callback != null) {
                    callback.invokeAndKeepAlive(response);
                }
            }
        });
    }

    /**
     * Called when Jarvis initialization succeeds.
     * If rules were registered before init, flushes them immediately.
     */
    @Override
    public void onJarvisInitSuccess() {
        // Skips the replay when addListener already compensated rules individually after init.
        if (jarvisInit) {
            return;
        }
        if (CollectionUtils2.isCollectionEmpty(mRulesList)) {
            return;
        }
        compensateMtop(mRulesList);
        HashMap<String, String> props = new HashMap<>();
        props.put("node", "onJarvisInitSuccess");
        props.put("jarvisInit", WMCepMtopCache.getInstance().isJarvisInitialized() ? "1" : "0");
        SlsUtils.slsTrackTimingBase("wmcep", 1L, props, null, true);
    }

    /**
     * Serializes bulk flushes on this module's monitor. The single-rule overload called directly
     * from addListener is not covered by this lock.
     */
    public synchronized void compensateMtop(List<Pair<JSONObject, MUSCallback>> rulesList) {
        if (CollectionUtils2.isCollectionEmpty(rulesList)) {
            return;
        }
        for (Pair<JSONObject, MUSCallback> rules : rulesList) {
            compensateMtop(rules);
        }
    }

    /**
     * Replays all cached responses to a single rule that asks for compensation,
     * allowing late-registered components to catch up.
     */
    public void compensateMtop(Pair<JSONObject, MUSCallback> rules) {
        JSONObject param = rules.first;
        try {
            ConcurrentHashMap<String, JSONObject> cache = WMCepMtopCache.responseCache;
            // getBooleanValue yields false when the key is absent, so rules without the flag never
            // receive replays.
            boolean needCompensation = param.getBooleanValue("needCompensation");
            if (needCompensation) {
                if (CollectionUtils2.isMapNotEmpty(cache)) {
                    for (String key : cache.keySet()) {
                        // Each cached key is replayed 1000 ms later from the UI handler, then
                        // moved to a TaskCoordinator task by dispatchCallback. cache.get reads the
                        // value present when the delay ends. Replays still pass through
                        // matchesApi, so only the APIs a rule names reach its callback.
                        MainHandler2.UiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dispatchCallback(rules, key, cache.get(key));
                            }
                        }, 1000);
                    }
                    // Tracked with count 1 when there were cached responses to replay.
                    HashMap<String, String> props = new HashMap<>();
                    props.put("node", "compensateMtop");
                    SlsUtils.slsTrackTimingBase("wmcep", 1L, props, null, true);
                } else {
                    HashMap<String, String> props = new HashMap<>();
                    props.put("node", "compensateMtop");
                    // Tracked with count 0 when compensation was requested but the cache was
                    // empty.
                    SlsUtils.slsTrackTimingBase("wmcep", 0L, props, null, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
