// Stand-in for the APM SDK's device-facts recorder (com.taobao.application.common.data.DeviceHelper).
package com.taobao.application.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.tao.Globals;

/**
 * Records facts about the device in the APM's preferences, one key each ("deviceLevel",
 * "cpuScore" …); subclasses read them back from {@link #preferences}.
 */
public class DeviceHelper {

    protected final SharedPreferences preferences =
            Globals.getApplication().getSharedPreferences("apm_device_info", Context.MODE_PRIVATE);

    public void setMobileModel(String mobileModel) {
        preferences.edit().putString("mobileModel", mobileModel).apply();
    }

    public void setDeviceLevel(int deviceLevel) {
        preferences.edit().putInt("deviceLevel", deviceLevel).apply();
    }

    public void setCpuScore(int cpuScore) {
        preferences.edit().putInt("cpuScore", cpuScore).apply();
    }

    public void setMemScore(int memScore) {
        preferences.edit().putInt("memScore", memScore).apply();
    }

    public void setOldDeviceScore(int oldDeviceScore) {
        preferences.edit().putInt("oldDeviceScore", oldDeviceScore).apply();
    }

    public void setCpuBrand(String cpuBrand) {
        preferences.edit().putString("cpuBrand", cpuBrand).apply();
    }

    public void setCpuModel(String cpuModel) {
        preferences.edit().putString("cpuModel", cpuModel).apply();
    }

    public void setGpuBrand(String gpuBrand) {
        preferences.edit().putString("gpuBrand", gpuBrand).apply();
    }

    public void setGpuModel(String gpuModel) {
        preferences.edit().putString("gpuModel", gpuModel).apply();
    }
}
