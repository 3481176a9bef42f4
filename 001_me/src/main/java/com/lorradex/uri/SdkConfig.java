/*
 * Holds a lazily created singleton for channel lookups. Its static accessors read values from
 * AppConfig2 and resolve a BridgeApi through ConfigHub.
 */
package com.lorradex.uri;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.init2.AppConfig2;
import com.lorradex.proxy.BridgeApi;

@VersionInfo({0, 1, 999, 23})
public class SdkConfig {

    public static SdkConfig instance;

    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                // This second null check inside the lock stops two threads that both saw null from
                // each building an instance.
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }


    public BridgeApi resolve(String chanel) {
        return ConfigHub.getConfig(chanel);
    }

    // getAppId, getVersion and getChannel all make the same no-argument getConfigValue call.
    public static String getAppId() {
        return AppConfig2.getInstance().getConfigValue();
    }

    public static String getVersion() {
        return AppConfig2.getInstance().getConfigValue();
    }

    public static String getChannel() {
        return AppConfig2.getInstance().getConfigValue();
    }

    public static BridgeApi getDefaultResolver() {
        return ConfigHub.getConfig(getChannel());
    }


}
