/*
 * Asynchronous contract for device, push-switch and first-launch reporting plus skin and
 * lucky-status queries; no method returns a value, and each outcome arrives through the
 * SilentCallback passed in.
 */
package me.ele.application.biz;

import java.util.List;

import me.ele.application.biz.model.HomeSkinConfig;
import me.ele.base.network.SilentCallback;

public interface DeviceSkinApi {

    void registerDevice(String aliDeviceId, SilentCallback<Void> callback);

    void setPushEnabled(boolean enable, SilentCallback<Void> callback);

    void reportFirstLaunch(String imei, String oaid, String androidId, SilentCallback<Void> callback);

    void getSkins(SilentCallback<List<HomeSkinConfig>> callback);

    void getLuckyStatus(SilentCallback<Boolean> callback);
}
