/*
 * Chooses the process ABI name once, when the class is initialised, and getRuntimeAbi only returns
 * that stored value. On API 21 and above this needs Global.instance().context() to be ready before
 * the class is first used.
 */
package com.taobao.android.sopatch.utils;

import android.os.Build;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sopatch.common.Global;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.update.utils.CpuArchUtils;

public class RuntimeAbiUtils {
    public static transient volatile IpChange $ipChange = null;
    private static String RUNTIME_ABI = null;

    static {
        ReportUtil.addClassCallTime(-394491059);
        if (Build.VERSION.SDK_INT >= 21) {
            // A 64-bit ABI is chosen only when CpuArchUtils reports 8 for the context and the
            // device lists a 64-bit ABI; otherwise the first 32-bit ABI is used, with CPU_ABI kept
            // when none is listed.
            if (CpuArchUtils.getCurrentRuntimeCpuArchValue(Global.instance().context()) != 8 || Build.SUPPORTED_64_BIT_ABIS.length <= 0) {
                RUNTIME_ABI = Build.CPU_ABI;
                if (Build.SUPPORTED_32_BIT_ABIS.length > 0) {
                    RUNTIME_ABI = Build.SUPPORTED_32_BIT_ABIS[0];
                }
            } else {
                RUNTIME_ABI = Build.SUPPORTED_64_BIT_ABIS[0];
            }
        } else {
            // Below API 21 the SUPPORTED_*_ABIS arrays do not exist, so only CPU_ABI is available.
            RUNTIME_ABI = Build.CPU_ABI;
        }
    }

    public static String getRuntimeAbi() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? RUNTIME_ABI : (String) ipChange.ipc$dispatch("8ea57153", new Object[0]);
    }
}
