/*
 * Reports voice-recognition telemetry to APFAnswers through static calls only, with no shared
 * state. Lifecycle events (touch down, long-press judge, admission gate, panel exposed, input end,
 * terminal, duplicate dropped) all funnel into sendVoiceEvent, which adds count,
 * has_voice_session_id and outcome_source and puts the chain id into extras. Result, permission
 * and cancel events build their tags and extras from buildSessionTags and buildSessionExtras.
 * trackTrace splits a free-form map into numeric fields and string extras. The reporting sections
 * catch Throwable and only log, so a failed report does not reach the caller.
 */
package me.ele.tabcontainer.voice;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 语音识别埋点工具，经 APFAnswers 上报。
 *
 * <p>session id 非空时以 {@code voice_session_id} 同时写入 tags 与 extras，便于按会话串联。
 */
public final class VoiceRecognitionTracker {

    // 日志 TAG / 上报模块名
    private static final String TAG_MONITOR = "VoiceRecognitionMonitor";
    /**
     * TAG_PANEL is the module name for result, permission, cancel and trace events, while
     * TAG_MODULE is used only for lifecycle events sent through sendVoiceEvent.
     */
    private static final String TAG_PANEL = "VoiceRecognizePanel";
    private static final String TAG_MODULE = "SoundRecognitionModule";

    // 事件名称常量
    private static final String EVENT_RECOGNITION = "voice_recognition";
    /**
     * Success and failure both report EVENT_RECOGNITION and are told apart by the success param, 1
     * or 0.
     */
    private static final String EVENT_RECOGNITION_CANCEL = "voice_recognition_cancel";
    private static final String EVENT_PERMISSION_REQUEST = "voice_permission_request";

    // 成功 errorCode
    private static final String NO_ERROR_CODE = "0";

    // AI Tab 入口来源
    private static final String SOURCE_AI_TAB = "ai_tab";

    // 文本截断上限
    private static final int MAX_TEXT_LENGTH = 100;

    /**
     * Never instantiated, since every member is static.
     */
    private VoiceRecognitionTracker() {
    }

    // ─── 语音生命周期事件 ──────

    /** 按下埋点，记录按下是否有效。 */
    public static void trackTouchDown(String chainId, boolean touchDownValid) {
        // The params map only holds Numbers, so the boolean is sent as 1 or 0.
        final HashMap<String, Number> params = new HashMap<>();
        params.put("touch_down_valid", touchDownValid ? 1 : 0);
        // A fresh mutable map is passed even when there are no tags, because sendVoiceEvent puts
        // outcome_source into it; an immutable map would throw there and the event would be
        // dropped by the catch.
        sendVoiceEvent("voice_touch_down", chainId, params, new HashMap<>(), SOURCE_AI_TAB);
    }

    /** 长按判定入参快照。 */
    public static final class LongPressSnapshot {
        /**
         * Fields have no getters and are read directly by buildLongPressParams, which the
         * enclosing class may do with private members.
         */
        private final boolean longPressQualified;
        private final long pressDurationMs;
        private final long longPressThresholdMs;
        /**
         * Both points must be non-null, since buildLongPressParams dereferences them outside any
         * try block.
         */
        private final RatioPoint touchDownPoint;
        private final RatioPoint judgePoint;
        private final boolean insideEntry;
        private final double maxMoveDistanceRatio;

        public LongPressSnapshot(final boolean longPressQualified,
                                 final long pressDurationMs,
                                 final long longPressThresholdMs,
                                 final RatioPoint touchDownPoint,
                                 final RatioPoint judgePoint,
                                 final boolean insideEntry,
                                 final double maxMoveDistanceRatio) {
            this.longPressQualified = longPressQualified;
            this.pressDurationMs = pressDurationMs;
            this.longPressThresholdMs = longPressThresholdMs;
            this.touchDownPoint = touchDownPoint;
            this.judgePoint = judgePoint;
            this.insideEntry = insideEntry;
            this.maxMoveDistanceRatio = maxMoveDistanceRatio;
        }
    }

    /** 以比例表示的坐标点。 */
    public static final class RatioPoint {
        /**
         * Ratios are stored and reported as given, with no range check here.
         */
        private final double ratioX;
        private final double ratioY;

