/*
 * Lets script pages subscribe to UEF events with JSON filter lists, and calls their callbacks when
 * an event matches. addListener stores each parameter/callback pair and registers a network filter
 * for every api in its apiIn lists, while removeListener drops an equal pair. The module adds
 * itself to the shared UefObserver when it is built and removes itself on destroy. That observer
 * calls dispatch with each converted event. dispatch then matches on a background task, either
 * network responses by api or interaction events by eventId, arg1 and spm.
 */
package me.ele.wmdynamic.jsmodule;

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
import java.util.regex.Pattern;

import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.wmdynamic.engine.TrackerRegistry;
import me.ele.wmdynamic.observer.UefObserver;

public class UefEventModule extends MUSModule {
    public static final String TAG = "uef";
    /**
     * Copy-on-write, so dispatch can iterate on a background thread while script calls add or
     * remove pairs.
     */
    private List<Pair<JSONObject, MUSCallback>> list = new CopyOnWriteArrayList<>();
    /**
     * Read once from TrackerRegistry when the module is built; if it is null the module never
     * joins the observer and gets no events from it.
     */
    private UefObserver mWMUEFListener = TrackerRegistry.getInstance().getRuntimeHelper();

    public UefEventModule(String instance, MUSDKInstance musdkInstance) {
        super(instance, musdkInstance);
        if (mWMUEFListener != null) {
            mWMUEFListener.addModule(this);
        }
    }

    @Override
    protected void onModuleDestroy(MUSModule reference) {
        super.onModuleDestroy(reference);
        // Unregistering on destroy stops the observer from dispatching to a torn-down module.
        if (mWMUEFListener != null) {
            mWMUEFListener.removeModule(this);
        }
    }


    @MUSMethod(uiThread = false)
    public void addListener(JSONObject parameter, MUSCallback callback) {
        Pair<JSONObject, MUSCallback> pair = new Pair<>(parameter, callback);
        list.add(pair);
        registerFilters(parameter);
    }

    @MUSMethod(uiThread = false)
    public void removeListener(JSONObject parameter, MUSCallback callback) {
        Pair<JSONObject, MUSCallback> pair = new Pair<>(parameter, callback);
        // Removal relies on Pair equality of both members, so the parameter and callback must
        // equal the ones given to addListener.
        list.remove(pair);
    }

