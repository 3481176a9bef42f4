/*
 * Collects the outcome and timings of one HTTP request in public mutable fields that callers fill
 * in, then turns them into a statistics map when report() is called. report() puts always-present
 * values at the top level and optional ones in a nested "extra" map, and passes the result with
 * this object to the recorder's onStat. Time and timeout fields start at -1, meaning not set, and
 * -1 values are left out of "extra". Each method first checks AndroidInstantRuntime for its id
 * and, when supported, sends the call through $ipChange instead of running its own body.
 */
package me.ele.android.network.http;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.network.ConfigCallback;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.util.StringUtils2;

public class HttpMetrics {

    private static transient IpChange $ipChange;

    public static final String TYPE_API = "API";

    public static final String TYPE_MTOP = "MTOP";

    public static final String TYPE_IMAGE = "IMAGE";

    public static final String TYPE_WV_H5 = "WV_H5";

    /**
     * Declares no members or retention, so it does not restrict values; reqType can hold any
     * string, not only the TYPE_ constants.
     */
    public @interface RequestType {
    }

    public String host;
    public String url;
    public String path;
    public String api;
    /*
     * API
     * MTOP
     *图片请求
     * IMAGE
     */
    public @RequestType
    String reqType = TYPE_API;
    public String requestId = "";

    public String xShard = "";
    public int status;
    public int netStatus;
    public String networkType = "";
    public String method = "";
    public String errorDomain = "";
    /**
     * Starts at -1 and report() sends it even if never set, so a receiver sees http_code -1 when
     * no status code was recorded.
     */
    public int httpCode = -1;
    public long responseSize = -1;
    /**
     * eg:http1.0
     */
    public String protocol = "https";

    /**
     * These are the usual values for ipFamily, which report() sends only when serverIp is not
     * blank.
     */
    public static final String IP_V4 = "IPv4";
    public static final String IP_V6 = "IPv6";
    public static final String UNKNOWN = "unknown";

    public @interface IpFamily {
    }

    /**
     * 请求总时间 -1 是没有触发
     */
    public long totalTime = -1;
    /**
     * -1 是没有触发
     */
    public long callTime = -1;
    /**
     * 读取第一个byte的时间 -1 是没有触发
     */
    public long firstByteTime = -1;

    public String client = "";

    public String serverIp = "";
    /**
     * timeout 时间 -1 是没有触发
     */
    public long timeout = -1;

    /**
     * rcv接受数据的时间 -1 是没有触发
     */
    public long rcvDataTime = -1;

    /**
     * callbackProcess 时间 -1 是没有触发
     */
    public long callbackPocTime = -1;

    /**
     * waitcallback 时间 -1 是没有触发
     */
    public long waitCallbackTime = -1;

    /**
     * 安全部分得时间
     */
    public long securityTime = -1;
    /**
     * 加载cookie的时间
     */
    public long loadCookieTime = -1;
    /**
     * json转换的时间
     */
    public long jsonParseTime = -1;

    /**
     * Passed into report() only when non-null and non-empty; the map object itself is stored in
     * extras, so later changes to it show up there.
     */
    public Map<String, List<String>> requestHeaders;
    public Map<String, List<String>> responseHeaders;

    public int connectTimeoutMillis = -1;
    public int readTimeoutMillis = -1;
    public int writeTimeoutMillis = -1;
    /**
     * Read once per instance when the object is created, so a utdid that changes later does not
     * update existing metrics.
     */
    public String utdid = NetworkGlobalConfig.getUtdid();
    public @IpFamily
    String ipFamily = UNKNOWN;

    /**
     * May be null; report() then builds the maps but sends them nowhere.
     */
    private final ConfigCallback recorder;

    public HttpMetrics(ConfigCallback recorder) {
        this.recorder = recorder;
    }


