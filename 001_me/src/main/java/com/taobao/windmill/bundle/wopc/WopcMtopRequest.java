/*
 * Turns a JSON parameter string from a mini-app JS call into an mtop request, sends it, and
 * reports the outcome through the JSInvokeContext. request parses the string with parseParams into
 * a MtopRequestModel. It then builds an MtopRequest and an MtopBusiness on a chosen Mtop instance,
 * applies login, wua, license, header and open-API settings, and registers a listener. The
 * listener converts each response with buildResponse and ends in either context.success or the
 * static onFailure, logging elapsed time to WMLAnalyzer. When an auth session is required,
 * checkAuthSession decides whether to attach a cached access token, fail early, or send the
 * request as is.
 */
package com.taobao.windmill.bundle.wopc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.AnalyzerUtils;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.bundle.container.utils.SwitchUtils;
import com.taobao.wopccore.common.ApiType;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.core.AccessTokenCache;
import com.taobao.wopccore.core.LicenseListCache;
import com.taobao.windmill.bundle.wopc.model.License;
import com.taobao.windmill.bundle.wopc.model.LicenseList;
import com.taobao.windmill.bundle.wopc.model.WopcAccessToken;
import com.taobao.windmill.bundle.wopc.utils.LicensesUtils;
import com.taobao.windmill.bundle.wopc.utils.WopcUtils;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLMtopService;
import com.taobao.windmill.service.IWMLMultiMtopService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.xstate.XState;

import org.json.JSONArray;
import org.json.JSONException;

public class WopcMtopRequest {

  /**
   * This sessionOption value turns the login UI off at the showLoginUI call; any other value,
   * including the AUTO_LOGIN_WITH_MANUAL default from parseParams, keeps it on.
   */
  private static final String AUTO_LOGIN_ONLY = "AutoLoginOnly";
  private static final String AUTO_LOGIN_WITH_MANUAL = "AutoLoginAndManualLogin";

