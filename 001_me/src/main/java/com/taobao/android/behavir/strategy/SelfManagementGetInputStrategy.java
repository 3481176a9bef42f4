/*
 * Builds solution input only when the task's config has a non-empty config id, and narrows the
 * plans it loads to valid ones whose config id set contains that id. loadPlans overrides the base
 * class hook, while getInput adds the id check before deferring to the base class.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.ucp.entity.plan.Plan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfManagementGetInputStrategy extends BaseGetInputStrategy {
    /**
     * Assumes context.getConfig() is non-null, since it is dereferenced directly.
     */
    private static String resolveConfigId(ContextImpl context){
        return context.getConfig().getConfigId();
    }

    @Override
    public Map<String, Object> getInput(ContextImpl context, UppSolutionState state) {
        String configId = resolveConfigId(context);
        if (TextUtils.isEmpty(configId)){
            // A null or empty id yields an empty map, so no input is built at all.
            return new HashMap<>(0);
        }
        return super.getInput(context, state);
    }

    @Override
    protected List<Plan> loadPlans(ContextImpl context, UppSolutionState state) {
        Map<String, Plan> schemeMap = state.getSchemeIdToPlanMap();
        if (schemeMap == null) {
            // A missing map gives null, not an empty list.
            return null;
        }

        String configId = resolveConfigId(context);
        List<Plan> plans = new ArrayList<>();
        for (Map.Entry<String, Plan> entry : schemeMap.entrySet()) {
            Plan plan = entry.getValue();
            // 任务是否命中Plan
            if (plan.isValid() && plan.getConfigIdSet().contains(configId)) {
                plans.add(plan);
            }
        }
        return plans;
    }

    public String getName() {
        return "SelfManagement";
    }
}
