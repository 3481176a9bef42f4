/*
 * Maps build types to environments, each pairing a build type and a lowercase name with an
 * ApiEndpoint and a DomainSuffix value. getBuildTypeEndpoint picks the environment whose buildType
 * equals ServiceSettings.appName, while from looks one up by its name; asList and indexOf expose
 * declaration order as positions.
 */
package me.ele.service.poi;

import me.ele.service.ServiceSettings;

import java.util.Arrays;
import java.util.List;

public enum BuildEnv {
    PRODUCTION("release", "production", ApiEndpoint.PRODUCTION, DomainSuffix.PRODUCTION),
    PPE("debug", "ppe", ApiEndpoint.PPE, DomainSuffix.PPE),
    DAILY("daily", "daily", ApiEndpoint.DAILY, DomainSuffix.DAILY);

    public final String buildType;
    public final String name;
    public final ApiEndpoint zeroEnv;
    public final DomainSuffix webEnv;

    BuildEnv(String buildType, String name, ApiEndpoint zeroEnv, DomainSuffix webEnv) {
        this.buildType = buildType;
        this.name = name;
        this.zeroEnv = zeroEnv;
        this.webEnv = webEnv;
    }

    public boolean isDebug() {
        // Any environment other than PRODUCTION counts as debug, so DAILY is debug too.
        return this != PRODUCTION;
    }

    public boolean isPpe() {
        return this == PPE;
    }

    public boolean isDaily() {
        return this == DAILY;
    }

    @Override
    public String toString() {
        return name;
    }

    public static BuildEnv from(String env) {
        for (BuildEnv value : BuildEnv.values()) {
            // Matches the lowercase name field, not the constant name: from("ppe") gives PPE,
            // while from("PPE") or from(null) gives null.
            if (value.name != null && value.name.equals(env)) {
                return value;
            }
        }
        return null;
    }

    public static BuildEnv getBuildTypeEndpoint() {
        for (BuildEnv value : BuildEnv.values()) {
            if (ServiceSettings.appName.equals(value.buildType)) {
                return value;
            }
        }
        // An appName that matches no buildType falls back to PRODUCTION rather than null.
        return BuildEnv.PRODUCTION;
    }

    public static int indexOf(BuildEnv env) {
        return asList().indexOf(env);
    }

    public static List<BuildEnv> asList() {
        return Arrays.asList(BuildEnv.values());
    }
}
