/*
 * Decides, for the TriggerScheme strategy, whether a solution may proceed. It searches the
 * solution state's plans under every scheme id for one tied to the current task config id whose
 * features pass the availability check. The plan filter is the same one
 * UppTriggerSchemeGetInputStrategy applies when building input.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 封装根据triggerScheme判断方案是否可运行的方法。
 */
public class UppTriggerSchemeRunnableStrategy implements UppRunnableStrategy{
    private static transient IpChange $ipChange;
    public static final String TAG = "UppTriggerSchemeRunnableStrategy";

    static {
        ReportUtil.addClassCallTime(114766837);
        ReportUtil.addClassCallTime(1182854664);
    }

    @Override
    public boolean runnable(ContextImpl context, UppSolutionState config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166163")) {
            return (Boolean) change.ipc$dispatch("166163", new Object[]{this, context, config});
        }
        String taskConfigId = context.getConfig().getConfigId();
        // An empty config id returns false before any plan is examined.
        if (TextUtils.isEmpty(taskConfigId)) {
            // 后续不往下走了
            LogUtils.e("upp", TAG, "solution_runnable", "upp_runnable", "10006 task config id is empty.", context.getTriggerEvent().toJSONString(), context.getTaskConfig().toJSONString());
            return false;
        }
        Map<String, List<PlanConfigContentItem>> plansMap = config.currentPlansMap();
        boolean runnable = false;
        for (String resourceSchemeId : plansMap.keySet()) {
            // Testing runnable here lets the inner break end both loops as soon as one usable plan
            // is found.
            if (runnable) {
                break;
            }
            List<PlanConfigContentItem> plans = plansMap.get(resourceSchemeId);
            if (plans == null) {
                continue;
            }
            for (PlanConfigContentItem item : plans) {
                Set<String> taskConfigIdSet = item.getTaskConfigIdSet();
                if (taskConfigIdSet != null && taskConfigIdSet.contains(taskConfigId)) {
                    // A plan that matches the task id but fails the feature check leaves runnable
                    // false, and the search continues. For example, plan A with missing features
                    // gives false, then plan B with its features present gives true and stops the
                    // search.
                    runnable = StrategyUtil.checkPlanFeatures(config, item);
                    if (runnable) {
                        break;
                    }
                }
            }
        }
        // Logged once, with the config id, only when no scheme yields a usable plan; an empty plan
        // map also ends up here.
        if (!runnable) {
            // 后续不往下走了
            LogUtils.e("upp", TAG, "solution_runnable", "upp_runnable", "10006 can not find plan with id = '" + taskConfigId + "'", "没有可用的资源位.", context.getTriggerEvent().toJSONString(), context.getTaskConfig().toJSONString());
        }
        return runnable;
    }

    @Override
    public boolean isAvailable(ContextImpl contextImpl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166156")) {
            return (Boolean) change.ipc$dispatch("166156", new Object[]{this, contextImpl});
        }
        String strategy = Utils.getStringValueFromTask(contextImpl, "strategy");
        return TextUtils.equals("TriggerScheme", strategy);
    }
}
