/*
 * Builds one mtop request per instance and runs it synchronously, with hooks for subclasses to
 * supply the API name, version and response parsing. The constructor stores the params and fills
 * an MtopRequest through configMtopRequest. It then picks an Mtop instance, wraps both in an
 * MtopBusiness set to original JSON, and lets configRemoteBusiness adjust that object. execute
 * sends the business object and passes the raw reply to buildResponse. The asynchronous subclass
 * uses the same buildResponse, so both paths sort replies into success and failure the same way.
 */
package com.taobao.windmill.bundle.network;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLMtopService;
import com.taobao.windmill.service.IWMLMultiMtopService;

import java.io.Serializable;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * 默认使用mtop发送网络请求的类
 *
 * @param <E> 接受的参数类
 * @param <T> 响应返回的类
 */
public abstract class SyncMtopRequestClient<E extends MtopRequestParams, T extends Serializable> {

  private static final String TAG = "SyncMtopRequestClient";
  protected MtopBusiness mMtopBusiness;
  protected E mParams;

  /**
   * configMtopRequest and configRemoteBusiness run inside this constructor, before any subclass
   * field initializers. Overrides of getApiName, getApiVersion and these hooks must therefore not
   * rely on subclass instance fields.
   */
  public SyncMtopRequestClient(E params) {
    // Assigned first because configMtopRequest reads mParams.
    mParams = params;

    MtopRequest request = new MtopRequest();
    configMtopRequest(request);
    Mtop mtop;
    // Prefers the instance from IWMLMultiMtopService when that service is registered, and
    // otherwise uses IWMLMtopService.
    if (WMLServiceManager.getService(IWMLMultiMtopService.class) != null) {
      mtop = WMLServiceManager.getService(IWMLMultiMtopService.class)
          .getTBMtopInstance();
    } else {
      mtop = WMLServiceManager.getService(IWMLMtopService.class).getMtopInstance("");
    }
    mMtopBusiness = MtopBusiness.build(mtop, request, mtop.getMtopConfig().ttid);
    mMtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
    mMtopBusiness.setOpenBiz(WMLServiceManager.getService(IWMLMtopService.class).getMtopBiz(""));
    configRemoteBusiness(mMtopBusiness);

  }


  /**
   * 同步方法
   */
  public IWMLAppService.CommonResponse<T> execute() {
    // Stays null when mMtopBusiness is null, so callers must handle a null result.
    IWMLAppService.CommonResponse<T> responseT = null;
    if (mMtopBusiness != null) {
      try {
        buildOpenApiBusiness(mMtopBusiness);
        MtopResponse response = mMtopBusiness.syncRequest();
        responseT = buildResponse(response);
      } catch (Exception e) {
        // Any exception, from the request or from subclass parsing, becomes a failure response
        // with the exception message in both errorCode and errorMsg.
        LogUtils.e(TAG, "execute error", e);
        responseT = new IWMLAppService.CommonResponse<>();
        responseT.success = false;
        responseT.errorCode = e.getMessage();
        responseT.errorMsg = e.getMessage();
      }
    }
    return responseT;
  }

  /**
   * Empty hook that execute calls just before syncRequest, so subclasses can adjust the business
   * object for each call.
   */
  protected void buildOpenApiBusiness(MtopBusiness mMtopBusiness) {
  }

  /**
   * There are three outcomes. A null reply gets the fixed code MTOP_RESPONSE_NULL, and a reply
   * with no body bytes copies the mtop ret code and message. Otherwise the body is decoded and
   * isApiSuccess chooses between configSuccessResponse and configFailureResponse, so even a
   * business error can carry parsed data.
   */
  protected IWMLAppService.CommonResponse<T> buildResponse(MtopResponse mtopResponse) {

    IWMLAppService.CommonResponse<T> response = new IWMLAppService.CommonResponse<>();
    if (mtopResponse == null) {
      response.success = false;
      response.errorCode = "MTOP_RESPONSE_NULL";
      response.errorMsg = "网络请求异常";
    } else if (mtopResponse.getBytedata() == null) {
      LogUtils.d("[mtop]", "response data is null");
      response.success = false;
      response.errorCode = mtopResponse.getRetCode();
      response.errorMsg = mtopResponse.getRetMsg();
    } else {

      // Decodes with the platform default charset.
      String data = new String(mtopResponse.getBytedata());
      LogUtils.d("[mtop]", "response data:" + data);

      if (mtopResponse.isApiSuccess()) {
        response.success = true;
        response.data = configSuccessResponse(data);
      } else {
        response.success = false;
        response.errorCode = mtopResponse.getRetCode();
        response.errorMsg = mtopResponse.getRetMsg();
        response.data = configFailureResponse(mtopResponse.getRetCode(), data);
      }

    }
    return response;
  }

  protected void configMtopRequest(MtopRequest mtopRequest) {
    // The body is the params map serialized to JSON. needEcode and needSession come from the
    // params, and subclasses may replace them after calling super.
    mtopRequest.setData(JSONObject.toJSONString(mParams.toMap()));
    mtopRequest.setApiName(getApiName());
    mtopRequest.setVersion(getApiVersion());
    mtopRequest.setNeedEcode(mParams.needEncode);
    mtopRequest.setNeedSession(mParams.needLogin);
  }

  protected void configRemoteBusiness(MtopBusiness mtopBusiness) {
    mtopBusiness.setBizId(60);
  }


  /**
   * mtop服务端返回业务错误
   *
   * @param responseBody
   * @return 错误消息的返回的数据类
   */
  protected T configFailureResponse(String retCode, String responseBody) {
    // The default ignores retCode; override this variant when parsing depends on the error code.
    return configFailureResponse(responseBody);
  }

  /**
   * mtop服务端返回业务错误
   *
   * @param responseBody
   */
  protected abstract T configFailureResponse(String responseBody);

  /**
   * 处理返回成功的结果
   *
   * @param responseBody 服务端返回值
   * @return 对应相应类
   */
  protected abstract T configSuccessResponse(String responseBody);


  /**
   * 子类实现调用接口
   *
   * @return 对应的mtopapi name
   */
  protected abstract String getApiName();

  /**
   * 子类实现对应的版本号
   *
   * @return API对应的版本号
   */
  protected abstract String getApiVersion();


}
