/*
 * Lets script code subscribe to network responses by api name, including responses cached before
 * it subscribed. addListener stores each rule with its callback in mRulesList and adds the rule's
 * apiIn names to apiSet. handleMtopCallback, called by WMCepMtopCache, drops responses whose api
 * no rule lists and passes the rest to dispatchToRules, which rechecks each rule on a
 * TaskExecutor2 thread. compensateMtop replays WMCepMtopCache.cachedResponses to rules flagged
 * needCompensation, either right after addListener when Jarvis is ready or later from
 * onJarvisInitSuccess. onModuleCreate must run before addListener, since it creates apiSet.
 */
package me.ele.wmdynamic.jsmodule;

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

import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.wm.utils.SlsUtils;
import me.ele.wmdynamic.mtop.CepMtopListener;
import me.ele.wmdynamic.mtop.WMCepMtopCache;

public class ResponseInterceptorModule extends MUSModule implements CepMtopListener  {

    public static final String TAG = "responseInterceptor";

    /**
     * Copy-on-write, so the loop in handleMtopCallback walks a snapshot and is not disturbed by
     * adds or removes arriving meanwhile.
     */
    private CopyOnWriteArrayList<Pair<JSONObject, MUSCallback>> mRulesList;
    /**
     * Union of apiIn names from every rule passed to addListener, used only as a quick prefilter;
     * removeListener leaves names here, so dispatchToRules repeats the per-rule check.
     */
    private Set<String> apiSet;
    /**
     * Set once a rule is added while Jarvis is already initialized; that rule was replayed at
     * once, and onJarvisInitSuccess then skips its bulk replay.
     */
    private boolean jarvisInit = false;

    public ResponseInterceptorModule(String s, MUSDKInstance instance) {
        super(s, instance);
        mRulesList = new CopyOnWriteArrayList<>();
    }

    @Override
    protected void onModuleCreate(MUSModule module) {
        super.onModuleCreate(module);
        WMCepMtopCache.addListener(this);
        apiSet = new CopyOnWriteArraySet<>();
        HashMap<String, String> tags = new HashMap<>();
        tags.put("node", "onModuleCreate");
        tags.put("jarvisInit", WMCepMtopCache.getInstance().isJarvisInitialized() ? "1" : "0");
        SlsUtils.slsTrackTimingBase("wmcep", 1L, tags, null, true);
    }

    @Override
    protected void onModuleDestroy(MUSModule module) {
        super.onModuleDestroy(module);
        // Stops further dispatch after destroy; tasks already queued on TaskExecutor2 or
        // MainHandler2 still hold their own pair.
        mRulesList.clear();
        WMCepMtopCache.removeListener(this);
    }

    @MUSMethod(uiThread = false)
    public void addListener(JSONObject rule, MUSCallback callback) {
        Pair<JSONObject, MUSCallback> pair = new Pair<>(rule, callback);
        mRulesList.add(pair);
        registerApiFilters(rule);

        if (!WMCepMtopCache.getInstance().isJarvisInitialized()) {
            return;
        }
        jarvisInit = true;
        //缓存
        compensateMtop(pair);
    }

    @MUSMethod(uiThread = false)
    public void removeListener(JSONObject rule, MUSCallback callback) {
        // A fresh Pair works because Pair.equals compares first and second, so an entry with an
        // equal rule and callback is removed; with no match the list is unchanged.
        Pair<JSONObject, MUSCallback> pair = new Pair<>(rule, callback);
        mRulesList.remove(pair);
    }

    private void registerApiFilters(JSONObject rule) {
        if (rule == null || rule.getJSONArray("filter") == null) {
            return;
        }

        JSONArray filter = rule.getJSONArray("filter");
        for (int i = 0; i < filter.size(); i++) {
            JSONArray array = filter.getJSONObject(i).getJSONArray("apiIn");
            if (CollectionUtils2.isNotEmpty(array)) {
                for (int j = 0; j < array.size(); j++) {
                    apiSet.add(array.getString(j));
                }
            }
        }
    }

