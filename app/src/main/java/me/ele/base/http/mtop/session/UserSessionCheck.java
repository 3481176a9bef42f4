/*
 * Runs one rate-limited, non-overlapping session check. check gates on the config switch, an
 * in-flight flag and a call quota, then hands a synchronous Mtop GET to TaskCoordinator and
 * classifies the response in handleResponse. A valid session, the not-logged-in code, request or
 * parse failures and unknown codes each end the run with a result on SessionCallback and an event
 * on the optional SessionListener. The unit-mismatch code instead starts a cookie-clearing POST
 * whose outcome is reported through notifyCleanup. The static inProgress flag and dailyCount are
 * shared by all checks, while each instance only carries the callback and source tag for one run.
 */
package me.ele.base.http.mtop.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.network.NetworkLogger;
import me.ele.base.task.TaskCoordinator;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

/**
 * 用户会话状态检测器(主动 Mtop 接口版)
 * <p>
 * 功能:
 * 1. 主动调用 mtop.alsc.user.session.ele.unit.check 接口
 * 2. 根据响应做判定:
 * - retCode=SUCCESS → 会话正常
 * - errorCode=NEED_LOGIN_UNIT_UN_MATCH → 登录态污染 → 调用清理 Cookie 接口
 * - errorCode=000502 → 用户未登录 → 抛出未登录事件
 * - 其他 → 未知错误
 * 3. 频控 / 开关由 {@link SessionCheckConfig} 控制
 * <p>
 * 用法:
 * <pre>
 * UserSessionCheck.check(callback, listener, sourceTag);
 * </pre>
 */
public class UserSessionCheck {

    private static final String TAG = "UserSessionCheck";

    // ===================== 会话检查接口(主动请求) =====================
    private static final String API_NAME = "mtop.alsc.user.session.ele.unit.check";
    private static final String API_VERSION = "1.0";

    // ===================== 响应码 =====================
    /**
     * 登录态污染 errorCode(需要清理 Cookie)
     */
    private static final String ERROR_UNIT_UNMATCH = "NEED_LOGIN_UNIT_UN_MATCH";
    /**
     * 用户未登录 errorCode
     */
    private static final String CODE_NOT_LOGIN = "000502";

    /**
     * 会话检查接口成功的 retCode(会话正常)
     */
    private static final String RET_SUCCESS = "SUCCESS";

    // ===================== 频控 & 状态 =====================
    /**
     * 是否正在检测中(防重复 inflight)
     */
    private static volatile boolean inProgress = false;

    /**
     * 已调用次数
     */
    private static final AtomicInteger dailyCount = new AtomicInteger(0);

    /**
     * Receives the POST outcome: a 2xx flag plus either "SUCCESS", "HTTP <code>" or the exception
     * message.
     */
    private interface CleanupCallback {
        void onComplete(boolean success, @Nullable String message);
    }

    /**
     * Per-run state; every result of a run goes through this callback, while inProgress and
     * dailyCount stay static across runs.
     */
    private final SessionCallback callback;
    @Nullable
    private final String sourceTag;

    private UserSessionCheck(@NonNull SessionCallback callback, @Nullable String sourceTag) {
        this.callback = callback;
        this.sourceTag = sourceTag;
    }

