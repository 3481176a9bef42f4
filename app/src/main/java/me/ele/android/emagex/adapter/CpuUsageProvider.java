/*
 * Reports CPU load from AliHAHardware through ScaleProvider: getScale returns the device's CPU
 * usage, and getDensity returns the app's own usage.
 */
package me.ele.android.emagex.adapter;

import com.ali.alihadeviceevaluator.AliHAHardware;

import me.ele.android.lmagex.loader.ScaleProvider;

public class CpuUsageProvider implements ScaleProvider {

    @Override
    public float getScale() {
        return AliHAHardware.getInstance().getCpuInfo().cpuUsageOfDevcie;
    }

    @Override
    public float getDensity() {
        return AliHAHardware.getInstance().getCpuInfo().cpuUsageOfApp;
    }
}
