/*
 * Write side of the device profile, with one setter for each value that DeviceReader reads back:
 * model and chip names, level, and scores.
 */
package me.ele.android.lwalle.device;

public interface DeviceWriter {
    void setMobileModel(String mobileModel);

    void setDeviceLevel(int deviceLevel);

    void setCpuScore(int cpuScore);

    void setMemScore(int memScore);

    void setOldDeviceScore(int oldDeviceScore);

    void setCpuBrand(String cpuBrand);

    void setCpuModel(String cpuModel);

    void setGpuBrand(String gpuBrand);

    void setGpuModel(String gpuModel);
}
