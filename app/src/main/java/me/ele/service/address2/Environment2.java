/*
 * Lists the backend environments, each linking a build type string and a short name to a REST
 * endpoint and a web domain replacement. Lookups go by short name (from) or by comparing
 * ServiceConfig.packageName with each build type (getBuildTypeEndpoint). indexOf and asList expose
 * declaration order.
 */
package me.ele.service.address2;

import me.ele.service.ServiceConfig;

import java.util.Arrays;
import java.util.List;

public enum Environment2 {

    PRODUCTION("release", "production", RestApiEndpoint.PRODUCTION, DomainReplacement.PRODUCTION),
    PPE("debug", "ppe", RestApiEndpoint.PPE, DomainReplacement.PPE),
    DAILY("daily", "daily", RestApiEndpoint.DAILY, DomainReplacement.DAILY);

    public final String buildType;
    /**
     * Shadows Enum.name(); toString and from use this field, not the constant's identifier, so
     * from("production") matches and from("PRODUCTION") does not.
     */
    public final String name;
    public final RestApiEndpoint zeroEnv;
    public final DomainReplacement webEnv;

    Environment2(String buildType, String name, RestApiEndpoint zeroEnv, DomainReplacement webEnv) {
        this.buildType = buildType;
        this.name = name;
        this.zeroEnv = zeroEnv;
        this.webEnv = webEnv;
    }

    public boolean isDebug() {
        // Every constant except PRODUCTION counts as debug, so both PPE and DAILY return true.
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

    public static Environment2 from(String name) {
        for (Environment2 env : values()) {
            if (env.name != null && env.name.equals(name)) {
                return env;
            }
        }
        // An unknown or null name gives null, not an exception.
        return null;
    }

    // Falls back to PRODUCTION when no entry matches the configured build type.
    public static Environment2 getBuildTypeEndpoint() {
        for (Environment2 env : values()) {
            // For example, a packageName of "debug" selects PPE and "release" selects PRODUCTION.
            if (ServiceConfig.packageName.equals(env.buildType)) {
                return env;
            }
        }
        return PRODUCTION;
    }

    public static int indexOf(Environment2 env) {
        // Returns -1 for null, as List.indexOf does.
        return asList().indexOf(env);
    }

    public static List<Environment2> asList() {
        return Arrays.asList(values());
    }

}
