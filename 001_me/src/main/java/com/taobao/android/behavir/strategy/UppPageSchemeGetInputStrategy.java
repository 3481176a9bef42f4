/*
 * Builds the algorithm input map for the PageScheme strategy from the resource schemes registered
 * for the current page instance. getInput looks up the instance's resource schemes in the solution
 * state and finds the plans configured for each scheme id. From these it gathers a planInfo per
 * scheme, a plan map keyed by plan id, and the unique ids of the schemes that had plans.
 * isAvailable selects this class when the task's strategy value is PageScheme, and
 * UppStrategyHelper falls back to it whenever the trigger-scheme variant is not chosen.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.upp.UppResourceScheme;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 封装根据页面schemeId获取upp输入值的方法。
 */
public class UppPageSchemeGetInputStrategy implements UppGetInputStrategy<String, Object>{
    /**
     * Checked at the start of each method: when the runtime supports the given method id, the call
     * goes through ipc$dispatch and that result is returned instead of running the body.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "UppPageSchemeGetInputStrategy";

    static {
        ReportUtil.addClassCallTime(-1902617293);
        ReportUtil.addClassCallTime(-1729678849);
    }

    @Override
    public Map<String, Object> getInput(ContextImpl context, UppSolutionState solutionState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166146")) {
            return (Map<String, Object>) change.ipc$dispatch("166146", new Object[]{this, context, solutionState});
        }
        // Returned unchanged on either early exit, so a caller can receive an empty map with none
        // of the four keys.
        Map<String, Object> input = new HashMap<>(5);
        String instanceId = context.getInstanceId();
        if (TextUtils.isEmpty(instanceId)) {
            ExceptionUtils.catchErrorToUm(TAG, "instanceId_empty", "instanceId from getCurrentSessionId is empty.");
            LogUtils.e("upp", TAG, "solution_get_input", "upp_output_checl", context.getTriggerEvent().toJSONString(), context.getTaskConfig().toJSONString(), "instanceId is empty.");
            return input;
        }
        // Only a null list ends processing. An empty list runs the loop zero times, and the map
        // still gets all four keys with empty values.
        List<UppResourceScheme> resourceSchemeList = solutionState.currentResourceScheme().get(instanceId);
        if (resourceSchemeList == null) {
            ExceptionUtils.catchErrorToUm(TAG, "resourceSchemeList_empty", "resourceSchemeList from getCurrentSchemeMap is empty.");
            LogUtils.e("upp", TAG, "solution_get_input", "upp_output_checl", context.getTriggerEvent().toJSONString(), context.getTaskConfig().toJSONString(), "页面没有可用资源位");
            return input;
        }
        JSONObject onPageSchemes = new JSONObject(10);
        JSONObject planMap = new JSONObject(10);
        Vector<String> supportSchemeUniqueIdArray = new Vector<>();
        // A scheme without plans is skipped entirely, so it appears neither in onPageSchemes nor
        // in supportSchemeUniqueIdArray.
        for (UppResourceScheme resourceScheme : resourceSchemeList) {
            List<PlanConfigContentItem> plans = solutionState.currentPlansMap().get(resourceScheme.getSchemeId());
            if (plans == null || plans.isEmpty()) {
                continue;
            }
            Vector<String> planIdArray = new Vector<>();
            // One planInfo is shared by all plans of this scheme, and addCommonInput appends each
            // plan id to planIdArray.
            JSONObject planInfo = new JSONObject(4);
            for (PlanConfigContentItem item : plans) {
                if (item != null) {
                    InputUtils.addCommonInput(solutionState, item, planInfo, resourceScheme.getSchemeId(), planIdArray);

                    // Candidates are rebuilt for each plan and overwrite the previous copy, so
                    // planInfo ends with one list. Each entry keeps only schemeId, resourceId and
                    // bizId.
                    if (resourceScheme.getBizParams() != null) {
                        // 将bizParams中的候选集封装到传入算法的JSONObject中
                        JSONArray resourceCandidates = resourceScheme.getBizParams().getJSONArray("candidates");
                        if (resourceCandidates != null) {
                            JSONArray resourceCandidatesJson = new JSONArray(  resourceCandidates.size());
                            for (int i = 0; i < resourceCandidates.size(); i++) {
                                JSONObject candidate = new JSONObject();
                                candidate.put("schemeId", resourceCandidates.getJSONObject(i).getString("schemeId"));
                                candidate.put("resourceId", resourceCandidates.getJSONObject(i).getString("resourceId"));
                                candidate.put("bizId", resourceCandidates.getJSONObject(i).getString("bizId"));
                                resourceCandidatesJson.add(candidate);
                            }
                            planInfo.put("candidates", resourceCandidatesJson);
                        }
                    }

                    JSONObject planObject = new JSONObject(3);
                    planObject.put("planId", item.getPlanId());
                    planObject.put("version", item.getVersion());
                    // A scheme-level bizParams.upp takes precedence over the plan's own upp, so
                    // every plan of that scheme gets the same value. In that case the features
                    // addCommonInput copied into item.getUpp() do not reach planMap.
                    if (resourceScheme.getBizParams() != null && resourceScheme.getBizParams().containsKey("upp")) {
                        planObject.put("upp", resourceScheme.getBizParams().get("upp"));
                    } else {
                        planObject.put("upp", item.getUpp());
                    }
                    // planMap is keyed by plan id across all schemes, so a plan listed under two
                    // schemes keeps the object built for the later one.
                    planMap.put(item.getPlanId(), planObject);
                }
            }
            if (resourceScheme.getBizParams() != null) {
                // 这里需要把物料池中的业务参数继续传入算法中
                planInfo.put("bizParamsForAlg", resourceScheme.getBizParams().get("bizParamsForAlg"));
            }
            onPageSchemes.put(resourceScheme.getSchemeId(), planInfo);
            // Records the scheme's unique id, whereas the trigger-scheme variant records scheme
            // ids.
            supportSchemeUniqueIdArray.add(resourceScheme.getUniqueId());
        }
        input.put("instanceId", instanceId);
        input.put("onPageSchemes", onPageSchemes);
        input.put("planMap", planMap);
        input.put("supportSchemeUniqueIdArray", supportSchemeUniqueIdArray);
        LogUtils.d("upp", TAG, "solution_get_input", "upp_output_checl", "10008 solution执行getInput结束", new JSONObject(input).toJSONString(), context.getTriggerEvent().toJSONString(), context.getTaskConfig().toJSONString());
        return input;
    }

    @Override
    public boolean isAvailable(ContextImpl contextImpl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166167")) {
            return (Boolean) change.ipc$dispatch("166167", new Object[]{this, contextImpl});
        }
        // Requires the exact string PageScheme in the task's strategy field; any other value, or
        // none, returns false.
        String strategy = Utils.getStringValueFromTask(contextImpl, "strategy");
        return TextUtils.equals("PageScheme", strategy);
    }
}
