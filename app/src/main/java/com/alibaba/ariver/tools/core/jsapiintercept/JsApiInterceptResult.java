/*
 * Carries one interceptor's decision about a JS API call: whether to replace the real call, the
 * JSON result to hand back instead, and an optional delay before returning it. The manager stops
 * at the first result whose intercept flag is set.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.fastjson.JSONObject;

public class JsApiInterceptResult {

  /**
   * The delay fields are set only through setters; both factories leave them false and zero.
   */
  private boolean needReturnResultDelay = false;
  private long delayTime;
  private boolean interceptJsApiCall;
  private JSONObject mockedJsApiCallResult;
  /**
   * Shared by every doNothing result, so changing it alters all of them.
   */
  private static JSONObject EMPTY = new JSONObject();

  public boolean needReturnResultDelay() {
    return needReturnResultDelay;
  }

  public void setNeedReturnResultDelay(boolean needReturnResultDelay) {
    this.needReturnResultDelay = needReturnResultDelay;
  }

  public long getDelayTime() {
    return delayTime;
  }

  public void setDelayTime(long delayTime) {
    this.delayTime = delayTime;
  }

  public JsApiInterceptResult(boolean interceptJsApiCall,
                              JSONObject mockedJsApiCallResult) {
    this.interceptJsApiCall = interceptJsApiCall;
    this.mockedJsApiCallResult = mockedJsApiCallResult;
  }

  public static JsApiInterceptResult intercept(JSONObject mockedResult) {
    return new JsApiInterceptResult(true, mockedResult);
  }

  public static JsApiInterceptResult doNothing() {
    // Declines to intercept and carries the shared empty object instead of null.
    return new JsApiInterceptResult(false, EMPTY);
  }

  public boolean needInterceptJsApiCall() {
    return interceptJsApiCall;
  }

  public void setInterceptJsApiCall(boolean interceptJsApiCall) {
    this.interceptJsApiCall = interceptJsApiCall;
  }

  public JSONObject getMockedJsApiCallResult() {
    return mockedJsApiCallResult;
  }

  public void setMockedJsApiCallResult(JSONObject mockedJsApiCallResult) {
    this.mockedJsApiCallResult = mockedJsApiCallResult;
  }
}
