/*
 * Declares the asynchronous device and account calls (device registration, push toggle,
 * first-launch report, skin and lucky-status fetches), each reporting its outcome through an
 * EmptyCallback typed to the expected result.
 */
package me.ele.application.biz;

import java.util.List;

import me.ele.application.biz.model.HomeSkinConfig;
import me.ele.base.network.EmptyCallback;

public interface DeviceService {

    /**
     * @param aliDeviceId aliDeviceId
     * @param callback    callback
     */
    public void registerDevice(String aliDeviceId, EmptyCallback<Void> callback);

    /**
     * 设置是否开启推送服务
     *
     * @param enabled   是否开启推送
     * @param emptyCallback emptyCallback
     */
    void setPushEnabled(boolean enabled, EmptyCallback<Void> emptyCallback);

    /**
     * The three identifiers are sent together in one request.
     */
    void reportFirstLaunch(String imei, String oaid, String androidId, EmptyCallback<Void> callback);

    void fetchSkins(EmptyCallback<List<HomeSkinConfig>> consumer);

    void fetchLuckyStatus(EmptyCallback<Boolean> callback);
}
