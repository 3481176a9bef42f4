/*
 * Turns a JSON parameter string from a JavaScript bridge call into a WeChat mini app launch and
 * reports the outcome through the WindVane callback. handle validates the input, reads userName,
 * path and miniProgramType, and runs WxMiniAppLauncher with the app's WeChat app id. It then hands
 * the launcher's int code to sendResultCode. Each path ends in sendSuccess or sendError, and both
 * do nothing when the callback is null. Replies are WVResult objects with a success flag and, for
 * errors, a code from the ERROR_ constants plus a message.
 */
package me.ele.marketing.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.base.AppConfig2;
import me.ele.marketing.miniapp.WxMiniAppLauncher;
import me.ele.marketing.util.MarketingLog;

/**
 * The implementation of {@link LaunchHandler} to launch Wechat mini app.
 */
public final class LaunchWxMiniAppHandler implements LaunchHandler {
  private static transient IpChange $ipChange;

  /**
   * Substituted wherever a path or message is missing, so replies and launch arguments never carry
   * null.
   */
  @NonNull
  private static final String EMPTY_STRING = "";

  private static final boolean LOG_ENABLED = true;

  static {
    ReportUtil.addClassCallTime(-1504217824);
    ReportUtil.addClassCallTime(-1661566775);
  }

  @Override
  public void handle(@NonNull Context context, @Nullable String params, @Nullable WVCallBackContext callback) {
    IpChange ipChange = $ipChange;
    // If the instant runtime has a replacement registered for this method's ID, the call is
    // forwarded with the same arguments and the body below is skipped.
    if (AndroidInstantRuntime.support(ipChange, "24464")) {
      ipChange.ipc$dispatch("24464", new Object[]{this, context, params, callback});
      return;
    }

    logI("---[handle]------------------------------------------------------------------------");
    logI("---[handle]---context----" + context);
    logI("---[handle]---params-----" + params);
    logI("---[handle]---callback---" + callback);

    // TextUtils.isEmpty covers both null and "", so a call without parameters is rejected before
    // any parsing.
    if (TextUtils.isEmpty(params)) {
      sendError(callback, invalidParamsResult());
      return;
    }

    // The catch covers parsing, launcher construction and the launch itself; any Throwable becomes
    // the general error -1000 carrying the throwable's message.
    try {
      JSONObject jsonObject = JSON.parseObject(params);
      // If the parser yields null instead of an object, it is reported as invalid parameters.
      if (jsonObject == null) {
        sendError(callback, invalidParamsResult());
        return;
      }

      String userName = jsonObject.getString(KEY_USER_NAME);
      // userName is the only required field; path and miniProgramType fall back to defaults.
      if (TextUtils.isEmpty(userName)) {
        sendError(callback, invalidParamsResult());
        return;
      }

      // The WeChat app id comes from AppConfig2.WeixinAppConfig, never from the page's parameters.
      WxMiniAppLauncher launcher = new WxMiniAppLauncher(
          context,
          AppConfig2.WeixinAppConfig.appId
      );

      // Example: {"userName":"abc","miniProgramType":2} launches with an empty path and type 2,
      // and a result of 0 becomes a success reply.
      @LaunchMarker
      int result = launcher.launch(
          userName,
          getPath(jsonObject),
          getMiniProgramType(jsonObject)
      );

      sendResultCode(callback, result);
    } catch (Throwable t) {
      // getMessage can return null; errorResultWithMessage turns null or empty into an empty
      // message.
      sendError(callback, errorResultWithMessage(t.getMessage()));
    }
  }

