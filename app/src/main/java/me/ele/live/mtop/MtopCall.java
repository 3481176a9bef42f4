/*
 * Builds and sends an MTOP request and routes the outcome to a caller's Callback. A RequestBuilder
 * collects the API name, version, flags, params and headers. build or buildWithStringValues
 * validates the name and version, then copies the values into a new MtopRequest, encoding params
 * either as one JSON string or as one string per key. execute wraps the request in an MtopBusiness
 * on the shared Mtop instance, applies the builder options and custom domains, calls onStart and
 * starts the request. The stored business lets cancel stop that call, so cancel does nothing
 * before execute.
 */
package me.ele.live.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

public class MtopCall {
    /**
     * Set only by applyBuilder or applyBuilderWithStringValues, so it is non-null for any MtopCall
     * made through RequestBuilder.
     */
    private MtopRequest request;
    /**
     * Replaced on each execute, so cancel reaches only the most recent request.
     */
    private MtopBusiness business;
    private RequestBuilder requestBuilder;

    /**
     * Passed to setCustomDomain in execute, with PROD_DOMAIN in the first and third positions and
     * PPE_DOMAIN in the second.
     */
    private static final String PROD_DOMAIN = "shopping.shop.example";
    private static final String PPE_DOMAIN = "ppe-shopping.shop.example";

    /**
     * Each setter returns this for chaining. The params and headers maps are created on the first
     * put, so they stay null if nothing is added.
     */
    public static class RequestBuilder {
        private String apiName;
        private String version;
        private String scene;
        private String appId;
        private boolean needSession;
        private HashMap<String, Object> params;
        private boolean needEcode;
        private HashMap<String, String> headers;
        private MethodEnum method;
        private boolean originalJson;
        private boolean useWua;

        public RequestBuilder() {
            // VIP accounts default to needEcode true. Because this runs in the constructor, a
            // later setNeedEcode call overrides the default in either direction.
            boolean isVip = BaseApplication.getInstance(AccountFacade.class).isVip();
            if (isVip) {
                this.needEcode = true;
            }
        }

        public RequestBuilder setApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public RequestBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public RequestBuilder setNeedEcode(boolean needEcode) {
            this.needEcode = needEcode;
            return this;
        }

        public RequestBuilder setNeedSession(boolean needSession) {
            this.needSession = needSession;
            return this;
        }

        public RequestBuilder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        public RequestBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        // 使用 ORIGINALJSON 格式返回
        public RequestBuilder setOriginalJson(boolean originalJson) {
            this.originalJson = originalJson;
            return this;
        }


        /**
         * A second put with the same key replaces the earlier value.
         */
        public RequestBuilder putParam(String key, Object value) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
            return this;
        }

        public RequestBuilder putHeader(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
            return this;
        }

        public RequestBuilder setMethod(MethodEnum method) {
            this.method = method;
            return this;
        }


        public RequestBuilder setUseWua(boolean useWua) {
            this.useWua = useWua;
            return this;
        }

        public MtopCall build() {
            // TextUtils.isEmpty treats null and "" alike, so both are rejected with a
            // RuntimeException before any MtopCall is created.
            if (TextUtils.isEmpty(apiName)) {
                throw new RuntimeException("apiName 不能为空");
            }
            if (TextUtils.isEmpty(version)) {
                throw new RuntimeException("version 不能为空");
            }

            MtopCall mtopCall = new MtopCall();
            mtopCall.applyBuilder(this);

            return mtopCall;
        }

