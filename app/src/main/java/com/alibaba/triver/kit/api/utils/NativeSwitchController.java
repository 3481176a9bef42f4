package com.alibaba.triver.kit.api.utils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

/**
 * Switches of the native-render path, read from the "triver_common_config" settings group under
 * their own names; a switch that is not set is off.
 */
public class NativeSwitchController {
    private static final String GROUP = "triver_common_config";

    private static boolean flag(String name) {
        IConfigProxy proxy = RVProxy.get(IConfigProxy.class);
        return proxy != null && "true".equalsIgnoreCase(proxy.getConfigsByGroupAndName(GROUP, name, null));
    }

    /** Whether pages may be drawn by the native renderer. */
    public static boolean isEnableNative() { return flag("enableNative"); }

    /** Whether the render is preloaded even when the native renderer is on. */
    public static boolean enableRenderPreload() { return flag("enableRenderPreload"); }

    /** Whether error logs are written in release builds too (read by reflection). */
    public static boolean enableForceReleaseErrorLog() { return flag("enableForceReleaseErrorLog"); }
}