  /**
   * Bad parameter strings are reported through context before any network work. paramsMap may be
   * null; when present it supplies the calling app's appKey, licenses JSON and appId.
   */
  public static void request(final String jsParams, final Map<String, Object> paramsMap, boolean needAuthSession, final JSInvokeContext context) {
    if (TextUtils.isEmpty(jsParams)) {
      onFailure(context, WopcError.ErrorType.PARAM_ERROR);
      return;
    }
    final MtopRequestModel params = parseParams(jsParams);
    if (params == null || TextUtils.isEmpty(params.api)) {
      onFailure(context, WopcError.ErrorType.PARAM_ERROR);
      return;
    }
    // An open app key forces login, which turns on ecode and session below and later marks the
    // call as an ISV open API.
    if (!TextUtils.isEmpty(params.openAppKey)) {
      params.needLogin = true;
    }
    // appKey goes into both the string map and, at the put below, the JSON body. A missing key
    // arrives here as the empty string from optString.
    params.addData("appKey", params.appKey);
    final MtopRequest request = new MtopRequest();
    request.setApiName(params.api);
    request.setVersion(params.v);
    request.setNeedEcode(params.ecode || params.needLogin);
    request.setNeedSession(params.ecode || params.needLogin);
    params.dataString.put("appKey", params.appKey);
    request.setData(params.dataString.toJSONString());
    request.dataParams = params.getDataMap();
    IWMLMtopService mtopService = WMLServiceManager.getService(IWMLMtopService.class);
    String instanceName;
    try {
      instanceName = params.getDataMap().get("instance");
    } catch (Exception e) {
      e.printStackTrace();
      instanceName = null;
    }
    Mtop instance;
    // The instance is chosen in this order: the instance named by the data key "instance" when the
    // multi-instance service exists, then that service's default instance, then the
    // single-instance service's "aliwindmill" instance. For example, data {"instance":"x"} with
    // the multi service present uses getMtopInstance("x").
    if (instanceName!=null&&WMLServiceManager.getService(IWMLMultiMtopService.class) != null) {
      instance = WMLServiceManager.getService(IWMLMultiMtopService.class).getMtopInstance(instanceName);
    } else if (WMLServiceManager.getService(IWMLMultiMtopService.class) != null) {
      instance = WMLServiceManager.getService(IWMLMultiMtopService.class).getTBMtopInstance();
    } else {
      instance = mtopService.getMtopInstance("aliwindmill");
    }

    final MtopBusiness remoteBusiness = MtopBusiness.build(instance, request, instance.getMtopConfig().ttid);

    // "json" maps to JSON and "originaljson" maps to ORIGINALJSON through toUpperCase; any other
    // dataType leaves the business default unchanged.
    if (!TextUtils.isEmpty(params.type) && ("json".equals(params.type) || "originaljson".equals(params.type))) {
      remoteBusiness.setJsonType(JsonTypeEnum.valueOf(params.type.toUpperCase()));
    }

    // Custom domains are set only when no instance was named, so a named instance keeps its own
    // domain settings.
    if (TextUtils.isEmpty(instanceName)) {
      remoteBusiness.setCustomDomain(mtopService.getDomain("aliwindmill", EnvModeEnum.ONLINE),
          mtopService.getDomain("aliwindmill", EnvModeEnum.PREPARE),
          mtopService.getDomain("aliwindmill", EnvModeEnum.TEST));
    }
    remoteBusiness.setBizId(60);
    remoteBusiness.showLoginUI(!params.sessionOption.equals(AUTO_LOGIN_ONLY));

    if (SwitchUtils.isMtopDowngrade()) {
      remoteBusiness.protocol(ProtocolEnum.HTTP);
    }

    remoteBusiness.useCache();

    // wuaFlag comes from secType or isSec. Zero, which is parseParams' default, or any negative
    // value skips wua here.
    if (params.wuaFlag > 0) {
      remoteBusiness.useWua();
    }

    final Map<String, String> ext_headers = new HashMap<>();
    String realAppKey = null;
    if (paramsMap != null) {
      realAppKey = (String) paramsMap.get("appKey");

      // License lists are cached per app key. On a miss they are parsed from the "licenses" string
      // in paramsMap, and the result is cached only when the app key is non-empty and parsing gave
      // a list.
      LicenseList licenseList = LicenseListCache.get(realAppKey);
      if (licenseList == null) {
        licenseList = LicensesUtils.parseLicenseList(JSON.parseObject((String) paramsMap.get("licenses")));
        if (!TextUtils.isEmpty(realAppKey) && licenseList != null) {
          LicenseListCache.add(realAppKey, licenseList);
        }
      }
      if (licenseList != null) {
        String api = params.api;
        // A license entry for this API runs after the secType check, so its call is the last wua
        // setting applied. needWua "true" enables wua, and any other string passes -1.
        License mtopItem = licenseList.getLicense(LicensesUtils.getApiType(ApiType.MTOP), api);
        if (mtopItem != null) {
          if (Boolean.parseBoolean(mtopItem.needWua)) {
            remoteBusiness.useWua();
          } else {
            remoteBusiness.useWua(-1);
          }
        }
      }

      remoteBusiness.setRequestSourceAppKey(realAppKey);
      remoteBusiness.setMiniAppKey(realAppKey);
    }

    remoteBusiness.reqMethod(params.post ? MethodEnum.POST : MethodEnum.GET);
    // Headers stay null unless the parameter string's ext_headers held at least one non-empty
    // key/value pair.
    if (params.getHeaders() != null) {
      remoteBusiness.headers(params.getHeaders());
    }
    if (!TextUtils.isEmpty(params.userAgent)) {
      ext_headers.put("x-ua", params.userAgent);
    }

    // Open-API params are added when the auth switch is not closed, the app is not official and
    // appKey is non-empty. parseParams never sets officialApp, so it is false on this path.
    if (!SwitchUtils.closeAuth() && !params.officialApp && !TextUtils.isEmpty(params.appKey)) {
      remoteBusiness.addOpenApiParams(params.appKey, "");
    }

    boolean isOpenApi = false;
    if (!TextUtils.isEmpty(params.openAppKey)) {
      isOpenApi = true;
      String openAppKey = params.openAppKey;
      remoteBusiness.mtopProp.apiType = ApiTypeEnum.ISV_OPEN_API;
      remoteBusiness.mtopProp.isInnerOpen = true;
      if (!TextUtils.isEmpty(openAppKey)) {
        remoteBusiness.mtopProp.openAppKey = openAppKey;
      }
    }

    // These are captured as finals so every listener branch logs under the same request id, with
    // rt as milliseconds since this point.
    final String logId = AnalyzerUtils.getLogId(context.getContext());
    final String requestId = WMLAnalyzer.generateRequestId(logId);
    final long start = System.currentTimeMillis();
    remoteBusiness.setOpenBiz("mini-app");
    ext_headers.put("x-miniapp-request-id", requestId);
    if (paramsMap != null && paramsMap.containsKey("appId")) {
      ext_headers.put("x-miniapp-id-taobao", (String) paramsMap.get("appId"));

      JSONObject openBizData = new JSONObject();
      openBizData.put("appId", (String) paramsMap.get("appId"));
      remoteBusiness.setOpenBizData(openBizData.toJSONString());
    }
    // Applied after all puts, so this map carries x-ua, the request id and, when present, the
    // appId header.
    remoteBusiness.headers(ext_headers);

    remoteBusiness.registerListener(new IRemoteBaseListener() {
      @Override
      public void onSuccess(int code, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        try {
          IWMLAppService.CommonResponse<JSONObject> commonResponse = buildResponse(response);
          if (commonResponse.success) {
            context.success(new HashMap<String, Object>((Map) commonResponse.data));

            JSONObject data = new JSONObject();
            data.put("name", request.getApiName());
            data.put("rt", System.currentTimeMillis()-start);
            WMLAnalyzer.Log.dAndMonitor(logId, requestId, "mtop", "MTOP_REQUEST", LogStatus.SUCCESS, data);
          } else {
            onFailure(response);
          }
        } catch (Exception e) {
          LogUtils.e("Windmill", "onGetCodeSuccess error", e);
          onFailure(response);
        }
      }

      @Override
      public void onError(int code, MtopResponse response, Object o) {
        onFailure(response);
      }

      @Override
      public void onSystemError(int code, MtopResponse response, Object o) {
        onFailure(response);
      }

      // A null response falls back to COMMON_ERROR. Otherwise the ret code, ret message and parsed
      // body are used, and the ret code is passed to WopcUtils.tokenExpired together with the open
      // app key.
      public void onFailure(MtopResponse response) {
        String errorCode = null;
        String errorMsg = null;
        JSONObject data = null;
        if (response == null) {
          errorCode = WopcError.ErrorType.COMMON_ERROR.errorCode;
          errorMsg = WopcError.ErrorType.COMMON_ERROR.errorMsg;
        } else {
          IWMLAppService.CommonResponse<JSONObject> commonResponse = buildResponse(response);
          errorCode = commonResponse.errorCode;
          errorMsg = commonResponse.errorMsg;
          data = commonResponse.data;

          String code = response.getRetCode();
          WopcUtils.tokenExpired(context.getContext(), remoteBusiness.mtopProp.openAppKey, code, request.getApiName());
        }
        JSONObject attachData = new JSONObject();
        attachData.put("name", request.getApiName());
        attachData.put("rt", System.currentTimeMillis()-start);
        WMLAnalyzer.Log.eAndMonitor(logId, requestId, "mtop", "MTOP_REQUEST", LogStatus.ERROR, errorCode, errorMsg, attachData);
        WopcMtopRequest.onFailure(context, errorCode, errorMsg, data);
      }
    });

    // The auth path may send through asyncRequest, through startRequest, or not at all.
    if (needAuthSession) {
      checkAuthSession(request, isOpenApi, context, remoteBusiness, paramsMap);
    } else {
      remoteBusiness.startRequest();
    }
  }

