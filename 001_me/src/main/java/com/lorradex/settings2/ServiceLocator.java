/*
 * Lazily builds one shared SettingsService, a DefaultSettingsService wired to a BridgeHost made
 * from the same context and log, and returns that object on every later call.
 */
package com.lorradex.settings2;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.log.AdLogContext;
import com.lorradex.service.SettingsService;

@VersionInfo(value = {0, 1, 1427, 39})
public class ServiceLocator {

    // Being volatile lets the unlocked first null check see a fully built instance published by
    // another thread.
    public volatile static SettingsService instance;

    public static SettingsService getInstance(Context context, AdLogContext log) {
        IpChange change = $ipChange;
        // If the hook accepts this method id, it produces the result instead.
        if (AndroidInstantRuntime.support(change, "216517")) {
            return (SettingsService) change.ipc$dispatch("216517", new Object[]{context, log});
        }
        // 双重检查锁定，保证只创建一个实例
        if (instance == null) {
            synchronized (SettingsService.class) {
                if (instance == null) {
                    // Only the first successful caller's context and log are used, and later
                    // arguments are ignored.
                    instance = new DefaultSettingsService(context, new BridgeHost(context, log), log);
                }
            }
        }
        return instance;
    }

    private static transient IpChange $ipChange;

}
