/* Stand-in for the sign-in SDK's registry of third-party sign-in platforms and their credentials. */
package com.ali.user.open.oauth;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OauthPlatformConfig {

    private static final Map<String, AppCredential> CONFIGS = new ConcurrentHashMap<>();

    private OauthPlatformConfig() {
    }

    /** Registers the credentials of the platform, replacing any registered before. */
    public static void setOauthConfig(String platform, AppCredential credential) {
        if (platform != null && credential != null) {
            CONFIGS.put(platform, credential);
        }
    }

    /** The credentials registered for the platform; null when none are. */
    public static AppCredential getOauthConfig(String platform) {
        return platform == null ? null : CONFIGS.get(platform);
    }
}
