/*
 * Wraps the feature check that both trigger-scheme strategies use to decide whether a plan can be
 * used.
 */
package com.taobao.android.behavir.strategy;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class StrategyUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1033870734);
    }

    /**
     * Package-private constructor; the class exposes only a static method.
     */
    StrategyUtil() {
    }

    /**
     * 检查plan所需的upp特征值是否都可用
     *
     * @param solutionState
     * @param item
     * @return
     */
    public static boolean checkPlanFeatures(UppSolutionState solutionState, PlanConfigContentItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166169")) {
            return (Boolean) change.ipc$dispatch("166169", new Object[]{solutionState, item});
        }
        // Reads the plan's feature name array and leaves the verdict entirely to
        // UppUtils.checkFeatures, called with the solution state.
        return UppUtils.checkFeatures(solutionState, UppUtils.getFeatureArray(item));
    }

}