    /**
     * Returns the result from the first filter item that has a non-empty apiIn; later items are
     * not consulted. Example: filter [{apiIn:[]},{apiIn:["a"]},{apiIn:["b"]}] matches "a" but not
     * "b".
     */
    private boolean matchesApiFilter(JSONObject rule, String api) {
        if(rule == null || rule.getJSONArray("filter") == null) {
            return false;
        }

        JSONArray filter = rule.getJSONArray("filter");
        for (int i = 0; i < filter.size(); i++) {
            JSONObject filterItem = filter.getJSONObject(i);
            if (filterItem == null) {
                continue;
            }

            JSONArray array = filterItem.getJSONArray("apiIn");
            if (CollectionUtils2.isNotEmpty(array)) {
                return array.contains(api);
            }
        }

        return false;
    }

    @Override
    public void handleMtopCallback(final String api,final JSONObject result) {
        // Exits before onModuleCreate while apiSet is null, for a null result, for an api no rule
        // registered, or when no rules are held.
        if (apiSet == null
                || result == null
                || !apiSet.contains(api)
                || !CollectionUtils2.isNotEmpty(mRulesList)) {
            return;
        }
        for (final Pair<JSONObject, MUSCallback> pair : mRulesList) {
            dispatchToRules(pair, api, result);
        }
    }

    private void dispatchToRules(final Pair<JSONObject, MUSCallback> pair, final String api, final JSONObject result) {
        if (pair == null) {
            return;
        }
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject rule = pair.first;
                MUSCallback callback = pair.second;
                //协议过滤
                if (!matchesApiFilter(rule, api)) {
                    return;
                }
                //分发
                if (callback != null) {
                    callback.invokeAndKeepAlive(result);
                }
            }
        });
    }


    @Override
    public void onJarvisInitSuccess() {
        // Replays to all held rules only if none was compensated in addListener; an empty list
        // means nothing to replay or log.
        if (jarvisInit) {
            return;
        }

        if (CollectionUtils2.isEmpty(mRulesList)) {
            return;
        }

        compensateMtop(mRulesList);
        HashMap<String, String> tags = new HashMap<>();
        tags.put("node", "onJarvisInitSuccess");
        tags.put("jarvisInit", WMCepMtopCache.getInstance().isJarvisInitialized() ? "1" : "0");
        SlsUtils.slsTrackTimingBase("wmcep", 1L, tags, null, true);
    }

    public synchronized void compensateMtop(List<Pair<JSONObject, MUSCallback>> rulesList) {
        if (CollectionUtils2.isEmpty(rulesList)) {
            return;
        }

        for (Pair<JSONObject, MUSCallback> pair : rulesList) {
            compensateMtop(pair);
        }

    }

    public void compensateMtop(final Pair<JSONObject, MUSCallback> pair) {
        JSONObject rule = pair.first;
        try {
            final ConcurrentHashMap<String, JSONObject> cache = WMCepMtopCache.cachedResponses;
            if (rule.getBooleanValue("needCompensation")) {
                if (CollectionUtils2.isNotEmpty(cache)) {
                    for (final String api : cache.keySet()) {
                        // Each cached api is replayed after 1000 ms on the main handler, which
                        // then hands off to TaskExecutor2; the value is read when the task runs,
                        // so the latest cached response for that api is delivered.
                        MainHandler2.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dispatchToRules(pair, api, cache.get(api));
                            }
                        }, 1000);
                    }

                    // Metric value 1 marks a replay with cached data, 0 a compensation request
                    // that found the cache empty; rules without needCompensation log nothing.
                    HashMap<String, String> tags = new HashMap<>();
                    tags.put("node", "compensateMtop");
                    SlsUtils.slsTrackTimingBase("wmcep", 1L, tags, null, true);
                } else {
                    HashMap<String, String> tags = new HashMap<>();
                    tags.put("node", "compensateMtop");
                    SlsUtils.slsTrackTimingBase("wmcep", 0L, tags, null, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