    /**
     * 执行用户会话状态检测
     *
     * @param callback  本轮结果/事件回调
     * @param listener  可选外部生命周期监听
     * @param sourceTag 本次检查来源标识
     */
    public static void check(
            @NonNull SessionCallback callback,
            @Nullable SessionListener listener,
            @Nullable String sourceTag) {
        // Gates run in this order, so a disabled feature reports a count of 0 and a call rejected
        // as in_flight never consumes quota.
        if (!SessionCheckConfig.isEnabled()) {
            SessionLog.logDebug(TAG, "用户会话检查功能未开启");
            callback.onSkipped("feature_disabled", 0, sourceTag);
            return;
        }

        // 防重复(inflight)
        if (inProgress) {
            SessionLog.logDebug(TAG, "已有检测进行中,跳过");
            callback.onSkipped("in_flight", getDailyCount(), sourceTag);
            return;
        }

        // 频控检查
        if (!tryAcquireQuota()) {
            SessionLog.logDebug(TAG, "已达到频控上限,跳过");
            callback.onSkipped("daily_limit_reached", getDailyCount(), sourceTag);
            return;
        }

        // From here inProgress stays true until a terminal branch in the task, in handleResponse
        // or in notifyCleanup clears it; an exit path without that reset would make every later
        // call report in_flight.
        inProgress = true;
        callback.onStart(sourceTag);
        // Captured before the task is handed to TaskCoordinator, so elapsedTime in every result
        // includes any wait before the task runs, not only the network time.
        final long chainStartTime = System.currentTimeMillis();

        UserSessionCheck usc = new UserSessionCheck(callback, sourceTag);

        TaskCoordinator.execute(() -> {
            final long startTime = chainStartTime;
            MtopResponse response;

            try {
                // 1. 构造会话检查请求
                MtopRequest request = new MtopRequest();
                request.setApiName(API_NAME);
                request.setVersion(API_VERSION);
                // The check carries no parameters, only an empty JSON object.
                request.setData("{}");
                request.setNeedEcode(false);

                Mtop mtopInstance = Mtop.instance("INNER", BaseApplication.get());
                MtopBusiness business = MtopBusiness.build(mtopInstance, request);
                business.reqMethod(MethodEnum.GET);
                // Both domain arguments receive the same configured host.
                business.setCustomDomain(SessionCheckConfig.getHost(), SessionCheckConfig.getHost(), null);

                // syncRequest blocks this task until the response arrives, so handleResponse runs
                // afterwards within the same task.
                response = business.syncRequest();

            } catch (Throwable e) {
                // Build or transport exceptions end the run here with REQUEST_FAILED, no data and
                // no trace id; the flag is cleared before the callbacks, so a callback that starts
                // a new check is not rejected as in_flight.
                inProgress = false;
                final long elapsedTime = System.currentTimeMillis() - startTime;
                SessionLog.logError(TAG, "会话检查请求异常: " + describeError(e));
                callback.onResult(SessionCheckStatus.REQUEST_FAILED,
                        SessionCheckStatus.REQUEST_FAILED.getCode(),
                        describeError(e), null, elapsedTime, sourceTag, null);
                if (listener != null) {
                    listener.onSessionError(SessionCheckStatus.REQUEST_FAILED.getCode(), describeError(e));
                }
                return;
            }
            // A null response is passed on and becomes REQUEST_FAILED there, because its retCode
            // is read as an empty string.
            usc.handleResponse(response, listener, startTime);
        });
    }

    // ===================== 内部逻辑 =====================

