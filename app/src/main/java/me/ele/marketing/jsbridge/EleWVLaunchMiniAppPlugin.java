/*
 * Serves a WindVane JavaScript bridge plugin that routes the launchWxMiniApp action to a new
 * LaunchWxMiniAppHandler, which parses the parameters and answers the callback. Each execute call
 * first logs the action, params and callback through logI, which writes to MarketingLog under TAG
 * because LOG is a constant true.
 */
package me.ele.marketing.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.marketing.util.MarketingLog;

/**
 * The handler for WebView to launch Wechat mini app.
 */
public final class EleWVLaunchMiniAppPlugin extends WVApiPlugin {
  private static transient IpChange $ipChange;

  private static final boolean LOG = true;

  private static final String TAG = "EleWVLaunchMiniAppPlugin";
  private static final String ACTION_LAUNCH_WX_MINI_APP = "launchWxMiniApp";

  static {
    ReportUtil.addClassCallTime(-314336423);
  }

  @Override
  protected boolean execute(String action, String params, WVCallBackContext callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24538")) {
      return (Boolean) ipChange.ipc$dispatch("24538", new Object[]{this, action, params, callback});
    }

    logI("---[execute]-----------------------------------------------------------------------");
    logI("---[execute]---action-----" + action);
    logI("---[execute]---params-----" + params);
    logI("---[execute]---callback---" + callback);

    // The match is case-sensitive; returning true marks the action as handled, and the handler
    // receives the web view's context.
    if (ACTION_LAUNCH_WX_MINI_APP.equals(action)) {
      new LaunchWxMiniAppHandler().handle(mWebView._getContext(), params, callback);
      return true;
    }

    // Any other action, null included, gets false and the callback is left untouched.
    return false;
  }

  private static void logI(@NonNull String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24548")) {
      ipChange.ipc$dispatch("24548", new Object[]{message});
      return;
    }

    if (LOG) {
      MarketingLog.info(TAG, message);
    }
  }
}
