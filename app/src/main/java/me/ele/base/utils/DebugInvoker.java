/*
 * Reflectively calls a one-argument static method, by name, on the class me.ele.DebugUtil, but
 * only in debug or release-tool builds. Before the call it resets the environment fields from Hawk
 * key "ENV", defaulting to "production".
 */
package me.ele.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import me.ele.base.DebugConfig;
import me.ele.base.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

/**
 * 方便加载 debug module 中代码的类
 */
public final class DebugInvoker {
    private static transient IpChange $ipChange;

    private DebugInvoker() {
    }

    public static void invokeDebugMethod(String methodName, Class<?> parameterType, Object argument) {
        IpChange change = $ipChange;
        // If the runtime supports a replacement for id "70381", the arguments go to it and the
        // body below is skipped.
        if (AndroidInstantRuntime.support(change, "70381")) {
            change.ipc$dispatch("70381", new Object[]{methodName, parameterType, argument});
            return;
        }
        LogUtil2.error("DEBUG_RELEASE", "BaseBuildConfig.RELEASE_TOOL=" + DebugConfig.isReleaseTool);
        if (DebugConfig.isDebug || DebugConfig.isReleaseTool) {
            try {
                DebugConfig.env = DebugConfig.environment = DebugConfig.currentEnv = Hawk.get("ENV", "production");
                // The null receiver needs a static method, and getMethod matches only a public one
                // with exactly this parameter type.
                PrivacyApi.invoke(Class.forName("me.ele.DebugUtil").getMethod(methodName, parameterType), null, argument);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
