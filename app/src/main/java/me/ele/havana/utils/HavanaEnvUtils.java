/*
 * Maps the app's current environment to the values the login code needs: the MTOP environment
 * mode, a matching REST API base URL and login environment type, a Havana URL built from a host
 * suffix, and a one-entry session cookie list for a given domain. getLoginEnvType derives its
 * answer from getEnvMode, so both follow the shared MtopManager configuration.
 */
package me.ele.havana.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.constants.LoginEnvType;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.havana.cookies.StoredCookie;

import mtopsdk.mtop.domain.EnvModeEnum;

public class HavanaEnvUtils {
    private static transient IpChange $ipChange;
    private static final String ONLINE_REST_API_URL = "https://restapi.shop.example";
    private static final String PPE_REST_API_URL = "https://ppe-restapi.shop.example";
    private static final String ALTA_REST_API_URL = "https://restapi.alta.shopnet.example";

    static {
        ReportUtil.addClassCallTime(2080972306);
    }

    public static EnvModeEnum getEnvMode() {
        IpChange ipChange = $ipChange;
        // Reads envMode from the shared MTOP instance's config on each call, so a change to that
        // config shows up on the next call.
        return AndroidInstantRuntime.support(ipChange, "55353")
                ? (EnvModeEnum) ipChange.ipc$dispatch("55353", new Object[0])
                : MtopManager.getMtopInstance().getMtopConfig().envMode;
    }

    public static String getRestApiUrl() {
        IpChange ipChange = $ipChange;
        // Production is checked before PPE, so any environment that is neither gets the ALTA
        // address. The returned literals match ONLINE_REST_API_URL, PPE_REST_API_URL and
        // ALTA_REST_API_URL.
        return AndroidInstantRuntime.support(ipChange, "55351")
                ? (String) ipChange.ipc$dispatch("55351", new Object[0])
                : (String) (AppUtils2.isProductionEnv()
                ? "https://restapi.shop.example"
                : (AppUtils2.isPpeEnv()
                    ? "https://ppe-restapi.shop.example"
                    : "https://restapi.alta.shopnet.example"));
    }

    public static LoginEnvType getLoginEnvType() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55355")) {
            return (LoginEnvType) ipChange.ipc$dispatch("55355", new Object[0]);
        } else {
            EnvModeEnum envMode = getEnvMode();
            // TEST maps to DEV and PREPARE maps to PRE; ONLINE and any other mode, including null,
            // map to ONLINE.
            return envMode == EnvModeEnum.TEST
                    ? LoginEnvType.DEV
                    : (envMode == EnvModeEnum.PREPARE
                        ? LoginEnvType.PRE
                        : (envMode == EnvModeEnum.ONLINE
                            ? LoginEnvType.ONLINE : LoginEnvType.ONLINE));
        }
    }

    public static String buildHavanaUrl(String path) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "55352")
                ? (String) ipChange.ipc$dispatch("55352", new Object[]{path})
                : "https://havana" + (path.startsWith(".") ? path : "." + path);
    }

    public static List<String> getSessionCookies(String domain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55356")) {
            return (List)ipChange.ipc$dispatch("55356", new Object[]{domain});
        } else {
            // Builds a new list on every call, holding the toString form of one StoredCookie named
            // SID for the given domain, with path "/" and expires 1.
            ArrayList sessionCookies = new ArrayList();
            StoredCookie cookie = new StoredCookie();
            cookie.name = "SID";
            cookie.value = "shop";
            cookie.path = "/";
            cookie.domain = domain;
            cookie.expires = 1L;
            sessionCookies.add(cookie.toString());
            return sessionCookies;
        }
    }
}
