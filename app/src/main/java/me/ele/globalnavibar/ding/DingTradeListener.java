/*
 * Adapts Mtop callbacks into onDataSuccess, onFailure and onFinish for subclasses, following the
 * same flow as DingDataListener. A success body is decoded as UTF-8 JSON into a DingResponse and
 * forwarded only when data.data.success is true. Everything else ends in onFailure, and each
 * public entry point then calls onFinish from a finally block. It differs from DingDataListener
 * only in how handleError digs the failure details out of the body.
 */
package me.ele.globalnavibar.ding;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import me.ele.globalnavibar.util.NaviLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Ding基类Listener
 */
public abstract class DingTradeListener implements IRemoteBaseListener {

  private static final String LOG_TAG = "DingManager";

  /**
   * Prefixes every log line and failure message built here.
   */
  private String bizName;

  public DingTradeListener(String bizName) {
    this.bizName = bizName;
  }

  /**
   * Reports a missing required key to onFailure with the fixed code KEY_ERROR; it does not call
   * onFinish.
   */
  protected void handleEmptyKey(MtopResponse response, DingResponse dingResponse, String key) {
    NaviLog.printError(LOG_TAG, this.bizName + " error , key:" + key + " isEmpty");
    this.onFailure(response, dingResponse, "KEY_ERROR", this.bizName + " error , key:" + key + " isEmpty");
  }

  /**
   * onFailure is called from the finally block, so it runs on every path here, including the early
   * returns, where errorCode is still null.
   */
  private void handleError(MtopResponse response, DingResponse dingResponse, Throwable throwable) {
    String errorCode = null;
    String errorMsg = null;
    try {
      if (dingResponse == null) {
        NaviLog.printInfoWithThrowable(LOG_TAG, this.bizName + " error, response is null", throwable);
        errorMsg = this.bizName + " error, response is null" + (throwable != null
            ? Log.getStackTraceString(throwable) : "");
        return;
      }
      JSONObject rootData = dingResponse.data;
      if (rootData == null || rootData.isEmpty()) {
        NaviLog.printInfoWithThrowable(LOG_TAG, this.bizName + " error, response root data is empty", throwable);
        errorMsg = this.bizName + " error, response root data is empty" + (throwable != null
            ? Log.getStackTraceString(throwable) : "");
        return;
      }
      // Failure details come from data.data, the same object onSuccess tested, using the
      // resultCode and resultMsg keys. For example,
      // {"data":{"data":{"success":false,"resultCode":"X","resultMsg":"m"}}} reaches onFailure
      // with "X" and "m".
      JSONObject bizData = rootData.getJSONObject("data");
      if (bizData == null || bizData.isEmpty()) {
        NaviLog.printInfoWithThrowable(LOG_TAG, this.bizName + " error, response root biz data is empty", throwable);
        errorMsg = this.bizName + " error, response root biz data is empty" + (throwable != null
            ? Log.getStackTraceString(throwable) : "");
        return;
      }
      // A missing success key reads as false; missing resultCode or resultMsg give null.
      boolean flagSuccess = bizData.getBooleanValue("success");
      JSONObject flagData = bizData.getJSONObject("data");
      errorCode = bizData.getString("resultCode");
      errorMsg = bizData.getString("resultMsg");
      if (!flagSuccess) {
        NaviLog.printError(LOG_TAG, this.bizName + " error success is not true, errorCode: "
            + errorCode + ", errorMsg: " + errorMsg);
      } else {
        // bizData is already known to be non-empty here, so only a missing third-level
        // data.data.data object selects the empty-data log.
        if (flagData == null || bizData.isEmpty()) {
          NaviLog.printError(LOG_TAG, this.bizName + " error data isEmpty, errorCode: "
              + errorCode + ", errorMsg: " + errorMsg);
        } else {
          NaviLog.printInfoWithThrowable(LOG_TAG, this.bizName + " error unknow, errorCode: "
              + errorCode + ", errorMsg: " + errorMsg, throwable);
        }
      }
    } finally {
      this.onFailure(response, dingResponse, errorCode, errorMsg);
    }

  }

  /**
   * No parsed body exists for a transport error, so dingResponse is null and the code and message
   * come from the MtopResponse.
   */
  @Override
  public final void onSystemError(int i, MtopResponse response, Object o) {
    NaviLog.printError(LOG_TAG, this.bizName + " onSystemError errorType is " + i);
    try {
      String errorMsg = response.getRetMsg();
      String errorCode = response.getRetCode();

      this.onFailure(response, null, errorCode, errorMsg);
    } finally {
      this.onFinish();
    }
  }

  @Override
  public final void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
    try {
      // A null body throws here, and a null parse result throws at the .data read; both end in the
      // catch.
      String resultStr = new String(response.getBytedata(), "utf-8");
      DingResponse dingResponse = JSON.parseObject(resultStr, DingResponse.class);
      if (dingResponse.data == null){
          handleError(response, dingResponse, null);
          return;
      }
      // 如果 data.data.success = true 则回调成功分支，否则回调失败分支
      JSONObject flagData = dingResponse.data.getJSONObject("data");
      // 判断是否调用成功
      if (flagData == null){
        this.handleError(response, dingResponse, null);
        return;
      }
      // Missing success reads as false and is treated as a failure.
      boolean success = flagData.getBooleanValue("success");
      if (success) {
        this.onDataSuccess(response, dingResponse, flagData);
      } else {
        this.handleError(response, dingResponse, null);
      }
    } catch (Throwable throwable) {

      // Also catches exceptions thrown by onDataSuccess, so onFailure may follow a completed
      // onDataSuccess in the same call.
      this.handleError(response, null, throwable);
    } finally {
      this.onFinish();
    }
  }

  /**
   * Same handling as onSystemError; only the log label differs.
   */
  @Override
  public final void onError(int i, MtopResponse response, Object o) {
    NaviLog.printError(LOG_TAG, this.bizName + " onError errorType is " + i);
    try {
      String errorMsg = response.getRetMsg();
      String errorCode = response.getRetCode();

      this.onFailure(response, null, errorCode, errorMsg);
    } finally {
      this.onFinish();
    }
  }

  /**
   * 全分支最终回调
   */
  public abstract void onFinish();

  /**
   * Mtop返回的业务数据成功
   *
   * @param response      业务请求原始返回
   * @param dingResponse  Ding返回解析
   * @param taobaoDingOut Ding返回解析的实际业务数据
   */
  public abstract void onDataSuccess(MtopResponse response, DingResponse dingResponse, JSONObject taobaoDingOut);

  /**
   * dingResponse is null for transport errors and caught exceptions; errorCode may be null.
   */
  public abstract void onFailure(MtopResponse response, DingResponse dingResponse, String errorCode, String errorMsg);

}
