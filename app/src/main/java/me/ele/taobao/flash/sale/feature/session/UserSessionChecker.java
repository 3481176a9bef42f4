/*
 * Checks whether the signed-in session is valid by calling a session-check MTOP API, and clears
 * cookies through a separate HTTP endpoint when the server reports the session as polluted. The
 * static check entry first tests a remote-config switch and a per-day call cap kept in
 * preferences. It then builds a checker that sends the blocking request on a background executor.
 * The response is mapped to a CheckResult, reported through the SessionTracker and delivered once
 * to the CheckCallback, and in the polluted case the cookie-clearing request runs first as another
 * executor task. Only outcomes that end in onComplete increase the daily count.
 */
package me.ele.taobao.flash.sale.feature.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anetwork.channel.Response;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

import me.ele.taobao.flash.sale.ability.network.NetworkRequest2;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.ability.prefs.FlashSalePrefs;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;
import me.ele.taobao.flash.sale.mtop.MtopPrefetchRequest;

/**
 * UserSessionChecker
 *
 * @Description 核心功能：调用 mtop.alsc.user.session.ele.unit.check 接口验证用户登录态
 */
public class UserSessionChecker {

    private static final String TAG = "UserSessionCheck";

    private static final String MTOP_API_NAME = "mtop.alsc.user.session.ele.unit.check";

    private static final String API_VERSION = "1.0";

    /**
     * 闪购 mtop 自定义域名
     */
    private static final String PROD_DOMAIN = "buy2.shop.example";
    private static final String PRE_DOMAIN = "pre-buy2.shop.example";
    private static final String TEST_DOMAIN = "acs-waptest.shop-test.example";

    /**
     * 错误码定义：
     *
     * <ul>
     *   <li>登录态污染: errorCode = NEED_LOGIN_UNIT_UN_MATCH
     *   <li>未登录: errorCode = 000502
     * </ul>
     */
    private static final String ERROR_UNIT_UN_MATCH = "NEED_LOGIN_UNIT_UN_MATCH";
    private static final String ERROR_NOT_LOGIN = "000502";
    // 成功
    private static final String RESULT_SUCCESS = "SUCCESS";

    /**
     * Taken from the shared prefetch Mtop instance when the checker is constructed. If it is null,
     * startCheck reports MTOP_NULL instead of sending a request.
     */
    private final Mtop mtop = MtopPrefetchRequest.getMtop();

    private final SessionTracker tracker;

