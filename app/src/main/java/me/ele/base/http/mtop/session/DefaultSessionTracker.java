/*
 * Records each stage of a user session check and of the cookie cleanup as one analytics event sent
 * through APFAnswers, plus a log line. The stages are check start, check skipped, check result,
 * cleanup start and cleanup finished. Every handler builds a fresh measurements map holding a
 * numeric "success" of 1 or 0, and a properties map tagged with an event name and, except for the
 * result, a phase. The handlers share no state beyond constants, so callers may invoke them in any
 * order. Any exception during tracking is caught and logged, so it never reaches the caller.
 */
package me.ele.base.http.mtop.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.DebugConfig;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import org.json.JSONObject;

public class DefaultSessionTracker implements SessionCallback {

  /**
   * Optional replacement dispatcher: each method first asks AndroidInstantRuntime.support whether
   * its key is handled; if so, it passes all its arguments to ipc$dispatch and returns without
   * running its own body.
   */
  private static transient IpChange $ipChange;
  private static final String TAG = "UserSessionCheck";
  private static final String TRACKER_NAME = "DefaultUserSessionTracker";
  private static final String CATEGORY = "UserSessionCheck";
  private static final String NETWORK_CHANNEL = "Network";
  private static final String EVENT_CHECK = "user_session_check";
  private static final String EVENT_CLEAR_COOKIE = "user_session_clear_cookie";
  private static final String KEY_RESULT = "result";
  private static final String KEY_ERROR_CODE = "error_code";
  private static final String KEY_ERROR_MESSAGE = "error_message";
  private static final String VALUE_SUCCESS = "success";
  private static final String VALUE_ERROR = "error";
  private static final String KEY_API_NAME = "api_name";
  private static final String KEY_TRIGGER_API = "trigger_api";
  private static final String KEY_TRACE_ID = "trace_id";
  private static final String KEY_RESPONSE_DATA = "response_data";
  private static final String KEY_EVENT = "event";
  private static final String KEY_PHASE = "phase";
  private static final String KEY_SKIP_REASON = "skip_reason";
  private static final String KEY_DAILY_COUNT = "daily_count";
  private static final String KEY_RESPONSE_TIME = "response_time";
  /**
   * Reported as api_name on check events; the API that caused the check is carried separately
   * under trigger_api.
   */
  private static final String CHECK_API_NAME = "mtop.alsc.user.session.ele.unit.check";
  private static final String PHASE_START = "start";
  private static final String PHASE_RESULT = "result";
  private static final String PHASE_SKIPPED = "skipped";

  @Override
  public void onResult(@NonNull SessionCheckStatus result, @Nullable String errorCode, @Nullable String errorMessage, @Nullable JSONObject responseData, long responseTime, @Nullable String triggerApi, @Nullable String traceId) {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106798")) {
      ipChange$.ipc$dispatch("106798", new Object[]{this, result, errorCode, errorMessage, responseData, responseTime, triggerApi, traceId});
      return;
    }

