/*
 * Decides, for the PageScheme strategy, whether a solution may proceed: it does so only when the
 * current page instance has at least one resource scheme in the solution state. The same
 * strategy-string check as its get-input counterpart selects it, so both halves of the PageScheme
 * path are chosen together.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.upp.UppResourceScheme;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class UppPageSchemeRunnableStrategy implements UppRunnableStrategy{
    private static transient IpChange $ipChange;
    private static final String TAG = "UppPageSchemeRunnableStrategy";

    static {
        ReportUtil.addClassCallTime(1009916220);
        ReportUtil.addClassCallTime(1182854664);
    }

    @Override
    public boolean runnable(ContextImpl context, UppSolutionState config) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "166150")){
            return (Boolean) change.ipc$dispatch("166150",new Object[]{this,context,config});
        }
        String currentSessionId = context.getInstanceId();
        // Only null is rejected here. An empty instance id is still looked up, whereas
        // UppPageSchemeGetInputStrategy also stops on an empty id.
        if (currentSessionId == null) {
            return false;
        }
        List<UppResourceScheme> resourceSchemeList = config.currentResourceScheme().get(currentSessionId);
        // Stricter than getInput: an empty list also counts as not runnable. The failure is logged
        // together with the trigger event and the task config.
        boolean runnable = resourceSchemeList != null && !resourceSchemeList.isEmpty();
        if (!runnable) {
            // 后续不往下走了
            LogUtils.e("upp", TAG, "solution_runnable", "upp_runnable", "10006 upp runnable is false, 没有可用的资源位.", context.getTriggerEvent().toJSONString(), context.getTaskConfig().toJSONString());
        }
        return runnable;
    }

    @Override
    public boolean isAvailable(ContextImpl contextImpl) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "166140")){
            return (Boolean) change.ipc$dispatch("166140",new Object[]{this,contextImpl});
        }
        String strategy = Utils.getStringValueFromTask(contextImpl, "strategy");
        return TextUtils.equals("PageScheme", strategy);
    }
}
