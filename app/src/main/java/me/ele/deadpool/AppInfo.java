/*
 * Holds an app's name, package, version and system flag, read or written by Gson under the
 * serialized keys shown.
 */
package me.ele.deadpool;

import com.google.gson.annotations.SerializedName;

import me.ele.hotfix.Hack;

/**
 * app info
 */

public class AppInfo {
    @SerializedName("name")
    public String appName;

    @SerializedName("packageName")
    public String packageName;

    @SerializedName("version")
    public String version;

    @SerializedName("isSystemApp")
    public boolean systemApp;

    public AppInfo() {
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Labels use the JSON key names, not the field names.
     */
    @Override public String toString() {
        return "AppInfo{" +
                "name='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", version='" + version + '\'' +
                ", isSystemApp='" + systemApp + '\'' +
                '}';
    }
}
