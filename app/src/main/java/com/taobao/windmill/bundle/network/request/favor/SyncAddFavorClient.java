/*
 * Calls the add-favorite API synchronously through the inherited execute and returns the
 * data.result flag as the response data; it extends the raw base type, so Boolean is fixed only by
 * these overrides.
 */
package com.taobao.windmill.bundle.network.request.favor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * 添加收藏
 */
public class SyncAddFavorClient extends SyncMtopRequestClient {

  public SyncAddFavorClient(FavorOptParam params) {
    super(params);
  }

  @Override
  public String getApiName() {
    return API();
  }

  @Override
  protected String getApiVersion() {
    return "1.0";
  }

  /**
   * Static so callers can get the API name without building a client, whose constructor already
   * prepares a request.
   */
  public static String API(){
    return "mtop.taobao.miniapp.user.add.favorite";
  }

  @Override
  protected void configMtopRequest(MtopRequest mtopRequest) {
    // Runs after super so these forced true values replace whatever the params set.
    super.configMtopRequest(mtopRequest);
    mtopRequest.setNeedEcode(true);
    mtopRequest.setNeedSession(true);

  }

  @Override
  protected Boolean configSuccessResponse(String responseBody) {
    Boolean responseT = null;
    if (!TextUtils.isEmpty(responseBody)) {
      JSONObject object = JSON.parseObject(responseBody);
      object = object.getJSONObject("data");
      if (object != null && !object.isEmpty()){
        // getBooleanValue yields false when result is absent. Null comes back only for an empty
        // body or for missing or empty data.
        responseT = object.getBooleanValue("result");
      }
    }
    return responseT;
  }

  @Override
  protected Boolean configFailureResponse(String responseBody) {
    // Always null, so a failed call reports its error only through errorCode and errorMsg.
    return null;
  }
}
