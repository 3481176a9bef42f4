/*
 * Assembles the input map for an algorithm run from the plans a subclass loads. getInput drives
 * the path: loadPlans supplies the plans, and each non-null one is cloned and filtered by
 * mergeFeaturesInfo. fillSchemeMaps then routes the valid plans into a model scheme map or a rule
 * scheme map, and buildInvalidReasonMap records why entries were rejected. Results go two ways:
 * serialized strings and ids go into the returned map, and raw JSON objects go into the context
 * under keys starting with an underscore. The UppStore singleton is shared state: it supplies temp
 * policies and the global material priority used by both findHighestPriorityScheme and
 * getSortedGlobalPriorityList.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.fatigue.FatigueManager;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavir.util.jsonpath.JSONPath;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.testutils.annotation.Out;
import com.taobao.android.ucp.UCPServerConfig;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.upp.UppProtocolImpl;
import com.taobao.android.upp.UppStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseGetInputStrategy implements UppGetInputStrategy<String, Object> {
    /**
     * Returns true when at least one biz of the plan passes every check. Failing biz get an
     * invalidReason but stay in the list, so later steps can report them. A scheme-level frequency
     * hit marks the plan itself and returns false before any biz is examined. preCheck is passed
     * through to every limit check.
     */
    public static boolean mergeFeaturesInfo(ContextImpl context, UppSolutionState resourceBundle, @Out Plan plan, boolean preCheck) {
        // One ref is shared by the scheme check and every biz fatigue check, so the policyId read
        // after a hit comes from the check that just ran.
        FatigueManager.LimitStateRef limitStateRef = new FatigueManager.LimitStateRef();

        // A single task flag turns off both the scheme frequency cap and the per-biz fatigue check
        // below.
        boolean skipFrequencyCheck = context.getConfig().getTaskInfoModel().skipFrequencyCheck;
        if (!skipFrequencyCheck && FatigueManager.isLimit(FatigueManager.FrequencyBizType.kScheme, plan.getSchemeNumId(), preCheck, limitStateRef)) {
            plan.invalidReason = "FrequencyCapping_Scheme#" + limitStateRef.policyId;
            return false;
        }
        List<UcpBiz> ucpBizList = plan.getUcpBizList();
        boolean valid = false;
        // A null biz list gives zero iterations, so the plan is reported invalid.
        for (int j = 0; j < (ucpBizList == null ? 0 : ucpBizList.size()); j++) {
            UcpBiz ucpBiz = ucpBizList.get(j);
            if (!ucpBiz.isValid()) {
                ucpBiz.invalidReason = "Biz_Invalid";
                continue;
            }

            if (!UppUtils.checkFeatures(resourceBundle, ucpBiz)) {
                ucpBiz.invalidReason = "No_Feature";
                continue;
            }
            //需要订阅才能使用的，过滤掉
            if(!ucpBiz.isSubscribeConfigId(context.getConfig().getConfigId())) {
                ucpBiz.invalidReason = "No_Subscription";
                continue;
            }
            // When checks are skipped, an empty reason counts as a pass.
            String checkFatigueReason = skipFrequencyCheck ? "" : ucpBiz.checkFatigueIsLimit(preCheck, limitStateRef);
            if (!TextUtils.isEmpty(checkFatigueReason)) {
                // For example, reason "X" with policyId 7 is stored as "X#7".
                ucpBiz.invalidReason = String.format("%s#%s", checkFatigueReason, limitStateRef.policyId);
                continue;
            }

            // Algorithm parameters are generated only for biz that survived all the filters above.
            ucpBiz.genAlgParamsForMaterial(context);

            //把运行算法需要的特征，填充到对应的Biz下
            String[] featureList = ucpBiz.getFeatureList();
            // Feature names missing from the resource bundle are skipped without error, and the
            // biz still counts as valid.
            if (featureList != null && featureList.length > 0 && plan.getUcpBizList() != null) {

                for (String featureStr : featureList) {
                    JSONObject feature = resourceBundle.getFeatureWithName(featureStr);
                    if (feature != null) {
                        ucpBiz.addFeature(featureStr, feature);
                    }
                }

            }
            // Once set, valid is never reset by a later biz that fails.
            valid = true;
        }

        return valid;
    }

    /**
     * The key "policies" is added only when the store holds a non-null string; otherwise it is
     * absent from the input.
     */
    protected void putTempPolicies(@Out Map<String, Object> input) {
        String policies = ((UppProtocolImpl) UppProtocolImpl.getInstance()).getUppStore().mTempPolicies;
        if (policies != null) {
            input.put("policies", policies);
        }
    }

    /**
     * Collects the planId of each scheme entry in schemeMap key order, skipping values that are
     * not JSON objects, and stores the list in the context as "planIdArray".
     */
    protected void putPlanIdArray(@NonNull ContextImpl context, @NonNull JSONObject schemeMap) {
        List<String> planIdArray = new ArrayList<>();
        for (String schemeId : schemeMap.keySet()) {
            JSONObject planJson = schemeMap.getJSONObject(schemeId);
            if (planJson != null) {
                planIdArray.add(planJson.getString("planId"));
            }
        }
        UppUtils.putKeyValueToContext(context,"planIdArray",planIdArray);
    }

    /**
     * Puts each plan into exactly one of the two maps, keyed by scheme id. schemeMap receives the
     * enriched JSON from buildPlanJson, and ruleSchemeMap receives a plain conversion. A later
     * plan with the same scheme id overwrites an earlier one.
     */
    protected void fillSchemeMaps(List<Plan> planList, ContextImpl context, UppSolutionState resourceBundle,  @Out JSONObject schemeMap, @Out JSONObject ruleSchemeMap) {

        // True only when the server config enables skipping and the task sets skipModel; when
        // true, plans without a fixed platform policy are sent to the rule map.
        boolean needCompute = UCPServerConfig.getInstance().enableSkipAlgo && context.getConfig().getTaskInfoModel().skipModel;

        UcpBiz.MaterialScheme highestScheme = findHighestPriorityScheme(planList);

        if (highestScheme != null) {
            // 由全局优先级最高的素材决定所有plan的去向
            UcpBiz ucpBiz = highestScheme.bizRef;
            String schemeId = highestScheme.getSchemeId();

            int platformId = UCPServerConfig.getInstance().getPlatformPolicyBySchemeId(schemeId);
            // Platform policy 1 forces schemeMap and 2 forces the rule map. Any other value picks
            // schemeMap unless needCompute is set or the chosen biz does not run the model.
            // Example: policy 0, needCompute false and a bizRef that runs the model give isScheme
            // = true. A null bizRef leaves the result to needCompute alone.
            boolean isScheme = (platformId == 1) || (platformId == 2 ? false :
                    !(needCompute || (ucpBiz != null && !ucpBiz.isRunModel())));

            // Every plan follows the single decision made for the highest-priority scheme, so all
            // of them land in the same map.
            for (Plan p : planList) {
                if (isScheme) {
                    schemeMap.put(p.getSchemeId(), buildPlanJson(p, context, resourceBundle));
                } else {
                    ruleSchemeMap.put(p.getSchemeId(), JSON.toJSON(p));
                }
            }
        } else {
            // 检查各自的运行模式
            for (Plan p : planList) {
                String schemeId = p.getSchemeId();

                int platformId = UCPServerConfig.getInstance().getPlatformPolicyBySchemeId(schemeId);
                if (platformId == 1) {
                    schemeMap.put(schemeId, buildPlanJson(p, context, resourceBundle));
                } else if (platformId == 2) {
                    ruleSchemeMap.put(schemeId, JSON.toJSON(p));
                } else {
                    // Without a global priority, each plan's own isRunModel decides its map.
                    if (!needCompute && p.isRunModel()) {
                        schemeMap.put(schemeId, buildPlanJson(p, context, resourceBundle));
                    } else {
                        ruleSchemeMap.put(schemeId, JSON.toJSON(p));
                    }
                }
            }
        }
    }

    /**
     * Returns null when global priority is disabled, which sends fillSchemeMaps to per-plan
     * routing. Otherwise the material with the smallest priority number wins, and the strict
     * comparison keeps the first one found on ties. A material whose priority equals
     * Integer.MAX_VALUE can never be selected, so null is also returned when every priority has
     * that value.
     */
    private UcpBiz.MaterialScheme findHighestPriorityScheme(List<Plan> planList) {
        UppStore store = UppProtocolImpl.getInstanceImpl().getUppStore();

        if (!store.isUseGlobalPriority()) {
            return null;
        }

        UcpBiz.MaterialScheme highestScheme = null;
        int minPriority = Integer.MAX_VALUE;

        for (Plan plan : planList) {
            List<UcpBiz> ucpBizList = plan.getUcpBizList();
            for (UcpBiz ucpBiz : ucpBizList) {
                if (ucpBiz.materialSchemeList == null) continue;

                for (UcpBiz.MaterialScheme materialScheme : ucpBiz.materialSchemeList) {
                    String materialId = String.valueOf(materialScheme.materialNumId);
                    int priority = store.getGlobalMaterialPriority(materialId);

                    if (priority < minPriority) {
                        minPriority = priority;
                        highestScheme = materialScheme;
                    }
                }
            }
        }

        return highestScheme;
    }

    /**
     * Walks the invalid and valid plans, combined by Utils.merge. It maps
     * "schemeId#bizId#materialNumId" to the material's algorithm invalid-reason code, and
     * materials with an empty code are left out. Any exception stops the walk, and the entries
     * collected so far are returned.
     */
    private static JSONObject buildInvalidReasonMap(@NonNull List<Plan> invalidPlans, @NonNull List<Plan> originList) {
        JSONObject jsonObject = new JSONObject();

        List<Plan> planList = Utils.merge(invalidPlans, originList);

        try {
            for (Plan plan : planList) {
                List<UcpBiz> bizList = plan.getUcpBizList();
                for (UcpBiz biz : bizList) {
                    for (UcpBiz.MaterialScheme materialScheme : biz.getMaterialSchemeList()) {
                        String reasonCode = materialScheme.invalidReasonForAlg();
                        if (!TextUtils.isEmpty(reasonCode)) {
                            String materialInfo = String.format("%s#%s#%s", materialScheme.getSchemeId(), materialScheme.getBizId(), materialScheme.materialNumId);
                            jsonObject.put(materialInfo, reasonCode);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // ignore
        }

        return jsonObject;
    }

    /**
     * Converts the plan to JSON and attaches the decisionLevel and regulation objects the resource
     * bundle holds for its scheme id, each only when present. Subclasses extend this to add more
     * fields.
     */
    protected JSONObject buildPlanJson(Plan plan, ContextImpl context, UppSolutionState resourceBundle) {
        String schemeId = plan.getSchemeId();

        JSONObject planJson = (JSONObject) JSON.toJSON(plan);

        // 1. 合并策略中的决策级别配置
        JSONObject decisionLevel = resourceBundle.getDecisionLevelWithSchemeId(schemeId);
        if (decisionLevel != null) {
            planJson.put("decisionLevel", decisionLevel);
        }

        // 2. 合并策略中的regulation配置
        JSONObject regulation = resourceBundle.getRegulationWithSchemeId(schemeId);
        if (regulation != null) {
            planJson.put("regulation", regulation);
        }

        return planJson;
    }

    /**
     * Subclasses supply the candidate plans. Returning null makes getInput return a map holding
     * only instanceId.
     */
    protected abstract List<Plan> loadPlans(ContextImpl context, UppSolutionState resourceBundle);

    /**
     * The input keys are instanceId, schemeMap, policies, traceId, traceIdForNativeAlgo,
     * configName and globalPriority. The context receives _invalidReasonMap, _ruleSchemeMap,
     * _schemeMap, planIdArray, _invalidPlans in debug builds only, and globalPriority in its ext.
     */
    @Override
    public Map<String, Object> getInput(ContextImpl context, UppSolutionState resourceBundle) {
        Map<String, Object> input = new HashMap<>(8);
        input.put("instanceId", context.getInstanceId());
        List<Plan> planList = loadPlans(context, resourceBundle);
        if (planList == null) {
            return input;
        }

        List<Plan> validPlanList = new ArrayList<>();
        List<Plan> invalidPlanList = new ArrayList<>();

        for (Plan plan : planList) {
            if (plan == null) {
                continue;
            }
            // mergeFeaturesInfo writes reasons and features into the plan it gets, so it works on
            // the result of cloneWithoutTrigger rather than on the loaded instance.
            plan = plan.cloneWithoutTrigger();
            boolean valid = mergeFeaturesInfo(context, resourceBundle, plan, true);

            if (valid) {
                validPlanList.add(plan);
            } else {
                invalidPlanList.add(plan);
            }
        }
        JSONObject schemeMap = new JSONObject();
        JSONObject ruleSchemeMap = new JSONObject();
        fillSchemeMaps(validPlanList, context, resourceBundle, schemeMap, ruleSchemeMap);

        // Reasons are gathered from both the invalid and the valid plans, because valid plans can
        // still hold rejected biz or materials.
        UppUtils.putKeyValueToContext(context, "_invalidReasonMap", buildInvalidReasonMap(invalidPlanList, validPlanList));

        if (!context.getConfig().getTaskInfoModel().addLimitedInfo) {
            // Unless addLimitedInfo is set, biz and material schemes that carry an invalidReason
            // are stripped, through removeInvalidEntries, from JSONUtils.merge of both maps.
            removeInvalidEntries(JSONUtils.merge(schemeMap, ruleSchemeMap));
        }

        // The input gets schemeMap as a JSON string, while the context keeps the object forms of
        // both maps.
        input.put("schemeMap", JSONUtils.fastToJSONString(schemeMap));
        UppUtils.putKeyValueToContext(context, "_ruleSchemeMap", ruleSchemeMap);
        UppUtils.putKeyValueToContext(context, "_schemeMap", schemeMap);

        if (Debuggable.isDebug()) {
            JSONObject debugMap = new JSONObject(4);
            debugMap.put("invalidPlans", JSON.toJSON(invalidPlanList));
            UppUtils.putKeyValueToContext(context, "_invalidPlans", debugMap);
        }

        putPlanIdArray(context, schemeMap);
        putTempPolicies(input);

        // traceId is added only when track sampling is on, but traceIdForNativeAlgo is always set
        // from the same tracker.
        if (context.getConfig().shouldUploadTrackSampling()) {
            input.put("traceId", context.getUcpTracker().getTraceId());
        }
        input.put("traceIdForNativeAlgo", context.getUcpTracker().getTraceId());

        input.put("configName", context.getConfig().getConfigName());
        // The sorted list is stored twice: as a JSON string in the input and as a list in the
        // context ext.
        List<String> sortedPriorityList = getSortedGlobalPriorityList(validPlanList);
        input.put("globalPriority", JSONUtils.fastToJSONString(sortedPriorityList));
        context.putKVToExt("globalPriority", sortedPriorityList);

        return input;
    }

    /**
     * Collects the material ids of valid plans that appear in the store's priority map and sorts
     * them by ascending priority number. A material that appears in more than one biz is listed
     * once per appearance. Example: A with priority 3 and B with priority 1 gives [B, A].
     */
    private List<String> getSortedGlobalPriorityList(List<Plan> validPlanList) {
        UppStore store = UppProtocolImpl.getInstanceImpl().getUppStore();
        Map<String, Integer> priorityMap = store.getGlobalPriorityMap();
        List<String> existingMaterialIds = new ArrayList<>();

        for (Plan plan : validPlanList) {
            List<UcpBiz> ucpBizList = plan.getUcpBizList();
            for (UcpBiz ucpBiz : ucpBizList) {
                if (ucpBiz.materialSchemeList == null) continue;

                for (UcpBiz.MaterialScheme materialScheme : ucpBiz.materialSchemeList) {
                    String materialId = String.valueOf(materialScheme.materialNumId);
                    if (priorityMap.containsKey(materialId)) {
                        existingMaterialIds.add(materialId);
                    }
                }
            }
        }

        Collections.sort(existingMaterialIds, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return compareMaterialPriority(o1, o2);
            }

            public int compareMaterialPriority(String id1, String id2) {
                int priority1 = store.getGlobalMaterialPriority(id1);
                int priority2 = store.getGlobalMaterialPriority(id2);
                return priority1 < priority2 ? -1 : 1;
            }
        });

        return existingMaterialIds;
    }

    /**
     * Both JSONPath expressions apply to every top-level scheme entry; the second one reaches only
     * the biz that survived the first.
     */
    private static void removeInvalidEntries(JSONObject schemeMap) {
        // 移除无效的biz
        JSONPath.remove(schemeMap, "$.*.bizList[?(@.invalidReason)]");
        // 移除无效的素材方案
        JSONPath.remove(schemeMap, "$.*.bizList[*].materialSchemeList[?(@.invalidReason)]");
    }

    /**
     * The base strategy places no precondition on the context.
     */
    @Override
    public boolean isAvailable(ContextImpl context) {
        return true;
    }
}