    try {
      // Only SESSION_VALID counts as success, so every other status reports 0 both as the
      // measurement and as the string property.
      boolean success = result == SessionCheckStatus.SESSION_VALID;
      String responseDataStr = null;
      // The response body is serialised only in debug builds; in release, responseDataStr stays
      // null, so the response data is neither tracked nor logged, and the log shows "null".
      if (DebugConfig.debug && responseData != null) {
        responseDataStr = responseData.toString();
      }

      Map<String, Number> measurements = new HashMap<>();
      // The numeric measurement can be aggregated, and the same outcome is repeated below as the
      // string property "1" or "0".
      measurements.put(VALUE_SUCCESS, success ? 1 : 0);

      Map<String, String> properties = new HashMap<>();
      properties.put(KEY_EVENT, EVENT_CHECK);
      properties.put(KEY_API_NAME, CHECK_API_NAME);
      properties.put(KEY_RESULT, result.getCode());
      properties.put(VALUE_SUCCESS, success ? "1" : "0");
      // Stringified as given, e.g. 230 becomes "230"; no unit conversion happens here.
      properties.put(KEY_RESPONSE_TIME, String.valueOf(responseTime));
      // Optional values are added only when non-null, so a missing argument produces an absent key
      // rather than a null value in the map.
      if (triggerApi != null) {
        properties.put(KEY_TRIGGER_API, triggerApi);
      }

      if (traceId != null) {
        properties.put(KEY_TRACE_ID, traceId);
      }

      if (errorCode != null) {
        properties.put(KEY_ERROR_CODE, errorCode);
      }

      if (errorMessage != null) {
        properties.put(KEY_ERROR_MESSAGE, errorMessage);
      }

      // Passed even when empty (release build or null responseData), unlike the other handlers,
      // which pass null for this argument.
      Map<String, Object> dialtestProperties = new HashMap<>();
      if (responseDataStr != null) {
        dialtestProperties.put(KEY_RESPONSE_DATA, responseDataStr);
      }


      // The event is sent before logging, so if tracking throws, the success log line is skipped
      // and only the error line below is written.
      APFAnswers.getInstance().trackWebImageWithBuilder(CATEGORY, measurements, properties, dialtestProperties, NETWORK_CHANNEL, LogLevel2.Info);
      SessionLog.logInfo(TAG, "%s: session_check_result result=%s, errorCode=%s, errorMessage=%s, triggerApi=%s, traceId=%s, responseData=%s", TRACKER_NAME, result.getCode(), errorCode, errorMessage, triggerApi, traceId, responseDataStr);
    } catch (Exception e) {
      SessionLog.logError(TAG, "%s: 埋点失败: %s", TRACKER_NAME, e.getMessage());
    }
  }

  @Override
  public void onCleanupFinished(boolean success, @Nullable String error) {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106782")) {
      ipChange$.ipc$dispatch("106782", new Object[]{this, success, error});
      return;
    }

    try {

      Map<String, Number> measurements = new HashMap<>();
      // The measurement mirrors the cleanup outcome directly: true gives 1, false gives 0.
      measurements.put(VALUE_SUCCESS, success ? 1 : 0);


      Map<String, String> properties = new HashMap<>();
      properties.put(KEY_EVENT, EVENT_CLEAR_COOKIE);
      properties.put(VALUE_SUCCESS, success ? "1" : "0");
      // Phase "result" pairs with the "start" phase sent by onCleanupStart under the same
      // clear-cookie event name.
      properties.put(KEY_PHASE, PHASE_RESULT);
      if (error != null) {
        // The error text is stored under the key "error", taken from VALUE_ERROR, and only when
        // one is supplied.
        properties.put(VALUE_ERROR, error);
      }


      APFAnswers.getInstance().trackWebImageWithBuilder(CATEGORY, measurements, properties, null, NETWORK_CHANNEL, LogLevel2.Info);
      // The same message goes to the info log on success and to the error log on failure, so
      // failed cleanups stand out.
      if (success) {
        SessionLog.logInfo(TAG, "%s: clear_cookie_result success=%s, error=%s", TRACKER_NAME, success, error);
      } else {
        SessionLog.logError(TAG, "%s: clear_cookie_result success=%s, error=%s", TRACKER_NAME, success, error);
      }
    } catch (Exception e) {
      SessionLog.logError(TAG, "%s: 埋点失败: %s", TRACKER_NAME, e.getMessage());
    }
  }

  @Override
  public void onStart(@Nullable String triggerApi) {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106834")) {
      ipChange$.ipc$dispatch("106834", new Object[]{this, triggerApi});
      return;
    }

    try {

      Map<String, Number> measurements = new HashMap<>();
      // Always 1, because this event marks only that a check began, not its outcome.
      measurements.put(VALUE_SUCCESS, 1);


      Map<String, String> properties = new HashMap<>();
      properties.put(KEY_EVENT, EVENT_CHECK);
      properties.put(KEY_API_NAME, CHECK_API_NAME);
      properties.put(KEY_PHASE, PHASE_START);
      if (triggerApi != null) {
        properties.put(KEY_TRIGGER_API, triggerApi);
      }


      APFAnswers.getInstance().trackWebImageWithBuilder(CATEGORY, measurements, properties, null, NETWORK_CHANNEL, LogLevel2.Info);
      SessionLog.logInfo(TAG, "%s: session_check_start triggerApi=%s", TRACKER_NAME, triggerApi);
    } catch (Exception e) {
      SessionLog.logError(TAG, "%s: 埋点失败: %s", TRACKER_NAME, e.getMessage());
    }
  }

  @Override
  public void onSkipped(@Nullable String skipReason, int dailyCount, @Nullable String triggerApi) {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106824")) {
      ipChange$.ipc$dispatch("106824", new Object[]{this, skipReason, dailyCount, triggerApi});
      return;
    }

    try {

      Map<String, Number> measurements = new HashMap<>();
      measurements.put(VALUE_SUCCESS, 1);


      Map<String, String> properties = new HashMap<>();
      properties.put(KEY_EVENT, EVENT_CHECK);
      properties.put(KEY_API_NAME, CHECK_API_NAME);
      properties.put(KEY_PHASE, PHASE_SKIPPED);
      // A null reason becomes an empty string, so the skip_reason key is always present;
      // dailyCount 3, for example, is sent as "3".
      properties.put(KEY_SKIP_REASON, skipReason != null ? skipReason : "");
      properties.put(KEY_DAILY_COUNT, String.valueOf(dailyCount));
      if (triggerApi != null) {
        properties.put(KEY_TRIGGER_API, triggerApi);
      }


      APFAnswers.getInstance().trackWebImageWithBuilder(CATEGORY, measurements, properties, null, NETWORK_CHANNEL, LogLevel2.Info);
      SessionLog.logInfo(TAG, "%s: session_check_skipped reason=%s, dailyCount=%s, triggerApi=%s", TRACKER_NAME, skipReason, dailyCount, triggerApi);
    } catch (Exception e) {
      SessionLog.logError(TAG, "%s: 埋点失败: %s", TRACKER_NAME, e.getMessage());
    }
  }

  @Override
  public void onCleanupStart() {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106794")) {
      ipChange$.ipc$dispatch("106794", new Object[]{this});
      return;
    }

    try {

      Map<String, Number> measurements = new HashMap<>();
      // Always 1, because it marks only the start of cleanup; the outcome arrives later through
      // onCleanupFinished.
      measurements.put(VALUE_SUCCESS, 1);


      Map<String, String> properties = new HashMap<>();
      properties.put(KEY_EVENT, EVENT_CLEAR_COOKIE);
      properties.put(KEY_PHASE, PHASE_START);


      APFAnswers.getInstance().trackWebImageWithBuilder(CATEGORY, measurements, properties, null, NETWORK_CHANNEL, LogLevel2.Info);
      SessionLog.logInfo(TAG, "%s: clear_cookie_start", TRACKER_NAME);
    } catch (Exception e) {
      SessionLog.logError(TAG, "%s: 埋点失败: %s", TRACKER_NAME, e.getMessage());
    }
  }
}
