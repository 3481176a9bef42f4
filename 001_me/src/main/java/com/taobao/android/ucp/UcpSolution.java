/*
 * Decides which registered resource schemes get served for a behavior task, and keeps the state
 * that decision needs. It holds three registries of resource schemes, keyed by unique id, scheme
 * id and instance id, plus soft-referenced callbacks keyed by instance hash and event name. Plan
 * updates reach onChanged, which rebuilds the scheme-id and plan-id maps and registers the plans'
 * triggers and dyeing configs with the config center. During a task, runnable checks the switch
 * and the strategy and stores this object in the context ext. getInput builds the model input. run
 * sends rule schemes straight to the result handler and sends algorithm schemes to PythonExecutor,
 * whose callbacks end in onFinish. Each method first asks the $ipChange hook whether it supports
 * that method's key, and if so returns the hook's result instead of running its own body.
 */
package com.taobao.android.ucp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.PythonExecutor;
import com.taobao.android.behavir.action.Action;
import com.taobao.android.behavir.action.ViewAction;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRTaskConfig;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.config.TaskInfo;
import com.taobao.android.behavir.fatigue.FatigueManager;
import com.taobao.android.behavir.solution.BHRSolution;
import com.taobao.android.behavir.solution.BaseBHRSolution;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.strategy.BaseGetInputStrategy;
import com.taobao.android.behavir.strategy.UppGetInputStrategy;
import com.taobao.android.behavir.strategy.UppRunnableStrategy;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavir.util.WalleUtils;
import com.taobao.android.behavir.util.jsonpath.JSONPath;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.task.ComputerCallback;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.algo.NativeAlgo;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.PlanWrapper;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.ucp.plan.IPlanChangedListener;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.android.upp.IUppCallbackRef;
import com.taobao.android.upp.UPPMode;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;
import com.taobao.android.upp.UppStore;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton solution named "UCP"; it also serves as the UppSolutionState that input strategies and
 * actions read registries from, and as the plan-change listener that fans updates out to other
 * listeners.
 */
public class UcpSolution extends BaseBHRSolution<Map<String, Object>, Map<String, Object>> implements BHRSolution<Map<String, Object>, Map<String, Object>>, UppSolutionState, IPlanChangedListener {
    private static transient IpChange $ipChange;
    public static final String ERROR = "error";
    public static final String NAME = "UCP";
    public static final String TAG = "UCP";
    /**
     * Only ever reassigned as a whole in onChanged, after the new map is fully built, so readers
     * of getSchemeIdToPlanMap see either the old map or the complete new one; when two plans share
     * a scheme id, the one iterated last wins.
     */
    private volatile Map<String, Plan> schemeIdToPlan = Collections.emptyMap();
    /**
     * Same publishing rule as schemeIdToPlan, keyed by plan id instead of scheme id.
     */
    private volatile Map<String, Plan> idToPlan = Collections.emptyMap();
    /**
     * These three registries hold the same UppResourceScheme objects; register and unregister
     * update all of them inside synchronized(this), so a scheme is in all three or in none for
     * code that takes the same lock.
     */
    private Map<String, UppResourceScheme> uniqueIdToScheme = new ConcurrentHashMap(10);
    /**
     * Lists stay in the map after their last scheme is removed, so an empty list and a missing key
     * both mean "nothing registered".
     */
    private Map<String, List<UppResourceScheme>> schemeIdToSchemes = new ConcurrentHashMap(10);
    /**
     * Key is instance.hashCode() followed by the event name, or the shared common id when no
     * instance was given; currentResourceScheme hands out this live map.
     */
    private Map<String, List<UppResourceScheme>> instanceIdToSchemes = new ConcurrentHashMap(10);
    /**
     * Key is the instance hash (or the text "null") followed by the event; values are soft
     * references, so a stored callback can read back as null after garbage collection.
     */
    private Map<String, SoftReference<UppProtocol.SceneCallback>> sceneCallbackRefs = new HashMap(5);
    private Map<String, SoftReference<UppProtocol.Callback>> callbackRefs = new HashMap(5);
    /**
     * Null until setUppStore is called; every getter that delegates to it returns an empty or null
     * fallback in the meantime.
     */
    private UppStore uppStore = null;
    /**
     * registerChangeListener keeps out nulls and duplicates; onChanged calls the listeners in
     * insertion order.
     */
    private List<IPlanChangedListener> planChangedListeners = new ArrayList();

    static {
        // Reports loading of this class to ReportUtil with fixed ids.
        ReportUtil.addClassCallTime(-1512918789);
        ReportUtil.addClassCallTime(1685160846);
        ReportUtil.addClassCallTime(2084178938);
        ReportUtil.addClassCallTime(1869917980);
    }

