/*
 * Biz-management variant of the input strategy: its plans come from the resource schemes UppUtils
 * returns for the context's instance id. getInput, loadPlans and buildPlanJson each fetch that
 * scheme list again. The plan JSON of each scheme is extended with the "upp" params and trimmed
 * candidates from that scheme's bizParams. Without any such scheme, no input is built at all.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.upp.UppResourceScheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizManagementGetInputStrategy extends BaseGetInputStrategy {

    /**
     * Returns an empty map, without even instanceId, when the instance has no biz resource
     * schemes. Otherwise the base flow runs.
     */
    @Override
    public Map<String, Object> getInput(ContextImpl context, UppSolutionState resourceBundle) {
        List<UppResourceScheme> bizSchemes = UppUtils.getUppResourceSchemesForBiz(context.getInstanceId(), resourceBundle);

        if (bizSchemes != null && bizSchemes.size() != 0) {
            return super.getInput(context, resourceBundle);
        }

        return new HashMap<>(0);
    }

    /**
     * Looks up each resource scheme's id in the bundle's scheme-to-plan map and keeps only plans
     * that exist and are valid. It returns an empty list, never null, when either source is null,
     * so the base getInput still writes its context entries.
     */
    @Override
    protected List<Plan> loadPlans(ContextImpl context, UppSolutionState resourceBundle) {
        List<Plan> planList = new ArrayList<>();

        String instanceId = context.getInstanceId();

        List<UppResourceScheme> bizSchemes = UppUtils.getUppResourceSchemesForBiz(instanceId, resourceBundle);
        Map<String, Plan> allPlanMap = resourceBundle.getSchemeIdToPlanMap();

        if (bizSchemes == null || allPlanMap == null) {
            return planList;
        }

        for (UppResourceScheme scheme : bizSchemes) {
            Plan plan = allPlanMap.get(scheme.getSchemeId());
            if (plan != null && plan.isValid()) {
                planList.add(plan);
            }
        }

        return planList;
    }

    /**
     * Starts from the base JSON and extends it only when a matching resource scheme with bizParams
     * exists; otherwise the base JSON is returned unchanged.
     */
    @Override
    protected JSONObject buildPlanJson(Plan plan, ContextImpl context, UppSolutionState resourceBundle) {
        JSONObject planData = super.buildPlanJson(plan, context, resourceBundle);

        List<UppResourceScheme> bizSchemes = UppUtils.getUppResourceSchemesForBiz(context.getInstanceId(), resourceBundle);

        UppResourceScheme uppResourceScheme = findSchemeById(plan.getSchemeId(), bizSchemes);

        if (uppResourceScheme == null || planData == null) {
            return planData;
        }

        JSONObject resourceBizParams = uppResourceScheme.getBizParams();

        if (resourceBizParams == null) {
            return planData;
        }

        JSONObject uppParamsToMerge = resourceBizParams.getJSONObject("upp");

        if (uppParamsToMerge != null) {
            // Keys from "upp" are copied to the top level and overwrite same-named fields,
            // including decisionLevel or regulation set by the base class.
            planData.putAll(uppParamsToMerge);
        }

        JSONArray candidates = resourceBizParams.getJSONArray("candidates");
        if (candidates != null && candidates.size() > 0) {
            // Each candidate is reduced to three fields. For example, {schemeId, resourceId,
            // bizId, extra} becomes {schemeId, resourceId, bizId}. An empty or absent array leaves
            // "candidates" unset.
            JSONArray newCandidates = new JSONArray(candidates.size());
            for (int i = 0; i < candidates.size(); i++) {
                JSONObject coupon = new JSONObject();
                coupon.put("schemeId", candidates.getJSONObject(i).getString("schemeId"));
                coupon.put("resourceId", candidates.getJSONObject(i).getString("resourceId"));
                coupon.put("bizId", candidates.getJSONObject(i).getString("bizId"));
                newCandidates.add(coupon);
            }
            planData.put("candidates", newCandidates);
        }

        return planData;
    }

    /**
     * Returns the first non-null scheme whose id equals schemeId, comparing with TextUtils.equals
     * so null ids are handled; it returns null when none matches.
     */
    private UppResourceScheme findSchemeById(String schemeId, List<UppResourceScheme> bizSchemes) {
        if (bizSchemes == null) {
            return null;
        }
        for (UppResourceScheme scheme : bizSchemes) {
            if (scheme != null && TextUtils.equals(schemeId, scheme.getSchemeId())) {
                return scheme;
            }
        }
        return null;
    }

    public String getName() {
        return "BizManagement";
    }
}