        public RatioPoint(final double ratioX, final double ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }

        public double getRatioX() {
            return ratioX;
        }

        public double getRatioY() {
            return ratioY;
        }
    }

    /**
     * Flattens a snapshot into nine numeric fields: booleans become 1 or 0, durations stay Long
     * and ratios stay Double. For example, a qualified press of 650 ms against a 500 ms threshold
     * gives long_press_qualified=1, press_duration_ms=650 and long_press_threshold_ms=500.
     */
    static HashMap<String, Number> buildLongPressParams(final LongPressSnapshot snapshot) {
        final HashMap<String, Number> params = new HashMap<>();
        params.put("long_press_qualified", snapshot.longPressQualified ? 1 : 0);
        params.put("press_duration_ms", snapshot.pressDurationMs);
        params.put("long_press_threshold_ms", snapshot.longPressThresholdMs);
        params.put("touch_down_x_ratio", snapshot.touchDownPoint.ratioX);
        params.put("touch_down_y_ratio", snapshot.touchDownPoint.ratioY);
        params.put("judge_x_ratio", snapshot.judgePoint.ratioX);
        params.put("judge_y_ratio", snapshot.judgePoint.ratioY);
        params.put("inside_entry", snapshot.insideEntry ? 1 : 0);
        params.put("max_move_distance_ratio", snapshot.maxMoveDistanceRatio);
        return params;
    }

    /** 长按判定结果埋点。 */
    public static void trackLongPressJudge(String chainId,
                                           LongPressSnapshot snapshot,
                                           VoiceReasons.LongPressOutcome outcome) {
        // outcome must be non-null, because these calls run before sendVoiceEvent's try block.
        final HashMap<String, String> tags = new HashMap<>();
        tags.put("decision", outcome.decision());
        tags.put("judge_trigger", outcome.judgeTrigger());

        // buildLongPressParams returns a new map, so the count and has_voice_session_id fields
        // added later never touch the snapshot.
        sendVoiceEvent("voice_long_press_judge", chainId, buildLongPressParams(snapshot), tags, SOURCE_AI_TAB);
    }

    /** 准入门禁判定埋点。 */
    public static void trackAdmissionGate(String chainId, boolean allowed, VoiceReasons.PrerequisiteCheck gate) {
        final HashMap<String, Number> params = new HashMap<>();
        params.put("allowed", allowed ? 1 : 0);

        final HashMap<String, String> tags = new HashMap<>();
        // The gate is reported only as its string value, while allowed carries the decision.
        tags.put("gate", gate.value());

        sendVoiceEvent("voice_admission_gate", chainId, params, tags, SOURCE_AI_TAB);
    }

    /** 面板露出埋点，上报时延。 */
    public static void trackPanelExposed(String chainId, long latencyMs) {
        final HashMap<String, Number> params = new HashMap<>();
        // Latency is passed through unchanged, with no unit conversion.
        params.put("latency_ms", latencyMs);
        sendVoiceEvent("voice_panel_exposed", chainId, params, new HashMap<>(), SOURCE_AI_TAB);
    }

    /** 语音输入结束埋点。 */
    public static void trackInputEnd(String chainId) {
        // Carries only the count, has_voice_session_id and outcome_source fields that
        // sendVoiceEvent adds.
        sendVoiceEvent("voice_input_end", chainId, new HashMap<>(), new HashMap<>(), SOURCE_AI_TAB);
    }

    /** 终态埋点：route_result 为 dispatch_attempted 时记为成功。 */
    public static void trackTerminal(String chainId, String terminalReason, String routeResult) {
        // routeResult is normalized once so that is_success and the route_result tag always agree.
        // A null or empty value gives not_attempted and is_success=0, while dispatch_attempted
        // gives is_success=1.
        final String normalizedRouteResult = firstNonEmpty(routeResult, "not_attempted");
        final HashMap<String, Number> params = new HashMap<>();
        params.put("is_success", "dispatch_attempted".equals(normalizedRouteResult) ? 1 : 0);

        final HashMap<String, String> tags = new HashMap<>();
        // A null or empty terminalReason is reported as unknown.
        tags.put("terminal_reason", firstNonEmpty(terminalReason, "unknown"));
        tags.put("route_result", normalizedRouteResult);

        sendVoiceEvent("voice_terminal", chainId, params, tags, SOURCE_AI_TAB);
    }

