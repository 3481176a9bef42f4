/*
 * Reports the outcome of a user-session check and of the cookie clearing that may follow it, and
 * provides a static factory that returns the default implementation. The default tracker turns
 * each report into a string map. For a check result, the map holds the API name, the result code
 * and whichever of error code, message and response data are non-null, and the map is written to
 * the log. For cookie clearing, the map is logged and also registered and committed as an
 * AppMonitor statistic. Both methods catch every exception and only log a warning, so reporting
 * never throws back into the caller.
 */
package me.ele.taobao.flash.sale.feature.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import me.ele.taobao.flash.sale.log.Logger2;

/**
 * 用户会话检查结果上报
 */
public interface SessionTracker {
    /**
     * Builds a new DefaultSessionTracker on each call, so no tracker instance is shared between
     * checks.
     */
    static SessionTracker create() {
        return new DefaultSessionTracker();
    }

    /**
     * 发送检查结果上报。
     *
     * @param result       检查结果，CheckResult
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     * @param data         服务端返回的data字段（如果有）
     */
    void trackResult(@NonNull UserSessionChecker.CheckResult result, @Nullable String errorCode, @Nullable String errorMessage, @Nullable JSONObject data);

    /**
     * 发送清理Cookie结果上报
     *
     * @param success 清理Cookie是否成功
     * @param error   清理Cookie失败的错误信息
     */
    void trackClearCookie(boolean success, @Nullable String error);

    /**
     * 默认追踪实现，使用通用埋点上报
     */
    class DefaultSessionTracker implements SessionTracker {
        private static final String TAG = "UserSessionCheck";
        private static final String TRACKER_NAME = "DefaultTracker";
        private static final String MODULE_NAME = "user_session_check";
        private static final String CLEAR_COOKIE_MONITOR = "user_session_clear_cookie";
        // 字段定义
        private static final String KEY_RESULT = "result";
        private static final String KEY_ERROR_CODE = "error_code";
        private static final String KEY_ERROR_MESSAGE = "error_message";
        private static final String VALUE_SUCCESS = "success";
        private static final String VALUE_ERROR = "error";
        private static final String KEY_API_NAME = "api_name";
        private static final String KEY_RESPONSE_DATA = "response_data";
        private static final String API_NAME = "mtop.alsc.user.session.ele.unit.check";

        /**
         * Null arguments are left out of the map rather than stored as null values, and the
         * response data is stored as its JSON text. In this method the map only goes into the info
         * log line.
         */
        @Override
        public void trackResult(@NonNull UserSessionChecker.CheckResult result, @Nullable String errorCode, @Nullable String errorMessage, @Nullable JSONObject data) {
            try {
                Map<String, String> map = new HashMap<>();
                map.put(KEY_API_NAME, API_NAME);
                // getCode gives the enum's lower-case code, for example session_valid for
                // SESSION_VALID, not the enum constant name.
                map.put(KEY_RESULT, result.getCode());

                if (errorCode != null) {
                    map.put(KEY_ERROR_CODE, errorCode);
                }

                if (errorMessage != null) {
                    map.put(KEY_ERROR_MESSAGE, errorMessage);
                }

                if (data != null) {
                    map.put(KEY_RESPONSE_DATA, data.toString());
                }

                Logger2.info(TAG, TRACKER_NAME + ": 用户会话检查埋点已发送: " + "result=" + result.getCode() + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage + MODULE_NAME + ": " + map);
            } catch (Exception e) {
                Logger2.warn(TAG, TRACKER_NAME + ": 发送用户会话检查埋点失败: " + e.getMessage());
            }
        }

        /**
         * Unlike trackResult, this method both logs the map and sends it to AppMonitor.
         */
        @Override
        public void trackClearCookie(boolean success, @Nullable String error) {
            try {
                Map<String, String> map = new HashMap<>();
                // The literal keys success and error become the dimension names registered below,
                // and the boolean is stored as the text "true" or "false".
                map.put("success", String.valueOf(success));

                if (error != null) {
                    map.put("error", error);
                }

                Logger2.info(TAG, TRACKER_NAME + ": 清理Cookie埋点已发送: " + "success = " + success + ", error = " + error + CLEAR_COOKIE_MONITOR + ": " + map);

                // The dimension set is built from this same map's keys, so it has one dimension
                // when error is null and two otherwise. Registration runs on every call, right
                // before the commit.
                AppMonitor.register(TAG, CLEAR_COOKIE_MONITOR, null, DimensionSet.create(map.keySet()));
                DimensionValueSet dimensionValues = DimensionValueSet.create();
                dimensionValues.setMap(map);
                // Measures are passed as null, so only the dimension values are recorded for this
                // statistic.
                AppMonitor.Stat.commit(TAG, CLEAR_COOKIE_MONITOR, dimensionValues, null);
            } catch (Exception e) {
                Logger2.warn(TAG, TRACKER_NAME + ": 发送清理Cookie埋点失败: " + e.getMessage());
            }
        }
    }
}
