/*
 * Helpers for the Mtop network layer. They read fields from a loosely typed request or response
 * data map, turn return codes into readable names, and report request start and end to the
 * Paganini network sniffer. Most map readers go through getParam, which turns a missing key, a
 * null value or a lookup failure into "". sniffRequest returns the request id that
 * sniffResponseAsync needs later. A response is reported on a Coordinator task only when that id
 * is non-empty.
 */
package me.ele.base.http.mtop;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import me.ele.android.network.util.StringUtils2;
import me.ele.base.BaseApplication;
import me.ele.base.network.MtopHelper;
import me.ele.paganini.Paganini;
import me.ele.service.account.AccountBridge;

/**
 * 统一 Mtop 层相关的 utils
 */
public class MtopUtils2 {
    private static transient IpChange $ipChange;

    /**
     * 链接侦测 请求开始
     */
    public static String sniffRequest(String originalUrl, String pageName, String pageUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86002")) {
            return (String) change.ipc$dispatch("86002", new Object[]{originalUrl, pageName, pageUrl});
        }
        // Falls back to pageUrl, and then to "", so the sniffer is never given a null page name.
        if (TextUtils.isEmpty(pageName)) {
            pageName = TextUtils.isEmpty(pageUrl) ? "" : pageUrl;
        }
        // Any failure yields "". Passing that id to sniffResponseAsync later makes sniffResponse
        // skip reporting.
        try {
            return Paganini.getInstance(BaseApplication.get()).snifferNetworkRequest(originalUrl,
                    BaseApplication.getInstance(AccountBridge.class).getUserId(), MtopHelper.buildUserAgent(), pageName);
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * 链接侦测 请求结束
     */
    public static void sniffResponseAsync(String originalUrl, int code, String msg, String pageName, String requestId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86141")) {
            change.ipc$dispatch("86141", new Object[]{originalUrl, code, msg, pageName, requestId});
            return;
        }
        // Runs off the caller's thread; the captured parameters are effectively final, so the task
        // sees the values from the time of the call.
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                sniffResponse(requestId, originalUrl, code, msg, pageName);
            }
        });
    }

    private static void sniffResponse(String requestId, String originalUrl, int code, String msg, String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86108")) {
            change.ipc$dispatch("86108", new Object[]{requestId, originalUrl, code, msg, pageName});
            return;
        }
        try {
            BaseApplication app = BaseApplication.get();
            String ua = MtopHelper.buildUserAgent();
            String current = BaseApplication.getInstance(AccountBridge.class).getUserId();
            // Without the id from sniffRequest, the response cannot be tied to its request, so
            // nothing is sent.
            if (!TextUtils.isEmpty(requestId)) {
                Paganini.getInstance(app).snifferNetworkResponse(originalUrl, requestId, current, ua, code, msg,
                        pageName);
            }
        } catch (Throwable t) {
            // Failures are printed and dropped, so a sniffer problem never reaches the background
            // task's caller.
            t.printStackTrace();
        }
    }

    /**
     * 映射接口返回码为业务可读
     */
    public static String toResultCode(String retCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86070")) {
            return (String) change.ipc$dispatch("86070", new Object[]{retCode});
        }
        // Only "1", "2" and "3" map to error names; any other code, for example "0" or "", maps to
        // SUCCESS.
        switch (retCode) {
            case "1":
                return "NETWORK_ERROR";
            case "2":
                return "SYSTEM_ERROR";
            case "3":
                return "BIZ_ERROR";
            default:
                return "SUCCESS";
        }
    }

    /**
     * 获取接口级别链接, 不包含 query 参数
     */
    public static String getBaseUrl(Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86081")) {
            return (String) change.ipc$dispatch("86081", new Object[]{data});
        }
        // A missing url comes back from getParam as "". new URL("") throws, so the catch below
        // leads to "" being returned.
        String url = (String) getParam(data, "url");
        try {
            URL u = new URL(url);
            return u.getProtocol() + "://" + u.getHost() + u.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getPageName(Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "85992")) {
            return (String) change.ipc$dispatch("85992", new Object[]{data});
        }
        String pageName = (String) getParam(data, "pageName");
        // An empty pageName falls back to pageUrl, which is itself "" when absent.
        return TextUtils.isEmpty(pageName) ? (String) getParam(data, "pageUrl") : pageName;
    }

    public static String getRequestHeaders(Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86040")) {
            return (String) change.ipc$dispatch("86040", new Object[]{data});
        }
        try {
            // A value that is not a Map, such as the "" that getParam returns for a missing key,
            // makes the cast throw, and the method then returns "".
            Map requestHeader = (Map) getParam(data, "requestHeader");
            return MtopHelper.filterRequestHeaders(requestHeader);
        } catch (Throwable ignored) {
            return "";
        }
    }

    public static String getResponseHeaders(Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86046")) {
            return (String) change.ipc$dispatch("86046", new Object[]{data});
        }
        try {
            Map responseHeader = (Map) getParam(data, "responseHeader");
            return MtopHelper.filterResponseHeaders(responseHeader);
        } catch (Throwable ignored) {
            return "";
        }
    }

    public static String getConnType(Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86019")) {
            return (String) change.ipc$dispatch("86019", new Object[]{data});
        }
        // Used when connType is missing, blank or not a String.
        String defaultType = "https";
        try {
            String type = (String) getParam(data, "connType");
            return StringUtils2.isNotBlank(type) ? type : defaultType;
        } catch (Throwable ignored) {
            return defaultType;
        }
    }

    public static Object getParam(Map<String, Object> data, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86096")) {
            return change.ipc$dispatch("86096", new Object[]{data, key});
        }
        Object value = null;
        try {
            // A null data map throws inside the try and is caught, which leaves value null.
            if (data.containsKey(key)) {
                value = data.get(key);
            }
        } catch (Throwable fail) {
            fail.printStackTrace();
        }
        // The result is never null, so callers must type-check it before casting rather than
        // null-check it.
        return value == null ? "" : value;
    }

    public static String getRequestId(Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "85976")) {
            return (String) change.ipc$dispatch("85976", new Object[]{data});
        }
        try {
            Object headers = getParam(data, "requestHeader");
            // The instanceof test also filters out the "" default. A present header map returns
            // whatever it holds for this key.
            if (headers instanceof Map) {
                return ((Map<String, String>) headers).get("x-eleme-requestid");
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return "";
    }

}