    /** 重复终态回调丢弃埋点。 */
    public static void trackDuplicateDropped(String chainId) {
        // Delegates with a null session, so has_voice_session_id is 0 unless chainId is routed
        // elsewhere.
        trackDuplicateDroppedWithSession(chainId, null);
    }

    /**
     * The arguments are shifted here: sessionId fills sendVoiceEvent's chain-id slot and chainId
     * becomes outcome_source. For example, chainId null with sessionId s1 reports
     * voice_session_id=s1 in extras, has_voice_session_id=1 and outcome_source=stale_callback.
     */
    public static void trackDuplicateDroppedWithSession(String chainId, String sessionId) {
        final HashMap<String, Number> params = new HashMap<>();
        params.put("dropped", 1);
        sendVoiceEvent("voice_terminal_duplicate_dropped", sessionId, params, new HashMap<>(), firstNonEmpty(chainId, "stale_callback"));
    }

    /** 补齐 count / has_voice_session_id / outcome_source 后上报生命周期事件。 */
    private static void sendVoiceEvent(final String eventName,
                                       final String chainId,
                                       final HashMap<String, Number> params,
                                       final HashMap<String, String> customDimensions,
                                       final String outcomeSource) {
        // The map mutations sit inside the try too, so a caller passing an unmodifiable map loses
        // only this event.
        try {
            // count is always overwritten to 1, replacing any value the caller put.
            params.put("count", 1);
            // TextUtils.isEmpty treats null and "" as empty, the same rule as isBlank. The flag
            // therefore matches whether buildSessionExtras wrote voice_session_id.
            params.put("has_voice_session_id", TextUtils.isEmpty(chainId) ? 0 : 1);
            // outcome_source overwrites any tag of the same key already in the map.
            customDimensions.put("outcome_source", outcomeSource);
            // Lifecycle events put the session id only in extras, not in tags, unlike the result
            // events below.
            APFAnswers.getInstance().trackWebImageWithBuilder(
                    eventName,
                    params,
                    customDimensions,
                    buildSessionExtras(chainId),
                    TAG_MODULE,
                    LogLevel2.Info
            );
            LogUtil2.info(TAG_MONITOR, "trackVoiceLifecycleEvent: event=" + eventName
                      + ", hasSessionId=" + !TextUtils.isEmpty(chainId));
        } catch (Throwable e) {
            LogUtil2.warn(TAG_MONITOR, "trackVoiceLifecycleEvent failed: " + eventName);
        }
    }

    // ── session id 写入 ──

    /**
     * session tags：session id 非空时写入 voice_session_id，为空则返回空 map。
     */
    static HashMap<String, String> buildSessionTags(String sessionId) {
        // Returns a new mutable map each call, so callers may add their own keys.
        final HashMap<String, String> tags = new HashMap<>();
        // Only null and "" count as blank, so a whitespace-only id is still written.
        if (!isBlank(sessionId)) {
            tags.put("voice_session_id", sessionId);
        }
        return tags;
    }

    /** session extras：session id 非空时写入 voice_session_id，为空则返回空 map。 */
    static HashMap<String, Object> buildSessionExtras(String sessionId) {
        final HashMap<String, Object> extras = new HashMap<>();
        if (!isBlank(sessionId)) {
            extras.put("voice_session_id", sessionId);
        }
        return extras;
    }

    private static String firstNonEmpty(String value, String fallback) {
        // Uses the same null-or-empty rule, so a whitespace-only value is kept rather than
        // replaced by the fallback.
        return isBlank(value) ? fallback : value;
    }

