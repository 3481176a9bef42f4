/*
 * Feeds mtop request and response data to the Paganini sniffer, tagged with the current user id
 * and gateway token. It also offers helpers that read fields from an untyped request-info map. The
 * sniff methods catch every Throwable from that path. getParam underlies the map helpers: it turns
 * missing or null values into "", which the others then cast, parse or replace with defaults.
 */
package me.ele.base.http.mtop;

import android.text.TextUtils;

import com.taobao.android.task.Coordinator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import me.ele.android.network.util.StringUtils2;
import me.ele.base.BaseApplication;
import me.ele.base.network.MtopInitializer;
import me.ele.paganini.Paganini;
import me.ele.service.account.AccountFacade;

public class MtopNetworkSniffer {

    public static String sniffNetworkRequest(String url, String pageName, String pageUrl) {
        if (TextUtils.isEmpty(pageName)) {
            // A blank pageName is replaced by pageUrl, or by "" when both are blank, so the
            // sniffer is never given null as the page.
            pageName = !TextUtils.isEmpty(pageUrl) ? pageUrl : "";
        }

        try {
            BaseApplication application = BaseApplication.get();
            return Paganini.getInstance(application).snifferNetworkRequest(
                    url,
                    BaseApplication.getInstance(AccountFacade.class).getUserId(),
                    MtopInitializer.buildGatewayToken(),
                    pageName);
        } catch (Throwable e) {
            // Any failure in the lookups or the sniffer call returns "" to the caller.
            return "";
        }
    }

    public static void sniffNetworkResponseAsync(final String url, final int responseCode, final String responseHeader, final String responseBody, final String rid) {
        // Runs on a Coordinator worker, so the caller does not wait for token building or the
        // sniffer; note that the private method takes rid first.
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                sniffNetworkResponse(rid, url, responseCode, responseHeader, responseBody);
            }
        });
    }

    private static void sniffNetworkResponse(String rid, String url, int responseCode, String responseHeader, String responseBody) {
        try {
            BaseApplication application = BaseApplication.get();
            String rt = MtopInitializer.buildGatewayToken();
            String userId = BaseApplication.getInstance(AccountFacade.class).getUserId();
            // An empty or null rid skips the sniffer, even though the token and user id have
            // already been built.
            if (!TextUtils.isEmpty(rid)) {
                Paganini.getInstance(application).snifferNetworkResponse(url, rid, userId, rt, responseCode, responseHeader, responseBody);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Maps the retCode to a label; any code other than "1", "2" or "3", such as "0", counts as
     * SUCCESS.
     */
    public static String toResultType(String retCode) {
        String resultType;
        switch (retCode) {
            case "2"://系统错误
                resultType = "SYSTEM_ERROR";
                break;
            case "3"://接口错误
                resultType = "BIZ_ERROR";
                break;
            case "1"://网络错误
                resultType = "NETWORK_ERROR";
                break;
            default:
                resultType = "SUCCESS";
                break;
        }
        return resultType;
    }

    public static String getUrlWithoutQuery(Map<String, Object> map) {
        String url = (String) getParam(map, "url");
        try {
            URL urlObject = new URL(url);
            return urlObject.getProtocol() + "://" + urlObject.getHost() + urlObject.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Falls back to the raw url string when it cannot be parsed.
     */
    public static String getHost3(Map<String, Object> map) {
        String url = (String) getParam(map, "url");
        try {
            URL urlObject = new URL(url);
            return urlObject.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getPageName(Map<String, Object> map) {
        String pageName = (String) getParam(map, "pageName");
        if (TextUtils.isEmpty(pageName)) {
            pageName = (String) getParam(map, "pageUrl");
        }
        return pageName;
    }

    public static String getRequestHeaders(Map<String, Object> map) {
        try {
            @SuppressWarnings("unchecked")
            Map<String, String> headers = (Map<String, String>) getParam(map, "requestHeader");
            return MtopInitializer.filterTraceHeaders(headers);
        } catch (Throwable ignore) {
        }
        return "";
    }

    public static String getResponseHeaders(Map<String, Object> map) {
        try {
            @SuppressWarnings("unchecked")
            Map<String, java.util.List<String>> headers = (Map<String, java.util.List<String>>) getParam(map, "responseHeader");
            return MtopInitializer.filterResponseHeaders(headers);
        } catch (Throwable ignore) {
        }
        return "";
    }

    public static String getConnType(Map<String, Object> map) {
        try {
            String connType = (String) getParam(map, "connType");
            if (StringUtils2.isNotBlank(connType)) {
                return connType;
            }
        } catch (Throwable ignore) {
        }
        // Used when connType is missing, blank or not a String.
        return "https";
    }

    /**
     * Never returns null: an absent key, a null value or a failure such as a null map all give "".
     * Casts to String therefore see "", while casts to Map throw and land in the caller's own
     * catch.
     */
    public static Object getParam(Map<String, Object> map, String key) {
        Object result = null;
        try {
            if (map.containsKey(key)) {
                result = map.get(key);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (result == null) {
            result = "";
        }
        return result;
    }

    public static String getRequestId(Map<String, Object> map) {
        try {
            Object headers = getParam(map, "requestHeader");
            // The instanceof test screens out the "" placeholder; a header map without the key
            // still returns null.
            if (headers instanceof Map) {
                return ((Map<String, String>) headers).get("x-eleme-requestid");
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return "";
    }
}
