package me.ele.wmdynamic.interceptor;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.base.model.EventFilterMng;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.wmdynamic.uef.BaseUEFObserver;
import me.ele.wmdynamic.uef.CepEngineObserver;
import me.ele.wmdynamic.uef.UEFEventCache;

/**
 * UEF Event Module: forwards UEF events to the JS listeners whose filters match.
 */

public class UefEventModule extends MUSModule {

    public static final String TAG = "uef";

    private CepEngineObserver mWMUEFListener;

    /**
     * Pair equality covers both the filter param and the callback, so removeListener must pass the
     * same pair of values that addListener received.
     */
    private List<Pair<JSONObject, MUSCallback>> list = new CopyOnWriteArrayList<>();

    public UefEventModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
        // Registered at construction rather than in onModuleCreate; onModuleDestroy unregisters
        // it.
        BaseUEFObserver.addModule(this);
        // register listener listen to inner hub
    }

    @Override
    protected void onModuleDestroy(MUSModule module) {
        super.onModuleDestroy(module);
        BaseUEFObserver.removeModule(this);
    }

    /**
     * Event from JS listened by module, JS will use module.add func create listener
     * params : {
     *   filter: [
     *   {
     *     eventIn:['wm_activity_show'],
     *     spmIn:['waimai.paotui2019051*','waimai.product_detail','waimai.cuisine_product_detail'],
     *     fuzzyQuery:false,
     *     arg1In:''
     *   },
     *   {
     *     apiIn:['mtop.xxx'],
     *   }
     *   ]
     * }
     * @param param filter param
     * @param callback use to callback UFT's event params to js
     */
    @MUSMethod(uiThread = false)
    public void addListener(JSONObject param, MUSCallback callback) {
        Pair<JSONObject, MUSCallback> pair = new Pair<>(param, callback);
        // Cached events are replayed to this listener before it joins the live list and before its
        // network filters are registered.
        UEFEventCache.getInstance().dispatchCachedEvents(pair);
        list.add(pair);
        registerFilters(param);
    }

    /**
     * remove event listened from JS
     * @param param filter param the listener was added with
     * @param callback callback the listener was added with
     */
    @MUSMethod(uiThread = false)
    public void removeListener(JSONObject param, MUSCallback callback) {
        Pair<JSONObject, MUSCallback> pair = new Pair<>(param, callback);
        list.remove(pair);
    }

    /**
     * dispatch the UEF's event
     * @param event UEF's event params
     */
    public void dispatch(final JSONObject event) {
        // One background task per event; the copy-on-write list gives it a stable snapshot of
        // listeners.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                for (Pair<JSONObject, MUSCallback> pair : list) {
                    UefEventModule.dispatch(event, pair);
                }
            }
        });
    }

    /**
     * event come, call block func to JS
     * @param event uef's events
     * @param rules filter param and callback of one listener
     */
    public static void dispatch(JSONObject event, Pair<JSONObject, MUSCallback> rules) {
        JSONObject param = rules.first;
        MUSCallback callback = rules.second;
        if (param == null) {
            return;
        }
        JSONArray array = param.getJSONArray("filter");
        if (CollectionUtils2.isCollectionEmpty(array)) {
            return;
        }
        for (int i = 0;i < array.size(); i++) {
            JSONObject rule = array.getJSONObject(i);
            JSONArray apiRules = rule.getJSONArray("apiIn");
            String phase = event.getString("uefPhase");
            // Api rules apply only to response-phase events. The first matching api rule fires and
            // returns, so an api match yields at most one callback per event, while eventIn rules
            // below may fire once per matching rule.
            if (!CollectionUtils2.isCollectionEmpty(apiRules) && "response".equals(phase)) {
                JSONObject extParam = event.getJSONObject("properties");
                if (extParam != null) {
                    String api = extParam.getString("api");
                    if (!TextUtils.isEmpty(api) && apiRules.contains(api)) {
                        invokeCallback(callback, event, rule);
                        return;
                    }
                }
            }

            if (!CollectionUtils2.isCollectionEmpty(rule.getJSONArray("eventIn"))) {
                JSONArray eventIdRules = rule.getJSONArray("eventIn");
                String eventId = event.getString("eventId");
                if (StringUtils2.isNotEmpty(eventId) && eventIdRules.contains(eventId)) {
                    String regx = rule.getString("arg1In");
                    JSONArray spmRules = rule.getJSONArray("spmIn");
                    boolean fuzzyQuery = rule.getBooleanValue("fuzzyQuery");
                    String arg1 = event.getString("arg1");
                    String componentSpm = event.getString("spm");
                    // An event lacking arg1 or spm is skipped for this rule even when the rule
                    // sets neither arg1In nor spmIn.
                    if (StringUtils2.isEmpty(arg1) || StringUtils2.isEmpty(componentSpm)) {
                        continue;
                    }
                    if (StringUtils2.isNotEmpty(regx) && CollectionUtils2.isCollectionNotEmpty(spmRules)) {
                        // arg and spm is allowed at the same time....
                        // dispatch when match spm and arg
                        // not fuzzy then direct compare
                        // equals ignore null
                        if (!fuzzyQuery && StringUtils2.equalsIgnoreNull(regx, arg1) && spmRules.contains(componentSpm)) {
                            invokeCallback(callback, event, rule);
                        }
                        // fuzzy query need contains
                        if (fuzzyQuery && arg1.contains(regx) && matchesAnyPattern(spmRules, componentSpm)) {
                            invokeCallback(callback, event, rule);
                        }
                    } else if (StringUtils2.isNotEmpty(regx)) {
                        // only arg1 can determine
                        // not fuzzy, direct compare
                        if (!fuzzyQuery && StringUtils2.equalsIgnoreNull(regx, arg1)) {
                            invokeCallback(callback, event, rule);
                        }
                        // fuzzy query need contains
                        if (fuzzyQuery && arg1.contains(regx)) {
                            invokeCallback(callback, event, rule);
                        }
                    } else if (CollectionUtils2.isCollectionNotEmpty(spmRules)) {
                        // only spm can determine
                        if (!fuzzyQuery && spmRules.contains(componentSpm)) {
                            invokeCallback(callback, event, rule);
                        }
                        if (fuzzyQuery && matchesAnyPattern(spmRules, componentSpm)) {
                            invokeCallback(callback, event, rule);
                        }
                    } else {
                        // A rule with only eventIn fires for every event with that id, provided
                        // arg1 and spm are non-empty.
                        invokeCallback(callback, event, rule);
                    }
                }
            }
        }
    }

    private static void invokeCallback(MUSCallback callback, JSONObject event, JSONObject rule) {
        callback.invokeAndKeepAlive(event, rule);
    }

    private static boolean matchesAnyPattern(JSONArray patterns, String remainingSpm) {
        if (CollectionUtils2.isCollectionEmpty(patterns)) {
            return false;
        }
        for (int i = 0; i < patterns.size(); ++i) {
            String pattern = patterns.getString(i);
            // A null entry ends the scan with false, even if a later pattern would have matched.
            if (pattern == null) {
                return false;
            }
            // partial match: the pattern may occur anywhere in the spm
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(remainingSpm);
            if (m.find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers a UEF network filter for every api listed in the rules' apiIn arrays.
     * @param param filter param
     */
    private static void registerFilters(JSONObject param) {
        JSONArray filter = param.getJSONArray("filter");
        if (filter == null) {
            return;
        }
        for (Object obj : filter) {
            // rule
            if (obj instanceof JSONObject) {
                JSONArray savePointPaths = ((JSONObject) obj).getJSONArray("apiIn");
                if (savePointPaths == null) {
                    continue;
                }
                for (Object o : savePointPaths) {
                    if (o == null) {
                        continue;
                    }
                    // One network filter is added per non-null apiIn entry on every addListener
                    // call; removeListener leaves these filters registered.
                    EventFilter eventFilter = new EventFilter();
                    eventFilter.eventid = "19995";
                    eventFilter.uefId = "900219";
                    eventFilter.uefBiz = "networkFilter";
                    eventFilter.uefPhase = "response";
                    eventFilter.updateProperty("api", o.toString());
                    EventFilterMng.inst.addFilter(eventFilter);
                }
            }
        }
    }
}
