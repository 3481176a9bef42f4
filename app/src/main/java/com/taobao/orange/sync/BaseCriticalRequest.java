/*
 * Fetches the critical configuration with one blocking GET and passes the body to a subclass
 * parser. syncRequest builds the URL from the environment. formatNetConnection then fills a new
 * connection with device and signing headers and connects. A 200 status keeps the body, while 400
 * and 500 keep the server's error header. After disconnecting, the response headers give the
 * server time offset and trace id, and the body is checked against the o-content-length header
 * before parseResContent runs. Timing points go into a per-request MonitorData, and the outcome is
 * left in the inherited code and message fields and in serverError.
 */
package com.taobao.orange.sync;

import android.os.Build;
import android.text.TextUtils;

import com.ta.utdid2.device.UTDevice;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.OConstant;
import com.taobao.orange.inner.INetConnection;
import com.taobao.orange.util.MD5Util;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.OrangeUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * T is the parsed result type; subclasses supply only parseResContent.
 */
public abstract class BaseCriticalRequest<T> extends BaseRequest<T> {
    private static final String TAG = "BaseCriticalRequest";
    /**
     * Passed to setRetryTime, so the connection is asked to make no retries.
     */
    private static final int RETRY_TIME = 0;

    /**
     * Request header names; every value except the startup flag is passed through
     * OrangeUtils.getEncodeValue before it is added.
     */
    private static final String REQUEST_CONFIG_TYPE = "o-config-types";
    private static final String REQUEST_APP_KEY = "o-app-key";
    private static final String REQUEST_APP_VERSION = "o-app-version";
    private static final String REQUEST_OS_VERSION = "o-os-version";
    private static final String REQUEST_MOBILE_BRAND = "o-mobile-brand";
    private static final String REQUEST_MOBILE_MODEL = "o-mobile-model";
    private static final String REQUEST_DEVICE_ID = "o-device-id";
    private static final String REQUEST_TIMESTAMP = "o-timestamp";
    private static final String REQUEST_SIGN_INFO = "o-sign";
    private static final String REQUEST_STARTUP_TYPE = "o-startup-type";

    /**
     * Response header names; the timestamp header has the same name as the request timestamp
     * header.
     */
    private static final String RESPONSE_CODE = "o-code";
    private static final String RESPONSE_CONTENT_LENGTH = "o-content-length";
    private static final String RESPONSE_TIMESTAMP = "o-timestamp";
    private static final String RESPONSE_ERROR_CODE = "o-error-code";

    /**
     * Looked up first in this case and then in all lower case, since header map keys may differ in
     * case.
     */
    private static final String RESPONSE_EAGLE_EYE_TRACE_ID = "EagleEye-TraceId";

    /**
     * Per-request timing and diagnostic values; syncRequest sets the net and parse times,
     * serverTimeOffset and eagleEyeTraceId, and the other fields are not set here.
     */
    public static class MonitorData {
        // 拉取配置起止时间
        public long fetchCriticalStartTime = 0;
        public long fetchCriticalEndTime = 0;
        // 网络请求起止时间
        public long netConnectStartTime = 0;
        public long netConnectEndAndResponseStartTime = 0;
        public long netResponseEndAndParseStartTime = 0;
        public long parseContentEndTime = 0;
        // 服务器时间差
        public long serverTimeOffset = 0;
        public boolean hitNetStrategyCallback = false;
        public String switchVersion;
        // embed accsData id
        public String accsDataId;
        // 排障跟踪Id
        public String eagleEyeTraceId;
    }

    /**
     * Decoded first o-error-code value from a 400 or 500 reply; it stays null otherwise and shows
     * as unknown in messages.
     */
    public String serverError;
    private final MonitorData monitorData = new MonitorData();
    // 是否进行冷启动标记
    public boolean isColdStartupRequest = false;
    // 是否支持v2关键配置（增加text配置）
    public boolean enableV2Critical = false;

    public BaseCriticalRequest(boolean enableV2Critical) {
        this.enableV2Critical = enableV2Critical;
    }

    /**
     * Set only when a body and its length header are both present; -1 means that check was not
     * reached.
     */
    public int contentLength = -1;
    public int contentRealLen = -1;
    public String resContent;

