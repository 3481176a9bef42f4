/*
 * Decides whether a self-managed task may run. It needs a config id and at least one valid plan
 * subscribed to it that holds a valid, in-time biz entry whose features pass and which also
 * subscribes to the id. While scanning it collects matched plans, triggering plans, per-material
 * labels and error text. It writes these to the context's tracking as general content plus a PASS
 * or INTERRUPT trace. isAvailable returns true unconditionally.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.UcpSolution;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfManagementRunnableStrategy implements UppRunnableStrategy {

    @Override
    public boolean runnable(ContextImpl context, UppSolutionState state) {
        BHRTaskConfigBase config = context.getConfig();
        // A null config is treated the same as an empty id.
        String configId = config != null ? config.getConfigId() : "";
        if (TextUtils.isEmpty(configId)) {
            LogUtils.d("behaviR", "SelfManagementRunnableStrategy", "config id is null");
            return false;
        }

        // The map must be non-null here because it is iterated directly.
        Map<String, Plan> schemeMap = state.getSchemeIdToPlanMap();
        Map<String, Plan> allMatchPlans = new HashMap<>();
        Map<String, Plan> allTriggerPlans = new HashMap<>();
        StringBuilder errors = new StringBuilder();
        boolean runnable = false;
        List<String> validPlanInfos = new ArrayList<>();
        for (String schemeId : schemeMap.keySet()) {
            Plan plan = schemeMap.get(schemeId);
            // 任务是否命中Plan
            if (plan == null || !plan.isValid() || !plan.getConfigIdSet().contains(configId)) {
                continue;
            }
            List<UcpBiz> ucpBizList = plan.getUcpBizList();
            // Plans whose biz list is null are skipped and never appear in allMatchedPlanInfo.
            if (ucpBizList != null) {
                allMatchPlans.put(plan.getSchemeId(),plan);
                for (UcpBiz ucpBiz : ucpBizList) {
                    if (ucpBiz.isValid() && ucpBiz.checkAnyMaterialInTime()) {
                        if (UppUtils.checkFeatures(state, ucpBiz)
                                && ucpBiz.isSubscribeConfigId(configId)) {
                            // One passing biz is enough to make the plan trigger and the result
                            // runnable. Other bizs of the same plan that fail still append to
                            // errors, so a runnable result can carry error text.
                            allTriggerPlans.put(plan.getSchemeId(), plan);
                            for(UcpBiz.MaterialScheme materialScheme : ucpBiz.materialSchemeList){
                                // Produces labels such as "s1:b2(7)" (scheme id, biz id, material
                                // number), one per material scheme; they are joined with ';'
                                // below.
                                validPlanInfos.add(String.format("%s:%s(%s)",plan.getSchemeId(),ucpBiz.getBizId(),materialScheme.materialNumId));
                            }
                            runnable = true;
                        } else {
                            errors.append(String.format("%s|%s 未命中人群或者其他业务特征,", schemeId, plan.getVersion()));
                        }
                    } else {
                        errors.append(String.format("%s|%s 计划失效,", schemeId, plan.getVersion()));
                    }

                }
            }
        }

        // The argument is only the initial capacity.
        JSONObject info = new JSONObject(4);
        info.put("allMatchedPlanInfo", UppUtils.getPlanAndBizInfoFromSchemeMap(allMatchPlans, false));
        TrackUtils.from(context).addGeneralContent("validPlanInfo",TextUtils.join(";",validPlanInfos));
        // Bucket arguments are added only when the state is a UcpSolution.
        if (state instanceof UcpSolution){
            TrackUtils.from(context).addGeneralContents(((UcpSolution) state).getBucketArgs());
        }
        String err = errors.toString();
        info.put("error", err);
        if (runnable) {
            TrackUtils.from(context).addTrace(TrackerCode.PASS, "UCP", "Runnable",
                    "runnable为true,继续执行.", info);
        } else {
            // The collected error text becomes the interrupt reason; it is empty when no plan
            // matched at all.
            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, "UCP", "Runnable",
                    err, info);
        }
        return runnable;
    }

    @Override
    public boolean isAvailable(ContextImpl context) {
        return true;
    }
}
