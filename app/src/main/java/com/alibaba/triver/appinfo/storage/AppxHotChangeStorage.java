/*
 * Singleton holding appx hot-change settings in SharedPreferences: an IP address string defaulting
 * to empty and an on/off flag defaulting to false. saveConfig writes both together, and the
 * getters read them on each call.
 */
package com.alibaba.triver.appinfo.storage;

import com.alibaba.triver.kit.api.utils.SPUtils;

/**
 * 本地持久化缓存
 */
public class AppxHotChangeStorage {
    private static AppxHotChangeStorage mInstance;
    synchronized public static AppxHotChangeStorage getInstance() {
        if (mInstance == null) {
            mInstance = new AppxHotChangeStorage();
        }
        return mInstance;
    }
    private AppxHotChangeStorage() {

    }

    public String getIPAddress() {
        return SPUtils.readString("IPAddress", "");
    }
    public boolean useAppxHotChange() {
        return SPUtils.readBoolean("useAppxHotChange", false);
    }
    synchronized public void saveConfig(String ipAddress, boolean status) {
         SPUtils.writeString("IPAddress", ipAddress);
         SPUtils.writeBoolean("useAppxHotChange", status);
    }
}
