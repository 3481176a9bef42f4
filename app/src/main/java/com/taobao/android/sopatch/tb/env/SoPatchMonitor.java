/*
 * Reports SoPatch outcomes to AppMonitor under module "update_sopatch" and point "sopatch". The
 * static block registers the dimension names once, when the class loads. Each commit then sends
 * one record that fills those dimensions and carries no measures.
 */
package com.taobao.android.sopatch.tb.env;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SoPatchMonitor {

    /**
     * When this is non-null, each method passes its arguments to its ipc$dispatch under a fixed
     * key instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String MODULE = "update_sopatch";
    private static final String MODULE_POINT = "sopatch";

    static {
        ReportUtil.addClassCallTime(-1921450277);
        // These seven names are the keys that commit sets. Cost is registered as a dimension
        // rather than a measure, so it travels as a string and the MeasureSet stays empty.
        DimensionSet dimensionSet = DimensionSet.create().addDimension("toVersion").addDimension("mode").addDimension("stage").addDimension("cost").addDimension("success").addDimension("error_code").addDimension("error_msg");
        AppMonitor.register(MODULE, MODULE_POINT, MeasureSet.create(), dimensionSet);
    }

    public static void commit(boolean success, String mode, String stage, long cost, int errorCode, String errorMsg, long toVersion) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Every non-string argument becomes a string. For example, success=false, cost=120,
            // errorCode=-2 and toVersion=5 become "false", "120", "-2" and "5", while stage, mode
            // and errorMsg pass through as given.
            AppMonitor.Stat.commit(MODULE, MODULE_POINT, DimensionValueSet.create().setValue("toVersion", String.valueOf(toVersion)).setValue("stage", stage).setValue("mode", mode).setValue("cost", String.valueOf(cost)).setValue("success", success ? "true" : "false").setValue("error_code", String.valueOf(errorCode)).setValue("error_msg", errorMsg), MeasureValueSet.create());
            return;
        }
        ipChange.ipc$dispatch("a69fa6f1", new Object[]{Boolean.valueOf(success), mode, stage, Long.valueOf(cost), Integer.valueOf(errorCode), errorMsg, Long.valueOf(toVersion)});
    }
}