    /**
     * 处理会话检查接口响应 — 3 种情形分支
     */
    private void handleResponse(@Nullable MtopResponse response,
                                @Nullable SessionListener listener,
                                long startTime) {
        // Elapsed time and the trace id are computed once up front, so every branch, the
        // parse-error catch included, reports the same values.
        final long elapsedTime = System.currentTimeMillis() - startTime;
        final String eagleEyeId = getEagleEyeId(response);
        try {
            String retCode = (response != null) ? response.getRetCode() : "";
            JSONObject dataObj = (response != null) ? response.getDataJsonObject() : null;

            SessionLog.logDebug(TAG, "会话检查响应: retCode=" + retCode);

            // Branches are tested in order: empty retCode, SUCCESS, then errorCode from the data
            // JSON, then the unknown fallback. Example: a null response gives retCode "" and ends
            // here as REQUEST_FAILED.
            if (retCode == null || retCode.isEmpty()) {
                callback.onResult(SessionCheckStatus.REQUEST_FAILED,
                        SessionCheckStatus.REQUEST_FAILED.getCode(),
                        "retCode is empty", dataObj, elapsedTime, sourceTag, eagleEyeId);
                inProgress = false;
                if (listener != null) {
                    listener.onSessionError(SessionCheckStatus.REQUEST_FAILED.getCode(),
                            "retCode is empty");
                }
                return;
            }

            // ---- 情形 1: 请求接口成功(retCode = SUCCESS) → 会话正常 ----
            if (RET_SUCCESS.equals(retCode)) {
                SessionLog.logDebug(TAG, "用户会话状态正常");
                callback.onResult(SessionCheckStatus.SESSION_VALID, SessionCheckStatus.SESSION_VALID.getCode(), SessionCheckStatus.SESSION_VALID.getCode(), dataObj, elapsedTime, sourceTag, eagleEyeId);
                inProgress = false;
                if (listener != null) listener.onStateChanged(true, false);
                return;
            }

            // ---- 情形 2: 根据 errorCode 判定 ----
            if (dataObj != null) {
                // optString returns an empty string for a missing key, so data without errorCode
                // falls through to the unknown branch.
                String errorCode = dataObj.optString("errorCode");
                String errorMessage = dataObj.optString("errorMessage");

                // 2-1. 登录态污染 → 调用清理 Cookie 接口
                if (ERROR_UNIT_UNMATCH.equals(errorCode)) {
                    SessionLog.logError(TAG, "检测到登录态污染,需要清理 Cookie");
                    callback.onResult(SessionCheckStatus.SESSION_POLLUTED, errorCode, errorMessage, dataObj, elapsedTime, sourceTag, eagleEyeId);
                    // inProgress is not cleared on this path; it stays set across the cookie POST
                    // and is released only in notifyCleanup, so no new check can start until
                    // cleanup completes.
                    clearCookies((success, message) -> notifyCleanup(listener, success, message));
                    return;
                }

                // 2-2. 用户未登录 → 抛出未登录事件
                if (CODE_NOT_LOGIN.equals(errorCode)) {
                    SessionLog.logDebug(TAG, "用户未登录");
                    callback.onResult(SessionCheckStatus.NOT_LOGIN, errorCode, errorMessage, dataObj, elapsedTime, sourceTag, eagleEyeId);
                    inProgress = false;
                    if (listener != null) listener.onStateChanged(false, false);
                    return;
                }
            }

            // ---- 情形 3: 其他 → 未知错误 ----
            callback.onResult(SessionCheckStatus.UNKNOWN_ERROR, retCode, "未知错误", dataObj, elapsedTime, sourceTag, eagleEyeId);
            inProgress = false;
            if (listener != null) listener.onSessionError(retCode, "未知错误");
        } catch (Throwable e) {
            // Any exception from reading the response, or thrown by the callbacks inside the try,
            // is reported here as PARSE_ERROR, and inProgress is still cleared.
            SessionLog.logError(TAG, "解析响应异常: " + describeError(e));
            callback.onResult(SessionCheckStatus.PARSE_ERROR, SessionCheckStatus.PARSE_ERROR.getCode(), describeError(e), null, elapsedTime, sourceTag, eagleEyeId);
            inProgress = false;
            if (listener != null)
                listener.onSessionError(SessionCheckStatus.PARSE_ERROR.getCode(), "解析响应异常: " + describeError(e));
        }
    }

    /**
     * Terminal step of the polluted path: reports cleanup to the callback, releases inProgress,
     * then passes success and true to the listener's onStateChanged.
     */
    private void notifyCleanup(SessionListener listener, boolean success, String message) {
        callback.onCleanupFinished(success, message);
        inProgress = false;
        if (listener != null) listener.onStateChanged(success, true);
    }

