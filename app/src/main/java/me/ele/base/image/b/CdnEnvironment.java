/*
 * Names the image CDN hosts and, in debug builds only, picks one from a stored setting and
 * installs it in UrlBuilder, whose cdnUrl then prefixes relative image paths with that host.
 */
package me.ele.base.image.b;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.DebugConfig;

public enum CdnEnvironment {
    DAILY("http://daily.image-cdn.example"),
    PPE("https://image-cdn.example"),
    PRODUCTION("https://image-cdn.example");

    /**
     * Keys are the stored setting values; the empty string selects PPE and "custom" selects
     * PRODUCTION.
     */
    private static Map<String, CdnEnvironment> envByName = new HashMap<>();

    static {
        envByName.put("production", PRODUCTION);
        envByName.put("", PPE);
        envByName.put("daily", DAILY);
        envByName.put("custom", PRODUCTION);
    }

    private String url;

    CdnEnvironment(String url) {
        this.url = url;
    }

    public String getHost() {
        return url;
    }

    /**
     * Reads the Hawk key "ENV", defaulting to "production"; an unknown name falls back to
     * PRODUCTION. Release builds return early, leaving UrlBuilder on its PRODUCTION default. Only
     * URLs built after this call see the new host.
     */
    public static void setImgEnv() {
        if (!DebugConfig.debug) {
            return;
        }
        String env = Hawk.get("ENV", "production");
        CdnEnvironment cdnEnvironment = envByName.get(env);
        cdnEnvironment = cdnEnvironment != null ? cdnEnvironment : PRODUCTION;
        UrlBuilder.setEnvironment(cdnEnvironment);
    }
}
