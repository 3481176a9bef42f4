/*
 * Calls a named one-argument method on a debug utility class by reflection, only in debug or
 * release-tool mode.
 */
package me.ele.base.utils;

import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Method;

import me.ele.base.AppConfig3;
import me.ele.base.log.Logger2;

import p.r.o.x.y.PrivacyApi;

/**
 * 专门用于一些debug开关，不涉及正常流程
 */
public final class DebugHelper {

    private DebugHelper() {
    }

    public static void invokeDebugMethod(String methodName, Class<?> parameter, Object value) {
        Logger2.error("DEBUG_RELEASE", "BaseBuildConfig.RELEASE_TOOL=" + AppConfig3.releaseTool);
        if (!AppConfig3.isDebug && !AppConfig3.releaseTool) {
            return;
        }

        try {
            // Reloads the environment from stored preferences, defaulting to "production" when
            // none is saved.
            AppConfig3.env = Hawk.get("ENV", "production");
            Class<?> debugClass = Class.forName("me.ele.DebugUtil");

            // A missing class or method throws, and the catch below only prints it.
            Method switchNetworkMethod = debugClass.getMethod(methodName, parameter);

            PrivacyApi.invoke(switchNetworkMethod, null, value);
        } catch (Exception ea) {
            ea.printStackTrace();
        }
    }
}