    public void dispatch(final JSONObject eventObj) {
        // Matching runs on TaskExecutor2 rather than the observer's thread, so callbacks fire
        // asynchronously to the UEF event.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                for (Pair<JSONObject, MUSCallback> pair : list) {
                    JSONObject object = pair.first;
                    MUSCallback callback = pair.second;
                    if (object == null) {
                        return;
                    }
                    // Each filter entry is matched on its own, so one event can fire the callback
                    // once per matching entry.
                    JSONArray filterList = object.getJSONArray("filter");
                    if (CollectionUtils2.isEmpty(filterList)) {
                        return;
                    }
                    for (int size = 0; size < filterList.size(); size++) {
                        JSONObject filterObject = filterList.getJSONObject(size);
                        JSONArray apiIn = filterObject.getJSONArray("apiIn");
                        String phase = eventObj.getString("uefPhase");
                        // 网络事件处理
                        if (!CollectionUtils2.isEmpty(apiIn) && "response".equals(phase)) {
                            JSONObject eventProperties = eventObj.getJSONObject("properties");
                            if (eventProperties != null) {
                                String api = eventProperties.getString("api");
                                if (!TextUtils.isEmpty(api) && apiIn.contains(api)) {
                                    callback.invokeAndKeepAlive(eventObj, filterObject);
                                    return;
                                }
                            }
                        }

                        //交互事件处理
                        JSONArray eventIn = filterObject.getJSONArray("eventIn");
                        // Without eventIn an entry cannot match an interaction event, so matching
                        // moves on to the next entry.
                        if (CollectionUtils2.isEmpty(eventIn)) {
                            continue;
                        }
                        String eventId = eventObj.getString("eventId");
                        if (StringUtils2.isNotEmpty(eventId) && eventIn.contains(eventId)) {
                            String arg1In = filterObject.getString("arg1In");
                            JSONArray spmIn = filterObject.getJSONArray("spmIn");
                            boolean isQuery = filterObject.getBooleanValue("fuzzyQuery");
                            String arg1 = eventObj.getString("arg1");
                            String spm = eventObj.getString("spm");
                            // Interaction matching needs both arg1 and spm on the event, even for
                            // entries that have no arg1In or spmIn condition.
                            if (StringUtils2.isEmpty(arg1) || StringUtils2.isEmpty(spm)) {
                                continue;
                            }

                            // fuzzyQuery selects exactly one branch per condition. Exact mode
                            // compares arg1 for equality and checks that spm is in the list. Fuzzy
                            // mode checks that arg1 contains arg1In and that some spmIn regex is
                            // found in spm.
                            if (StringUtils2.isNotEmpty(arg1In) && CollectionUtils2.isNotEmpty(spmIn)) {// 组合条件
                                if (!isQuery && StringUtils2.equalsNullSafe(arg1In, arg1) && spmIn.contains(spm)) {// exactly match
                                    callback.invokeAndKeepAlive(eventObj, filterObject);
                                }

                                // For example arg1In "Buy" with arg1 "ShopBuyBtn", and spmIn
                                // ["home"] with spm "a.home.b", both pass in fuzzy mode.
                                if (isQuery && arg1.contains(arg1In) && anyPatternMatches(spmIn, spm)) { // fuzzy match
                                    callback.invokeAndKeepAlive(eventObj, filterObject);
                                }
                            } else if (StringUtils2.isNotEmpty(arg1In)) { //只有arg1条件
                                if (!isQuery && StringUtils2.equalsNullSafe(arg1In, arg1)) {// exactly match
                                    callback.invokeAndKeepAlive(eventObj, filterObject);
                                }

                                if (isQuery && arg1.contains(arg1In)) { // fuzzy match
                                    callback.invokeAndKeepAlive(eventObj, filterObject);
                                }
                            } else if (CollectionUtils2.isNotEmpty(spmIn)) {//只有spm条件
                                if (!isQuery && spmIn.contains(spm)) {// exactly match
                                    callback.invokeAndKeepAlive(eventObj, filterObject);
                                }

                                if (isQuery && anyPatternMatches(spmIn, spm)) { // fuzzy match
                                    callback.invokeAndKeepAlive(eventObj, filterObject);
                                }
                            } else { //没有条件
                                // An entry that lists only eventIn fires for every event whose
                                // eventId is in that list.
                                callback.invokeAndKeepAlive(eventObj, filterObject);
                            }
                        }
                    }
                }
            }
        });
    }

    // Whether any regular expression in the array is found in the input.
    private boolean anyPatternMatches(JSONArray patternSet, String input) {
        if (CollectionUtils2.isEmpty(patternSet)) {
            return false;
        }
        for (int size = 0; size < patternSet.size(); ++size) {
            String regex = patternSet.getString(size);
            if (regex == null) return false;
            // Each call compiles every regex anew, and find means a pattern only has to occur
            // somewhere in the input, not match all of it.
            if (Pattern.compile(regex).matcher(input).find())
                return true;
        }
        return false;
    }

    // Registers a network response filter for every api listed in the filters.
    private static void registerFilters(JSONObject param) {
        // The apiIn strings become EventFilter entries with fixed event and phase values,
        // mirroring the response-phase api check in dispatch.
        JSONArray filterList = param.getJSONArray("filter");
        if (filterList == null) {
            return;
        }
        for (Object filterObject : filterList) {
            // Non-object entries, entries without apiIn and null api values are skipped.
            if (!(filterObject instanceof JSONObject)) {
                continue;
            }

            JSONArray apis = ((JSONObject) filterObject).getJSONArray("apiIn");
            if (apis == null) {
                continue;
            }

            for (Object obj : apis) {
                if (obj == null) {
                    continue;
                }
                EventFilter filter = new EventFilter();
                filter.eventid = "19995";
                filter.uefId = "900219";
                filter.uefBiz = "networkFilter";
                filter.uefPhase = "response";
                filter.updateProperty("api", obj.toString());
                EventFilterMng.inst.addFilter(filter);
            }
        }
    }
}
