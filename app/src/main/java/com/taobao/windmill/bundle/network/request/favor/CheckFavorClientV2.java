/*
 * Calls the favor-check API asynchronously and parses the reply's data object into a
 * CheckFavorModel. Both parse hooks use the same logic, so a business error whose body still
 * carries a non-empty data object also produces a model. The overridden onSuccess and onError
 * report onSuccess whenever the response succeeded or such a model exists, and onFailure
 * otherwise. onSystemError keeps the inherited direct failure.
 */
package com.taobao.windmill.bundle.network.request.favor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.service.IWMLAppService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 判断是否收藏
 */
public class CheckFavorClientV2 extends AsyncMtopRequestClient<FavorOptParam, CheckFavorModel> {

  public CheckFavorClientV2(FavorOptParam params, MtopRequestListener<CheckFavorModel> requestListener) {
    super(params, requestListener);
  }

  public void request() {
    executeAysnc();
  }

  @Override
  protected String getApiVersion() {
    return "1.0";
  }

  @Override
  protected String getApiName() {
    return "mtop.taobao.miniapp.is.my.favor";
  }

  @Override
  protected CheckFavorModel configSuccessResponse(String responseBody) {
    // Returns null for an empty body, a missing data key or an empty data object; for example,
    // {"data":{}} gives null. Malformed JSON makes parseObject throw, and the callbacks below turn
    // that into onFailure.
    CheckFavorModel responseT = null;
    if (!TextUtils.isEmpty(responseBody)) {
      JSONObject object = JSON.parseObject(responseBody);
      object = object.getJSONObject("data");
      if (object != null && !object.isEmpty()) {
        responseT = JSON.parseObject(object.toJSONString(), CheckFavorModel.class);
      }
    }
    return responseT;
  }

  @Override
  protected CheckFavorModel configFailureResponse(String responseBody) {
    CheckFavorModel responseT = null;
    if (!TextUtils.isEmpty(responseBody)) {
      JSONObject object = JSON.parseObject(responseBody);
      object = object.getJSONObject("data");
      if (object != null && !object.isEmpty()) {
        responseT = JSON.parseObject(object.toJSONString(), CheckFavorModel.class);
      }
    }
    return responseT;
  }

  /**
   * mtop success回调
   *
   * @param i
   * @param mtopResponse
   * @param baseOutDo
   * @param o
   */
  @Override
  public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
    MtopRequestListener<CheckFavorModel> requestListener = mRequestListenerRef;
    if (null == requestListener) {
      return;
    }
    try {
      IWMLAppService.CommonResponse<CheckFavorModel> response = buildResponse(mtopResponse);
      // Data alone is enough here. If isApiSuccess was false but configFailureResponse returned a
      // model, the listener still gets onSuccess with that model.
      if (response.success || response.data != null) {
        requestListener.onSuccess(response.data);
      } else {
        //接口异常中断流程
        requestListener.onFailure(mtopResponse);
      }
    } catch (Exception e) {
      // parse异常中断流程
      requestListener.onFailure(mtopResponse);
    }
  }

  /**
   * mtop onError回调
   *
   * @param i
   * @param mtopResponse
   * @param o
   */
  @Override
  public void onError(int i, MtopResponse mtopResponse, Object o) {
    MtopRequestListener<CheckFavorModel> requestListener = mRequestListenerRef;
    if (null == requestListener) {
      return;
    }
    try {
      // The error reply is parsed too, so an error that carries a usable data object is delivered
      // as onSuccess rather than onFailure.
      IWMLAppService.CommonResponse<CheckFavorModel> response = buildResponse(mtopResponse);
      if (response.success || response.data != null) {
        requestListener.onSuccess(response.data);
      } else {
        //接口异常直接中断
        requestListener.onFailure(mtopResponse);
      }
    } catch (Exception e) {
      // parse异常中断流程
      requestListener.onFailure(mtopResponse);
    }
  }
}
