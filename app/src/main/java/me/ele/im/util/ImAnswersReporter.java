/*
 * Builds monitoring events for the IM module and hands each to the APFAnswers singleton through
 * recordMetricWithModifier at Info level. Every public method fills three maps from its arguments:
 * numeric metrics, string dimensions, and an error map that only gets an entry when a message or
 * URL is non-empty. The classes nested in the reporter hold the map keys. Each method first checks
 * the static $ipChange hook and, when AndroidInstantRuntime supports it, forwards its arguments
 * there and returns without reporting.
 */
package me.ele.im.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ImAnswersReporter {
  /**
   * Static hook read at the top of every method; when AndroidInstantRuntime.support accepts it,
   * the call goes to ipc$dispatch instead of the body below.
   */
  private static transient IpChange $ipChange;
  /**
   * Passed as the business argument of every report, while APM_NAME names only the init event.
   */
  private static final String BIZ_NAME = "eleme_im";
  private static final String APM_NAME = "eleme_im";

  private static final class MetricKeys {
    public static final String SUCCESS = "success";
    public static final String CONSUME = "consume";
  }

  private static final class DimensionKeys {
    private static final String PHASE = "phase";
    private static final String ERROR = "error";
    public static final String BIZ = "biz";
  }

  public static final class ErrorMsgKeys {
    public static final String ERROR_MSG = "error_msg";
  }

  public static void reportInit(int success, long consume, int error, String errorMsg) {
    IpChange ipChange = $ipChange;
    // Early return here means none of the maps are built or recorded.
    if (AndroidInstantRuntime.support(ipChange, "53931")) {
      ipChange.ipc$dispatch("53931", new Object[]{success, consume, error, errorMsg});
      return;
    }
    HashMap<String, Number> metrics = new HashMap<String, Number>();
    metrics.put(MetricKeys.SUCCESS, success);
    metrics.put(MetricKeys.CONSUME, consume);
    HashMap<String, String> dimensions = new HashMap<String, String>();
    dimensions.put(DimensionKeys.PHASE, "init");
    dimensions.put(DimensionKeys.BIZ, "init");
    // -1 means no error code, so the error dimension is left out; any other value, such as 3, is
    // stored as the string "3".
    if (error != -1) {
      dimensions.put(DimensionKeys.ERROR, "" + error);
    }
    HashMap<String, Object> errors = new HashMap<String, Object>();
    // TextUtils.isEmpty treats both null and "" as empty, so such messages leave the error map
    // empty.
    if (!TextUtils.isEmpty(errorMsg)) {
      errors.put(ErrorMsgKeys.ERROR_MSG, errorMsg);
    }

    APFAnswers.getInstance().recordMetricWithModifier(APM_NAME, metrics, dimensions, errors, BIZ_NAME,
        LogLevel2.Info);
  }

  /**
   * Unlike the other reports, the caller's method string becomes the event name, and the dimension
   * and error maps are sent empty.
   */
  public static void reportLoginStatus(String method, int status) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "53923")) {
      ipChange.ipc$dispatch("53923", new Object[]{method, status});
      return;
    }
    HashMap<String, Number> metrics = new HashMap<>();
    metrics.put("eleme_imbuy_js_loginim_bybuser_status", status);
    HashMap<String, String> dimensions = new HashMap<>();
    APFAnswers.getInstance().recordMetricWithModifier(method, metrics, dimensions, new HashMap<String, Object>(), BIZ_NAME,
        LogLevel2.Info);
  }

  /**
   * 加入粉丝群
   */
  public static void reportJoinFansGroup(int success, long cost, String fromSource, String errorCode,
                                         String errorMsg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "53893")) {
      ipChange.ipc$dispatch("53893", new Object[]{success, cost, fromSource, errorCode, errorMsg});
      return;
    }
    HashMap<String, Number> metrics = new HashMap<>();
    metrics.put(MetricKeys.SUCCESS, success);
    metrics.put("cost", cost);
    // fromSource and errorCode are stored as given, even when null, since HashMap accepts null
    // values.
    HashMap<String, String> dimensions = new HashMap<>();
    dimensions.put("role", "10");
    dimensions.put("fromSource", fromSource);
    dimensions.put("errorCode", errorCode);
    dimensions.put("isnative", "1");
    HashMap<String, Object> errors = new HashMap<>();
    if (!TextUtils.isEmpty(errorMsg)) {
      errors.put(ErrorMsgKeys.ERROR_MSG, errorMsg);
    }
    APFAnswers.getInstance().recordMetricWithModifier("limoo_join_fans_group", metrics, dimensions, errors,
        BIZ_NAME, LogLevel2.Info);
  }

  public static void reportLoginToken(int status, int code, String errorCode, String errorMsg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "53869")) {
      ipChange.ipc$dispatch("53869", new Object[]{status, code, errorCode, errorMsg});
      return;
    }
    // Only this report catches any Throwable from building or recording and prints it, so a
    // reporting failure never reaches the caller.
    try {
      HashMap<String, Number> metrics = new HashMap();
      metrics.put("status", status);
      // The session metric is 1 only for an exact, case-sensitive match of this message, otherwise
      // 0, including when errorMsg is null.
      if ("FAIL_SYS_SESSION_EXPIRED".equals(errorMsg)) {
        metrics.put("session", 1);
      } else {
        metrics.put("session", 0);
      }
      HashMap<String, String> dimensions = new HashMap<>();
      dimensions.put("code", "" + code);
      dimensions.put("errorCode", errorCode);
      HashMap<String, Object> errors = new HashMap<>();
      if (!TextUtils.isEmpty(errorMsg)) {
        errors.put(ErrorMsgKeys.ERROR_MSG, errorMsg);
      }
      APFAnswers.getInstance().recordMetricWithModifier("limoo_get_login_token", metrics, dimensions, errors,
          BIZ_NAME, LogLevel2.Info);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static void reportRouterCache(String stage, String url) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "53909")) {
      ipChange.ipc$dispatch("53909", new Object[]{stage, url});
      return;
    }
    HashMap<String, Number> metrics = new HashMap();
    // Success is fixed at 0 for every router cache event; the stage dimension tells the events
    // apart.
    metrics.put(MetricKeys.SUCCESS, 0);
    HashMap<String, String> dimensions = new HashMap<>();
    dimensions.put("stage", stage);
    HashMap<String, Object> errors = new HashMap<>();
    if (!TextUtils.isEmpty(url)) {
      // The URL goes into the error map rather than the dimensions.
      errors.put("url", url);
    }
    APFAnswers.getInstance().recordMetricWithModifier("limoo_router_cache_work", metrics, dimensions, errors,
        BIZ_NAME, LogLevel2.Info);
  }
}