    /**
     * Returns the one instance that the nested HOLDER class creates when it is first touched, so
     * creation is lazy and happens once per class loader.
     */
    public static UcpSolution getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166683")) {
            return (UcpSolution) ipChange.ipc$dispatch("166683", new Object[0]);
        }
        return HOLDER.instance;
    }

    /**
     * Groups the entries of schemeMap by the Action that the task config resolves for each scheme
     * id, passing ifRunModel through to the lookup (true from the model-success path, false from
     * the failure path). Entries whose value is not a JSONObject are dropped silently. Scheme ids
     * with no Action are traced as INTERRUPT and dropped. Example: {"a":{..},"b":{..},"c":"x"},
     * where a and b both resolve to Action A, yields {A:{"a":..,"b":..}}, and c is skipped.
     * Grouping depends on Action equality, and an empty input gives an empty map.
     */
    private static Map<Action, JSONObject> splitSchemeMapByAction(ContextImpl context, BHRTaskConfigBase config, @NonNull JSONObject schemeMap, boolean ifRunModel) {
        JSONObject resultJson;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166627")) {
            return (Map) ipChange.ipc$dispatch("166627", new Object[]{context, config, schemeMap, Boolean.valueOf(ifRunModel)});
        }
        TaskInfo taskInfo = config.getTaskInfoModel();
        // Capacity is sized from the entry count so that the map does not need to rehash while it
        // is filled.
        Map<Action, JSONObject> map = new HashMap<>(JSONUtils.getExpectedSizeForHashMap(schemeMap.size()));
        for (Map.Entry<String, Object> entry : schemeMap.entrySet()) {
            String scheme = entry.getKey();
            if ((entry.getValue() instanceof JSONObject) && (resultJson = (JSONObject) entry.getValue()) != null) {
                Action action = taskInfo.getActionBySchemeId(scheme, ifRunModel);
                if (action == null) {
                    TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, NAME, "FindAction", "找不到Action：", JSONUtils.buildObject("scheme", entry.getKey()), schemeMap);
                } else {
                    // The first scheme for an Action creates its bucket; later schemes for the
                    // same Action are added to that bucket.
                    if (!map.containsKey(action)) {
                        map.put(action, new JSONObject());
                    }
                    JSONObject obj = map.get(action);
                    if (obj != null) {
                        obj.put(scheme, (Object) resultJson);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Records a scheme in all three registries and returns its unique id. It returns "" when UPP
     * is disabled or when anything throws, so callers cannot tell those two cases apart.
     */
    public String registerResourceScheme(@Nullable String eventName, @Nullable Object instance, String schemeId, JSONObject params, UppProtocol.Callback callback, IUppCallbackRef callbackRef) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166715")) {
            return (String) ipChange.ipc$dispatch("166715", new Object[]{this, eventName, instance, schemeId, params, callback, callbackRef});
        }
        try {
            synchronized (this) {
                if (!isUppEnabled()) {
                    LogUtils.e(TAG, "registerResourceSpace", "upp is closed.");
                    return "";
                }
                // Example: an instance with hashCode 123 and eventName "appear" gives "123appear";
                // a null eventName gives "123null" through string concatenation. All registrations
                // without an instance share "kUCPCommonInstanceId".
                String instanceId = instance != null ? instance.hashCode() + eventName : "kUCPCommonInstanceId";
                UppResourceScheme resourceScheme = new UppResourceScheme(schemeId, params, instanceId, callback, callbackRef);
                this.uniqueIdToScheme.put(resourceScheme.getUniqueId(), resourceScheme);
                // Lists are created on first use per scheme id and never removed, so repeated
                // registrations of one scheme id accumulate in the same list.
                List<UppResourceScheme> schemeList = this.schemeIdToSchemes.get(schemeId);
                if (schemeList == null) {
                    schemeList = new ArrayList<>(10);
                    this.schemeIdToSchemes.put(schemeId, schemeList);
                }
                schemeList.add(resourceScheme);
                List<UppResourceScheme> sList = this.instanceIdToSchemes.get(resourceScheme.getInstanceId());
                if (sList == null) {
                    sList = new ArrayList<>(10);
                    this.instanceIdToSchemes.put(resourceScheme.getInstanceId(), sList);
                }
                sList.add(resourceScheme);
                LogUtils.d(TAG, "registerResourceSpace", resourceScheme);
                // The register event and the UT record are sent only after all three maps are
                // updated, so listeners that react to the event can already find the scheme.
                UppUtils.dispatchRegisterEvent(NAME, "register", eventName, schemeId, instanceId, params);
                UtUtils.commitEvent(NAME, UtUtils.getUppEventId(), "Register", eventName, schemeId, JSONUtils.buildObject("instanceId", resourceScheme.getInstanceId(), "params", params));
                return resourceScheme.getUniqueId();
            }
        } catch (Throwable e) {
            TLog.loge(TAG, "registerResourceSpace", e);
            return "";
        }
    }

    /**
     * Shortcut that uses the activity as the instance, with no params, callback or callback ref;
     * its instance id follows the same hash-plus-event rule.
     */
    public String registerResourceScheme(@Nullable String eventName, @Nullable Activity activity, @NonNull String schemeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166716")) {
            return (String) ipChange.ipc$dispatch("166716", new Object[]{this, eventName, activity, schemeId});
        }
        return registerResourceScheme(eventName, activity, schemeId, null, null, null);
    }

    /**
     * Undoes registerResourceScheme for one unique id. It does nothing when UPP is disabled or the
     * id is unknown, and it leaves empty lists in place.
     */
    public void unregisterResourceScheme(String uniqueId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166725")) {
            ipChange.ipc$dispatch("166725", new Object[]{this, uniqueId});
            return;
        }
        try {
            synchronized (this) {
                // While the switch is off nothing is removed, so schemes registered while it was
                // on stay in all registries.
                if (!isUppEnabled()) {
                    LogUtils.d(TAG, "unregisterResourceSpace", "upp is closed.");
                    return;
                }
                UppResourceScheme resourceScheme = this.uniqueIdToScheme.remove(uniqueId);
                if (resourceScheme == null) {
                    return;
                }
                List<UppResourceScheme> schemeList = this.schemeIdToSchemes.get(resourceScheme.getSchemeId());
                if (!(schemeList == null || schemeList.isEmpty())) {
                    // List.remove matches by equals, and removes one occurrence per call.
                    schemeList.remove(resourceScheme);
                }
                List<UppResourceScheme> schemes = this.instanceIdToSchemes.get(resourceScheme.getInstanceId());
                if (!(schemes == null || schemes.isEmpty())) {
                    schemes.remove(resourceScheme);
                }
                LogUtils.d(TAG, "unregisterResourceSpace", resourceScheme);
            }
        } catch (Throwable e) {
            TLog.loge(TAG, "unregisterResourceSpace", e);
        }
    }

    /**
     * Plain setter with no lock; until it runs, bucket args are empty, lookups return null and the
     * identifier is "".
     */
    public void setUppStore(UppStore uppStore2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166722")) {
            ipChange.ipc$dispatch("166722", new Object[]{this, uppStore2});
            return;
        }
        this.uppStore = uppStore2;
    }

    /**
     * Stores either callback as a soft reference under the key prefix+event. Example: an instance
     * with hash 42 and event "show" gives "42show"; a null instance gives "nullshow". A null
     * callback leaves any earlier entry for that key untouched, while a non-null one replaces it.
     */
    public void addSceneCallback(@NonNull String event, @Nullable Object instance, UppProtocol.Callback callback, UppProtocol.SceneCallback sceneCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166648")) {
            ipChange.ipc$dispatch("166648", new Object[]{this, event, instance, callback, sceneCallback});
            return;
        }
        // Two different instances with the same hashCode map to the same key, and the later one
        // overwrites the earlier one.
        String prefix = instance == null ? "null" : String.valueOf(instance.hashCode());
        if (sceneCallback != null) {
            SoftReference<UppProtocol.SceneCallback> callbackRef2 = new SoftReference<>(sceneCallback);
            this.sceneCallbackRefs.put(prefix + event, callbackRef2);
        }
        if (callback != null) {
            SoftReference<UppProtocol.Callback> callbackRef3 = new SoftReference<>(callback);
            this.callbackRefs.put(prefix + event, callbackRef3);
        }
    }

    /**
     * Builds the key exactly as addSceneCallback does and drops both kinds of callback under it.
     */
    public void removeCallback(@NonNull String event, @Nullable Object instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166717")) {
            ipChange.ipc$dispatch("166717", new Object[]{this, event, instance});
            return;
        }
        String prefix = instance == null ? "null" : String.valueOf(instance.hashCode());
        this.sceneCallbackRefs.remove(prefix + event);
        this.callbackRefs.remove(prefix + event);
    }

    /**
     * Entry point for a task's decision step. It reads the scheme maps that the context ext holds
     * under _schemeMap, _ruleSchemeMap and _invalidReasonMap, treating missing ones as empty. If
     * both scheme maps are empty, it traces an INTERRUPT with the invalid reasons and returns
     * without committing. Otherwise it commits one PASS trace, handles rule schemes synchronously,
     * and then starts the model for the algorithm schemes. Both branches can run in the same call.
     */
    public void run(ContextImpl context, JSONObject runExt, Map<String, Object> options) {
        IpChange ipChange = $ipChange;
        boolean z = true;
        if (AndroidInstantRuntime.support(ipChange, "166719")) {
            ipChange.ipc$dispatch("166719", new Object[]{this, context, runExt, options});
            return;
        }
        JSONObject schemeMap = Utils.emptyIfNull(context.getValueFromExt("_schemeMap", JSONObject.class, null));
        JSONObject ruleSchemeMap = Utils.emptyIfNull(context.getValueFromExt("_ruleSchemeMap", JSONObject.class, null));
        JSONObject invalidMap = Utils.emptyIfNull(context.getValueFromExt("_invalidReasonMap", JSONObject.class, null));
        if (schemeMap.isEmpty() && ruleSchemeMap.isEmpty()) {
            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, NAME, "Run", "决策入参为空（疲劳度控制或者被pop拦截）", JSONUtils.buildObject("invalidMap", invalidMap), (JSONObject) context.getValueFromExt("_invalidPlans", JSONObject.class, null));
            return;
        }
        JSONObject tracker = new JSONObject();
        // The plan info of both maps goes into the general content joined by ";"; the rule part
        // comes first even when it is empty.
        String planInfoModel = UppUtils.getPlanAndBizInfoFromSchemeMap(ruleSchemeMap, true);
        String planInfoAlg = UppUtils.getPlanAndBizInfoFromSchemeMap(schemeMap, true);
        TrackUtils.from(context).addGeneralContent("validPlanInfo", TextUtils.join(";", Arrays.asList(planInfoModel, planInfoAlg)));
        tracker.putAll(getBucketArgs());
        tracker.put("invalidMap", (Object) invalidMap);
        if (!ruleSchemeMap.isEmpty()) {
            tracker.put("isRunRule", (Object) true);
            tracker.put("ruleValidPlanInfo", (Object) planInfoModel);
            TrackUtils.from(context).addGeneralContent("ruleValidPlanInfo", planInfoModel);
        }
        if (!schemeMap.isEmpty()) {
            tracker.put("isRunModel", (Object) true);
            // This flag makes handleModelSuccess set isModelEffect. It is set before the rule
            // branch below, so when both maps are non-empty, the rule result also sets
            // isModelEffect.
            context.putKVToExt("isRunModel", true);
            tracker.put("algoValidPlanInfo", (Object) planInfoAlg);
            TrackUtils.from(context).addGeneralContent("algoValidPlanInfo", planInfoAlg);
        }
        TrackUtils.from(context).addTrace(TrackerCode.PASS, NAME, "Run", "", tracker, new JSONObject(options));
        // Committed here, before the rule actions and the model run, so the run trace is recorded
        // even if those later steps interrupt the context.
        TrackUtils.from(context).commit();
        if (!ruleSchemeMap.isEmpty()) {
            // Wraps the rule map into the shape handleModelSuccess reads:
            // {"result":{"schemeMap":ruleSchemeMap,"shouldResponse":true}}. This way rule schemes
            // skip the model and still pass the shouldRequest check.
            JSONObject runRst = JSONUtils.buildObject("result", JSONUtils.buildObject("schemeMap", ruleSchemeMap, "shouldResponse", true));
            handleModelResult(context, runRst);
        }
        if (schemeMap.isEmpty()) {
            z = false;
        }
        if (z) {
            runPythonModel(context, runExt, options);
        }
    }

    /**
     * Bucket arguments from the store, added to the run trace; with no store it returns the shared
     * EMPTY_JSON.
     */
    public JSONObject getBucketArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166671")) {
            return (JSONObject) ipChange.ipc$dispatch("166671", new Object[]{this});
        } else if (this.uppStore == null) {
            return JSONUtils.EMPTY_JSON;
        } else {
            return this.uppStore.getBucketArgs();
        }
    }

    @Override
    public boolean runnable(ContextImpl context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166720")) {
            return ((Boolean) ipChange.ipc$dispatch("166720", new Object[]{this, context})).booleanValue();
        } else if (!isUppEnabled()) {
            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, NAME, "Runnable", "runnable为false, ucp已关闭");
            return false;
        } else {
            UppRunnableStrategy runnableStrategy = context.getConfig().getTaskInfoModel().getRunnableStrategy();
            if (runnableStrategy == null) {
                TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, NAME, "Runnable", "runnable为false, RunnableStrategy未找到.");
                return false;
            }
            boolean runnable = runnableStrategy.runnable(context, this);
            if (this.uppStore != null) {
                this.uppStore.updateDataIfNeed();
            }
            context.getExtMap().put("uppSolutionState", this);
            return runnable;
        }
    }

    @Override
    public Map<String, Object> getInput(ContextImpl context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166681")) {
            return (Map) ipChange.ipc$dispatch("166681", new Object[]{this, context});
        }
        UppGetInputStrategy inputStrategy = context.getConfig().getTaskInfoModel().getInputStrategy();
        return inputStrategy == null ? new HashMap(4) : inputStrategy.getInput(context, this);
    }

    @Override
    public void onFinish(ContextImpl context, Map<String, Object> runRst) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166711")) {
            ipChange.ipc$dispatch("166711", new Object[]{this, context, runRst});
        } else if (WalleUtils.isSuccess(runRst)) {
            handleModelSuccess(context, runRst);
            UppUtils.addStatusToContext(context, UcpResponse.Status.MODEL_SUCCESS);
        } else {
            handleModelFailure(context, runRst);
            UppUtils.addStatusToContext(context, UcpResponse.Status.MODEL_ERROR);
        }
    }

    @Override
    public void onChanged(PlanWrapper planWrapper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166702")) {
            ipChange.ipc$dispatch("166702", new Object[]{this, planWrapper});
            return;
        }
        TLog.loge("UCP:", "plan change");
        ArrayList<BHRTaskConfig> triggers = new ArrayList<>();
        HashSet<String> configNameSet = new HashSet<>();
        if (planWrapper == null || planWrapper.getPlanMap().size() <= 0) {
            TLog.loge("UCP:", "empty");
            this.schemeIdToPlan = Collections.emptyMap();
            this.idToPlan = Collections.emptyMap();
            try {
                BHRConfigCenter.getInstance().registerConfig(NAME, Collections.emptyList());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // New maps are filled locally and published only at the end, so readers never see a
            // half-built map.
            ConcurrentHashMap<String, Plan> schemePlanMap = new ConcurrentHashMap<>(JSONUtils.getExpectedSizeForHashMap(planWrapper.getPlanMap().size()));
            ConcurrentHashMap<String, Plan> idPlanMap = new ConcurrentHashMap<>(JSONUtils.getExpectedSizeForHashMap(planWrapper.getPlanMap().size()));
            JSONArray dyeingConfigs = new JSONArray();
            for (Map.Entry<String, Plan> entry : planWrapper.getPlanMap().entrySet()) {
                Plan value = entry.getValue();
                if (value.isHitUtDidHash()) {
                    String schemeId = value.getSchemeId();
                    String id = value.getPlanId();
                    if (!TextUtils.isEmpty(schemeId) && !TextUtils.isEmpty(id)) {
                        schemePlanMap.put(schemeId, value);
                        idPlanMap.put(id, value);
                        List<BHRTaskConfig> configList = value.getTriggers();
                        if (configList != null && configList.size() > 0) {
                            for (BHRTaskConfig config : configList) {
                                String configName = config.getConfigId();
                                // The first config id seen wins. Example: plan P1 has triggers
                                // [t1,t2] and P2 has [t2,t3]; if P1 is iterated first the result
                                // is [t1,t2,t3], with t2 taken from P1.
                                if (!configNameSet.contains(configName)) {
                                    configNameSet.add(configName);
                                    triggers.add(config);
                                }
                            }
                        }
                        List<UcpBiz> ucpBizList = value.getUcpBizList();
                        if (ucpBizList != null && ucpBizList.size() > 0) {
                            for (int i = 0; i < ucpBizList.size(); i++) {
                                UcpBiz ucpBiz = ucpBizList.get(i);
                                if (ucpBiz != null && ucpBiz.isValid()) {
                                    JSONArray dyeingConfig = ucpBiz.getDyeingConfig();
                                    if (dyeingConfig != null) {
                                        // Dyeing configs from all kept plans are concatenated
                                        // without de-duplication.
                                        dyeingConfigs.addAll(dyeingConfig);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Both fields are assigned one after the other, so a reader between the two
            // assignments can see the new scheme map with the old id map.
            this.schemeIdToPlan = schemePlanMap;
            this.idToPlan = idPlanMap;
            try {
                BHRConfigCenter.getInstance().registerConfig(NAME, triggers);
                BHRConfigCenter.getInstance().registerDyeingConfig(dyeingConfigs);
            } catch (Exception e2) {
                if (Debuggable.isDebug()) {
                    e2.printStackTrace();
                    TLog.loge("UCP:", e2.getMessage());
                }
            }
        }
        // Listeners are called on both branches, including with a null wrapper; each call is
        // wrapped so that one failing listener does not stop the rest.
        for (IPlanChangedListener listener : this.planChangedListeners) {
            try {
                listener.onChanged(planWrapper);
            } catch (Exception e3) {
            }
        }
    }

    @Override
    public Map<String, List<UppResourceScheme>> currentResourceScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166664")) {
            return (Map) ipChange.ipc$dispatch("166664", new Object[]{this});
        }
        return this.instanceIdToSchemes;
    }

    @Override
    public Map<String, Plan> getSchemeIdToPlanMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166691")) {
            return (Map) ipChange.ipc$dispatch("166691", new Object[]{this});
        }
        return this.schemeIdToPlan;
    }

    @Override
    public Map<String, Plan> getIdToPlanMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166678")) {
            return (Map) ipChange.ipc$dispatch("166678", new Object[]{this});
        }
        return this.idToPlan;
    }

    @Override
    public Map<String, SoftReference<UppProtocol.Callback>> currentSceneCallbackMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166667")) {
            return (Map) ipChange.ipc$dispatch("166667", new Object[]{this});
        }
        return this.callbackRefs;
    }

    @Override
    public Map<String, SoftReference<UppProtocol.SceneCallback>> currentSceneCallbackMap2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166670")) {
            return (Map) ipChange.ipc$dispatch("166670", new Object[]{this});
        }
        return this.sceneCallbackRefs;
    }

    @Override
    public void removeResourceSpace(String uniqueId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166718")) {
            ipChange.ipc$dispatch("166718", new Object[]{this, uniqueId});
            return;
        }
        unregisterResourceScheme(uniqueId);
    }

    @Override
    @Nullable
    public JSONObject getDecisionLevelWithSchemeId(String schemeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166674")) {
            return (JSONObject) ipChange.ipc$dispatch("166674", new Object[]{this, schemeId});
        }
        if (this.uppStore == null) {
            return null;
        }
        return this.uppStore.getDecisionLevelWithSchemeId(schemeId);
    }

    @Override
    @Nullable
    public JSONObject getRegulationWithSchemeId(String schemeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166689")) {
            return (JSONObject) ipChange.ipc$dispatch("166689", new Object[]{this, schemeId});
        }
        if (this.uppStore == null) {
            return null;
        }
        return this.uppStore.getRegulationWithSchemeId(schemeId);
    }

    @Override
    @Nullable
    public JSONObject getFeatureWithName(String featureName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166675")) {
            return (JSONObject) ipChange.ipc$dispatch("166675", new Object[]{this, featureName});
        }
        if (this.uppStore == null) {
            return null;
        }
        return this.uppStore.getFeatureWithName(featureName);
    }

    /**
     * Turns a model result into Action calls. The result under "result" must be a Map, otherwise
     * it is reported to UM and dropped. Either shouldRequest or shouldResponse must be true. A
     * missing or empty schemeMap is traced as ERROR. The surviving schemes are grouped by Action,
     * and each Action receives the result with schemeMap narrowed to its own schemes. Afterwards
     * the context is interrupted if none of those Actions is a ViewAction.
     */
    private void handleModelSuccess(ContextImpl context, Map<String, Object> runRst) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166632")) {
            ipChange.ipc$dispatch("166632", new Object[]{this, context, runRst});
            return;
        }
        Object result = runRst.get("result");
        if (!(result instanceof Map)) {
            ExceptionUtils.catchErrorToUm(TAG, "upp_model_result_empty", "model result is empty.", runRst);
            return;
        }
        // Works on a shallow clone, so the globalPriority default and the per-action schemeMap
        // overwrite below change the copy rather than the caller's result.
        JSONObject newRunRst = (JSONObject) JSONUtils.toJSON((Map) result).clone();
        boolean shouldRequest = newRunRst.getBooleanValue("shouldRequest") || newRunRst.getBooleanValue("shouldResponse");
        if (!shouldRequest) {
            LogUtils.e(TAG, "model result is not shouldRequest.");
            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, NAME, "RunFinished", "model result shouldResponse is false.");
            return;
        }
        // Only runs that went through the algorithm path carry isRunModel, so isModelEffect marks
        // that a model-driven result reached the actions.
        if (Boolean.TRUE.equals(context.getValueFromExt("isRunModel"))) {
            context.putKVToExt("isModelEffect", true);
        }
        // A globalPriority from the model takes precedence; otherwise the list stored in the
        // context ext is used, or an empty array.
        if (!newRunRst.containsKey("globalPriority")) {
            JSONArray globalPriority = new JSONArray();
            List<String> globalPriorityInput = (List) context.getValueFromExt("globalPriority", List.class, new ArrayList());
            if (globalPriorityInput != null) {
                globalPriority.addAll(globalPriorityInput);
            }
            newRunRst.put("globalPriority", globalPriority);
        }
        JSONObject schemeMap = newRunRst.getJSONObject("schemeMap");
        if (schemeMap == null || schemeMap.isEmpty()) {
            TrackUtils.from(context).addTrace(TrackerCode.ERROR, NAME, "RunFinished", "执行成功，算法返回非法");
            return;
        }
        TrackUtils.from(context).addGeneralContent("validPlanInfo", UppUtils.getPlanAndBizInfoFromSchemeMap(schemeMap, true));
        TrackUtils.from(context).addTrace(TrackerCode.PASS, NAME, "RunFinished", "模型执行成功", null, newRunRst);
        Map<Action, JSONObject> actionToScheme = splitSchemeMapByAction(context, context.getConfig(), schemeMap, true);
        for (Map.Entry<Action, JSONObject> entry : actionToScheme.entrySet()) {
            JSONObject actionScheme = entry.getValue();
            Action action = entry.getKey();
            // The same newRunRst object goes to every Action, with schemeMap set to that Action's
            // subset just before each handle call.
            newRunRst.put("schemeMap", (Object) actionScheme);
            TrackUtils.from(context).addTrace(TrackerCode.PASS, NAME, "FindAction", "执行Action：" + action.getName(), JSONUtils.buildObject("scheme", actionScheme.keySet()), schemeMap);
            action.handle(context, newRunRst);
        }
        TrackUtils.commit(context);
        // Its return value is not used here; the call exists for its side effect of interrupting
        // the context.
        interruptIfNoViewAction(actionToScheme, context);
    }

    /**
     * Downgrade path when the model fails. It recovers the scheme map that was given to the model,
     * from runRst.model.input.schemeMap as a JSON string, and sends each Action a payload with
     * code "UPPInnerDowngradeCode", that Action's schemes and the ext's globalPriority. An empty
     * recovered map is traced as INTERRUPT and returns before the UM report. When there is no
     * input, no Action runs and only the UM report is sent. Any Throwable is logged.
     */
    private void handleModelFailure(ContextImpl context, Map<String, Object> runRst) {
        JSONObject schemeMap;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166653")) {
            ipChange.ipc$dispatch("166653", new Object[]{this, context, runRst});
            return;
        }
        try {
            BHRTaskConfigBase config = context.getConfig();
            Map<String, Object> input = null;
            Object modelMap = runRst.get("model");
            if (modelMap instanceof Map) {
                input = (Map) ((Map) modelMap).get("input");
            }
            if (input != null) {
                String errorMassage = String.valueOf(runRst.get(ERROR));
                // The cast expects the input to hold the scheme map as a JSON string, not as an
                // object.
                JSONObject schemeMapWithOldPriority = JSONObject.parseObject((String) input.get("schemeMap"));
                if (schemeMapWithOldPriority == null || schemeMapWithOldPriority.isEmpty()) {
                    TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, NAME, "RunFinished", "模型执行失败:" + errorMassage, null, new JSONObject(runRst));
                    return;
                }
                TrackUtils.from(context).addGeneralContent("validPlanInfo", UppUtils.getPlanAndBizInfoFromSchemeMap(schemeMapWithOldPriority, true));
                JSONObject newRunRst = JSONUtils.buildObject(ERROR, runRst.get(ERROR));
                TrackUtils.from(context).addTrace(TrackerCode.WARNING, NAME, "RunFinished", "模型执行失败:" + errorMassage, newRunRst, new JSONObject(runRst));
                // "$..fatigueState" searches every depth, so one scheme limited for the algorithm
                // is enough to switch the whole map to the rebuilt branch.
                List<String> fatigueStates = (List) JSONUtils.toJavaList(JSONPath.read(schemeMapWithOldPriority, "$..fatigueState"), String.class);
                if (fatigueStates != null && fatigueStates.contains(FatigueManager.LimitState.LIMIT_FOR_ALG.toString())) {
                    schemeMap = new JSONObject();
                    for (String schemeId : schemeMapWithOldPriority.keySet()) {
                        Plan plan = new Plan(schemeMapWithOldPriority.getJSONObject(schemeId));
                        // Each plan is rebuilt and its features are merged again; only plans for
                        // which the merge returns true are kept, so this branch can drop schemes.
                        if (BaseGetInputStrategy.mergeFeaturesInfo(context, this, plan, false)) {
                            schemeMap.put(schemeId, JSON.toJSON(plan));
                        }
                    }
                } else {
                    schemeMap = schemeMapWithOldPriority;
                }
                Map<Action, JSONObject> actionToScheme = splitSchemeMapByAction(context, config, schemeMap, false);
                // Traces are committed before the Actions run, unlike the success path, which
                // commits after them.
                TrackUtils.commit(context);
                JSONArray globalPriority = new JSONArray();
                List<String> globalPriorityInput = (List) context.getValueFromExt("globalPriority", List.class, new ArrayList());
                if (globalPriorityInput != null) {
                    globalPriority.addAll(globalPriorityInput);
                }
                for (Map.Entry<Action, JSONObject> entry : actionToScheme.entrySet()) {
                    Action action = entry.getKey();
                    JSONObject downgradeJson = new JSONObject();
                    downgradeJson.put("code", (Object) "UPPInnerDowngradeCode");
                    downgradeJson.put("schemeMap", (Object) entry.getValue());
                    downgradeJson.put("globalPriority", (Object) globalPriority);
                    TrackUtils.from(context).addTrace(TrackerCode.PASS, NAME, "FindAction", "执行Action：" + action.getName(), JSONUtils.buildObject("scheme", entry.getValue().keySet()), schemeMap);
                    action.handle(context, downgradeJson);
                }
                interruptIfNoViewAction(actionToScheme, context);
            }
            ExceptionUtils.catchErrorToUm(TAG, new JSONObject(runRst));
        } catch (Throwable e) {
            TLog.loge(TAG, "notify error when model failed.", e);
        }
    }

    /**
     * Returns true and interrupts the context when none of the grouped Actions is a ViewAction.
     * This covers an empty or null map, for example when no scheme resolved to an Action.
     */
    private boolean interruptIfNoViewAction(Map<Action, ?> actionToScheme, ContextImpl context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166636")) {
            return ((Boolean) ipChange.ipc$dispatch("166636", new Object[]{this, actionToScheme, context})).booleanValue();
        }
        boolean hasViewAction = false;
        if (actionToScheme != null) {
            Iterator<Action> it = actionToScheme.keySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    if (it.next() instanceof ViewAction) {
                        hasViewAction = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (hasViewAction) {
            return false;
        }
        context.interrupt();
        return true;
    }

    /**
     * Starts the algorithm named by runExt, using "modelName" or, when that is empty,
     * "pythonName". Both callbacks end in onFinish, so success or failure is decided there from
     * the result, not by which callback fired. Nothing happens when runExt is null.
     */
    private void runPythonModel(final ContextImpl context, JSONObject runExt, Map<String, Object> options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166640")) {
            ipChange.ipc$dispatch("166640", new Object[]{this, context, runExt, options});
        } else if (runExt != null) {
            String pythonName = runExt.getString("modelName");
            if (TextUtils.isEmpty(pythonName)) {
                pythonName = runExt.getString("pythonName");
            }
            final String algoName = pythonName;
            final boolean isAlias = runExt.getBooleanValue("isAlias");
            // With the algo-timeout flag on, the timeout comes from switch "ucpModelTimeout2" with
            // a default of 500; otherwise 0 is passed.
            final int timeout = UCPServerConfig.getInstance().enableAlgoTimeout ? BehaviXSwitch.getIntConfig("ucpModelTimeout2", 500) : 0;
            context.getConfig().getConfigName();
            PythonExecutor.run(algoName, options, isAlias, new ComputerCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2078958280);
                    ReportUtil.addClassCallTime(-1281609071);
                }

                @Override
                public void onSuccess(String output, JSONObject runResult) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "166313")) {
                        ipChange.ipc$dispatch("166313", new Object[]{this, output, runResult});
                        return;
                    }
                    // Alias runs return results in another shape, which is converted first so that
                    // WalleUtils.isSuccess in onFinish can read them; the error path does not
                    // convert.
                    if (isAlias) {
                        WalleUtils.convertJarvisResultToWalle(runResult);
                    }
                    TrackUtils.from(context).addGeneralContent("algo", UcpSolution.this.getAlgoType(algoName));
                    UcpSolution.this.onFinish(context, runResult);
                }

                @Override
                public void onError(String errorCode, String errorMsg, String result, JSONObject runResult) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "166299")) {
                        ipChange.ipc$dispatch("166299", new Object[]{this, errorCode, errorMsg, result, runResult});
                        return;
                    }
                    // Only timeouts are logged; every error result still goes through onFinish and
                    // its failure handler.
                    if ("timeout".equals(errorMsg)) {
                        TLog.loge(UcpSolution.TAG, "算法运行失败:", errorCode);
                    }
                    TrackUtils.from(context).addGeneralContent("algo", UcpSolution.this.getAlgoType(algoName));
                    UcpSolution.this.onFinish(context, runResult);
                }
            }, timeout);
            LogUtils.d("PythonTask", "sync task is running.", algoName);
        }
    }

    /**
     * Used by run for rule schemes; it sends them straight into the success handling, with no
     * model involved.
     */
    private void handleModelResult(ContextImpl context, Map<String, Object> runRst) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166661")) {
            ipChange.ipc$dispatch("166661", new Object[]{this, context, runRst});
        } else {
            handleModelSuccess(context, runRst);
        }
    }

    /**
     * Global UPP switch, checked again on every register, unregister and runnable call rather than
     * cached.
     */
    public boolean isUppEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166700")) {
            return ((Boolean) ipChange.ipc$dispatch("166700", new Object[]{this})).booleanValue();
        }
        return UPPMode.isUppEnabled();
    }

    /**
     * Identifier of the store's current plan; "" when no store is set.
     */
    public String getIdentifier() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166679")) {
            return (String) ipChange.ipc$dispatch("166679", new Object[]{this});
        } else if (this.uppStore == null) {
            return "";
        } else {
            return this.uppStore.getPlan().getIdentifier();
        }
    }

    /**
     * Label stored as the "algo" general content: "native" when NativeAlgo is enabled for that
     * model name, otherwise "python".
     */
    private String getAlgoType(String modelName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166642")) {
            return (String) ipChange.ipc$dispatch("166642", new Object[]{this, modelName});
        } else if (NativeAlgo.isEnableNativeAlgo(modelName)) {
            return "native";
        } else {
            return "python";
        }
    }

    /**
     * Ignores null and any listener already in the list (by equals); the list is not locked.
     */
    public void registerChangeListener(IPlanChangedListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166714")) {
            ipChange.ipc$dispatch("166714", new Object[]{this, listener});
        } else if (listener != null && !this.planChangedListeners.contains(listener)) {
            this.planChangedListeners.add(listener);
        }
    }

    /**
     * Removes one equal listener; null is ignored.
     */
    public void unregisterChangeListener(IPlanChangedListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166724")) {
            ipChange.ipc$dispatch("166724", new Object[]{this, listener});
        } else if (listener != null) {
            this.planChangedListeners.remove(listener);
        }
    }

    @Override
    public Map<String, String> getInternalEventArgs(ContextImpl context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166685")) {
            return (Map) ipChange.ipc$dispatch("166685", new Object[]{this, context});
        }
        return null;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166686")) {
            return (String) ipChange.ipc$dispatch("166686", new Object[]{this});
        }
        return "UCP";
    }

    @Override
    public boolean isMultiInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166694")) {
            return ((Boolean) ipChange.ipc$dispatch("166694", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean isNeedTakeOverRun() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166696")) {
            return ((Boolean) ipChange.ipc$dispatch("166696", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public void onPrepare(ContextImpl context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166713")) {
            ipChange.ipc$dispatch("166713", new Object[]{this, context});
        }
    }

    @Override
    public Context sceneContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166721")) {
            return (Context) ipChange.ipc$dispatch("166721", new Object[]{this});
        }
        return null;
    }

    @Override
    public void takeOverRun(ContextImpl context, Runnable taskRunnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166723")) {
            ipChange.ipc$dispatch("166723", new Object[]{this, context, taskRunnable});
        }
    }

    /**
     * Holder for the lazy singleton; the class initializer creates the instance when getInstance
     * first reads HOLDER.instance.
     */
    private static class HOLDER {
        private static final UcpSolution instance;

        static {
            ReportUtil.addClassCallTime(575169909);
            instance = new UcpSolution();
        }

        private HOLDER() {
        }
    }
}