    /**
     * Finds the x-eagleeye-id header case-insensitively and returns its first value; a null
     * response, missing headers, an empty value list or any exception all yield null, so results
     * may carry a null trace id.
     */
    private static String getEagleEyeId(@Nullable MtopResponse response) {
        if (response == null) {
            return null;
        }
        try {
            Map<String, List<String>> headerFields = response.getHeaderFields();
            if (headerFields == null) {
                return null;
            }
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                String key = entry.getKey();
                if (key == null || !"x-eagleeye-id".equalsIgnoreCase(key)) {
                    continue;
                }
                List<String> values = entry.getValue();
                if (values != null && !values.isEmpty()) {
                    return values.get(0);
                }
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * 调用 HTTP POST 接口清理当前用户登录态 Cookie
     */
    private void clearCookies(@NonNull CleanupCallback cleanupCallback) {
        // The URL is read and captured before the task is handed off, and onCleanupStart fires
        // before the POST is queued.
        String clearUrl = SessionCheckConfig.getClearCookieUrl();
        callback.onCleanupStart();
        SessionLog.logDebug(TAG, "开始清理 Cookie: " + clearUrl);

        TaskCoordinator.execute(() -> postClearCookie(clearUrl, cleanupCallback));
    }

    /**
     * 发送 POST 请求到 Cookie 清理接口
     */
    private static void postClearCookie(String urlStr, CleanupCallback cleanupCallback) {
        // httpCode stays 0 and success stays false when the request throws before a status is
        // read, and the tracking call reports those values.
        long startTime = System.currentTimeMillis();
        int httpCode = 0;
        boolean success = false;
        String result = null;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // The connect and read waits are each bounded to 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();

            httpCode = conn.getResponseCode();
            // Any 2xx status counts as cleared; for example 204 gives "SUCCESS", while 403 gives
            // "HTTP 403" and a failed cleanup.
            success = httpCode >= 200 && httpCode < 300;
            result = success ? "SUCCESS" : "HTTP " + httpCode;
            SessionLog.logDebug(TAG, "清理 Cookie 完成: code=" + httpCode + ", result=" + result);
            // The callback runs before the disconnect and tracking in finally, so inProgress is
            // released before the report is sent.
            cleanupCallback.onComplete(success, result);
        } catch (Throwable e) {
            result = describeError(e);
            SessionLog.logError(TAG, "清理 Cookie 异常: " + result);
            cleanupCallback.onComplete(false, result);
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable ignored) {
                    // ignore
                }
            }
            // Tracking runs in finally, so every POST attempt is reported whether it succeeded,
            // returned another status or threw.
            final long elapsedTime = System.currentTimeMillis() - startTime;
            trackClearCookie(urlStr, httpCode, success, result, elapsedTime);
        }
    }

    private static void trackClearCookie(String url, int httpCode, boolean success,
                                         String result, long elapsedTime) {
        try {
            // Any failure is tagged NETWORK_ERROR, even a non-2xx status; the error field carries
            // "SUCCESS", "HTTP <code>" or the exception message, and a failing report is ignored.
            HashMap<String, Object> map = new HashMap<>();
            map.put("url", url);
            map.put("format", "clear_cookie");
            map.put("http_client", "urlconnection");
            map.put("http_code", httpCode);
            map.put("time", elapsedTime);
            map.put("status", success ? 1 : 0);
            map.put("retType", success ? "SUCCESS" : "NETWORK_ERROR");
            map.put("error", result);
            NetworkLogger.reportMap(map);
        } catch (Throwable ignored) {
        }
    }

    // ===================== 频控逻辑 =====================

    /**
     * 尝试获取调用配额
     */
    private static synchronized boolean tryAcquireQuota() {
        // Debug builds bypass the limit and do not increment the counter either.
        if (DebugConfig.enabled) {
            return true; // debug 模式不限制频控
        }

        final int max = SessionCheckConfig.getMaxDailyCalls();
        // Being synchronized keeps the test and the increment together: with max 3 the counter
        // goes 1, 2, 3 and the fourth call returns false, while a max of 0 rejects every call.
        if (dailyCount.get() >= max) {
            return false;
        }

        int newCount = dailyCount.incrementAndGet();
        SessionLog.logDebug(TAG, "频控通过: count=" + newCount);
        return true;
    }

    /**
     * 获取已调用次数
     */
    private static int getDailyCount() {
        return dailyCount.get();
    }

    // ===================== 工具方法 =====================

    private static String describeError(Throwable t) {
        // A throwable without a message becomes the text "null" through String.valueOf.
        return (t == null) ? "" : String.valueOf(t.getMessage());
    }
}
