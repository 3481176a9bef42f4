/*
 * Fills one scheme's planInfo JSON with the fields both get-input strategies share, and copies
 * requested upp feature values from the solution state into a plan's upp object. Callers reuse the
 * same planInfo and planIds vector for every plan of one scheme, so each call appends one plan id
 * and rewrites decisionLevel and regulation for that scheme id.
 */
package com.taobao.android.behavir.strategy;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Vector;

/**
 * upp算法方案JSONObject类型输入工具类
 */
public class InputUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1923667620);
    }

    /**
     * Mutates planInfo, planIds and item.getUpp() in place and returns nothing. For plans P1 then
     * P2 under one scheme, planIds ends as [P1, P2], and planInfo.planIds holds that same vector,
     * so later appends stay visible.
     */
    public static void addCommonInput(@NonNull UppSolutionState state, @NonNull PlanConfigContentItem item, @NonNull JSONObject planInfo, @NonNull String schemeId, Vector<String> planIds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166177")) {
            change.ipc$dispatch("166177", new Object[]{state, item, planInfo, schemeId, planIds});
            return;
        }
        planIds.add(item.getPlanId());
        planInfo.put("planIds", planIds);

        JSONObject decisionObject = state.getDecisionLevelWithSchemeId(schemeId);
        // A missing decision level or regulation leaves its key absent rather than storing null.
        if (decisionObject != null) {
            planInfo.put("decisionLevel", decisionObject);
        }
        JSONObject regulationObject = state.getRegulationWithSchemeId(schemeId);
        if (regulationObject != null) {
            planInfo.put("regulation", regulationObject);
        }

        // upp特征值注入到plan中
        String[] featureNames = UppUtils.getFeatureArray(item);
        // Features are copied only when the plan declares some and already has an upp object.
        // Names the state has no value for are skipped, so upp may be only partly filled.
        if (featureNames != null && featureNames.length > 0 && item.getUpp() != null) {
            for (String featureName : featureNames) {
                JSONObject featureValue = state.getFeatureWithName(featureName);
                if (featureValue != null) {
                    item.getUpp().put(featureName, featureValue);
                }
            }
        }

    }

}
