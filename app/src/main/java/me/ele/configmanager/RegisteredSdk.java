/*
 * Lists the SDKs that report themselves to the config service, each with a registry name and the
 * package prefix of its BuildConfig class. getVersion reads that class's VERSION_NAME by
 * reflection on first use and caches it per constant. from translates a FrameworkApp constant into
 * the matching entry.
 */
package me.ele.configmanager;

import me.ele.common.Debuger;
import me.ele.foundation.FrameworkApp;

public enum RegisteredSdk {
    GANDALF("me.ele.sdk.gandalf", "me.ele.gandalf"),
    CONFIG_MANAGER("me.ele.sdk.configmanager", "me.ele.configmanager"),
    ABTESTING("me.ele.sdk.abtesting", "me.ele.abtesting"),
    UPGRADE_MANAGER("me.ele.sdk.upgrademanager", "me.ele.upgrademanager"),
    LOCATION("me.ele.sdk.location", "me.ele.location"),
    PAY("me.ele.sdk.pay", "me.ele.pay"),
    PUSH("me.ele.sdk.push", "me.ele.push"),
    IMAGE_URL_MANAGER("me.ele.sdk.imageurlmanager", "me.ele.imageurlmanager"),
    HTTP_DNS("me.ele.sdk.httpdns", "me.ele.httpdns"),
    USER_ACCOUNT("me.ele.sdk.useraccount", "me.ele.useraccount"),
    SKYNET("me.ele.sdk.skynet", "me.ele.skynet"),
    ANDURIL_PATCH("me.ele.sdk.andurilpatch", "me.ele.patch"),;

    private final String name;
    private final String packagePrefix;
    /**
     * Null until the first getVersion call, then holds the looked-up name or an empty string.
     */
    private String version;

    RegisteredSdk(String name, String packagePrefix) {
        this.name = name;
        this.packagePrefix = packagePrefix;
    }

    public String getSdkName() {
        return name;
    }

    public String getVersion() {
        if (version == null) {
            try {
                // VERSION_NAME is a static field, so get receives null instead of an instance; the
                // cast also fails if the field is not a String.
                version = (String) Class.forName(packagePrefix + ".BuildConfig").getField("VERSION_NAME").get(null);
            } catch (Exception e) {
                Debuger.debug(TAG, "can't get version", e);
                // Any failure, such as the class being absent, caches an empty string, so the
                // lookup is not retried.
                version = "";
            }
        }
        return version;
    }

    /**
     * Throws AssertionError for an app without a matching SDK.
     */
    public static RegisteredSdk from(FrameworkApp app) {
        switch (app) {
            // TRACKER maps to GANDALF; the other cases map to the entry of matching name.
            case TRACKER:
                return GANDALF;
            case CONFIGMANAGER:
                return CONFIG_MANAGER;
            case ABTESTING:
                return ABTESTING;
            case UPGRADE_MANAGER:
                return UPGRADE_MANAGER;
            case LOCATION:
                return LOCATION;
            case PAY:
                return PAY;
            case PUSH:
                return PUSH;
            case IMAGE_URL_MANAGER:
                return IMAGE_URL_MANAGER;
            case HTTP_DNS:
                return HTTP_DNS;
            case USER_ACCOUNT:
                return USER_ACCOUNT;
            case SKYNET:
                return SKYNET;
            default:
                throw new AssertionError();
        }
    }

    /**
     * A compile-time constant, so getVersion can use it although it is declared after the enum
     * constants.
     */
    private static final String TAG = "RegisteredSdk";
}
