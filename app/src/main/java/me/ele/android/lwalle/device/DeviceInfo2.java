/*
 * A lazily created singleton that reads stored device profile values (model, level, CPU and GPU
 * scores and names) by fixed keys from the inherited preferences, passing the caller's default to
 * each lookup, and that also takes a new device level as an IntConsumer.
 */
package me.ele.android.lwalle.device;

import com.taobao.application.common.data.DeviceHelper;

import me.ele.android.lwalle.value.IntConsumer;

public class DeviceInfo2 extends DeviceHelper implements DeviceReader, DeviceWriter, IntConsumer {
    /**
     * The private constructor leaves getInstance as the only way to get an instance.
     */
    private DeviceInfo2() {
    }

    private static DeviceInfo2 instance;
    public static DeviceInfo2 getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (DeviceInfo2.class) {
                if (instance == null) {
                    instance = new DeviceInfo2();
                }
            }
        }
        return instance;
    }

    /**
     * These key strings must match the names the values were stored under, or reads fall back to
     * the default.
     */
    @Override
    public String getMobileModel(String defaultStr) {
        String result = preferences.getString("mobileModel", defaultStr);
        return result;
    }

    @Override
    public int getDeviceLevel(int defaultVal) {
        return preferences.getInt("deviceLevel", defaultVal);
    }

    @Override
    public int getCpuScore(int defaultVal) {
        return preferences.getInt("cpuScore", defaultVal);
    }

    @Override
    public int getMemScore(int defaultVal) {
        return preferences.getInt("memScore", defaultVal);
    }

    @Override
    public int getOldDeviceScore(int defaultVal) {
        return preferences.getInt("oldDeviceScore", defaultVal);
    }

    @Override
    public String getCpuBrand(String defaultStr) {
        return preferences.getString("cpuBrand", defaultStr);
    }

    @Override
    public String getCpuModel(String defaultStr) {
        return preferences.getString("cpuModel", defaultStr);
    }

    @Override
    public String getGpuBrand(String defaultStr) {
        return preferences.getString("gpuBrand", defaultStr);
    }

    @Override
    public String getGpuModel(String defaultStr) {
        return preferences.getString("gpuModel", defaultStr);
    }

    /**
     * Takes the evaluated device level and stores it as the deviceLevel value.
     */
    @Override
    public void accept(int val) {
        setDeviceLevel(val);
    }
}
