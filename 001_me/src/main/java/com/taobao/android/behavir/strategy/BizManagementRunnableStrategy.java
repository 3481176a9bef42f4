/*
 * Decides whether the biz-management flow should run. The answer is true only when some resource
 * scheme for the instance maps to a valid plan holding a biz that is valid, has a material in
 * time, has its features and subscribes to the task's config id. It records a PASS or INTERRUPT
 * trace for the outcome.
 */
package com.taobao.android.behavir.strategy;

import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.android.upp.UppResourceScheme;

import java.util.List;
import java.util.Map;

public class BizManagementRunnableStrategy implements UppRunnableStrategy {
    @Override
    public boolean runnable(ContextImpl context, UppSolutionState resourceBundle) {
        // A missing config yields an empty configId, which is then used in the subscription check.
        BHRTaskConfigBase configBase = context.getConfig();
        String configId = configBase != null ? configBase.getConfigId() : "";
        String instanceId  = context.getInstanceId();
        // A null instance id returns false before any trace is written.
        if (instanceId == null){
            return false;
        }
        List<UppResourceScheme> bizRes = UppUtils.getUppResourceSchemesForBiz(instanceId,resourceBundle);
        /**
         * 只有bizRes非空，且其中至少一个有效plan含有可用的biz时，runnable才为true
         */
        boolean bizResourceIsValid = bizRes != null && !bizRes.isEmpty();
        boolean isValid = false;
        if (bizResourceIsValid) {
            Map<String, Plan> planMap = resourceBundle.getSchemeIdToPlanMap();

            // The labeled break stops the search across all schemes at the first biz that
            // qualifies.
            outer:
            for (UppResourceScheme scheme : bizRes) {
                Plan plan = planMap.get(scheme.getSchemeId());
                if (plan != null && plan.isValid()) {
                    List<UcpBiz> ucpBizList = plan.getUcpBizList();
                    for (int j = 0; j < (ucpBizList == null ? 0 : ucpBizList.size()); j++) {
                        UcpBiz ucpBiz = ucpBizList.get(j);
                        // Unlike mergeFeaturesInfo, this gate applies no frequency or fatigue caps
                        // but does require at least one material within its time window.
                        if(ucpBiz.isValid() && ucpBiz.checkAnyMaterialInTime() && UppUtils.checkFeatures(resourceBundle, ucpBiz)
                                && ucpBiz.isSubscribeConfigId(configId)) {
                            isValid = true;
                            break outer;
                        }
                    }
                }
            }
        }

        boolean runnable = bizResourceIsValid && isValid;

        if (runnable) {
            TrackUtils.from(context).addTrace(TrackerCode.PASS, "UCP", "Runnable", "runnable为true,继续执行.");
        } else {
            // When the resource scheme list is empty, a second phrase is appended so the trace
            // tells that case apart from plans that merely failed the checks.
            String reason = bizResourceIsValid ? "业务已过期或未命中实验或未订阅改触发器" :
                    "业务已过期或未命中实验或未订阅改触发器" + ",没有可用的资源位";

            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, "UCP", "Runnable",
                    String.format("strategy runnable is false.: %s, %s", reason, "BizManagementRunnableStrategy"));
        }
        return runnable;
    }

    /**
     * Like the base input strategy, this one places no precondition on the context.
     */
    @Override
    public boolean isAvailable(ContextImpl context) {
        return true;
    }
}