    public UserSessionChecker(@NonNull SessionTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * 调用 mtop.alsc.user.session.ele.unit.check 接口验证用户登录态
     *
     * @param callback 检查回调，CheckCallback
     */
    public static void check(@NonNull CheckCallback callback) {
        // Uses a fresh default tracker for each check.
        UserSessionChecker.check(SessionTracker.create(), callback);
    }

    /**
     * 调用 mtop.alsc.user.session.ele.unit.check 接口验证用户登录态
     *
     * @param callback 检查回调，CheckCallback
     */
    public static void check(@NonNull SessionTracker tracker, @NonNull CheckCallback callback) {
        // When the switch is off or the daily cap has been reached, the method returns without
        // calling the callback at all, so callers must not wait for a result in these two cases.
        if (!isEnabled()) {
            Logger2.info(TAG, "用户会话检查功能未开启");
            return;
        }

        if (!withinDailyLimit()) {
            Logger2.warn(TAG, "已达到每日调用上限，跳过本次会话检查");
            return;
        }

        // Only exceptions thrown while constructing the checker or scheduling the work reach this
        // catch. The request itself runs later on the executor and reports its outcome through the
        // callback.
        try {
            new UserSessionChecker(tracker).startCheck(callback);
        } catch (Exception e) {
            Logger2.warn(TAG, "创建服务失败: " + e.getMessage());
            callback.onError("SERVICE_CREATED_FAILED", "创建服务失败: " + e.getMessage());
        }
    }

    /**
     * 用户会话检查功能开关配置
     */
    public static boolean isEnabled() {
        // The default is false, so the check stays off unless the remote config turns it on.
        return FlashSaleOrangeConfig.getBoolean("et_user_session_checker", "userSessionCheckEnable", false);
    }

    /**
     * 本地调用频率控制：每天最多调用3次
     */
    private static final String CALL_COUNT_KEY = "user_session_check_call_count";
    private static final String LAST_CALL_DATE_KEY = "user_session_check_last_call_date";
    private static final int MAX_DAILY_CALLS = 3;

    /**
     * Reads the counter but never increments it; recordCall does that after a check completes. For
     * example, a stored date equal to today with a count of 3 fails the 3 >= 3 test and returns
     * false. On the first call of a new day the stored date differs, so both keys are reset to
     * today and 0 and the call is allowed.
     */
    private static boolean withinDailyLimit() {
        try {
            // 本地、测试环境不限制调用次数
            if (!TrackUtils.isEnabledByEnv() && TrackUtils.isDebuggable()) {
                return true;
            }
            String currentDate = currentDate();

            String lastCallDate = FlashSalePrefs.getString(LAST_CALL_DATE_KEY, "");
            int callCount = FlashSalePrefs.getInt(CALL_COUNT_KEY, 0);

            Logger2.info(TAG, "检查调用频率: currentDate=" + currentDate + ", lastCallDate=" + lastCallDate + ", callCount=" + callCount);

            // 如果是新的一天，重置计数器
            if (!currentDate.equals(lastCallDate)) {
                Logger2.info(TAG, "新的一天，重置调用计数器");
                FlashSalePrefs.putString(LAST_CALL_DATE_KEY, currentDate);
                FlashSalePrefs.putInt(CALL_COUNT_KEY, 0);
                callCount = 0;
            }

            if (callCount >= MAX_DAILY_CALLS) {
                Logger2.warn(TAG, "已达到每日调用上限: " + callCount + "/" + MAX_DAILY_CALLS);
                return false;
            }

            return true;
        } catch (Exception e) {
            // Any preference or formatting error makes the limit check allow the call.
            Logger2.warn(TAG, "检查调用频率异常: " + e.getMessage());
            // 检查失败时允许继续执行
            return true;
        }
    }

    /**
     * Stores today's date and then stores the previously read count plus one. It never resets the
     * count itself and relies on withinDailyLimit having done so when the day changed.
     */
    private static void recordCall() {
        try {
            String currentDate = currentDate();
            FlashSalePrefs.putString(LAST_CALL_DATE_KEY, currentDate);

            int callCount = FlashSalePrefs.getInt(CALL_COUNT_KEY, 0);
            FlashSalePrefs.putInt(CALL_COUNT_KEY, callCount + 1);

            Logger2.info(TAG, "记录调用: date=" + currentDate + ", count=" + (callCount + 1));
        } catch (Exception e) {
            Logger2.warn(TAG, "记录调用时发生异常: " + e.getMessage());
        }
    }

    private static String currentDate() {
        // Uses the device's default time zone, so the daily window rolls over at local midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 开始真正的会话检查
     *
     * @param callback 检查回调，CheckCallback
     */
    private void startCheck(@NonNull CheckCallback callback) {
        if (mtop == null) {
            Logger2.warn(TAG, "app mtop instance is null");
            callback.onError("MTOP_NULL", "Mtop实例为空");
            return;
        }

        Logger2.info(TAG, "开始检查用户会话状态");

        // 构建 MTOP 请求
        MtopRequest request = buildRequest();
        MtopBusiness business = MtopBusiness.build(mtop, request);
        // 限定闪购自定义 domain API: mtop.alsc.user.session.ele.unit.check
        business.setCustomDomain(PROD_DOMAIN, PRE_DOMAIN, TEST_DOMAIN);

        // 执行请求
        ExecutorHelper.execute(() -> executeRequest(business, callback));
    }

    /**
     * 执行MTOP请求
     *
     * @param business mtopBusiness
     * @param callback 检查回调
     */
    private void executeRequest(MtopBusiness business, CheckCallback callback) {
        // An exception from the request, or one that escapes handleResponse, is reported as
        // REQUEST_FAILED, with the exception message as the error message and an empty JSON object
        // as data.
        try {
            MtopResponse response = business.syncRequest();
            handleResponse(response, callback);
        } catch (Exception e) {
            Logger2.warn(TAG, "会话检查请求异常: " + e.getMessage());
            CheckResult result = CheckResult.REQUEST_FAILED;
            tracker.trackResult(result, result.code, e.getMessage(), new JSONObject());
            callback.onError(result.code, e.getMessage());
        }
    }

    /**
     * 构建 MTOP 请求对象
     */
    private MtopRequest buildRequest() {
        MtopRequest request = new MtopRequest();
        request.setApiName(MTOP_API_NAME);
        request.setVersion(API_VERSION);

        // 构建请求数据
        request.setData("{}");

        return request;
    }

    /**
     * 处理 MTOP 响应
     *
     * @param response mtop 回包，MtopResponse
     * @param callback 检查回调，CheckCallback
     */
    private void handleResponse(@NonNull MtopResponse response, @NonNull CheckCallback callback) {
        // Decides in a fixed order: a SUCCESS retCode first, then the errorCode field inside data,
        // then a generic unknown error. For example, a non-SUCCESS retCode whose data has
        // errorCode 000502 becomes NOT_LOGIN and ends with onComplete(false, false).
        try {
            JSONObject data = response.getDataJsonObject();
            String retCode = response.getRetCode();

            Logger2.info(TAG, "会话检查响应: retCode=" + retCode + ", data=" + data);

            // 检查返回码
            if (RESULT_SUCCESS.equals(retCode)) {
                Logger2.info(TAG, "用户会话状态正常");
                CheckResult result = CheckResult.SESSION_VALID;
                tracker.trackResult(result, result.code, result.code, data);
                recordCall();
                callback.onComplete(true, false);
                return;
            }

            // 检查错误码
            if (data != null) {
                // The distinguishing codes come from the data payload, not from retCode. optString
                // returns an empty string for a missing key, which matches neither constant, so
                // that case falls through to the unknown-error branch.
                String errorCode = data.optString("errorCode");
                String errorMsg = data.optString("errorMessage");

                if (ERROR_UNIT_UN_MATCH.equals(errorCode)) {
                    // 登录态污染，需要清理Cookie
                    Logger2.warn(TAG, "检测到登录态污染，需要清理Cookie");
                    CheckResult result = CheckResult.SESSION_POLLUTED;
                    tracker.trackResult(result, errorCode, errorMsg, data);
                    // Completion waits until the cookie request finishes, and it then runs on the
                    // executor thread that sent that request.
                    clearCookie((cleared, clearError) -> onCookieCleared(callback, cleared, clearError));
                    return;
                } else if (ERROR_NOT_LOGIN.equals(errorCode)) {
                    // 未登录
                    Logger2.info(TAG, "用户未登录，交由mtopsdk处理");
                    CheckResult result = CheckResult.NOT_LOGIN;
                    tracker.trackResult(result, errorCode, errorMsg, data);
                    recordCall();
                    callback.onComplete(false, false);
                    return;
                }
            }

            // 其他错误
            CheckResult result = CheckResult.UNKNOWN_ERROR;
            tracker.trackResult(result, retCode, "未知错误", data);
            callback.onError(retCode, "未知错误");

        } catch (Exception e) {
            Logger2.warn(TAG, "解析响应异常: " + e.getMessage());
            // Exceptions thrown while reading the response or by the tracker or callback calls
            // above end here. In that case onError can follow an onComplete that was already
            // delivered.
            CheckResult result = CheckResult.PARSE_ERROR;
            tracker.trackResult(result, result.code, e.getMessage(), new JSONObject());
            callback.onError(result.code, "解析响应异常: " + e.getMessage());
        }
    }

    /**
     * Cookie清理完成的回调处理（上报 + 完成回调）
     *
     * @param callback 检查回调，CheckCallback
     * @param cleared  是否清理Cookie成功
     * @param error    清理Cookie失败的错误消息
     */
    private void onCookieCleared(CheckCallback callback, boolean cleared, String error) {
        // 上报清理结果
        tracker.trackClearCookie(cleared, error);

        // 无论Cookie清理是否成功，都记录调用并完成本次检查
        recordCall();
        // The callback reports sessionValid false and cookieCleared true even when clearing
        // failed, so the real clearing outcome reaches only the tracker.
        callback.onComplete(false, true);
    }

    /**
     * 清理Cookie容灾通道
     */
    private void clearCookie(@NonNull ClearCookieCallback callback) {
        String url = clearCookieUrl();
        Logger2.info(TAG, "开始清理Cookie: " + url);

        // 在独立线程中发送清理Cookie请求
        ExecutorHelper.execute(() -> requestClearCookie(url, callback));
    }

    /**
     * 发送清理 Cookie 请求容灾通道
     *
     * @param url      cookie 容灾通道
     * @param callback 清理 cookie 回调
     */
    private void requestClearCookie(String url, ClearCookieCallback callback) {
        try {
            Response response = NetworkRequest2.newBuilder()
                    .url(url)
                    .method("GET")
                    .header("User-Agent", "ETFlashSale/Android")
                    .header("Accept", "*/*")
                    .timeout(clearCookieTimeout())
                    .execute();
            // 将 2xx 视为成功
            int responseCode = response.getStatusCode();
            // For example, status 204 gives success with error set to SUCCESS, while 302 is
            // outside 2xx, so success is false and the error text begins with HTTP 302.
            boolean success = responseCode >= 200 && responseCode < 300;
            String error = !success ? "HTTP " + responseCode + ": " + response.getStatusCode() : RESULT_SUCCESS;
            Logger2.info(TAG, "清理Cookie完成: responseCode=" + responseCode + ", error=" + error);
            callback.onClearCookieComplete(success, error);
        } catch (Exception e) {
            Logger2.warn(TAG, "清理Cookie请求异常: " + e.getMessage());
            // Network and builder exceptions count as a failed clearing, and the callback is still
            // invoked, so the check always completes.
            callback.onClearCookieComplete(false, e.getMessage());
        }
    }

    private String clearCookieUrl() {
        // Picks the production endpoint when tracking is enabled by environment, and the
        // pre-release endpoint otherwise.
        if (TrackUtils.isEnabledByEnv()) {
            return "https://session.shop.example/clear_cookie";
        } else {
            return "https://pre-session.shop.example/clear_cookie";
        }
    }

    private int clearCookieTimeout() {
        // Falls back to 10 when the key is not configured, and the value is passed unchanged to
        // the request builder's timeout.
        return FlashSaleOrangeConfig.getInt("et_user_session_checker", "clearCookieTimeout", 10);
    }

    /**
     * Each constant carries the lower-case code that is sent to the tracker as the result field.
     */
    public enum CheckResult {
        SESSION_VALID("session_valid"),
        SESSION_POLLUTED("session_polluted"),
        NOT_LOGIN("not_login"),
        REQUEST_FAILED("request_failed"),
        RESPONSE_EMPTY("response_empty"),
        PARSE_ERROR("parse_error"),
        UNKNOWN_ERROR("unknown_error");

        private final String code;

        CheckResult(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * A check that gets past the switch and the daily cap normally ends in one of these two
     * methods. Except for MTOP_NULL and construction failures, that call is made on an executor
     * thread, not the caller's thread.
     */
    public interface CheckCallback {
        /**
         * 检查完成
         *
         * @param sessionValid 会话状态是否有效
         * @param cookieCleared 是否清理Cookie
         */
        void onComplete(boolean sessionValid, boolean cookieCleared);

        /**
         * 检查失败
         */
        void onError(@Nullable String errorCode, @Nullable String errorMsg);
    }

    /**
     * Receives the text SUCCESS as error when the clear request returns a 2xx status.
     */
    private interface ClearCookieCallback {
        /**
         * 清理Cookie
         *
         * @param cleared 清理Cookie是否成功
         * @param error   清理Cookie失败的错误消息
         */
        void onClearCookieComplete(boolean cleared, @Nullable String error);
    }
}
