// Stand-in for the mini-app kernel's utilities (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

/** Facts about the host app that the kernel reads: whether it is a debug build, and its version. */
public class RVKernelUtils {

    public static boolean isDebug() {
        Context context = ProcessUtils.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getClientVersion() {
        RVEnvironmentService env = RVProxy.get(RVEnvironmentService.class, true);
        return env == null ? null : env.getProductVersion();
    }
}
