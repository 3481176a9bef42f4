/*
 * Exposes two WindVane JS bridge actions to web pages: "canShowPop" asks PopController whether a
 * pop for a spaceCode may show, and "popCdpFeedback" records a page's feedback about a pop.
 * execute dispatches on the action name and returns false for an empty or unrecognised action.
 * Feedback first passes the PopController.enableFeedback gate, then optionally forwards the JSON
 * to CdpManager, writes a show record through PopDao for "AdShow", and finally reports the outcome
 * and elapsed time to PopTracker through monitor.
 */
package me.ele.pops2.popcontrol.api.js;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.pops2.popcontrol.model.PopFeedbackResult;
import me.ele.pops2.popcontrol.model.PopShowResult;
import me.ele.pops2.popcontrol.PopController;
import me.ele.pops2.popcontrol.db.PopDao;
import me.ele.pops2.popcontrol.tracking.PopTracker;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "EleWebContainer_JsBridge",
  stringKey = ElePopJSPlugin.NAME)
public class ElePopJSPlugin extends WVApiPlugin {

  private static final String TAG = "CanShowPopJSPlugin";

  public final static String NAME = "ElePopAPI";

  @Override
  protected boolean execute(String action, String params, WVCallBackContext callback) {
    AppLogger.logDebugFormat("epops", TAG, "execute action=%s, params=%s", action, params);
    if (TextUtils.isEmpty(action)) {
      return false;
    }

    if ("canShowPop".equals(action)) {
      return handleCanShowPop(params, callback);
    }

    if ("popCdpFeedback".equals(action)) {
      handlePopCdpFeedBack(params, callback);
      return true;
    }

    return false;
  }

  /**
   * Error payloads carry a single "message" key; on the feedback path msg can be the error code
   * from PopFeedbackResult rather than readable text.
   */
  private void error(WVCallBackContext callback, String msg) {
    WVResult result = new WVResult();
    result.addData("message", msg);
    callback.error(result);
  }

  private void success(WVCallBackContext callback) {
    WVResult result = new WVResult();
    result.addData("success", true);
    callback.success(result);
  }

  /**
   * Each of the three validation steps answers through callback.error and returns false; only a
   * parsed object with a non-empty spaceCode reaches PopController, with "jsAPI" passed as the
   * caller source. For example, {"spaceCode":"home"} succeeds with "show" and "errCode" copied
   * from the PopShowResult.
   */
  private boolean handleCanShowPop(String params, WVCallBackContext callback) {
    JSONObject jsonObject;
    try {
      jsonObject = JSON.parseObject(params);
    } catch (Throwable ignore) {
      WVResult result = new WVResult();
      result.addData("message", "params error");
      callback.error(result);
      return false;
    }

    // Parsing can yield null instead of throwing, for instance for blank text, so this case is
    // checked separately from the parse failure above.
    if (jsonObject == null) {
      WVResult result = new WVResult();
      result.addData("message", "params is null");
      callback.error(result);
      return false;
    }

    String spaceCode = jsonObject.getString("spaceCode");
    if (TextUtils.isEmpty(spaceCode)) {
      WVResult result = new WVResult();
      result.addData("message", "spaceCode is empty");
      callback.error(result);
      return false;
    }

    WVResult result = new WVResult();
    PopShowResult ret = PopController.getInstance().canShowPopForResultApi(this.getContext(), spaceCode, "jsAPI");
    result.addData("show", ret.shown);
    result.addData("errCode", ret.errorCode);
    callback.success(result);
    return true;
  }


  private void handlePopCdpFeedBack(String params, WVCallBackContext callback) {

    AppLogger.logDebugFormat("epops", TAG, "handlePopCdpFeedBack params=%s", params);
    // Start of the timing that monitor reports as the consume time, including the failure branch.
    long startTime = System.currentTimeMillis();

    JSONObject jsonObject;
    try {
      jsonObject = JSON.parseObject(params);
    } catch (Throwable ignore) {
      error(callback, "params error");
      return;
    }

    if (jsonObject == null) {
      error(callback, "params is null");
      return;
    }

    // When feedback is disabled, the page gets the error code and the tracker still gets a failed
    // report; nothing is forwarded or stored.
    PopFeedbackResult result = PopController.getInstance().enableFeedback();
    if (!result.success) {
      error(callback, result.errorCode);
      monitor(false, startTime, jsonObject, result.errorCode);
      return;
    }

    // The flag defaults to true when the key is absent, so {} forwards to CdpManager and only an
    // explicit {"useCdpFeedback":false} skips it. monitor reads the same key with getBooleanValue,
    // which gives false when absent, so the reported flag can differ from the one used here.
    boolean useCdpFeedback = !jsonObject.containsKey("useCdpFeedback") || jsonObject.getBooleanValue("useCdpFeedback");
    if (useCdpFeedback) {
      CdpManager.getInstance().cdpFeedbackFromJson(jsonObject);
    }

    String behavior = jsonObject.getString("behavior");
    String spaceCode = jsonObject.getString("spaceCode");
    boolean insertPopShowRecord = false;
    // Only an "AdShow" behaviour with a non-empty spaceCode stores a show record.
    // insertPopShowRecord becomes the tracker's success flag, so other behaviours report
    // success=false even though the page receives success.
    if ("AdShow".equals(behavior) && !TextUtils.isEmpty(spaceCode)) {
      PopDao.getInstance().insertPopShow(spaceCode);
      insertPopShowRecord = true;
    }
    monitor(insertPopShowRecord, startTime, jsonObject, null);

    success(callback);
    AppLogger.logDebug("epops", TAG, "handlePopCdpFeedBack finish");
  }

  /**
   * Copies the interesting request fields into the event detail; getBooleanValue turns a missing
   * key into false, and a null or empty errorCode becomes "". The consume time is measured from
   * startTime up to this call.
   */
  private void monitor(boolean insertPopShowRecord, final long startTime, JSONObject jsonObject, String errorCode) {
    Map<String, Object> extraInfo = new HashMap<>();
    extraInfo.put("useCdpFeedback", jsonObject.getBooleanValue("useCdpFeedback"));
    extraInfo.put("spaceCode", jsonObject.getString("spaceCode"));
    extraInfo.put("behavior", jsonObject.getString("behavior"));
    extraInfo.put("spaceObjectId", jsonObject.getString("spaceObjectId"));
    extraInfo.put("immediate", jsonObject.getBooleanValue("immediate"));
    extraInfo.put("errorCode", TextUtils.isEmpty(errorCode) ? "" : errorCode);
    extraInfo.put("from", "JSAPI");

    PopTracker.reportFeedback(insertPopShowRecord, System.currentTimeMillis() - startTime, jsonObject.getString("spaceCode"), extraInfo);
  }

}
