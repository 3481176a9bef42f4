/*
 * Builds request URLs from the client's current environment: DEBUG and PRERELEASE pick their own
 * hosts, and every other value falls to the online host. The api-path builders prefix a host from
 * EIMHTTPHost, while the token and user-status builders return fixed full endpoints. The overloads
 * taking a map append its entries as a query string.
 */
package me.ele.im.uikit.network;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMClient.EIMEnv;
import me.ele.im.base.EIMClient.EIMHTTPHost;

public class EIMHttpUtils {

    public static String buildUrl(String api) {
        // A null environment makes this switch throw NullPointerException, as in every builder
        // here.
        EIMEnv imEnv = EIMClient.getIMEnv();
        switch (imEnv) {
            case DEBUG:
                return EIMHTTPHost.DAILY.host + api;
            case PRERELEASE:
                return EIMHTTPHost.PRERELEASE.host + api;
            default:
                return EIMHTTPHost.ONLINE.host + api;
        }
    }

    public static String buildUrlForNavi(String api) {
        EIMEnv imEnv = EIMClient.getIMEnv();
        // Only DEBUG differs from buildUrl, using the navi host; the other environments share the
        // same hosts.
        switch (imEnv) {
            case DEBUG:
                return EIMHTTPHost.DAILY_NAVI.host + api;
            case PRERELEASE:
                return EIMHTTPHost.PRERELEASE.host + api;
            default:
                return EIMHTTPHost.ONLINE.host + api;
        }
    }

    /**
     * Full endpoints are chosen per environment rather than built from a host constant.
     */
    public static String buildUrlForToken() {
        EIMEnv imEnv = EIMClient.getIMEnv();
        switch (imEnv) {
            case DEBUG:
                return "https://restapi.daily.elenet.me/im.api/alsc/im/getLoginToken";
            case PRERELEASE:
                return "https://ppe-restapi.ele.me/im.api/alsc/im/getLoginToken";
            default:
                return "https://restapi.ele.me/im.api/alsc/im/getLoginToken";
        }
    }

    public static String buildUrlForBatchQueryStatus() {
        EIMEnv imEnv = EIMClient.getIMEnv();
        switch (imEnv) {
            case DEBUG:
                return "https://restapi.daily.elenet.me/im.api/alsc/im/batchQueryUserStatus";
            case PRERELEASE:
                return "https://ppe-restapi.ele.me/im.api/alsc/im/batchQueryUserStatus";
            default:
                return "https://restapi.ele.me/im.api/alsc/im/batchQueryUserStatus";
        }
    }

    public static String buildUrlForQueryStatus() {
        EIMEnv imEnv = EIMClient.getIMEnv();
        switch (imEnv) {
            case DEBUG:
                return "https://restapi.daily.elenet.me/im.api/alsc/im/queryUserStatus";
            case PRERELEASE:
                return "https://ppe-restapi.ele.me/im.api/alsc/im/queryUserStatus";
            default:
                return "https://restapi.ele.me/im.api/alsc/im/queryUserStatus";
        }
    }

    public static String buildUrlForSetStatus() {
        EIMEnv imEnv = EIMClient.getIMEnv();
        switch (imEnv) {
            case DEBUG:
                return "https://restapi.daily.elenet.me/im.api/alsc/im/setUserStatus";
            case PRERELEASE:
                return "https://ppe-restapi.ele.me/im.api/alsc/im/setUserStatus";
            default:
                return "https://restapi.ele.me/im.api/alsc/im/setUserStatus";
        }
    }

    /**
     * Keys and values are appended without URL encoding, in HashMap iteration order, and a null
     * value becomes the text null. For {a=1, b=2} the result is the host plus the api followed by
     * ?a=1&b=2, with the pair order not guaranteed.
     */
    public static String buildUrl(String api, HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        builder.append(buildUrl(api));
        if (params != null) {
            Iterator<?> iterator = params.entrySet().iterator();
            // An empty map adds no question mark, so the plain URL comes back.
            if (iterator.hasNext()) {
                builder.append("?");
            }

            while (iterator.hasNext()) {
                Map.Entry next = (Map.Entry) iterator.next();
                builder.append((String) next.getKey());
                builder.append("=");
                builder.append((String) next.getValue());
                // The separator is added only when another entry follows, so there is no trailing
                // ampersand.
                if (iterator.hasNext()) {
                    builder.append("&");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Unlike buildUrl, the api is used as given with no host prefix, so callers pass a full URL
     * here.
     */
    public static String buildUrlForNavi(String api, HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        builder.append(api);
        if (params != null) {
            Iterator<?> iterator = params.entrySet().iterator();
            if (iterator.hasNext()) {
                builder.append("?");
            }
            while (iterator.hasNext()) {
                Map.Entry next = (Map.Entry) iterator.next();
                builder.append((String) next.getKey());
                builder.append("=");
                builder.append((String) next.getValue());
                if (iterator.hasNext()) {
                    builder.append("&");
                }
            }
        }
        return builder.toString();
    }
}