    private static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }

    // ── 识别结果 / 权限 / 取消 ────

    /**
     * 埋点：识别成功（无 session id）
     */
    public static void trackSuccess(long elapsedMs, String recognizedText, boolean is3sTimeoutFire) {
        // A null session means neither tags nor extras get voice_session_id.
        trackSuccess(elapsedMs, recognizedText, is3sTimeoutFire, null);
    }

    /**
     * 埋点：识别成功（带 session id，识别文本截断后放入 extras）
     */
    public static void trackSuccess(long elapsedMs, String recognizedText, boolean is3sTimeoutFire, String sessionId) {
        try {
            final HashMap<String, Number> params = new HashMap<>();
            params.put("success", 1);
            params.put("time", elapsedMs);

            final HashMap<String, String> tags = buildSessionTags(sessionId);
            tags.put("errorCode", NO_ERROR_CODE);
            // The timeout tag is "1" when the timeout fired and "0" otherwise, reusing the
            // NO_ERROR_CODE constant for the zero.
            tags.put("timeout", is3sTimeoutFire ? "1" : NO_ERROR_CODE);

            final HashMap<String, Object> extras = buildSessionExtras(sessionId);
            // Text longer than MAX_TEXT_LENGTH is cut, and null becomes "".
            extras.put("recognizedText", truncateText(recognizedText));

            APFAnswers.getInstance().trackWebImageWithBuilder(
                    EVENT_RECOGNITION,
                    params,
                    tags,
                    extras,
                TAG_PANEL,
                LogLevel2.Info
            );
            // The log records only the length of the untruncated text, never the text itself.
            LogUtil2.info(TAG_MONITOR, "trackSuccess: elapsedMs=" + elapsedMs
                      + ", textLen=" + (recognizedText != null ? recognizedText.length() : 0)
                      + ", timeoutFire=" + is3sTimeoutFire);
        } catch (Throwable e) {
            Log.w(TAG_MONITOR, "trackSuccess failed", e);
        }
    }

    /**
     * 埋点：识别失败（无 session id）
     */
    public static void trackFailure(long elapsedMs, String errorCode, String errorMessage) {
        trackFailure(elapsedMs, errorCode, errorMessage, null);
    }

    /**
     * 埋点：识别失败（带 session id，errorMessage 放入 extras；errorCode 为空时记为 -999）
     */
    public static void trackFailure(long elapsedMs, String errorCode, String errorMessage, String sessionId) {
        try {
            final HashMap<String, Number> params = new HashMap<>();
            params.put("success", 0);
            params.put("time", elapsedMs);

            final HashMap<String, String> tags = buildSessionTags(sessionId);
            // A null or empty errorCode is reported as -999.
            tags.put("errorCode", TextUtils.isEmpty(errorCode) ? "-999" : errorCode);

            final HashMap<String, Object> extras = buildSessionExtras(sessionId);
            // errorMsg is not truncated, unlike recognized and partial text; null becomes "".
            extras.put("errorMsg", errorMessage != null ? errorMessage : "");

            APFAnswers.getInstance().trackWebImageWithBuilder(
                    EVENT_RECOGNITION,
                    params,
                    tags,
                    extras,
                TAG_PANEL,
                LogLevel2.Info
            );
            // The raw errorCode is logged, so a missing code shows as null here even though -999
            // was reported.
            LogUtil2.info(TAG_MONITOR, "trackFailure: elapsedMs=" + elapsedMs
                      + ", errorCode=" + errorCode
                      + ", messageLen=" + (errorMessage != null ? errorMessage.length() : 0));
        } catch (Throwable e) {
            Log.w(TAG_MONITOR, "trackFailure failed", e);
        }
    }

    /**
     * 埋点：麦克风权限申请结果（无 session id）
     */
    public static void trackPermissionRequest(int grant) {
        trackPermissionRequest(grant, null);
    }

    /**
     * 埋点：麦克风权限申请结果（带 session id，grant 作 param）
     */
    public static void trackPermissionRequest(int grant, String sessionId) {
        try {
            final HashMap<String, Number> params = new HashMap<>();
            // grant is reported as the raw int, with no mapping here.
            params.put("grant", grant);

            // With no session id, both the tags and the extras are empty maps.
            APFAnswers.getInstance().trackWebImageWithBuilder(
                    EVENT_PERMISSION_REQUEST,
                    params,
                    buildSessionTags(sessionId),
                    buildSessionExtras(sessionId),
                TAG_PANEL,
                LogLevel2.Info
            );
            LogUtil2.info(TAG_MONITOR, "trackPermissionRequest: grant=" + grant);
        } catch (Throwable e) {
            Log.w(TAG_MONITOR, "trackPermissionRequest failed", e);
        }
    }

    /**
     * 埋点：识别取消（无 session id）
     */
    public static void trackCancel(String reason, String partialText) {
        trackCancel(reason, partialText, null);
    }

    /**
     * 埋点：识别取消（带 session id，partialText 截断后放入 extras；reason 为空时记为 user_swipe）
     */
    public static void trackCancel(String reason, String partialText, String sessionId) {
        try {
            // A null or empty reason is recorded as user_swipe.
            final String safeReason = TextUtils.isEmpty(reason) ? "user_swipe" : reason;

            final HashMap<String, String> tags = buildSessionTags(sessionId);
            tags.put("reason", safeReason);

            final HashMap<String, Object> extras = buildSessionExtras(sessionId);
            extras.put("partialText", truncateText(partialText));

            // This call takes extras before tags and no numeric params map, the reverse order of
            // the trackWebImageWithBuilder calls.
            APFAnswers.getInstance().trackClickWithIdsBuilder(
                    EVENT_RECOGNITION_CANCEL,
                    extras,
                    tags,
                    TAG_PANEL,
                LogLevel2.Info
            );
            LogUtil2.info(TAG_MONITOR, "trackCancel: reason=" + safeReason
                    + ", partialLen=" + (partialText != null ? partialText.length() : 0));
        } catch (Throwable e) {
            Log.w(TAG_MONITOR, "trackCancel failed", e);
        }
    }

    /**
     * 截断 text 到 MAX_TEXT_LENGTH，null 返回 ""
     */
    private static String truncateText(String text) {
        // For example, a 150-character text returns its first 100 chars, and a 100-character text
        // is returned as is.
        if (text == null) return "";
        if (text.length() <= MAX_TEXT_LENGTH) return text;
        return text.substring(0, MAX_TEXT_LENGTH);
    }

    // ────────── Trace 通用入口 ──────

    /**
     * 通用 trace 埋点。
     *
     * <p><b>参数分流</b>：Boolean（转 1/0）与 Number 作数值字段，其余转字符串放入 extras；
     * 无数值字段时补 count=1。
     */
    public static void trackTrace(String event, Map<String, Object> traceParams) {
        trackTrace(event, traceParams, null);
    }

    /**
     * An empty event name is rejected before the try block, with only a warning logged.
     */
    public static void trackTrace(String event, Map<String, Object> traceParams, String sessionId) {
        if (TextUtils.isEmpty(event)) {
            LogUtil2.warn(TAG_MONITOR, "trackTrace: eventName is empty, skip");
            return;
        }

        try {
            final HashMap<String, Number> diaryParams = new HashMap<>();
            // sessionTags only ever holds voice_session_id, and every non-numeric trace value goes
            // into customDimensions, which fills the extras slot.
            final HashMap<String, String> sessionTags = buildSessionTags(sessionId);
            final HashMap<String, Object> customDimensions = buildSessionExtras(sessionId);
            if (traceParams != null) {
                for (Map.Entry<String, Object> entry : traceParams.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Entries with a null key are skipped.
                    if (key == null) continue;

                    // Params {hit:true, cost:12, page:"home", x:null} give the fields hit=1 and
                    // cost=12, plus the extras page=home and x="".
                    if (value instanceof Boolean) {
                        diaryParams.put(key, (Boolean) value ? 1 : 0);
                    } else if (value instanceof Number) {
                        diaryParams.put(key, (Number) value);
                    } else {
                        // Trace values are put after the session extra, so a caller key named
                        // voice_session_id replaces it.
                        customDimensions.put(key, value == null ? "" : value.toString());
                    }
                }
            }

            // count=1 is added only when no numeric field exists, so a map of only strings still
            // reports a number. A map with numeric fields gets no count.
            if (diaryParams.isEmpty()) {
                diaryParams.put("count", 1);
            }

            APFAnswers.getInstance().trackWebImageWithBuilder(
                    event, diaryParams, sessionTags, customDimensions,
                    TAG_PANEL,
                LogLevel2.Info
            );
            LogUtil2.info(TAG_MONITOR, "trackTrace: event=" + event
                    + ", fieldCount=" + diaryParams.size()
                    + ", extraCount=" + customDimensions.size());
        } catch (Throwable e) {
            // Both the event name and the exception are logged, unlike the failure log in
            // sendVoiceEvent.
            Log.w(TAG_MONITOR, "trackTrace failed: " + event, e);
        }
    }
}
