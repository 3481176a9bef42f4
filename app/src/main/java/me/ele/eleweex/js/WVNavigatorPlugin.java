/*
 * Handles native actions that web pages call through the WindVane bridge: closing the hosting
 * activity with an optional result, routing a URL, showing or hiding a loading dialog, and
 * reporting screen metrics. execute picks a handler by action name and returns that handler's
 * boolean, or false for an unknown action. The only state kept across calls is one LoadingDialog.
 * showLoading creates it on first use and hideLoading dismisses it, so the two calls pair up on
 * the same plugin instance.
 */
package me.ele.eleweex.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.base.utils.ScreenUtil2;
import me.ele.eleweex.EleWeex;
import me.ele.router.RouteRequest;

public class WVNavigatorPlugin extends WVApiPlugin {

  private static transient IpChange $ipChange;

  /**
   * Stays null until the first showLoading and is reused after that. hideLoading treats a null
   * dialog as nothing to hide.
   */
  private LoadingDialog loadingDialog;

  @Override
  public boolean execute(String action, String params, WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180892")) {
      return (boolean)ipChange.ipc$dispatch("180892",new Object[]{this, action, params, callbackContext});
    }
    switch (action) {
      case "close":
        return close(params, callbackContext);
      case "openURL":
        return openUrl(params, callbackContext);
      case "showLoading":
        return showLoading(callbackContext);
      case "hideLoading":
        return hideLoading(callbackContext);
      case "getDeviceInfo":
        return getDeviceInfo(callbackContext);
      default:
        return false;
    }
  }

  private boolean getDeviceInfo(WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180906")) {
      return (boolean)ipChange.ipc$dispatch("180906",new Object[]{this, callbackContext});
    }
    // Each dimension is whatever ScreenUtil2 returns, boxed as an Integer. The callback always
    // receives success, and the method always returns true.
    WVResult response = new WVResult();
    response.addData("statusBarHeight", Integer.valueOf(ScreenUtil2.getStatusBarHeight()));
    response.addData("screenWidth", Integer.valueOf(ScreenUtil2.getScreenWidth()));
    response.addData("screenHeight", Integer.valueOf(ScreenUtil2.getScreenHeight()));
    callbackContext.success(response);
    return true;
  }

  private boolean close(String params, WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180885")) {
      return (boolean)ipChange.ipc$dispatch("180885",new Object[]{this, params, callbackContext});
    }
    // The web view's context is resolved to its Activity. When none is found, nothing is finished
    // and the method returns false.
    Context context = callbackContext.getWebview().getContext();
    Activity activity = ViewUtils5.getActivity(context);
    if (activity != null) {
      // The raw params string, not a parsed value, is attached under EleWeex.KEY_DATA with result
      // code 200. Empty params finish the activity without setting a result.
      if (StringUtils2.isNotEmpty(params)) {
        Intent intent = new Intent();
        intent.putExtra(EleWeex.KEY_DATA, params);
        activity.setResult(200, intent);
      }
      activity.finish();
      return true;
    } else {
      return false;
    }
  }

  private boolean openUrl(String params, WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180924")) {
      return (boolean)ipChange.ipc$dispatch("180924",new Object[]{this, params, callbackContext});
    }
    String url;
    try {
      // Any exception while parsing params or reading url is reported through the error callback
      // as "url key is empty", and the method returns false.
      JSONObject object = JSON.parseObject(params);
      url = object.getString("url");
    } catch (Exception e) {
      callbackContext.error("url key is empty");
      return false;
    }
    Context context = callbackContext.getWebview().getContext();
    RouteRequest.Builder builder = RouteRequest.newBuilder(context, url);
    // A request code is added only when the URL text does not already mention scheme_request_code,
    // so a value the caller supplied is kept. Otherwise ACTIVITY_REQUEST_CODE, 803, is put as a
    // route parameter.
    if (!url.contains("scheme_request_code")) {
      builder.putParam("scheme_request_code", Integer.valueOf(EleWeex.ACTIVITY_REQUEST_CODE));
    }
    RouteRequest request = builder.build();
    // The built request is turned back into a string and handed to SchemeDispatcher. Its outcome
    // is not checked, and true is returned.
    SchemeDispatcher.dispatchUrl(context, request.toString());
    return true;
  }

  private boolean showLoading(WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180934")) {
      return (boolean)ipChange.ipc$dispatch("180934",new Object[]{this, callbackContext});
    }
    // If a dialog is already showing, the call does nothing and returns false, so repeated calls
    // don't stack dialogs.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      return false;
    }
    // The dialog is bound to the context of the web view that was current at first use.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(callbackContext.getWebview().getContext());
    }
    loadingDialog.show();
    return true;
  }

  private boolean hideLoading(WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180917")) {
      return (boolean)ipChange.ipc$dispatch("180917",new Object[]{this, callbackContext});
    }
    // Returns false when no dialog was ever created or when it is already hidden.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
      return true;
    }
    return false;
  }
}
