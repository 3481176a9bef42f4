/*
 * Answers Triver's device queries with fixed values, level -1 and score 0, without inspecting the
 * device.
 */
package me.ele.eriver.kit_triver.impl;

import com.alibaba.triver.kit.api.proxy.IDeviceInfoProxy;

public class DeviceInfoProxyImpl implements IDeviceInfoProxy {

    @Override
    public int getDeviceLevel() {
        return -1;
    }

    @Override
    public int getDeviceScore() {
        return 0;
    }
}