    /**
     * Collects app, OS, device and time values and signs them as the md5 of the timestamp followed
     * by the device id, e.g. timestamp 100 and device id D sign the string 100D. If any value is
     * empty it logs them all and returns before openConnection, so no headers are set and connect
     * is not called.
     */
    private void formatNetConnection(INetConnection netConnection, String url) throws IOException {
        long currentSeconds = System.currentTimeMillis() / 1000;
        String appKey = GlobalOrange.appKey;
        String appVersion = GlobalOrange.appVersion;
        String osVersion = String.valueOf(Build.VERSION.SDK_INT);
        String mobileBrand = Build.BRAND;
        String mobileModel = Build.MODEL;
        String deviceId = UTDevice.getUtdid(GlobalOrange.context);
        String timeStamp = String.valueOf(currentSeconds);
        String sign = MD5Util.md5(timeStamp + deviceId);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appVersion) || TextUtils.isEmpty(osVersion)
                || TextUtils.isEmpty(mobileBrand) || TextUtils.isEmpty(mobileModel) || TextUtils.isEmpty(deviceId)
                || TextUtils.isEmpty(timeStamp) || TextUtils.isEmpty(sign)) {
            OLog.e(TAG, "formatNetConnection get request params error", "appKey", appKey, "appVersion", appVersion,
                    "osVersion", osVersion, "brand", mobileBrand, "model", mobileModel, "deviceId", deviceId,
                    "timestamp", timeStamp, "sign", sign);
            return;
        }

        // The connection is opened first; method, retry, redirect, cookie settings and headers are
        // then applied before connect.
        netConnection.openConnection(url);
        netConnection.setMethod("GET");
        netConnection.setRetryTime(RETRY_TIME);
        netConnection.setFollowRedirects(false);
        netConnection.disableCookie();
        netConnection.addHeader(REQUEST_APP_KEY, OrangeUtils.getEncodeValue(appKey));
        netConnection.addHeader(REQUEST_APP_VERSION, OrangeUtils.getEncodeValue(appVersion));
        netConnection.addHeader(REQUEST_OS_VERSION, OrangeUtils.getEncodeValue(osVersion));
        netConnection.addHeader(REQUEST_MOBILE_BRAND, OrangeUtils.getEncodeValue(mobileBrand));
        netConnection.addHeader(REQUEST_MOBILE_MODEL, OrangeUtils.getEncodeValue(mobileModel));
        netConnection.addHeader(REQUEST_DEVICE_ID, OrangeUtils.getEncodeValue(deviceId));
        netConnection.addHeader(REQUEST_TIMESTAMP, OrangeUtils.getEncodeValue(timeStamp));
        netConnection.addHeader(REQUEST_SIGN_INFO, OrangeUtils.getEncodeValue(sign));
        // Sent raw, not encoded: 1 for a cold start, 0 otherwise.
        netConnection.addHeader(REQUEST_STARTUP_TYPE, isColdStartupRequest ? "1" : "0");
        // The config types header is added only for v2, asking for text as well as switch configs.
        if(enableV2Critical) {
            String configType = "text,switch";
            netConnection.addHeader(REQUEST_CONFIG_TYPE, OrangeUtils.getEncodeValue(configType));
        }

        OLog.e(TAG, "net start connect");
        netConnection.connect();
    }

    private String formatReqUrl() {
        String protocol;
        if (GlobalOrange.env != OConstant.ENV.TEST) {
            protocol = "https";
        } else {
            protocol = "http";
        }
        StringBuilder sb = new StringBuilder(protocol).append("://").append(getHost()).append("/api/config");
        return sb.toString();
    }

    public String getHost() {
        // The host array is indexed by the environment mode, so it needs an entry for each mode.
        return OConstant.CRITICAL_TAOBAO_HOSTS[GlobalOrange.env.getEnvMode()];
    }

    public MonitorData getMonitorData() {
        return monitorData;
    }

    @Override
    public T syncRequest() {
        OLog.isPrintLog(1);
        INetConnection netConnection;
        T ret = null;
        try {
            // Each call takes a fresh connection from the global prototype; if that fails, message
            // holds the error and null is returned before any timing is recorded.
            netConnection = GlobalOrange.netConnection.newInstance();
        } catch (Throwable e) {
            OLog.e(TAG, "syncRequest", e);
            message = e.getMessage();
            return null;
        }
        try {
            String url = formatReqUrl();
            // The span from here to netConnectEndAndResponseStartTime covers header setup and
            // connect.
            monitorData.netConnectStartTime = System.currentTimeMillis();
            formatNetConnection(netConnection, url);

            monitorData.netConnectEndAndResponseStartTime = System.currentTimeMillis();
            OLog.e(TAG, "net connect cost: "
                    + (monitorData.netConnectEndAndResponseStartTime - monitorData.netConnectStartTime) + "(ms)");

            // code starts as the HTTP status and is overwritten by the negative codes below when
            // the body checks fail.
            httpCode = netConnection.getResponseCode();
            code = httpCode;
            if (httpCode == 200) {
                monitorData.netResponseEndAndParseStartTime = System.currentTimeMillis();
                OLog.e(TAG, "get response cost: "
                        + (monitorData.netResponseEndAndParseStartTime
                        - monitorData.netConnectEndAndResponseStartTime) + "(ms)");

                byte[] res = netConnection.getResponse();
                // Bytes are decoded as UTF-8; resContent is not set for any other status, which
                // later yields code -2.
                resContent = new String(res, StandardCharsets.UTF_8);
            } else if (httpCode == 500 || httpCode == 400) {
                // Only the first o-error-code value is kept, decoded.
                Map<String, List<String>> headFields = netConnection.getHeadFields();
                if (headFields != null && !headFields.isEmpty()) {
                    List<String> serverErrors = headFields.get(RESPONSE_ERROR_CODE);
                    if (serverErrors != null && !serverErrors.isEmpty()) {
                        serverError = OrangeUtils.getDecodeValue(serverErrors.get(0));
                    }
                }
                OLog.e(TAG, "server error: " + (serverError == null ? "unknown" : serverError));
            } else {
                OLog.e(TAG, "response httpCode: ", httpCode);
            }
        } catch (Throwable t) {
            OLog.e(TAG, "syncRequest fail ", t);
            // Any failure during the call keeps the exception text with the server error appended;
            // the header checks below still run.
            message = t.getMessage() + " [" + (serverError == null ? "unknown" : serverError) + "]";
        } finally {
            netConnection.disconnect();
        }
        // Headers are read again after the finally block, so the time offset and trace id are
        // taken whatever the status was.
        Map<String, List<String>> headFields = netConnection.getHeadFields();
        long serverTime = System.currentTimeMillis();
        if (headFields != null && !headFields.isEmpty()) {
            List<String> timestamps = headFields.get(RESPONSE_TIMESTAMP);
            if (timestamps != null && !timestamps.isEmpty()) {
                long rawServerTime = OrangeUtils.parseLong(OrangeUtils.getDecodeValue(timestamps.get(0)));
                // A value that parses to 0 is ignored and the offset is left unchanged; otherwise
                // the offset is local time minus server time, e.g. local 1000 and server 900 give
                // 100, stored in both monitorData and GlobalOrange.
                if (rawServerTime != 0) {
                    serverTime = rawServerTime;
                    monitorData.serverTimeOffset = System.currentTimeMillis() - serverTime;
                    GlobalOrange.serverTimeOffset = monitorData.serverTimeOffset;
                    OLog.e(TAG, "server time offset", GlobalOrange.serverTimeOffset);
                }
            }

            List<String> eagleEyeTraceIds = headFields.get(RESPONSE_EAGLE_EYE_TRACE_ID);
            if (eagleEyeTraceIds != null && !eagleEyeTraceIds.isEmpty()) {
                monitorData.eagleEyeTraceId = OrangeUtils.getDecodeValue(eagleEyeTraceIds.get(0));
            } else {
                eagleEyeTraceIds = headFields.get(RESPONSE_EAGLE_EYE_TRACE_ID.toLowerCase());
                if (eagleEyeTraceIds != null && !eagleEyeTraceIds.isEmpty()) {
                    monitorData.eagleEyeTraceId = OrangeUtils.getDecodeValue(eagleEyeTraceIds.get(0));
                }
            }

            // check content
            if (TextUtils.isEmpty(resContent)) {
                // An empty body sets -2 but keeps any earlier message, such as an exception text.
                code = -2;
                if (TextUtils.isEmpty(message)) {
                    message = "content is empty [" + (serverError == null ? "unknown" : serverError) + "]";
                }
                OLog.e(TAG, "syncRequest fail", "code", code, "message", message);
            } else {
                List<String> contentLengths = headFields.get(RESPONSE_CONTENT_LENGTH);
                if (contentLengths == null || contentLengths.isEmpty()) {
                    code = -2;
                    message = "content length is empty [" + (serverError == null ? "unknown" : serverError) + "]";
                    OLog.e(TAG, "syncRequest fail", "code", code, "message", message);
                } else {
                    // The header value is compared with resContent.length(), the character count
                    // of the decoded string; any difference gives -3.
                    contentLength = Integer.parseInt(OrangeUtils.getDecodeValue(contentLengths.get(0)));
                    contentRealLen = resContent.length();
                    if (contentLength != contentRealLen) {
                        code = -3;
                        message = "content length not match [" + (serverError == null ? "unknown" : serverError) + "]";
                        OLog.e(TAG, "syncRequest fail", "code", code, "message", message);
                    } else {
                        try {
                            // Only a body that passed both checks reaches the subclass parser; if
                            // the parser throws, code becomes -4 and ret stays null.
                            ret = parseResContent(resContent);
                            monitorData.parseContentEndTime = System.currentTimeMillis();
                            OLog.e(TAG, "parse content cost: "
                                    + (monitorData.parseContentEndTime
                                    - monitorData.netResponseEndAndParseStartTime) + "(ms)");
                        } catch (Throwable e) {
                            code = -4;
                            message = e.getMessage() + " [" + (serverError != null ? serverError : "unknown") + "]";
                            OLog.e(TAG, "syncRequest fail", e);
                        }
                    }
                }
            }
        } else {
            // With no response headers at all the result is -2 and null, even if a body was read.
            code = -2;
            if (TextUtils.isEmpty(message)) {
                message = "headers is empty";
            }
            OLog.e(TAG, "syncRequest fail", "code", code, "message", message);
        }
        return ret;
    }

    /**
     * Turns the checked body text into T; it may throw, and syncRequest maps that to code -4.
     */
    protected abstract T parseResContent(String content);
}
