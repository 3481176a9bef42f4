/*
 * Serializes a process name, a plugin package name and a URI into a JSON object string, or returns
 * null when there is no package name.
 */
package com.lorradex.plugin2;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.zs.VersionInfo;

import org.json.JSONObject;

//构建包含插件信息的JSON字符串
@VersionInfo(version = {0, 1, 1032, 39})
public class PluginInfo {
    private static transient IpChange $ipChange;

    public static String buildPluginInfo(String processName, String pluginPackageName, Uri uri) {
        String uriString;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212122")) {
            return (String) ipChange.ipc$dispatch("212122", new Object[]{processName, pluginPackageName, uri});
        }
        // Null and empty package names both return null, so only a non-empty name produces JSON.
        if (pluginPackageName == null) {
            return null;
        }
        if (!TextUtils.isEmpty(pluginPackageName)) {
            JSONObject json = new JSONObject();
            try {
                json.put("process_name", processName);
                json.put("plugin_pkg_name", pluginPackageName);
                if (uri != null) {
                    uriString = uri.toString();
                } else {
                    // A null URI is written as an empty string, so main, p and null give
                    // {"process_name":"main","plugin_pkg_name":"p","uri":""}.
                    uriString = "";
                }
                json.put("uri", uriString);
                return json.toString();
            } catch (Throwable ignored) {
                // If a put throws, the fields added before the failure are still returned as
                // partial JSON.
                return json.toString();
            }
        } else {
            return null;
        }
    }
}
