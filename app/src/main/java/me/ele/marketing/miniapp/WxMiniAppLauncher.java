package me.ele.marketing.miniapp;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

import me.ele.marketing.util.MarketingLog;

public class WxMiniAppLauncher {

  /** public consts */
  public static final int SUCCESS = 0;
  /**
   * LAUNCHED has the same value as SUCCESS (0), so a caller cannot tell them apart, and a check
   * against either one matches a successful send.
   */
  public static final int LAUNCHED = 0;
  public static final int ERROR_LAUNCH = -1;
  public static final int ERROR_APP_NOT_INSTALLED = -2;
  public static final int ERROR_NOT_SUPPORTED = -3;
  public static final int EMPTY_USER_NAME = -4;

  /** log */
  private static final String TAG = "WxMiniAppLauncher";
  private static final boolean ENABLED = true;

  /** wx api */
  private final Context context;
  private final IWXAPI api;

  /**
   * The API object is created for this app id and registered at once, so every later launch goes
   * through a registered instance.
   */
  public WxMiniAppLauncher(@NonNull Context context, @NonNull String wxSdkAppid) {
    this.context = context;
    this.api = WXAPIFactory.createWXAPI(context, wxSdkAppid, true);
    this.api.registerApp(wxSdkAppid);
  }

  /**
   * Checks run in a fixed order, install first and then username, so an empty username on a phone
   * without the app returns ERROR_APP_NOT_INSTALLED. ERROR_NOT_SUPPORTED is never returned here.
   */
  public @LaunchMarker int launch(@NonNull String username, @NonNull String path,int type) {
    log("---[launch]------------------------------------------------------------------------");
    log("---[launch]---userName----------" + username);
    log("---[launch]---path--------------" + path);
    log("---[launch]---miniprogramType---" + type);

    // phone has not wx installed
    if (!WxUtils.isWxInstalled(context)) {
      return ERROR_APP_NOT_INSTALLED;
    }

    // check user name
    if (TextUtils.isEmpty(username)) return EMPTY_USER_NAME;

    // launch
    try {
      WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
      req.userName = username;
      req.path = path;
      // include MiniProgramType value: 0 - release version | 1 - test version | 2 - dev version
      req.miniprogramType = toMiniProgramType(type);

      // Any exception while building or sending the request is logged below and ends as
      // ERROR_LAUNCH.
      return api.sendReq(req) ? LAUNCHED : ERROR_LAUNCH;
    } catch (Throwable error) {
      logError("---[launch]---catch-error---", error);
    }

    // failure at 「 LAUNCH 」
    return ERROR_LAUNCH;
  }

  /** check and convert mini program type value */
  private static int toMiniProgramType(int type) {
    // include MiniProgramType value: 0 - release version | 1 - test version | 2 - dev version
    final boolean condition = Arrays.asList(0, 1, 2).contains(type);

    // return type if pass, else return 0 - release version
    return condition ? type : 0;
  }

  /**
   * With SOURCE retention the marker is dropped at compile time and does not restrict which ints
   * are returned.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface LaunchMarker {}

  /** self logger */
  private static void log(@NonNull String message) {
    if (ENABLED) MarketingLog.info(TAG, message);
  }

  /** self logger */
  private static void logError(@NonNull String message, @NonNull Throwable error) {
    if (ENABLED) MarketingLog.error(TAG, message, new Throwable(message, error));
  }
}
