/*
 * Calls two mtop APIs for the sampling code: one fetches a sampling strategy and stores it, and
 * the other uploads collected data. Both public methods build a request through buildRequest,
 * attach JSON params, set up an MtopBusiness with the same three custom domains, and send it
 * asynchronously through MtopManager. Replies arrive on an anonymous MtopCallback2. The success
 * path parses the body and may update the shared SamplingConfig2 singleton; every other outcome
 * goes to notifyFailure. Callers use the single instance from getInstance and get results on an
 * optional ResultCallback.
 */
package me.ele.normandie_lite.sampling.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.normandie_lite.sampling.api.model.ConfigModel;
import me.ele.normandie_lite.sampling.config2.SamplingConfig2;
import me.ele.normandie_lite.sampling.config2.SceneLimit;
import me.ele.normandie_lite.sampling.util.Log2;
import me.ele.normandie_lite.sampling.util.LocationClock;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class FingerprintClient {
    /**
     * Business code read from the "code" field of the response body, not the transport status;
     * only this value makes a strategy reply's "result" get stored.
     */
    private static final int SUCCESS_CODE = 200;
    /**
     * Business code in an upload reply that makes parseUploadResponse switch sampling off through
     * SamplingConfig2.setEnable(false).
     */
    private static final int ALREADY_UPLOADED_CODE = 208;
    private static final String STRATEGY_QUERY_API = "mtop.eleme.fingerprint.strategy.query";
    private static final String DATA_HANDLE_API = "mtop.eleme.fingerprint.data.handle";
    private static final String API_VERSION = "1.0";

    /**
     * The three hosts are passed, in this order, to setCustomDomain for both APIs, so changing one
     * changes where both requests go.
     */
    private static final String PRIMARY_DOMAIN = "api.example";
    private static final String PRE_DOMAIN = "pre-api.example";
    private static final String BACKUP_DOMAIN = "test-api.example";

    /**
     * Created eagerly when the class loads and not reassigned in this class; the private
     * constructor keeps it the only instance.
     */
    private static FingerprintClient INSTANCE = new FingerprintClient();

    public static FingerprintClient getInstance() {
        return INSTANCE;
    }

    private FingerprintClient() {

    }

    /**
     * Receives the outcome of fetchConfig or uploadData. onSuccess12 fires whenever the mtop
     * success handler runs, even when the body's code is not a success code. onFailure gets the
     * mtop retMsg plus retCode, or a fixed message when there is no response.
     */
    public interface ResultCallback {
        void onSuccess12(String response);
        void onFailure(String message);
    }

    /**
     * Shared by both APIs, so every request carries API_VERSION and has ecode and session turned
     * off; a change here affects both calls.
     */
    private MtopRequest buildRequest(String apiName) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(apiName);
        mtopRequest.setVersion(API_VERSION);
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        return mtopRequest;
    }

    /**
     * Request params: systemVersion, deviceBrand, deviceModel, platform,
     * thingModelVersion, resourceVersion, clientType, cityId, productKey
     */
    private String buildParams(SceneLimit sceneLimit) {
        // A null sceneLimit still yields a full payload: clientType and productKey become "" and
        // cityId becomes "0". Otherwise cityId is the text of getCountLimit(), so 5 is sent as
        // "5". thingModelVersion and resourceVersion are always 0.
        Map<String, Object> params = new HashMap<>();
        params.put("systemVersion", Build.VERSION.RELEASE);
        params.put("deviceBrand", Build.BRAND);
        params.put("deviceModel", Build.MODEL);
        params.put("platform", "Android");
        params.put("thingModelVersion", 0);
        params.put("resourceVersion", 0);
        params.put("clientType", sceneLimit == null ? "" : sceneLimit.getType());
        params.put("cityId", String.valueOf(sceneLimit == null ? 0 : sceneLimit.getCountLimit()));
        params.put("productKey", sceneLimit == null ? "" : sceneLimit.getName());
        return JSON.toJSONString(params);
    }

    /**
     * Returns null when the body is missing or not a JSONObject, and otherwise the whole body
     * serialised back to JSON. The config is stored only when code equals SUCCESS_CODE and
     * "result" maps to a non-null ConfigModel.
     */
    private String parseConfigResponse(final Context context, BaseOutDo baseOutDo) {
        String dataString = null;
        try {
            if (baseOutDo == null || !(baseOutDo.getData() instanceof JSONObject)) {
                Log2.debug("http", "Config baseOutDo is Invalid format or null object");
                return null;
            }
            // Serialised before the code is read. If "code" is absent, getInteger yields null and
            // unboxing it throws; the catch then still returns the raw body to the caller.
            dataString = JSONObject.toJSONString(baseOutDo.getData());
            int code = ((JSONObject) baseOutDo.getData()).getInteger("code");
            Log2.debug("http", "mtop get config onSuccess code: " + code + " data: " + baseOutDo.getData().toString());

            // Any other code, for example 500, leaves the stored config untouched, yet the body
            // still reaches the callback as a success.
            if (code == SUCCESS_CODE) {
                ConfigModel configModel = JSONObject.toJavaObject(((JSONObject) baseOutDo.getData()).getJSONObject("result"), ConfigModel.class);
                if (configModel != null) {
                    Log2.debug("http", "Config: " + configModel.toString());
                    SamplingConfig2.getInstance(context).setConfigModel(configModel);
                } else {
                    Log2.debug("http", "Config is null");
                }
            }
        } catch (Exception e) {
            Log2.debug("http", "Config Exception: " + e.toString());
        }
        return dataString;
    }

    /**
     * Returns as soon as the request is queued; the callback runs later from the mtop listener.
     * Exceptions thrown while building or sending the request are caught and reported to the
     * callback with a fixed message instead of being thrown to the caller.
     */
    public void fetchConfig(final Context context, SceneLimit sceneLimit, final ResultCallback callback) {
        try {
            MtopRequest mtopRequest = buildRequest(STRATEGY_QUERY_API);
            mtopRequest.setData(buildParams(sceneLimit));

            // Only onSuccess parses the body. The other seven handlers log and report failure,
            // using retMsg and retCode or the fixed message when mtopResponse is null.
            MtopManager.MtopCallback2 listener = new MtopManager.MtopCallback2() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                    Log2.debug("http", "config mtop onSuccess mtopResponse = " + mtopResponse);
                    String response = parseConfigResponse(context, baseOutDo);
                    notifySuccess(callback, response);
                }

                @Override
                public void onFailed(int i, MtopResponse mtopResponse) {
                    Log2.debug("http", "config mtop onFailed, mtopResponse=" + mtopResponse);
                    notifyFailure(callback, mtopResponse == null ? "请求失败" : mtopResponse.getRetMsg() + " code = " + mtopResponse.getRetCode());
                }

                @Override
                public void networkError(int i, MtopResponse mtopResponse) {
                    Log2.debug("http", "config mtop networkError, mtopResponse=" + mtopResponse);
                    notifyFailure(callback, mtopResponse == null ? "请求失败" : mtopResponse.getRetMsg() + " code = " + mtopResponse.getRetCode());
                }

                @Override
                public void requestExpired(int i, MtopResponse mtopResponse) {
                    Log2.debug("http", "config mtop requestExpired, mtopResponse=" + mtopResponse);
                    notifyFailure(callback, mtopResponse == null ? "请求失败" : mtopResponse.getRetMsg() + " code = " + mtopResponse.getRetCode());
                }

                @Override
                public void sessionInvalid(int i, MtopResponse mtopResponse) {
                    Log2.debug("http", "config mtop sessionInvalid, mtopResponse=" + mtopResponse);
                    notifyFailure(callback, mtopResponse == null ? "请求失败" : mtopResponse.getRetMsg() + " code = " + mtopResponse.getRetCode());
                }

                @Override
                public void antiBrush(int i, MtopResponse mtopResponse) {
                    Log2.debug("http", "config mtop antiBrush, mtopResponse=" + mtopResponse);
                    notifyFailure(callback, mtopResponse == null ? "请求失败" : mtopResponse.getRetMsg() + " code = " + mtopResponse.getRetCode());
                }

                @Override
                public void apiLocked(int i, MtopResponse mtopResponse) {
                    Log2.debug("http", "config mtop apiLocked, mtopResponse=" + mtopResponse);
                    notifyFailure(callback, mtopResponse == null ? "请求失败" : mtopResponse.getRetMsg() + " code = " + mtopResponse.getRetCode());
                }

                @Override
                public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
                    Log2.debug("http", "config mtop apiLockedAndRequestQueued, mtopResponse=" + mtopResponse);
                    notifyFailure(callback, mtopResponse == null ? "请求失败" : mtopResponse.getRetMsg() + " code = " + mtopResponse.getRetCode());
                }
            };

            // Set up the same way for both APIs (useWua, original JSON, POST, custom domains);
            // uploadData differs only by adding a header.
            MtopBusiness business = MtopManager.shoppingBusiness(mtopRequest);
            business.useWua();
            // The parse methods accept only a JSONObject from getData(), so any change to the JSON
            // type or to the output class given to asyncRequest must keep that shape.
            business.setJsonType(JsonTypeEnum.ORIGINALJSON);
            business.reqMethod(MethodEnum.POST);
            business.setCustomDomain(PRIMARY_DOMAIN, PRE_DOMAIN, BACKUP_DOMAIN);
            Log2.debug("http", "mtop request start, requestParams=" + mtopRequest.getData());
            MtopManager.asyncRequest(business, BaseResponse.MtopPO.class, listener);
        } catch (Exception e) {
            notifyFailure(callback, "请求失败");
            Log2.debug("http", "downloadConfig fail:" + e.toString());
        }
    }

    /**
     * Returns "" rather than null for a missing or non-JSONObject body, unlike
     * parseConfigResponse. A code of ALREADY_UPLOADED_CODE disables sampling; any other code
     * leaves the config as it is.
     */
    private String parseUploadResponse(final Context context, BaseOutDo baseOutDo) {
        String dataString = "";
        try {
            if (baseOutDo == null || !(baseOutDo.getData() instanceof JSONObject)){
                Log2.debug("http", "Upload baseOutDo is null or Invalid format");
                return dataString;
            }
            JSONObject responseJSON = (JSONObject) baseOutDo.getData();
            // Kept in the same order as the config parser: the body is captured before the code
            // lookup that may throw.
            dataString = JSONObject.toJSONString(baseOutDo.getData());
            int code = responseJSON.getInteger("code");
            Log2.debug("http", "mtop Upload Success code: " + code + " data:" + baseOutDo.getData().toString());
            if (code == ALREADY_UPLOADED_CODE) {
                SamplingConfig2.getInstance(context).setEnable(false);
            }
        } catch (Exception e) {
            Log2.debug("http", "Upload response Exception: " + e.toString());
        }
        return dataString;
    }

    /**
     * Null or empty data returns at once without calling the callback, so a caller waiting on the
     * callback gets no signal in that case.
     */
    public void uploadData(final Context context, String data, final ResultCallback callback) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            MtopRequest mtopRequest = buildRequest(DATA_HANDLE_API);
            // The payload is wrapped as one "data" field, so the server gets the data as a JSON
            // string inside the outer object, as in {"data":"..."}.
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("data", data);
            String dataString = JSON.toJSONString(dataMap);

            // This early return also skips the callback.
            if (dataString == null || dataString.length() <= 0) {
                return;
            }
            mtopRequest.setData(dataString);
            MtopManager.MtopCallback2 uploadCallback2 = new MtopManager.MtopCallback2() {
                @Override
                public void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                    Log2.debug("http", "upload mtop onSuccess mtopResponse=" + mtopResponse);
                    String response = parseUploadResponse(context, baseOutDo);
                    notifySuccess(callback, response);
                }

                @Override
                public void onFailed(int code, MtopResponse mtopResponse) {
                    Log2.debug("http", "upload mtop onFailed, mtopResponse=" + mtopResponse);
                    notifyFailure(callback, mtopResponse == null ? "请求失败" : mtopResponse.getRetMsg() + " code = " + mtopResponse.getRetCode());
                }

                @Override
                public void networkError(int code, MtopResponse mtopResponse) {
                    Log2.debug("http", "upload mtop networkError, mtopResponse=" + mtopResponse);
                    notifyFailure(callback, mtopResponse == null ? "请求失败" : mtopResponse.getRetMsg() + " code = " + mtopResponse.getRetCode());
                }

                @Override
                public void requestExpired(int code, MtopResponse mtopResponse) {
                    Log2.debug("http", "upload mtop requestExpired, mtopResponse=" + mtopResponse);
                    notifyFailure(callback, mtopResponse == null ? "请求失败" : mtopResponse.getRetMsg() + " code = " + mtopResponse.getRetCode());
                }

                @Override
                public void sessionInvalid(int code, MtopResponse mtopResponse) {
                    Log2.debug("http", "upload mtop sessionInvalid, mtopResponse=" + mtopResponse);
                    notifyFailure(callback, mtopResponse == null ? "请求失败" : mtopResponse.getRetMsg() + " code = " + mtopResponse.getRetCode());
                }

                @Override
                public void antiBrush(int code, MtopResponse mtopResponse) {
                    Log2.debug("http", "upload mtop antiBrush, mtopResponse=" + mtopResponse);
                    notifyFailure(callback, mtopResponse == null ? "请求失败" : mtopResponse.getRetMsg() + " code = " + mtopResponse.getRetCode());
                }

                @Override
                public void apiLocked(int code, MtopResponse mtopResponse) {
                    Log2.debug("http", "upload mtop apiLocked, mtopResponse=" + mtopResponse);
                    notifyFailure(callback, mtopResponse == null ? "请求失败" : mtopResponse.getRetMsg() + " code = " + mtopResponse.getRetCode());
                }

                @Override
                public void apiLockedAndRequestQueued(int code, MtopResponse mtopResponse) {
                    Log2.debug("http", "upload mtop apiLockedAndRequestQueued, mtopResponse=" + mtopResponse);
                    notifyFailure(callback, mtopResponse == null ? "请求失败" : mtopResponse.getRetMsg() + " code = " + mtopResponse.getRetCode());
                }
            };
            MtopBusiness business = MtopManager.shoppingBusiness(mtopRequest);
            Map<String, String> headers= new HashMap<>();
            // The header value is the decimal text of LocationClock.getFixTime(), read when the
            // request is built, not when it is sent.
            headers.put("upload-time", String.valueOf(LocationClock.getFixTime()));
            business.headers(headers);

            business.useWua();
            business.setJsonType(JsonTypeEnum.ORIGINALJSON);
            business.reqMethod(MethodEnum.POST);
            business.setCustomDomain(PRIMARY_DOMAIN, PRE_DOMAIN, BACKUP_DOMAIN);

            MtopManager.asyncRequest(business, BaseResponse.MtopPO.class, uploadCallback2);
        } catch (Exception e) {
            notifyFailure(callback, "请求失败");
            Log2.debug("http", "upload fail:" + e.toString());
        }
    }


    /**
     * A null callback makes both notifications no-ops, so callers may pass null when they don't
     * need the outcome.
     */
    private void notifyFailure(ResultCallback callback, String errorMessage){
        if (callback != null) {
            callback.onFailure(errorMessage);
        }
    }

    /**
     * Forwards whatever the parser returned, which can be null from parseConfigResponse or "" from
     * parseUploadResponse.
     */
    private void notifySuccess(ResultCallback callback, String response){
        if (callback != null) {
            callback.onSuccess12(response);
        }
    }
}
