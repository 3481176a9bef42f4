/*
 * Acts as a process-wide UPP solution for the behavior engine, and keeps three kinds of shared
 * state: resource spaces that pages register, plan configs keyed by scheme id, and per-scene
 * callbacks. Plans arrive from one of two sources, a config-server PlanConfigContent or an orange
 * JSONArray, and enableUppOrange() picks which one is applied while the other is ignored. As a
 * solution, the engine calls runnable(), then getInput(), then onFinish(); onFinish sends a
 * successful model result to one or more Actions grouped by scheme, and a failed one to downgrade
 * callbacks. Registration, unregistration and plan syncing lock on the instance, while the
 * callback map and the plan map are plain HashMaps that the UppSolutionState getters hand out
 * directly.
 */
package com.taobao.android.behavir.solution;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.action.Action;
import com.taobao.android.behavir.action.ActionFactory;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.strategy.UppRunnableStrategy;
import com.taobao.android.behavir.strategy.UppStrategyHelper;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.WalleUtils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.upp.UPPMode;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;
import com.taobao.android.upp.UppStore;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements UppSolutionState and passes itself to actions under the ext-map key
 * "uppSolutionState", so an action can read these maps and remove resource spaces through
 * removeResourceSpace.
 */
public class UppSolution extends BaseBHRSolution<Map<String, Object>, Map<String, Object>>
        implements UppSolutionState {

    private final static String TAG = "UppSolution";
    private final static String NAME = "UPP";
    /**
     * 行为配置的key
     */
    private final static String KEY_UPP_2 = "uppConfig_2";
    /**
     * 无效的action
     */
    private final static String PARSE_ACTION_ERROR = "parseActionError";

    /**
     * 计划管理
     */
    private Map<String, List<PlanConfigContentItem>> mSchemeIdToPlanMap = new HashMap<>(100);

    /**
     * 能力注册
     */
    private Map<String, UppResourceScheme> mUniqueIdToResourceMap = new ConcurrentHashMap<>(10);
    /**
     * Maps each schemeId to every scheme registered with it, in registration order. The outer map
     * is concurrent, but the ArrayLists inside are only changed under synchronized(this).
     * onModelError also looks ids up here as a fallback and takes the first entry.
     */
    private Map<String, List<UppResourceScheme>> mSchemeToResourceMap = new ConcurrentHashMap<>(10);
    /**
     * Maps each instanceId to its schemes, and currentResourceScheme hands this same live map out.
     * Unregistering removes a scheme from its list but leaves the key behind, even when the list
     * becomes empty.
     */
    private Map<String, List<UppResourceScheme>> mInstanceIdToResourceMap = new ConcurrentHashMap<>(10);

    /**
     * 场景回调，soft reference
     */
    private Map<String, SoftReference<UppProtocol.Callback>> mSceneCallback = new HashMap<>(5);

    /**
     * Holds the plan content most recently applied by either synchronizeUPPPlans overload; it is
     * only written under the instance lock.
     */
    private PlanConfigContent mPlanConfigContent = null;
    /**
     * Built lazily on the first failure that passes the notify switch, and never rebuilt after
     * that, so later changes to the blacklist switch are not picked up.
     */
    private Map<String, Boolean> mFailedNotifyBlackList = null;
    private Map<String, Boolean> mFailedLogBlackList = null;
    /**
     * Stays null until setUppStore is called; until then runnable skips the data refresh and the
     * three store-backed getters return null.
     */
    private UppStore mUppStore = null;

    public UppSolution() {
    }

    /**
     * The holder class is only initialised on the first call, and the JVM's class-init locking
     * creates the instance exactly once. Instances made through the public constructor do not
     * share this one's state.
     */
    public static UppSolution getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final UppSolution INSTANCE = new UppSolution();
    }

    /**
     * Returns the new scheme's unique id. It returns "" when UPP is disabled or when anything in
     * the block throws, so callers should treat "" as "not registered".
     */
    public String registerResourceSpace(@Nullable String scene, @Nullable Object sceneContext,
                                        String schemeId, JSONObject bizParams,
                                        UppProtocol.Callback callback) {
        String uniqueId;
        try {
            synchronized (this) {
                if (!isUppEnabled()) {
                    LogUtils.e("behaviR", TAG, "registerResourceSpace", "upp is closed.");
                    return "";
                }

                String instanceId;
                if (sceneContext != null) {
                    // The instance id joins the context's hash with the scene as strings. For
                    // example, hash 12345 and scene "home" give "12345home", and a null scene
                    // gives "12345null". With no context, the current enter event's session id is
                    // used, or "" if there is none.
                    instanceId = sceneContext.hashCode() + scene;
                } else {
                    instanceId = getCurrentSessionId();
                }

                // create scheme
                UppResourceScheme scheme = new UppResourceScheme(schemeId, bizParams, instanceId,
                        callback);

                // cache
                mUniqueIdToResourceMap.put(scheme.getUniqueId(), scheme);
                // The same scheme object goes into both list indexes, so unregisterResourceSpace
                // can find and remove it by equality from each list.
                List<UppResourceScheme> resourceSchemeList = mSchemeToResourceMap.get(schemeId);
                if (resourceSchemeList == null) {
                    resourceSchemeList = new ArrayList<>(10);
                    mSchemeToResourceMap.put(schemeId, resourceSchemeList);
                }
                resourceSchemeList.add(scheme);

                resourceSchemeList = mInstanceIdToResourceMap.get(scheme.getInstanceId());
                if (resourceSchemeList == null) {
                    resourceSchemeList = new ArrayList<>(10);
                    mInstanceIdToResourceMap.put(scheme.getInstanceId(), resourceSchemeList);
                }
                resourceSchemeList.add(scheme);
                LogUtils.d("behaviR", TAG, "registerResourceSpace", scheme.toString());

                uniqueId = scheme.getUniqueId();

                //ut encounter
                UtUtils.commitUppEvent(scene, "register_space", schemeId,
                        JSONUtils.buildObject("instanceId", instanceId, "sceneContext",
                                sceneContext == null ? "null" : sceneContext.toString()));

                // Runs inside the lock, after all three indexes are updated, so anything that
                // reacts to the register event already sees the new scheme.
                dispatchRegisterEvent(scene, schemeId, instanceId, bizParams);
            }
        } catch (Throwable e) {
            LogUtils.e("behaviR", TAG, "registerResourceSpace", e.getMessage());
            return "";
        }
        return uniqueId;
    }

    /**
     * Convenience overload with no biz params and no callback; dispatchRegisterEvent then starts
     * from an empty JSONObject.
     */
    public String registerResourceSpace(@Nullable String scene, @Nullable Object sceneContext,
                                        @NonNull String schemeId) {
        return registerResourceSpace(scene, sceneContext, schemeId, null, null);
    }

    /**
     * Keys the callback by context hash plus scene. For example, a null context and "home" give
     * "nullhome", and hash 42 gives "42home". A second add with the same key replaces the first.
     * Only a SoftReference is kept, so the caller must hold the callback strongly or it may be
     * collected.
     */
    public void addCallback(@NonNull String scene, @Nullable Object sceneContext,
                            @NonNull UppProtocol.Callback callback) {
        String contextStr = null;
        if (sceneContext == null) {
            contextStr = "null";
        } else {
            contextStr = String.valueOf(sceneContext.hashCode());
        }
        JSONObject jsonObject = JSONUtils
                .buildObject("scene", scene, "sceneContext", contextStr);
        UtUtils.commitUppEvent(NAME, "addCallback", contextStr + scene, jsonObject);
        SoftReference<UppProtocol.Callback> callbackSoftReference = new SoftReference<UppProtocol.Callback>(
                callback);
        mSceneCallback.put(contextStr + scene, callbackSoftReference);

    }

    /**
     * Must be given the same scene and the same context object as addCallback (or null both times)
     * to rebuild the same key; otherwise nothing is removed.
     */
    public void removeCallback(@NonNull String scene, @Nullable Object sceneContext) {
        String contextStr = null;
        if (sceneContext == null) {
            contextStr = "null";
        } else {
            contextStr = String.valueOf(sceneContext.hashCode());
        }

        JSONObject jsonObject = JSONUtils
                .buildObject("scene", scene, "sceneContext", contextStr);
        UtUtils.commitUppEvent(NAME, "removeCallback", contextStr + scene, jsonObject);
        mSceneCallback.remove(contextStr + scene);
    }

    /**
     * Not synchronized; it just publishes the store that runnable and the three store-backed
     * getters read.
     */
    public void setUppStore(@NonNull UppStore uppStore) {
        mUppStore = uppStore;
    }

    /**
     * Entry point used by tryToRemoveResourceScheme through UppSolutionState; it delegates so both
     * names share the same locking.
     */
    @Override
    public void removeResourceSpace(String uniqueId) {
        unregisterResourceSpace(uniqueId);
    }

    /**
     * An unknown or already removed unique id returns early, so calling this twice is harmless.
     * The two list removals rely on the same object having been added to both lists at
     * registration.
     */
    public void unregisterResourceSpace(String uniqueId) {
        try {
            synchronized (this) {
                if (!isUppEnabled()) {
                    LogUtils.d("behaviR", TAG, "unregisterResourceSpace", "upp is closed.");
                    return;
                }

                // scheme
                UppResourceScheme resourceScheme = mUniqueIdToResourceMap.remove(uniqueId);
                if (resourceScheme == null) {
                    return;
                }

                // schemeId
                List<UppResourceScheme> resourceSchemeList = mSchemeToResourceMap
                        .get(resourceScheme.getSchemeId());
                if (resourceSchemeList != null && !resourceSchemeList.isEmpty()) {
                    resourceSchemeList.remove(resourceScheme);
                }

                // instanceId
                resourceSchemeList = mInstanceIdToResourceMap
                        .get(resourceScheme.getInstanceId());
                if (resourceSchemeList != null && !resourceSchemeList.isEmpty()) {
                    resourceSchemeList.remove(resourceScheme);
                }

                LogUtils.d("behaviR", TAG, "unregisterResourceSpace", resourceScheme.toString());
            }
        } catch (Throwable e) {
         TLog.loge(TAG, "unregisterResourceSpace", e);
        }
    }

    /**
     * bhr2同步planConfig
     */
    public void synchronizeUPPPlans(PlanConfigContent planConfig) {
        // Config-server path. It applies plans only while UPP is on and the orange plan channel is
        // off. It stores a shallow clone of the given content and rebuilds the scheme-to-plan map
        // and the br configs from it.
        try {
            synchronized (this) {
                if (!isUppEnabled()) {
                    LogUtils.d("behaviR", TAG, "uppChange", "synchronizeUPPPlans from config server", "upp closed.");
                    return;
                }

                if (planConfig == null) {
                    return;
                }

                if (enableUppOrange()) {
                    LogUtils.e("behaviR", TAG, "uppChange",
                            "upp orange config open, so planSync is ignored.");
                    return;
                }

                mPlanConfigContent = planConfig.shallowClone();

                syncUppPlans(mPlanConfigContent);
                LogUtils.d("behaviR", TAG, "uppChange", "sync plan end from server.", mPlanConfigContent.toString());
            }
        } catch (Throwable e) {
            TLog.loge(TAG, "unregisterResourceSpace", e);
        }
    }


    /**
     * 从orange同步plan
     */
    public void synchronizeUPPPlans(JSONArray plans) {
        // Orange path, the mirror of the server overload. It only applies plans while the orange
        // channel is on, so exactly one of the two sources takes effect at a time.
        try {
            synchronized (this) {
                if (!isUppEnabled()) {
                    LogUtils.d("behaviR", TAG, "synchronizeUPPPlans from orange", "upp closed.");
                    return;
                }

                if (!enableUppOrange()) {
                    LogUtils.e("behaviR", TAG, "uppChange",
                            "upp orange plan is closed, so it is ignored.");
                    return;
                }

                if (plans == null) {
                    LogUtils.e("behaviR", TAG, "uppChange",
                            "orange plan array is null.");
                    return;
                }

                // Converts each orange entry field by field; the "bizId" key feeds setBizType.
                // Entries that lack keys get null fields, and syncUppPlans later skips any item
                // whose isValid() is false.
                List<PlanConfigContentItem> contentItemList = new ArrayList<>(plans.size());
                for (int i = 0; i < plans.size(); i++) {
                    JSONObject planConfig = plans.getJSONObject(i);
                    PlanConfigContentItem contentItem = new PlanConfigContentItem();
                    contentItem.setPlanId(planConfig.getString("planId"));
                    contentItem.setVersion(planConfig.getString("version"));
                    contentItem.setBizType(planConfig.getString("bizId"));
                    contentItem.setBr(planConfig.getJSONArray("br"));
                    contentItem.setUpp(planConfig.getJSONObject("upp"));
                    contentItemList.add(contentItem);
                }
                PlanConfigContent planConfigContent = new PlanConfigContent();
                planConfigContent.setPlans(contentItemList);

                mPlanConfigContent = planConfigContent;

                syncUppPlans(mPlanConfigContent);
                LogUtils.e("behaviR", TAG, "uppChange", "sync plan end from orange.");
            }
        } catch (Throwable e) {
            TLog.loge(TAG, "unregisterResourceSpace", e);
        }
    }

    /**
     * 是否满足模型计算条件
     */
    @Override
    public boolean runnable(ContextImpl context) {
        //0.upp失效，10006，return
        if (!isUppEnabled()) {
            LogUtils.e("upp", TAG, "10006 upp enabled is false");
            return false;
        }

        // The strategy is chosen per context by UppStrategyHelper, and this solution passes itself
        // so the strategy can read its state. A UT event records the result whether or not it
        // passed.
        boolean runnable;
        UppRunnableStrategy runnableStrategy = UppStrategyHelper.getRunnableStrategy(context);
        runnable = runnableStrategy.runnable(context, this);
        if (runnable) {
            //if runnable, update
            if (mUppStore != null) {
                // Refreshes store data only on the runnable path, so a run that is rejected does
                // not trigger a store update.
                mUppStore.updateDataIfNeed();
            }
        } else {
            LogUtils.e("upp", TAG, "solution_runnable", "upp_runnable", "10006 upp enabled is false", "strategy name is " + runnableStrategy.getClass().getSimpleName());
        }

        //上报到ut
        JSONObject jsonObject = JSONUtils.buildObject("result", String.valueOf(runnable), "instanceId", context.getInstanceId(), "currentPvSession", getCurrentSessionId());
        UtUtils.commitUppEvent(NAME, "execute_runnable", getConfigName(context), jsonObject);

        //返回
        return runnable;
    }

    @Override
    public Map<String, String> getInternalEventArgs(ContextImpl context) {
        return null;
    }

    /**
     * Delegates input building to the strategy picked for this context, the same way runnable
     * picks its strategy.
     */
    @Override
    public Map<String, Object> getInput(ContextImpl context) {
        return UppStrategyHelper.getInputStrategy(context).getInput(context, this);
    }

    /**
     * 模型运算结束
     */
    @Override
    public void onFinish(ContextImpl context, Map<String, Object> result) {
        // WalleUtils decides success from the result map. On failure the downgrade handling in
        // onModelError runs first, and the Walle code and message are reported to UT afterwards.
        if (WalleUtils.isSuccess(result)) {
            LogUtils.d("upp", TAG, "solution_finish", "20016 模型运行成功");
            onModelSuccess(context, result);
        } else {
            LogUtils.e("upp", TAG, "solution_finish", "20016 模型运行失败");
            onModelError(context, result);

            //上报walle错误码到ut
            int errorCode = WalleUtils.getErrorCode(result);
            String message = WalleUtils.getErrorMsg(result);
            JSONObject jsonObject = JSONUtils.buildObject("walleCode", errorCode, "walleMsg", message, "instanceId", context.getInstanceId());
            UtUtils.commitUppEvent(NAME, "model_error", getConfigName(context), jsonObject);
        }

    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isMultiInstance() {
        return false;
    }

    @Override
    public boolean isNeedTakeOverRun() {
        return false;
    }

    @Override
    public void takeOverRun(ContextImpl context, Runnable runnable) {
    }

    @Override
    public void onPrepare(ContextImpl context) {
    }

    @Override
    public Context sceneContext() {
        return null;
    }

    /**
     * Returns the live map, not a copy, so actions see registrations and removals as they happen.
     */
    @Override
    public Map<String, List<UppResourceScheme>> currentResourceScheme() {

        return mInstanceIdToResourceMap;
    }

    /**
     * Live map, cleared and rebuilt by syncUppPlans under the lock; readers get no lock of their
     * own.
     */
    @Override
    public Map<String, List<PlanConfigContentItem>> currentPlansMap() {
        return mSchemeIdToPlanMap;

    }

    /**
     * This solution keeps no map for this callback type, so the result is always empty.
     */
    @Override
    public Map<String, SoftReference<UppProtocol.SceneCallback>> currentSceneCallbackMap2() {
        return Collections.emptyMap();

    }

    @Override
    public Map<String, SoftReference<UppProtocol.Callback>> currentSceneCallbackMap() {
        return mSceneCallback;
    }

    @Override
    public Map<String, Plan> getSchemeIdToPlanMap() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Plan> getIdToPlanMap() {
        return Collections.emptyMap();
    }

    /**
     * Delegates to the store, and returns null until setUppStore has been called.
     */
    @Override
    @Nullable
    public JSONObject getDecisionLevelWithSchemeId(String schemeId) {
        return mUppStore == null ? null : mUppStore.getDecisionLevelWithSchemeId(schemeId);
    }

    @Override
    @Nullable
    public JSONObject getRegulationWithSchemeId(String schemeId) {
        return mUppStore == null ? null : mUppStore.getRegulationWithSchemeId(schemeId);
    }

    @Override
    @Nullable
    public JSONObject getFeatureWithName(String feature) {
        return mUppStore == null ? null : mUppStore.getFeatureWithName(feature);
    }


    /**
     * 模型结果成功时回调
     */
    private void onModelSuccess(ContextImpl context, Map<String, Object> result) {
        //config
        BHRTaskConfigBase config = context.getConfig();
        // A missing config is only logged. getActionMap and extractTaskAction both accept null, so
        // processing continues with the fallback sources.
        if (config == null) {
            LogUtils.e("behaviR", TAG, "onModelSuccess get config error.");
        }

        //model result
        Object object = result.get("result");
        // Accepts the model output either as a fastjson JSONObject or as a plain Map wrapped into
        // one. Any other type counts as an empty result.
        JSONObject modelResult = null;
        if (object instanceof JSONObject) {
            modelResult = (JSONObject) object;
        } else if (object instanceof Map) {
            modelResult = new JSONObject((Map<String, Object>) object);
        }

        JSONObject jsonObject = new JSONObject();
        if (modelResult == null) {
            ExceptionUtils.catchErrorToUm(TAG, "upp_model_result_empty", "model result is empty.", result);
            jsonObject.put("modelAction", "resultIsNull");
            UtUtils.commitUppEvent(NAME, "model_success", getConfigName(context), jsonObject);
            return;
        }

        // getBooleanValue treats a missing key as false, so at least one of the two flags must be
        // present and true for any action to run.
        boolean shouldRequest = modelResult.getBooleanValue("shouldRequest");
        boolean shouldResponse = modelResult.getBooleanValue("shouldResponse");

        if (!shouldRequest && !shouldResponse) {
            LogUtils.e("behaviR", TAG, "model result is not shouldRequest.");
            jsonObject.put("modelAction", "responseIsFalse");
            UtUtils.commitUppEvent(NAME, "model_success", getConfigName(context), jsonObject);
            return;
        }

        //schemeId map
        JSONArray schemes = modelResult.getJSONArray("schemes");
        if (schemes == null || schemes.isEmpty()) {
            LogUtils.d("upp", TAG, "solution_finish", "20016 schemeArray is null.");
            jsonObject.put("modelAction", "schemesIsEmpty");
            UtUtils.commitUppEvent(NAME, "model_success", getConfigName(context), jsonObject);
            return;
        }
        // Keeps the first scheme object for each schemeId. Later duplicates go into that object's
        // "backupList". For example, schemes [A1, B, A2] give A -> A1 with backupList [A2], and B
        // -> B.
        Map<String, JSONObject> schemeIdObjectMap = new HashMap<>();
        for (int i = 0; i < schemes.size(); i++) {
            JSONObject schema = schemes.getJSONObject(i);
            String schemeId = schema.getString("schemeId");
            if (!schemeIdObjectMap.containsKey(schemeId)) {
                schemeIdObjectMap.put(schemeId, schema);
            } else {
                JSONObject origin = schemeIdObjectMap.get(schemeId);
                if (origin != null) {
                    //存到backup中
                    JSONArray backupSchemes = origin.getJSONArray("backupList");
                    if (backupSchemes == null) {
                        backupSchemes = new JSONArray();
                        origin.put("backupList", backupSchemes);
                    }
                    backupSchemes.add(schema);
                }
            }
        }

        // The task config's "successActionMap" takes precedence; the model's own "actionMap" is
        // only used when the config map is missing or empty.
        JSONObject actionMap = this.getActionMap(config, "successActionMap");
        if (actionMap == null || actionMap.isEmpty()) {
            actionMap = modelResult.getJSONObject("actionMap");
        }
        if (actionMap != null && !actionMap.isEmpty()) {
            //new Upp action all
            Map<String, List<String>> actionMapNew = new HashMap<>();
            // Inverts schemeId -> action into action -> schemeIds. For example, {s1:"X", s2:"X",
            // s3:"Y"} becomes X:[s1,s2] and Y:[s3], so each action runs once with all of its
            // schemes.
            for (String schmemId : actionMap.keySet()) {
                String action = actionMap.getString(schmemId);
                List<String> schemeIds = actionMapNew.get(action);
                if (schemeIds == null) {
                    schemeIds = new ArrayList<>();
                    actionMapNew.put(action, schemeIds);
                }
                schemeIds.add(schmemId);
            }

            //遍历Action
            for (String action : actionMapNew.keySet()) {
                // Action order follows the HashMap's key order, not the order in the map that was
                // read.
                List<String> schemeIds = actionMapNew.get(action);
                // Each action gets a fresh clone whose "schemes" holds only that action's schemes.
                // Scheme ids that the model did not return are left out.
                JSONObject modelResultCopy = (JSONObject) modelResult.clone();
                //schemes
                if (schemeIds != null) {
                    JSONArray schemeArray = new JSONArray();
                    for (int i = 0; i < schemeIds.size(); i++) {
                        JSONObject scheme = schemeIdObjectMap.get(schemeIds.get(i));
                        if (scheme != null) {
                            schemeArray.add(scheme);
                        }
                    }
                    modelResultCopy.put("schemes", schemeArray);
                }
                //new Upp action single
                Action action1 = ActionFactory.getAction(action);
                if (action1 != null) {
                    // Must be set before handle(), because the action reads this solution back
                    // from the ext map.
                    context.getExtMap().put("uppSolutionState", this);
                    action1.handle(context, modelResultCopy);
                }
                //record ut
                jsonObject.put("instanceId", modelResult.getString("instanceId"));
                // The same UT object is reused across loop passes, so each event carries the
                // current action, and one event is committed per action.
                jsonObject.put("modelAction", action);
                UtUtils.commitUppEvent(NAME, "model_success", getConfigName(context), jsonObject);
            }
        } else {
            // With no action map, one action handles the whole model result. A missing config or
            // task info gives PARSE_ACTION_ERROR, a missing key gives null, and both fall back to
            // "UppRequestAction".
            String action = extractTaskAction(config, "successAction");
            if (PARSE_ACTION_ERROR.equals(action) || TextUtils.isEmpty(action)) {
                LogUtils.e("upp", TAG, "配置未指明action，替换成默认的UppRequestAction");
                action = "UppRequestAction";
            }

            Action act = ActionFactory.getAction(action);
            if (act != null) {
                context.getExtMap().put("uppSolutionState", this);
                act.handle(context, modelResult);
            }

            //record ut
            jsonObject.put("instanceId", modelResult.getString("instanceId"));
            jsonObject.put("modelAction", action);
            UtUtils.commitUppEvent(NAME, "model_success", getConfigName(context), jsonObject);
        }
    }

    /**
     * Mutates the caller's bizParams by adding "br_action" = "register". This is the same
     * JSONObject the registered scheme was built with.
     */
    private void dispatchRegisterEvent(String scene, String schemeId, String instanceId, JSONObject bizArgKVMapObject) {
        BHREvent enterEvent = BHREvent.buildInternalEvent(scene, schemeId, instanceId);
        //manual setup
        enterEvent.createTime = System.currentTimeMillis();
        // A new object is created only when no biz params were given, so the event always carries
        // the register marker.
        if (bizArgKVMapObject == null) {
            bizArgKVMapObject = new JSONObject();
        }
        bizArgKVMapObject.put("br_action", "register");
        enterEvent.bizArgKVMapObject = bizArgKVMapObject;

        //dispatch enterEvent
        BHRDecisionEngine.getInstance().dispatchInternalEvent(enterEvent);
    }

    /**
     * 模型运行失败回调
     */
    private void onModelError(ContextImpl context, Map<String, Object> result) {
        //兜底
        try {
            // The whole downgrade path is off unless this switch is set; the error is still
            // reported to Um at the end either way.
            if (BehaviXSwitch.SwitchCenter.getBooleanConfig("enableUpp2FailedPostNoti2", false, false)) {
                int errorCode = WalleUtils.getErrorCode(result);
                //黑名单
                if (mFailedNotifyBlackList == null) {
                    mFailedNotifyBlackList = new HashMap<>(5);
                    String defaultCodes = "";
                    // The switch value is a comma-separated list of Walle error codes, for example
                    // "1001,1002". Each entry becomes a key, matched exactly as written against
                    // String.valueOf(errorCode).
                    String errorCodesStr = BehaviXSwitch.SwitchCenter.getBehaviXConfig("upp2FailedPostErrorCodeBlackList", defaultCodes, false);
                    if (!TextUtils.isEmpty(errorCodesStr)) {
                        String[] errorCodeArrayStr = errorCodesStr.split(",");
                        for (String code : errorCodeArrayStr) {
                            mFailedNotifyBlackList.put(code, Boolean.TRUE);
                        }
                    }
                }
                // Blacklisted codes skip all downgrade notification; only the final error report
                // runs.
                if (!Boolean.TRUE.equals(mFailedNotifyBlackList.get(String.valueOf(errorCode)))) {
                    // The downgrade needs the original model input: a HashMap under "model",
                    // holding a HashMap "input", which holds a Vector
                    // "supportSchemeUniqueIdArray".
                    Object modelInputObj = result.get("model");
                    if (modelInputObj instanceof HashMap) {
                        HashMap modelParam = (HashMap) modelInputObj;
                        HashMap input = (HashMap) modelParam.get("input");
                        Vector<String> supportSchemeIdList = (Vector<String>) input.get("supportSchemeUniqueIdArray");

                        BHRTaskConfigBase config = context.getConfig();
                        if (config.getTaskInfo() != null) {
                            JSONObject taskInfo = config.getTaskInfo();
                            if (taskInfo != null) {
                                // The task's schemeId selects an action name from "failActionMap".
                                // When that name resolves to an Action, the action path replaces
                                // the per-scheme callbacks below.
                                String schemeId = taskInfo.getString("schemeId");
                                String failAction = taskInfo.getJSONObject("failActionMap").getString(schemeId);
                                Action action = ActionFactory.getAction(failAction);
                                if (action != null) {
                                    context.getExtMap().put("uppSolutionState", this);
                                    JSONObject modelResultJsonObject = new JSONObject();
                                    modelResultJsonObject.put("code", "UPPInnerDowngradeCode");
                                    //copy resources
                                    JSONArray jsonArray = new JSONArray();
                                    // Collects every resource from every plan's upp.resource
                                    // object in the JSON-string planMap. For example,
                                    // {"p1":{"upp":{"resource":{"s1":{..},"s2":{..}}}}} gives
                                    // schemes [s1, s2]. A planMap that is not a string leaves the
                                    // array empty.
                                    Object planMap = input.get("planMap");
                                    if (planMap instanceof String) {
                                        JSONObject planMapJson = JSON.parseObject((String) planMap);
                                        for (String planId : planMapJson.keySet()) {
                                            if (planMapJson.getJSONObject(planId) != null
                                                    && planMapJson.getJSONObject(planId).getJSONObject("upp") != null
                                                    && planMapJson.getJSONObject(planId).getJSONObject("upp").getJSONObject("resource") != null) {
                                                JSONObject resourceJson = planMapJson.getJSONObject(planId).getJSONObject("upp").getJSONObject("resource");
                                                for (String resourceSchemeId : resourceJson.keySet()) {
                                                    jsonArray.add(resourceJson.getJSONObject(resourceSchemeId));
                                                }
                                            }
                                        }
                                    }
                                    modelResultJsonObject.put("schemes", jsonArray);

                                    action.handle(context, modelResultJsonObject);
                                    // Returning here also skips the Um error report after the try
                                    // block, so a handled fail action is not reported as an error.
                                    return;
                                }
                            }
                        }

                        // Reached when there is no task info or the fail action did not resolve.
                        // Every supported id gets a downgrade callback.
                        for (String uniqueId : supportSchemeIdList) {
                            UppResourceScheme scheme = mUniqueIdToResourceMap.get(uniqueId);
                            if (scheme == null) {
                                // An id that is not a registered unique id is tried as a schemeId,
                                // and the first scheme registered under it is used.
                                List<UppResourceScheme> schemeList = mSchemeToResourceMap.get(uniqueId);
                                if (schemeList != null && schemeList.size() > 0) {
                                    scheme = schemeList.get(0);
                                }
                            }
                            if (scheme != null) {
                                UppProtocol.Callback callback = scheme.getCallback();
                                if (callback != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("code", "UPPInnerDowngradeCode");
                                    //add defaultOffer
                                    if (scheme.getBizParams() != null) {
                                        JSONArray candidates = scheme.getBizParams().getJSONArray("candidates");
                                        // Merges the first candidate's fields into the downgrade
                                        // payload, so the page receives a default offer alongside
                                        // "UPPInnerDowngradeCode".
                                        if (candidates != null && candidates.size() > 0 && candidates.get(0) instanceof JSONObject) {
                                            jsonObject.putAll(((JSONObject) candidates.get(0)));
                                        }
                                    }
                                    callback.onResult(jsonObject);
                                    //发送后去除
                                    tryToRemoveResourceScheme(context, scheme, this);
                                    // The scheme has already been passed to
                                    // tryToRemoveResourceScheme here, so unless the context
                                    // disables auto-remove, each scheme is notified at most once
                                    // by this path.
                                    LogUtils.d("upp", TAG, "solution_finish", "upp_error", context.getTriggerEvent().toJSONString(), context.getTaskConfig().toJSONString(), "upp错误，回调业务方", jsonObject.toJSONString());
                                }
                            }

                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure in the downgrade path is logged and swallowed, and the error report
            // below still runs.
            TLog.loge(TAG, "notify error when model failed.", t);
        }
        //上报错误
        ExceptionUtils.catchErrorToUm(TAG, new JSONObject(result));
    }

    /**
     * config中解析当前action
     */
    private String extractTaskAction(BHRTaskConfigBase config, String type) {
        // Returns PARSE_ACTION_ERROR when there is nothing to read from, and null when the key is
        // simply absent; the caller treats both as "use the default".
        if (config == null || config.getTaskInfo() == null || TextUtils.isEmpty(type)) {
            return PARSE_ACTION_ERROR;
        }

        return config.getTaskInfo().getString(type);
    }

    /**
     * 获取action map
     */
    private JSONObject getActionMap(BHRTaskConfigBase config, String type) {
        // Returns null in the same cases in which extractTaskAction returns PARSE_ACTION_ERROR, so
        // the caller falls back to the model's map.
        if (config == null || config.getTaskInfo() == null || TextUtils.isEmpty(type)) {
            return null;
        }

        return config.getTaskInfo().getJSONObject(type);
    }

    /**
     * 获取当前生命周期id
     */
    private String getCurrentSessionId() {
        // Returns "" when the engine has no current enter event; registerResourceSpace then uses
        // "" as the instance id.
        BHREvent enterEvent = BHRDecisionEngine.getInstance().currentEnterEvent();
        if (enterEvent == null) {
            return "";
        }

        return enterEvent.sessionId;
    }

    /**
     * 解析配置，建立schemeId到plan的映射并注册br配置
     */
    private void syncUppPlans(PlanConfigContent content) {
        // Must run under the instance lock, as both callers do, because it clears and refills the
        // shared plan map in place.
        if (content == null) {
            LogUtils.e("behaviR", TAG, "uppChange", "syncUppPlans configContent is null.");
            return;
        }

        Collection<PlanConfigContentItem> configContentItems = content.getPlans();
        if (configContentItems == null) {
            LogUtils.e("behaviR", TAG, "uppChange", "syncUppPlans configContentItemList is null.");
            return;
        }

        // The map is emptied before rebuilding, so readers outside the lock may briefly see it
        // empty or partly filled.
        mSchemeIdToPlanMap.clear();
        JSONArray bhrArray = new JSONArray();

        for (PlanConfigContentItem contentItem : configContentItems) {
            // Invalid items add neither br configs nor scheme mappings.
            if (!contentItem.isValid()) {
                continue;
            }

            JSONArray bhrJsonArray = contentItem.getBr();
            if (bhrJsonArray != null && !bhrJsonArray.isEmpty()) {
                bhrArray.addAll(bhrJsonArray);
            }
            // A plan that serves several schemeIds is added to the list of each one, so one plan
            // can appear under many keys.
            Set<String> schemeIdSet = JSONUtils.getSchemeIdSetFromPlanItem(contentItem);
            if (schemeIdSet != null && !schemeIdSet.isEmpty()) {
                for (String schemeId : schemeIdSet) {
                    List<PlanConfigContentItem> configContentItemList = mSchemeIdToPlanMap.get(schemeId);
                    if (configContentItemList == null) {
                        configContentItemList = new ArrayList<>();
                        mSchemeIdToPlanMap.put(schemeId, configContentItemList);
                    }
                    configContentItemList.add(contentItem);
                }
            }
        }
        LogUtils.e("behaviR", TAG, "uppChange", "syncUppPlans mSchemeIdToPlanMap is updated to ", mSchemeIdToPlanMap.toString());


        // bhrArray按configId去重
        try {
            // Removes br entries with a repeated configId and keeps the first. For example,
            // [c1(v1), c2, c1(v2)] becomes [c1(v1), c2]. A missing configId becomes a null key, so
            // only the first such entry survives.
            Map<String, JSONObject> configIdMap = new HashMap<>(100);
            // Every element must be a JSONObject. Otherwise the cast throws, and registerConfig is
            // skipped while the plan map stays updated.
            for(Iterator<Object> iterator = bhrArray.iterator(); iterator.hasNext();) {
                JSONObject jsonObject = (JSONObject) iterator.next();
                String configId = jsonObject.getString("configId");
                if(configIdMap.get(configId) == null) {
                    configIdMap.put(configId, jsonObject);
                } else {
                    iterator.remove();
                }
            }
            // Registers the merged br configs of all valid plans under "uppConfig_2".
            BHRConfigCenter.getInstance().registerConfig(KEY_UPP_2, bhrArray);
            LogUtils.e("behaviR", TAG, "uppChange", "syncUppPlans upp config is updated to ", bhrArray.toJSONString());
        } catch (Exception e) {
            ExceptionUtils.catchException(TAG, e);
            TLog.loge(TAG, e.getMessage());
            if (Debuggable.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * uppSwitch
     */
    public boolean isUppEnabled() {
        // Read on each call with no caching, so turning UPP off takes effect on the next register,
        // unregister, sync or runnable check.
        return UPPMode.isUppEnabled();
    }

    /**
     * Returns "" for a context of another type or one without a config, so UT events still get a
     * name.
     */
    private String getConfigName(BHRContext context) {
        if (context instanceof ContextImpl) {
            ContextImpl uppContext = (ContextImpl) context;
            BHRTaskConfigBase config = uppContext.getConfig();
            if (config != null) {
                return config.getConfigName();
            }
        }

        return "";
    }

    private void tryToRemoveResourceScheme(BHRContext bhrContext, UppResourceScheme scheme,
                                           UppSolutionState state) {
        // A null answer means the setting is unknown, and the scheme is removed in that case too;
        // only an explicit false keeps it registered.
        Boolean autoRemove = UppUtils.isAutoRemove(bhrContext);
        // 不能确定的情况下默认进行清除
        if (autoRemove == null || autoRemove) {
            // Goes through UppSolutionState, so removal takes the same lock and UPP-enabled check
            // as unregisterResourceSpace.
            state.removeResourceSpace(scheme.getUniqueId());
        }
    }

    // 是否开启upp的orange plan通道
    private boolean enableUppOrange() {
        // Decides which synchronizeUPPPlans overload takes effect: true enables the orange path
        // and makes the config-server path return early.
        return UPPMode.isOrangePlanEnabled();
    }




}
