package me.ele.im;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.orange.OrangeConfig;

import java.io.Serializable;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AppUtils2;
import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.im.mtop.MtopRequestSender.MtopRequestBuilder;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.router.RouteRequest;

/**
 * Helper class to determine which IM implementation to use based on A/B switch
 */
public class WebIMHelper {

    private static final String LOG_TAG = "WebIMHelper";

    // Orange configuration key for IM A/B testing switch
    private static final String ORANGE_CONFIG_GROUP = "android_ele_im_config";
    private static final String WEB_CHAT_SWITCH_KEY = "im_web_chat_switch";

    private static final String WEB_CHAT_PPE_URL =
            "https://ppe.webchat.example/app/web-im/conv?disableNav=NO&status_bar_transparent=true&tms_force=true&id=";
    private static final String WEB_CHAT_URL =
            "https://webchat.example/app/web-im/conv?disableNav=NO&status_bar_transparent=true&tms_force=true&id=";

    private static final String SESSION_START_API = "mtop.alsc.impaas.conversationStartWithAuth";
    private static final String API_VERSION = "1.0";

    /**
     * Check if web chat should be used instead of the existing IM
     *
     * @return true if web chat should be used, false if existing IM should be used
     */
    public static boolean isWebChatEnabled() {
        // A missing key falls back to "0", so web chat stays off until the switch is set remotely.
        String configValue = OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_GROUP,
                WEB_CHAT_SWITCH_KEY,
                "0");
        // Only the exact string "1" enables web chat; values such as "true" or " 1" leave it off.
        return "1".equals(configValue);
    }

    /**
     * Open web chat page with session ID
     *
     * @param context   Android context
     * @param sessionId Session ID
     */
    public static void openWebChat(@NonNull Context context, @NonNull String sessionId) {
        // Same page as openWebChatWithParams, with no extra query parameters.
        openWebChatWithParams(context, sessionId, null);
    }

    /**
     * Open web chat page with session ID and optional extra parameters
     *
     * @param context         Android context
     * @param sessionId       Session ID (will be URL-encoded)
     * @param extraParameters Additional query parameters (can be null)
     */
    public static void openWebChatWithParams(@NonNull Context context,
                                             @NonNull String sessionId,
                                             @Nullable Map<String, String> extraParameters) {
        // Build URL with session ID parameter
        // The URL already has 'disableNav=NO&status_bar_transparent=true&tms_force=true&id=' as a base
        // We just need to append the encoded sessionId
        String baseUrl = getWebChatBaseUrl();
        // The base URL already ends with "id=", so the encoded session ID must be appended first,
        // directly after it.
        StringBuilder urlBuilder = new StringBuilder(baseUrl);

        // Append the encoded session ID
        String encodedSessionId = Uri.encode(sessionId);
        // Uri.encode escapes reserved characters, so "a b&c" becomes "a%20b%26c" and cannot break
        // the query string.
        urlBuilder.append(encodedSessionId);

        // Append extra parameters if provided
        if (extraParameters != null && !extraParameters.isEmpty()) {
            for (Map.Entry<String, String> entry : extraParameters.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with an empty key or value are dropped, never sent as "&k=" or "&=v".
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    urlBuilder.append("&")
                            .append(Uri.encode(key))
                            .append("=")
                            .append(Uri.encode(value));
                }
            }
        }

        String fullUrl = urlBuilder.toString();

        // Navigate to themis_page with the constructed URL
        RouteRequest.newBuilder(context, "eleme://themis_page")
                .withParam("themis_url", fullUrl)
                .start();
    }

    /**
     * Request session ID from MTOP API
     *
     * @param context        Android context
     * @param sessionDataMap Map containing session initialization parameters
     * @param callback       Callback to receive the sessionId
     */
    public static void requestSessionId(@NonNull Context context,
                                        @NonNull Map<String, String> sessionDataMap,
                                        @Nullable SessionIdCallback callback) {
        // The request is sent with both setNeedEcode and setNeedSession off.
        MtopRequestBuilder requestBuilder = MtopRequestBuilderFactory.newBuilder()
                .setApiName(SESSION_START_API)
                .setVersion(API_VERSION)
                .setNeedEcode(false)
                .setNeedSession(false);

        // Add default parameters
        requestBuilder.putParam("sourceApp", "ELEME")
                .putParam("domain", "eleme")
                .putParam("sysType", "ANDROID")
                .putParam("appName", "ELEME")
                .putParam("userTypeCode", "10")
                .putParam("imSdkVersion", "2.0")
                .putParam("roleType", "USER")
                .putParam("startTime", String.valueOf(System.currentTimeMillis()))
                .putParam("appVersion", AppUtils.getVersionName(context))
                .putParam("deviceId", EIMClient.getDeviceId())
                .putParam("orderType", "ELEME");

        // Add parameters from sessionDataMap (override defaults if present, except orderType)
        for (Map.Entry<String, String> entry : sessionDataMap.entrySet()) {
            // Skip empty values to avoid overriding defaults
            if (!TextUtils.isEmpty(entry.getValue()) && !"orderType".equals(entry.getKey())) {
                // Caller entries go in after the defaults; empty values and any "orderType" entry
                // are never passed on, so orderType always stays "ELEME".
                requestBuilder.putParam(entry.getKey(), entry.getValue());
            }
        }

        MtopRequestSender request = requestBuilder.build();
        // start request
        request.execute(new MtopRequestSender.ResultCallback<WebIMSessionData>() {
            // cidDomain is preferred over cid; cid is used only when cidDomain is empty.
            @Override
            public void onSuccess(WebIMSessionData data, String[] headers) {
                // 在这里收到了data
                if (data != null && !TextUtils.isEmpty(data.cidDomain)) {
                    if (callback != null) {
                        callback.onSessionId(data.cidDomain);
                    }
                } else if (data != null && !TextUtils.isEmpty(data.cid)) {
                    if (callback != null) {
                        callback.onSessionId(data.cid);
                    }
                } else {
                    // The callback is never invoked here or in onError, so callers get nothing
                    // back when no ID arrives.
                    LogUtil2.error(LOG_TAG,
                            "callMtopForSessionId: sessionId is empty, data=" + data);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String errCode, String errMsg) {
                LogUtil2.error(LOG_TAG,
                        "callMtopForSessionId failed: code=" + code + ", errCode=" + errCode + ", errMsg=" + errMsg);
            }

        }, WebIMSessionResponse.class);
    }

    /**
     * Get WebChat url
     *
     * @return WebChat url
     */
    private static String getWebChatBaseUrl() {
        return isProductionEnv() ? WEB_CHAT_PPE_URL : WEB_CHAT_URL;
    }

    private static boolean isProductionEnv() {
        return !AppUtils2.isProduction();
    }

    // Callback interface to receive sessionId
    public interface SessionIdCallback {
        /**
         * Called only with a non-empty ID, either cidDomain or cid.
         */
        void onSessionId(@NonNull String sessionId);
    }

    /**
     * Response wrapper for MTOP API
     */
    @Keep
    public static class WebIMSessionResponse extends BaseResponse<WebIMSessionData> {
    }

    /**
     * Data model for session API response data
     */
    @Keep
    public static class WebIMSessionData implements Serializable {
        /**
         * Fallback session ID, read only when cidDomain is empty.
         */
        public String cid;
        public String cidDomain;
    }

}