  /**
   * A missing or null path becomes an empty string, and an exception while reading it is swallowed
   * the same way, so a bad path never fails the launch.
   */
  @NonNull
  private static String getPath(JSONObject jsonObject) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24458")) {
      return (String) ipChange.ipc$dispatch("24458", new Object[]{jsonObject});
    }

    try {
      String path = jsonObject.getString(KEY_PATH);
      return path == null ? EMPTY_STRING : path;
    } catch (Throwable t) {
      return EMPTY_STRING;
    }
  }

  private static final String KEY_USER_NAME = "userName";
  private static final String KEY_PATH = "path";
  private static final String KEY_MINI_PROGRAM_TYPE = "miniProgramType";

  /**
   * Falls back to 0 when miniProgramType is absent or cannot be read as an integer, for example a
   * non-numeric string.
   */
  private static int getMiniProgramType(JSONObject jsonObject) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24449")) {
      return (Integer) ipChange.ipc$dispatch("24449", new Object[]{jsonObject});
    }

    try {
      Integer type = jsonObject.getInteger(KEY_MINI_PROGRAM_TYPE);
      return type == null ? 0 : type;
    } catch (Throwable t) {
      return 0;
    }
  }

  private static void sendResultCode(@Nullable WVCallBackContext callback, @LaunchMarker int resultCode) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24588")) {
      ipChange.ipc$dispatch("24588", new Object[]{callback, resultCode});
      return;
    }

    // Maps the launcher's result code to the JSBridge result.
    switch (resultCode) {

      // Only 0 counts as success; -2 maps to -1004, -3 to -1005 and -4 to -1006.
      case 0: {
        sendSuccess(callback, successResult());
        break;
      }

      case -2: {
        sendError(callback, launchFailedResult());
        break;
      }

      case -3: {
        sendError(callback, unsupportedResult());
        break;
      }

      case -4: {
        sendError(callback, invalidParamsResult());
        break;
      }

      // Any other code, for example -1 or 1, yields the general error -1000 with an empty message.
      default: {
        sendError(callback, unknownErrorResult());
        break;
      }
    }
  }

  /**
   * A null callback means the reply is dropped without any trace.
   */
  private static void sendSuccess(@Nullable WVCallBackContext callback, @NonNull WVResult result) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24405")) {
      ipChange.ipc$dispatch("24405", new Object[]{callback, result});
      return;
    }

    if (callback == null) {
      return;
    }
    callback.success(result);
  }

  /**
   * Same as sendSuccess but for failures; a null callback drops the result.
   */
  private static void sendError(@Nullable WVCallBackContext callback, @NonNull WVResult result) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24399")) {
      ipChange.ipc$dispatch("24399", new Object[]{callback, result});
      return;
    }

    if (callback == null) {
      return;
    }
    callback.error(result);
  }

  private static final String KEY_SUCCESS = "success";
  private static final String KEY_ERROR = "error";
  private static final String KEY_ERROR_MESSAGE = "errorMessage";

  @NonNull
  private static WVResult successResult() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24653")) {
      return (WVResult) ipChange.ipc$dispatch("24653", new Object[0]);
    }

    WVResult result = new WVResult();
    // Success replies carry only success=true, with no error or errorMessage fields.
    result.addData(KEY_SUCCESS, true);
    return result;
  }

  @NonNull
  private static WVResult unknownErrorResult() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24422")) {
      return (WVResult) ipChange.ipc$dispatch("24422", new Object[0]);
    }

    return buildErrorResult(ERROR_GENERAL, EMPTY_STRING);
  }

  @NonNull
  private static WVResult errorResultWithMessage(@NonNull String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24427")) {
      return (WVResult) ipChange.ipc$dispatch("24427", new Object[]{message});
    }

    return buildErrorResult(ERROR_GENERAL, TextUtils.isEmpty(message) ? EMPTY_STRING : message);
  }

  @NonNull
  private static WVResult launchFailedResult() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24434")) {
      return (WVResult) ipChange.ipc$dispatch("24434", new Object[0]);
    }

    return buildErrorResult(ERROR_LAUNCH_FAILED, EMPTY_STRING);
  }

  @NonNull
  private static WVResult unsupportedResult() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24443")) {
      return (WVResult) ipChange.ipc$dispatch("24443", new Object[0]);
    }

    return buildErrorResult(ERROR_UNSUPPORTED, EMPTY_STRING);
  }

  @NonNull
  private static WVResult invalidParamsResult() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24416")) {
      return (WVResult) ipChange.ipc$dispatch("24416", new Object[0]);
    }

    return buildErrorResult(ERROR_INVALID_PARAMS, EMPTY_STRING);
  }

  /**
   * These codes reach the page under the "error" key; the launcher's own result codes are always
   * translated into them first.
   */
  private static final int ERROR_GENERAL = -1000;
  private static final int ERROR_LAUNCH_FAILED = -1004;
  private static final int ERROR_UNSUPPORTED = -1005;
  private static final int ERROR_INVALID_PARAMS = -1006;

  @NonNull
  private static WVResult buildErrorResult(int errorCode, @NonNull String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24411")) {
      return (WVResult) ipChange.ipc$dispatch("24411", new Object[]{errorCode, message});
    }

    // Example: launchFailedResult() yields success=false, error=-1004 and an empty errorMessage.
    WVResult result = new WVResult();
    result.addData(KEY_SUCCESS, false);
    result.addData(KEY_ERROR, errorCode);
    result.addData(KEY_ERROR_MESSAGE, message);
    return result;
  }

  private static void logI(@NonNull String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24600")) {
      ipChange.ipc$dispatch("24600", new Object[]{message});
      return;
    }

    // LOG_ENABLED is a constant true, so each message is logged under the literal tag
    // "LaunchWxMiniAppHandler".
    if (LOG_ENABLED) {
      MarketingLog.info("LaunchWxMiniAppHandler", message);
    }
  }

  /**
   * SOURCE retention means the compiler discards the annotation; it only marks ints holding
   * launcher result codes and enforces no value range.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface LaunchMarker {

  }
}
