/*
 * Read side of the device profile. Every getter takes a fallback value for when nothing is stored:
 * model and chip names are strings, while level and scores are ints.
 */
package me.ele.android.lwalle.device;

public interface DeviceReader {
    String getMobileModel(String defaultStr);

    int getDeviceLevel(int defaultVal);

    int getCpuScore(int defaultVal);

    int getMemScore(int defaultVal);

    int getOldDeviceScore(int defaultVal);

    String getCpuBrand(String defaultStr);

    String getCpuModel(String defaultStr);

    String getGpuBrand(String defaultStr);

    String getGpuModel(String defaultStr);
}
