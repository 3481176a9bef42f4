/*
 * Synchronous client for the user task list API. On success it converts the response's "data"
 * object into BonusInfo and keeps that object's JSON text in originData. Failures yield null data.
 */
package com.taobao.windmill.bundle.network.request.bonus;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

public class SyncGetBonusInfoClient extends SyncMtopRequestClient<SyncGetBonusInfoParam, BonusInfo> {

  private static final String TAG = "SyncGetBonusInfoClient";

  public SyncGetBonusInfoClient(SyncGetBonusInfoParam params) {
    super(params);
  }

  @Override
  protected String getApiName() {
    return "mtop.taobao.miniapp.user.task.list";
  }

  @Override
  protected String getApiVersion() {
    return "1.0";
  }

  @Override
  protected BonusInfo configSuccessResponse(String responseBody) {
    BonusInfo responseT = null;
    if (!TextUtils.isEmpty(responseBody)) {
      // A body that is not JSON throws here; execute catches it and returns a failure response.
      JSONObject object = JSON.parseObject(responseBody);
      object = object.getJSONObject("data");
      if (object != null && !object.isEmpty()) {
        try {
          // A conversion error is logged and swallowed, so execute can report success with null
          // data.
          responseT = object.toJavaObject(BonusInfo.class);
        } catch (Exception e) {
          Log.e(TAG, "configSuccessResponse: ", e);
        }
        if (responseT != null) {
          // originData keeps the serialised "data" object, not the full response body.
          responseT.originData = object.toJSONString();
        }
      }
    }
    return responseT;
  }

  @Override
  protected BonusInfo configFailureResponse(String responseBody) {
    return null;
  }
}
