/*
 * Holds one process-wide JSON object of extra arguments. setExtraArgs replaces its contents with
 * the given entries, getExtraArgs returns the held object or a new empty one, and clearExtraArgs
 * empties it and drops it.
 */
package me.ele.newretail.shop.bridge;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ExtraArgsHolder {
    static JSONObject extraArgs;
    private static transient IpChange $ipChange;

    public static void setExtraArgs(JSONObject args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8219")) {
            ipChange.ipc$dispatch("8219", new Object[]{args});
        } else if (args != null) {
            if (extraArgs == null) {
                extraArgs = new JSONObject();
            } else {
                // The existing object is reused and emptied, so a reference handed out earlier by
                // getExtraArgs sees the new contents.
                extraArgs.clear();
            }
            extraArgs.putAll(args);
        }
    }

    public static JSONObject getExtraArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8206")) {
            return (JSONObject) ipChange.ipc$dispatch("8206", new Object[0]);
        } else if (extraArgs != null) {
            return extraArgs;
        } else {
            // Each call returns a new empty object here, so entries put into it are not kept.
            return new JSONObject();
        }
    }

    public static void clearExtraArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8194")) {
            ipChange.ipc$dispatch("8194", new Object[0]);
        } else if (extraArgs != null) {
            // Clearing before dropping also empties any reference already handed out.
            extraArgs.clear();
            extraArgs = null;
        }
    }
}
