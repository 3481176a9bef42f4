/*
 * Resolves environment-specific values for the login flow and builds host and cookie strings
 * around a given domain. getLoginEnvType maps the Mtop env mode to a login env type, while
 * getBaseUrl decides from AppUtils2 build flags, so the two follow separate sources.
 * buildHavanaUrl and getSidCookies depend only on the domain passed in.
 */
package me.ele.havana.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.login4android.constants.LoginEnvType;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.havana.cookies.SerializableCookie;

import mtopsdk.mtop.domain.EnvModeEnum;

public class HavanaUrls {
    private static transient IpChange $ipChange;
    private static final String onlineHost = "https://api.example";
    private static final String ppeHost = "https://ppe-api.example";
    private static final String altaHost = "https://test-api.example";

    public HavanaUrls() {
    }

    public static EnvModeEnum getEnvMode() {
        return AndroidInstantRuntime.support($ipChange, "56630") ? (EnvModeEnum) $ipChange.ipc$dispatch("56630", new Object[0]) : MtopManager.getMtopInstance().getMtopConfig().envMode;
    }

    public static String getBaseUrl() {
        if (AndroidInstantRuntime.support($ipChange, "56609")) {
            return (String) $ipChange.ipc$dispatch("56609", new Object[0]);
        } else {
            // The production check wins over the pre-release check; any other build falls through
            // to the test host.
            return AppUtils2.isProduction() ? "https://api.example" : (AppUtils2.isPpeEnv() ? "https://ppe-api.example" : "https://test-api.example");
        }
    }

    public static LoginEnvType getLoginEnvType() {
        if (AndroidInstantRuntime.support($ipChange, "56647")) {
            return (LoginEnvType) $ipChange.ipc$dispatch("56647", new Object[0]);
        } else {
            // TEST maps to DEV and PREPARE to PRE. ONLINE and every other mode, including null,
            // map to ONLINE.
            EnvModeEnum envMode = getEnvMode();
            if (envMode == EnvModeEnum.TEST) {
                return LoginEnvType.DEV;
            } else if (envMode == EnvModeEnum.PREPARE) {
                return LoginEnvType.PRE;
            } else {
                return envMode == EnvModeEnum.ONLINE ? LoginEnvType.ONLINE : LoginEnvType.ONLINE;
            }
        }
    }

    public static String buildHavanaUrl(String domain) {
        return AndroidInstantRuntime.support($ipChange, "56617") ? (String) $ipChange.ipc$dispatch("56617", new Object[]{domain}) : "https://havana" + (domain.startsWith(".") ? domain : "." + domain);
    }

    public static List<String> getSidCookies(String domain) {
        if (AndroidInstantRuntime.support($ipChange, "56650")) {
            return (List) $ipChange.ipc$dispatch("56650", new Object[]{domain});
        } else {
            // Returns a one-element list holding the cookie's string form, scoped to path "/" on
            // the given domain.
            List<String> cookies = new ArrayList<>();
            // SID cookie with an expiry in the past
            SerializableCookie cookie = new SerializableCookie();
            cookie.name = "SID";
            cookie.value = "example";
            cookie.path = "/";
            cookie.domain = domain;
            cookie.expires = 1L;
            cookies.add(cookie.toString());
            return cookies;
        }
    }
}