        /**
         * 请注意这会将所有的参数转换为String
         */
        public MtopCall buildWithStringValues() {
            if (TextUtils.isEmpty(apiName)) {
                throw new RuntimeException("apiName 不能为空");
            }
            if (TextUtils.isEmpty(version)) {
                throw new RuntimeException("version 不能为空");
            }

            // Validation matches build; only the encoding of the data differs.
            MtopCall mtopCall = new MtopCall();
            mtopCall.applyBuilderWithStringValues(this);

            return mtopCall;
        }
    }

    private MtopCall applyBuilder(RequestBuilder builder) {
        // needEcode and needSession are copied here. useWua, originalJson, method and headers are
        // read later by execute from the stored builder.
        request = new MtopRequest();
        request.setApiName(builder.apiName);
        request.setVersion(builder.version);
        request.setNeedEcode(builder.needEcode);
        request.setNeedSession(builder.needSession);

        /*
         * 标准参数结构除了 params 一般还可以扩展添加 scene、appId
         */
        Map<String, String> dataMap = new HashMap<>();
        // The whole params map becomes one JSON text under the key params, with scene and appId
        // beside it. For example, putParam("a", 1) gives params = {"a":1}.
        dataMap.put("params", JSON.toJSONString(builder.params));
        dataMap.put("scene", builder.scene);
        dataMap.put("appId", builder.appId);

        request.setData(ReflectUtil.convertMapToDataStr(dataMap));

        requestBuilder = builder;

        return this;
    }

    private MtopCall applyBuilderWithStringValues(RequestBuilder builder) {
        // Every param becomes its own top-level key and null values are dropped. Map and List
        // values become JSON text and everything else uses toString: ids = [1,2] becomes "[1,2]"
        // and count = 3 becomes "3". scene and appId are not written on this path.
        request = new MtopRequest();
        request.setApiName(builder.apiName);
        request.setVersion(builder.version);
        request.setNeedEcode(builder.needEcode);
        request.setNeedSession(builder.needSession);

        Map<String, String> dataMap = new HashMap<>();

        if (builder.params != null) {
            for (Map.Entry<String, Object> entry : builder.params.entrySet()) {
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                String valuestr = null;
                if (value instanceof Map || value instanceof List) {
                    valuestr = JSON.toJSONString(entry.getValue());
                } else {
                    valuestr = value.toString();
                }
                dataMap.put(entry.getKey(), valuestr);
            }
        }

        request.setData(ReflectUtil.convertMapToDataStr(dataMap));

        requestBuilder = builder;

        return this;
    }

    /**
     * onStart is called synchronously inside execute before the request is sent. onSuccess or
     * onFailure follows from the registered listener.
     */
    public interface Callback {
        void onSuccess(MtopResponse response);

        void onFailure(int httpCode, String retCode, String retMsg);

        void onStart();
    }

    /**
     * Relies on request and requestBuilder, which only the builder's build methods set. Each call
     * creates a new MtopBusiness and replaces the stored one.
     */
    public <T> MtopCall execute(final Callback callback, Class<? extends BaseOutDo> clazz) {
        business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        if (requestBuilder != null && requestBuilder.useWua) {
            business.useWua();
        }
        if (requestBuilder.originalJson) {
            business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        }
        if (requestBuilder.method != null) {
            business.reqMethod(requestBuilder.method);
        }
        // The listener forwards results to the callback and then passes each response to
        // reportResponse.
        business.headers(requestBuilder.headers)
                .setCustomDomain(PROD_DOMAIN, PPE_DOMAIN, PROD_DOMAIN)
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                        // A null callback is allowed: the response is still passed to
                        // reportResponse.
                        if (callback != null) {
                            callback.onSuccess(response);
                        }

                        reportResponse(response);
                    }

                    @Override
                    public void onError(int i, MtopResponse response, Object o) {
                        // onError and onSystemError follow the same path. The top-level retCode
                        // and retMsg are only defaults, which notifyFailure may replace with codes
                        // from the data body.
                        String errorCode = response.getRetCode();
                        String errorMsg = response.getRetMsg();
                        notifyFailure(callback, response, errorCode, errorMsg);
                        reportResponse(response);
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse response, Object o) {
                        String errorCode = response.getRetCode();
                        String errorMsg = response.getRetMsg();
                        notifyFailure(callback, response, errorCode, errorMsg);
                        reportResponse(response);
                    }
                });
        // onStart runs after the listener is registered and just before startRequest.
        if (callback != null) {
            callback.onStart();
        }
        business.startRequest(request);

        return this;
    }

    /**
     * 特殊业务异常处理
     *
     * @param callback  请求cb
     * @param response  response
     * @param errorCode 默认异常 cod
     * @param errorMsg  默认异常 msg
     * @param <T>       T
     */
    private <T> void notifyFailure(Callback callback, MtopResponse response, String errorCode, String errorMsg) {
        // Precedence: resultCode and resultMessage replace the defaults only when both are
        // non-empty. After that, an errorCode of limitEleTabInvoke or queryFeedsFailed replaces
        // the code, and its errorMsg replaces the message when non-empty. Example: retCode FAIL
        // with data {resultCode:"B1", resultMessage:"m", errorCode:"queryFeedsFailed",
        // errorMsg:""} reports queryFeedsFailed with message m.
        if (callback == null) {
            return;
        }

        // org.json getString throws when a key is absent. A missing resultCode or resultMessage
        // therefore skips all overrides, and a missing errorCode keeps only the result overrides.
        // The catch keeps whatever was set so far.
        try {
            JSONObject dataJsonObject = response.getDataJsonObject();
            if (dataJsonObject != null) {
                String bcode = dataJsonObject.getString("resultCode");
                String bmsg = dataJsonObject.getString("resultMessage");

                if (!TextUtils.isEmpty(bcode) && !TextUtils.isEmpty(bmsg)) {
                    errorCode = bcode;
                    errorMsg = bmsg;
                }

                String ext_errorCode = dataJsonObject.getString("errorCode");
                String ext_errorMsg = dataJsonObject.getString("errorMsg");

                if (TextUtils.equals(ext_errorCode, "limitEleTabInvoke")) {
                    errorCode = ext_errorCode;
                    if (!TextUtils.isEmpty(ext_errorMsg)) {
                        errorMsg = ext_errorMsg;
                    }
                }

                if (TextUtils.equals(ext_errorCode, "queryFeedsFailed")) {
                    errorCode = ext_errorCode;
                    if (!TextUtils.isEmpty(ext_errorMsg)) {
                        errorMsg = ext_errorMsg;
                    }
                }
            }

        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }

        // Runs even after an exception above, so the callback always gets the HTTP response code
        // together with the final code pair.
        callback.onFailure(response.getResponseCode(), errorCode, errorMsg);

        return;
    }

    public void cancel() {
        // Does nothing until execute has created the business.
        if (business != null) {
            business.cancelRequest();
        }
    }

    /**
     * Returns the first x-eagleeye-id header value. Returns null when the response, the header
     * map, the key or its list is absent or empty.
     */
    private String getTraceId(MtopResponse response) {
        if (response != null) {
            Map<String, List<String>> headerFields = response.getHeaderFields();
            if (headerFields != null && headerFields.containsKey("x-eagleeye-id")) {
                List traceIds = headerFields.get("x-eagleeye-id");
                if (traceIds != null && traceIds.size() > 0) {
                    return (String) traceIds.get(0);
                }
            }
        }
        return null;
    }

    private void reportResponse(MtopResponse response) {
        // Collects the trace id (only when non-empty), retCode, the API name and MtopStat
        // totalTime, each as a string.
        if (response != null) {
            String traceId = getTraceId(response);
            Map properties = new HashMap();
            if (!TextUtils.isEmpty(traceId)) {
                properties.put("traceId", traceId);
            }
            properties.put("retCode", String.valueOf(response.getRetCode()));
            properties.put("api", response.getApi());
            properties.put("totalTime", response.getMtopStat().totalTime + "");

        }
    }
}
