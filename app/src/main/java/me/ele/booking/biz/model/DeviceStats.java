/*
 * Builds a snapshot of device and app state for Gson to serialize under snake_case keys: total
 * memory, battery level, install and start times, network type and a device hash. Only create can
 * make instances, because the constructor is private, so every instance is filled with values read
 * from the given Context.
 */
package me.ele.booking.biz.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DeviceInfoUtils;

public class DeviceStats {
    @SerializedName("memory_mb")
    private long memoryMb;
    @SerializedName("energy_percent")
    private int energyPercent;
    @SerializedName("first_open")
    private long firstOpenTime;
    @SerializedName("last_open")
    private long lastOpenTime;
    @SerializedName("net_type")
    private String netType;
    @SerializedName("hardware_id")
    private String hardwareId;

    private DeviceStats() {
    }

    public static DeviceStats create(Context context) {
        DeviceStats instance = new DeviceStats();
        instance.memoryMb = DeviceInfoUtils.getTotalMemory(context);
        instance.energyPercent = DeviceInfoUtils.getBatteryLevel(context);
        // open times are stored in milliseconds, sent in seconds
        instance.firstOpenTime = AppUtils2.getAppInstallTime(context) / 1000L;
        // Dividing by 1000L truncates any sub-second part, so 1,699 ms becomes 1 s.
        instance.lastOpenTime = AppUtils2.getAppStartTime(context) / 1000L;
        instance.netType = DeviceInfoUtils.getNetworkTypeName(context);
        instance.hardwareId = DeviceInfoUtils.getDeviceHash(context);
        return instance;
    }
}