  /**
   * The cached token is looked up by the business's open app key first, and by paramsMap's appKey
   * only when no open app key is set.
   */
  protected static void checkAuthSession(MtopRequest request, boolean isOpenApi, JSInvokeContext context, MtopBusiness remoteBusiness, Map<String, Object> paramsMap) {
    WopcAccessToken token = null;
    if (remoteBusiness.mtopProp != null && !TextUtils.isEmpty(remoteBusiness.mtopProp.openAppKey)) {
      token = AccessTokenCache.get(remoteBusiness.mtopProp.openAppKey);
    } else if (paramsMap != null && paramsMap.containsKey("appKey")) {
      token = AccessTokenCache.get((String) paramsMap.get("appKey"));
    }
    // A token is used only if its accessToken is non-empty and isFailure() is false.
    if (token != null && !TextUtils.isEmpty(token.accessToken) && !token.isFailure()) {
      Map<String, String> ext_headers = new HashMap<>();
      ext_headers.put("x-extdata", String.format("openappkey=%s;accesstoken=%s", remoteBusiness.mtopProp.openAppKey, token.accessToken));
      remoteBusiness.headers(ext_headers);

      String instanceName;
      try {
        instanceName = request.dataParams.get("instance");
      } catch (Exception e) {
        e.printStackTrace();
        instanceName = null;
      }

      // This repeats request's instance selection from dataParams, so the XState key below is that
      // instance id joined with the open app key.
      Mtop instance;
      if (instanceName!=null&&WMLServiceManager.getService(IWMLMultiMtopService.class) != null) {
        instance = WMLServiceManager.getService(IWMLMultiMtopService.class).getMtopInstance(instanceName);
      } else if (WMLServiceManager.getService(IWMLMultiMtopService.class) != null) {
        instance = WMLServiceManager.getService(IWMLMultiMtopService.class).getTBMtopInstance();
      } else {
        instance = WMLServiceManager.getService(IWMLMtopService.class).getMtopInstance("aliwindmill");
      }

      XState.setValue(StringUtils.concatStr(instance.getInstanceId(), remoteBusiness.mtopProp.openAppKey), "accessToken", token.accessToken);
      remoteBusiness.asyncRequest();
    } else if (remoteBusiness.mtopProp != null && !TextUtils.isEmpty(remoteBusiness.mtopProp.openAppKey)) {
      if (request.isNeedEcode() && isOpenApi) {
        onFailure(context, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR", "", new JSONObject());
      } else {
        remoteBusiness.startRequest();
      }
    } else {
      remoteBusiness.startRequest();
    }
  }

  /**
   * Body bytes are parsed as JSON whenever present, even for failures, so failure callers can
   * forward server data. A null response yields the MTOP_RESPONSE_NULL code.
   */
  protected static IWMLAppService.CommonResponse<JSONObject> buildResponse(MtopResponse response) {
    IWMLAppService.CommonResponse<JSONObject> ssoResp = new IWMLAppService.CommonResponse<>();
    if (response == null) {
      ssoResp.success = false;
      ssoResp.errorCode = "MTOP_RESPONSE_NULL";
      ssoResp.errorMsg = "网络请求异常";
    } else {
      if (response.getBytedata() != null) {
        String str = new String(response.getBytedata());
        LogUtils.d("Windmill", "response dataStr:" + str);
        ssoResp.data = JSON.parseObject(str);
      }
      if (response.isApiSuccess()) {
        ssoResp.success = true;
      } else {
        ssoResp.success = false;
        ssoResp.errorCode = response.getRetCode();
        ssoResp.errorMsg = response.getRetMsg();
      }
    }
    return ssoResp;
  }

  /**
   * Returns null when the string is not JSON or lacks "api", because getString throws
   * JSONException, which the catch turns into null.
   */
  private static MtopRequestModel parseParams(String jsonStr) {
    MtopRequestModel params = null;
    try {
      org.json.JSONObject json = new org.json.JSONObject(jsonStr);
      params = new MtopRequestModel();
      params.api = json.getString("api");
      params.v = json.optString("v", "*");
      String type = json.optString("type");
      // An explicit GET or POST type, in any case, wins. Otherwise post accepts a boolean or a
      // number: {"type":"json","post":1} gives post true, and {"type":"get","post":true} gives
      // false.
      if ("GET".equalsIgnoreCase(type) || "POST".equalsIgnoreCase(type)) {
        params.post = "POST".equalsIgnoreCase(json.optString("type", "GET"));
      } else {
        Object post = json.opt("post");
        if (post instanceof Boolean) {
          params.post = (Boolean) post;
        } else {
          params.post = json.optInt("post", 0) != 0;
        }
      }
      params.type = json.optString("dataType", "originaljson");
      // The first key present decides: needLogin, then loginRequest, then a non-zero ecode. For
      // example, {"loginRequest":true,"ecode":0} gives ecode true.
      params.ecode = json.has("needLogin") ? json.optBoolean("needLogin", false) :
          json.has("loginRequest") ? json.optBoolean("loginRequest", false) :
              json.optInt("ecode", 0) != 0;
      params.needLogin = json.optBoolean("needLogin", false);
      params.openAppKey = json.optString("openAppKey");
      params.appKey = json.optString("appKey");
      // secType is preferred over isSec.
      params.wuaFlag = json.has("secType") ? json.optInt("secType", 0) : json.optInt("isSec", 0);
      params.ttid = json.optString("ttid");
      // timeout is preferred, with a 20000 default when its value is unusable; otherwise timer is
      // used, defaulting to 500.
      params.timer = json.has("timeout") ? json.optInt("timeout", 20 * 1000) : json.optInt("timer", 500);
      params.sessionOption = json.optString("sessionOption", AUTO_LOGIN_WITH_MANUAL);
      // "x-ua" is preferred over "userAgent". When both are missing, the literal "userAgent"
      // replaces the model's default, so request always has a non-empty x-ua value to send.
      params.userAgent = json.has("x-ua") ? json.optString("x-ua", "userAgent") : json.optString("userAgent", "userAgent");

      // "data" is preferred over "param".
      org.json.JSONObject data = json.optJSONObject("data") != null ? json.optJSONObject("data") : json.optJSONObject("param");
      if (data != null) {
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          // Every value enters dataMap as a string. Scalars are also rewritten as strings in the
          // JSON body, while nested arrays and objects stay structured. For example,
          // {"n":1,"o":{"a":2}} gives dataMap n="1" and o="{\"a\":2}", and the body
          // {"n":"1","o":{"a":2}}.
          Object obj = data.get(key);
          params.addData(key, obj.toString());
          if (!(obj instanceof JSONArray) && !(obj instanceof org.json.JSONObject)) {
            data.put(key, obj.toString());
          }
        }

        params.dataString = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.parseObject(data.toString());
      } else {
        params.dataString = new com.alibaba.fastjson.JSONObject();
      }

      org.json.JSONObject ext_headers = json.optJSONObject("ext_headers");
      if (ext_headers != null) {
        Iterator<String> keys = ext_headers.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          String value = ext_headers.getString(key);
          // Header pairs with an empty key or value are dropped.
          if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.addHeader(key, value);
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      params = null;
    }
    return params;
  }

  /**
   * A mutable holder filled by parseParams. dataMap is the string form of the data, and dataString
   * is the JSON body sent with the request.
   */
  public static class MtopRequestModel implements Serializable {
    public String api;
    public String v;
    public boolean post;
    public String type;
    public String dataType = "originaljson";
    public boolean ecode;
    public boolean needLogin;
    public boolean officialApp;
    public String openAppKey;
    public String appKey;
    public int wuaFlag = -1;
    public String ttid;
    public long timer;
    public String sessionOption;
    public String userAgent = WMLEnv.sUserAgent;
    public com.alibaba.fastjson.JSONObject dataString;
    /**
     * dataMap is never null. headers is created only on the first addHeader, so getHeaders returns
     * null until then.
     */
    private Map<String, String> dataMap = new HashMap<>();
    private Map<String, String> headers = null;

    public Map<String, String> getDataMap() {
      return dataMap;
    }

    public void addData(String key, String value) {
      dataMap.put(key, value);
    }

    public void addHeader(String key, String value) {
      if (headers == null) {
        headers = new HashMap<>();
      }
      headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
      return headers;
    }
  }

  /**
   * The error JSON repeats the code and message under several keys. The "data" field gets only the
   * nested "data" object of the parsed body, or "" when there is no body.
   */
  public static void onFailure(JSInvokeContext context, String errorCode, String errorMsg, JSONObject data) {
    JSONObject ret = WopcError.buildErrorJson(errorCode, errorMsg);
    ret.put("error", errorCode);
    ret.put("message", errorMsg);
    ret.put("errorMessage", errorMsg);
    ret.put("data", data == null ? "" : data.getJSONObject("data"));
    context.failed(ret);
  }

  /**
   * Uses the same keys as the overload above but adds no "data" field.
   */
  public static void onFailure(JSInvokeContext context, WopcError.ErrorType errorType) {
    JSONObject ret = errorType.toJson();
    ret.put("error", errorType.errorCode);
    ret.put("message", errorType.errorMsg);
    ret.put("errorMessage", errorType.errorMsg);
    context.failed(ret);
  }
}
