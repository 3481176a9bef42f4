/*
 * Builds the algorithm input for the TriggerScheme strategy by scanning every scheme id in the
 * solution state's plan map, rather than the page's resource schemes. A plan is included only when
 * its task config id set contains the current task's config id and its upp features pass
 * StrategyUtil.checkPlanFeatures. The result uses the same four keys as the page-scheme variant.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 封装根据triggerScheme获取upp输入值的方法。
 */
public class UppTriggerSchemeGetInputStrategy implements UppGetInputStrategy<String, Object>{
    private static transient IpChange $ipChange;
    public static final String TAG = "UppTriggerSchemeGetInputStrategy";

    static {
        ReportUtil.addClassCallTime(1497200620);
        ReportUtil.addClassCallTime(-1729678849);
    }

    @Override
    public Map<String, Object> getInput(ContextImpl context, UppSolutionState solutionState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166178")) {
            return (Map<String, Object>) change.ipc$dispatch("166178", new Object[]{this, context, solutionState});
        }
        Vector<String> supportSchemeUniqueIdArray = new Vector<>();
        Map<String, Object> input = new HashMap<>(5);
        BHRTaskConfigBase task = context.getConfig();
        // A null task config and an empty config id both end with an empty map before the plan map
        // is read.
        String taskConfigId = (task != null) ? task.getConfigId() : "";
        if (TextUtils.isEmpty(taskConfigId)) {
            // 后续不往下走了
            LogUtils.e("upp", TAG, "solution_runnable", "upp_runnable", "10008 task config id is empty.", context.getTriggerEvent().toJSONString(), context.getTaskConfig().toJSONString());
            return input;
        }
        Map<String, List<PlanConfigContentItem>> plansMap = solutionState.currentPlansMap();
        JSONObject onPageSchemes = new JSONObject(10);
        JSONObject planMap = new JSONObject(10);
        for (String resourceSchemeId : plansMap.keySet()) {
            List<PlanConfigContentItem> plans = plansMap.get(resourceSchemeId);
            if (plans == null) {
                continue;
            }
            Vector<String> planIdArray = new Vector<>();
            // Shared by all matching plans of this scheme, and put into onPageSchemes only on a
            // match, so a scheme with no matching plan is left out.
            JSONObject planInfo = new JSONObject(1);
            for (PlanConfigContentItem item : plans) {
                Set<String> taskConfigIdSet = item.getTaskConfigIdSet();
                if (taskConfigIdSet != null && taskConfigIdSet.contains(taskConfigId) && StrategyUtil.checkPlanFeatures(solutionState, item)) {
                    InputUtils.addCommonInput(solutionState, item, planInfo, resourceSchemeId, planIdArray);
                    // The plan's upp is read after addCommonInput has copied the state's feature
                    // values into it.
                    planMap.put(item.getPlanId(), JSONUtils.buildObject("planId", item.getPlanId(), "version", item.getVersion(), "upp", item.getUpp()));
                    onPageSchemes.put(resourceSchemeId, planInfo);
                    // Added once per matching plan, so a scheme with two matching plans appears
                    // twice here. Entries are scheme ids, not unique ids.
                    supportSchemeUniqueIdArray.add(resourceSchemeId);
                }
            }
        }
        // Unlike the page-scheme variant, the instance id is stored without any emptiness check.
        input.put("instanceId", context.getInstanceId());
        input.put("onPageSchemes", onPageSchemes);
        input.put("planMap", planMap);
        input.put("supportSchemeUniqueIdArray", supportSchemeUniqueIdArray);
        LogUtils.d("upp", TAG, "solution_get_input", "upp_output_checl", "10008 solution执行getInput结束", new JSONObject(input).toJSONString(), context.getTriggerEvent().toJSONString(), context.getTaskConfig().toJSONString());
        return input;
    }

    @Override
    public boolean isAvailable(ContextImpl contextImpl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166185")) {
            return (Boolean) change.ipc$dispatch("166185", new Object[]{this, contextImpl});
        }
        String strategy = Utils.getStringValueFromTask(contextImpl, "strategy");
        // Exact match on TriggerScheme; UppStrategyHelper relies on this result to choose between
        // the two variants.
        return TextUtils.equals("TriggerScheme", strategy);
    }
}
