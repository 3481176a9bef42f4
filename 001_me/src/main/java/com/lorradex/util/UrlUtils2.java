/*
 * When AppLog is enabled, appends the auto-test parameter to a URL once for each configured host
 * the URL contains; otherwise the URL is returned unchanged.
 */
package com.lorradex.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AutoTestConfig;
import com.lorradex.handler.AppLog;
import com.lorradex.init2.AppConfig2;

@VersionInfo(value = {0, 1, 1725, 39})
public class UrlUtils2 {
    private static transient IpChange $ipChange;

    public static String appendParams(String url) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191591")) {
            return  (String) ipChange.ipc$dispatch("191591", new Object[]{url});
        }
        if (!AppLog.isEnabled()) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // The config is rebuilt from the current config data on every call.
        AutoTestConfig autoTestConfig = new AutoTestConfig(AppConfig2.getInstance().getConfigData());
        StringBuilder sb = new StringBuilder(url);
        for (String host:autoTestConfig.getHosts()) {
            if (sb.toString().contains(host)) {
                if (sb.toString().contains("?")) {
                    sb.append("&");
                    sb.append(autoTestConfig.getAutoTestParam());
                } else {
                    sb.append("?");
                    sb.append(autoTestConfig.getAutoTestParam());
                }
            }
        }


        return sb.toString();
    }
}