    /**
     * Reads the fields as they are at the moment of the call, so callers set every value they want
     * sent before calling it.
     */
    public void report() {
        // 166526
        if (AndroidInstantRuntime.support($ipChange, "166526")) {
            $ipChange.ipc$dispatch("166526", new Object[]{this});
            return;
        }
        // Top-level keys are always present; nullToEmpty turns null strings into "" so no value in
        // this map is null.
        HashMap<String, Object> extras = new HashMap<>();

        extras.put("url", nullToEmpty(url));
        extras.put("http_code", httpCode);
        extras.put("http_client", nullToEmpty(client));
        extras.put("request_id", nullToEmpty(requestId));
        extras.put("time", totalTime);
        extras.put("status", status);
        extras.put("net_status", netStatus);
        // A null, empty or blank protocol is sent as the literal "empty" rather than as an empty
        // string.
        extras.put("protocol", StringUtils2.isBlank(protocol) ? "empty" : protocol);
        extras.put("error_domain", nullToEmpty(errorDomain));

        if (requestHeaders != null && !requestHeaders.isEmpty()) {
            extras.put("requestHeader", requestHeaders);
        }
        if (responseHeaders != null && !responseHeaders.isEmpty()) {
            extras.put("responseHeader", responseHeaders);
        }
        // Holds the optional values; x_shard is always present, the rest only when set.
        HashMap<String, Object> ekMap = new HashMap<>();
        ekMap.put("x_shard", nullToEmpty(xShard));
        // ip_family is paired with ip, so it is never sent without a server address, even if it
        // was set.
        if (StringUtils2.isNotBlank(serverIp)) {
            ekMap.put("ip", serverIp);
            ekMap.put("ip_family", ipFamily);
        }

        // Each guard below drops a field left at -1; for example firstByteTime 120 gives
        // first_data_time 120, while -1 adds no key.
        if (firstByteTime != -1) {
            ekMap.put("first_data_time", firstByteTime);
        }
        if (rcvDataTime != -1) {
            ekMap.put("rcv_time", rcvDataTime);
        }
        if (callTime != -1) {
            ekMap.put("call_time", callTime);
        }
        if (callbackPocTime != -1) {
            ekMap.put("callback_poc_time", callbackPocTime);
        }
        if (waitCallbackTime != -1) {
            ekMap.put("wait_callback_time", waitCallbackTime);
        }
        if (securityTime != -1) {
            ekMap.put("security_time", securityTime);
        }
        if (loadCookieTime != -1) {
            ekMap.put("load_cookie_time", loadCookieTime);
        }
        if (jsonParseTime != -1) {
            ekMap.put("json_parse_time", jsonParseTime);
        }
        if (connectTimeoutMillis != -1) {
            ekMap.put("connect_timeout_millis", connectTimeoutMillis);
        }
        if (readTimeoutMillis != -1) {
            ekMap.put("read_timeout_millis", readTimeoutMillis);
        }
        if (writeTimeoutMillis != -1) {
            ekMap.put("write_timeout_millis", writeTimeoutMillis);
        }

        // Nested under "extra" instead of merged, so its keys cannot overwrite the top-level ones.
        extras.put("extra", ekMap);

        // onStat gets both this object and the map, so a recorder can also read fields not copied
        // into the map, such as host, path, method or responseSize.
        if (recorder != null) {
            recorder.onStat(this, extras);
        }
    }


    /**
     * Lists every field, including those report() leaves out, and prints null fields as the text
     * null.
     */
    @Override
    public String toString() {
        // 166538
        if (AndroidInstantRuntime.support($ipChange, "166538")) {
            return (String) $ipChange.ipc$dispatch("166538", new Object[]{this});
        }
        final StringBuilder sb = new StringBuilder("HttpMetrics{");
        sb.append("host='").append(host).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", path='").append(path).append('\'');
        sb.append(", api='").append(api).append('\'');
        sb.append(", reqType='").append(reqType).append('\'');
        sb.append(", requestId='").append(requestId).append('\'');
        sb.append(", xShard='").append(xShard).append('\'');
        sb.append(", status=").append(status);
        sb.append(", netStatus=").append(netStatus);
        sb.append(", networkType='").append(networkType).append('\'');
        sb.append(", method='").append(method).append('\'');
        sb.append(", errorDomain='").append(errorDomain).append('\'');
        sb.append(", httpCode=").append(httpCode);
        sb.append(", responseSize=").append(responseSize);
        sb.append(", protocol='").append(protocol).append('\'');
        sb.append(", totalTime=").append(totalTime);
        sb.append(", callTime=").append(callTime);
        sb.append(", firstByteTime=").append(firstByteTime);
        sb.append(", client='").append(client).append('\'');
        sb.append(", serverIp='").append(serverIp).append('\'');
        sb.append(", timeout=").append(timeout);
        sb.append(", rcvDataTime=").append(rcvDataTime);
        sb.append(", callbackPocTime=").append(callbackPocTime);
        sb.append(", waitCallbackTime=").append(waitCallbackTime);
        sb.append(", securityTime=").append(securityTime);
        sb.append(", loadCookieTime=").append(loadCookieTime);
        sb.append(", jsonParseTime=").append(jsonParseTime);
        sb.append(", connectTimeoutMillis=").append(connectTimeoutMillis);
        sb.append(", readTimeoutMillis=").append(readTimeoutMillis);
        sb.append(", writeTimeoutMillis=").append(writeTimeoutMillis);
        sb.append(", ipFamily='").append(ipFamily).append('\'');
        sb.append(", utdid='").append(utdid).append('\'');
        sb.append(", requestHeader=").append(requestHeaders);
        sb.append(", responseHeader=").append(responseHeaders);
        sb.append(", mRecorder=").append(recorder);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns src unchanged when it is not null, so blank strings pass through as they are.
     */
    private String nullToEmpty(String src) {
        // 166509
        if (AndroidInstantRuntime.support($ipChange, "166509")) {
            return (String) $ipChange.ipc$dispatch("166509", new Object[]{this, src});
        }
        return src == null ? "" : src;
    }

}
