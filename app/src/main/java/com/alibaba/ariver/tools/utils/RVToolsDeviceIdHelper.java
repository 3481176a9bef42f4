/*
 * Chooses a device id in a fixed order: first a provider already registered with RVProxy, then a
 * choice based on the platform name from RVToolsPlatformUtil, and finally "unknown".
 */
package com.alibaba.ariver.tools.utils;

import com.alibaba.ariver.kernel.common.RVProxy;

public class RVToolsDeviceIdHelper {

    private RVToolsDeviceIdHelper() {

    }

    public static String getDevicesId() {
        // 0. 先查找有没有自己定义的方法
        RVToolsDeviceIdProvider adapter = RVProxy.get(RVToolsDeviceIdProvider.class);
        if (adapter != null) {
            return adapter.getDeviceId();
        }
        // 1. 找到当前的平台
        String platform = RVToolsPlatformUtil.getPlatform();

        // 1.1 AP 平台
        if ("AP".equalsIgnoreCase(platform)) {
            RVToolsDeviceIdProvider provider = new RVToolsAlipayDeviceIdProvider();
            // Registering the new provider makes the RVProxy lookup above return it on later
            // calls, so its cached id is reused.
            RVProxy.set(RVToolsDeviceIdProvider.class, provider);
            return provider.getDeviceId();
        }

        // 1.2 TB 平台
        if ("TB".equalsIgnoreCase(platform)) {
            // A new value on each call, e.g. "TB_" followed by the current time in milliseconds,
            // so the id is not stable.
            return "TB_" + System.currentTimeMillis();
        }

        // 2. 其他平台
        return "unknown";
    }

}
