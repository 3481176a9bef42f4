/*
 * Declares the asynchronous device and user calls whose results arrive through a CallbackAdapter;
 * DeviceApiImpl backs each method with one gateway request.
 */
package me.ele.application.biz;

import java.util.List;

import me.ele.application.biz.model.HomeSkinConfig;
import me.ele.base.network.CallbackAdapter;

/**
 *
 * Helpers related to devices
 *
 */
public interface DeviceApi {
    void reportFirstLaunch(String imei, String oaid, String androidId, CallbackAdapter<Void> callback);
    void registerDevice(String aliDeviceId, CallbackAdapter<Void> callback);
    /**
     * The callback receives the list of home skin configurations.
     */
    void fetchSkins(CallbackAdapter<List<HomeSkinConfig>> callback);
    void setPushEnabled(boolean enabled, CallbackAdapter<Void> callback);
    void fetchLuckyStatus(CallbackAdapter<Boolean> callback);
}
