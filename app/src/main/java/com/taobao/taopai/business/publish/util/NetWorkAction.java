/*
 * Wraps one Mtop call. A RequestBuilder collects API name, version, flags, params and headers, and
 * build() or buildMtop() checks them and turns them into an MtopRequest held by a new
 * NetWorkAction. execute() wraps that request in an MtopBusiness, registers a listener that
 * forwards success data or resolved error codes to an OnNetWorkCallback, calls onStart and starts
 * the request. A build method must come before execute, since execute reads the request and
 * builder fields it sets, and cancel only acts after execute has created the business object.
 */
package com.taobao.taopai.business.publish.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

/**
 * Mtop网络请求实现类
 */
public class NetWorkAction {

    //预发环境地址
    private static final String PRE_DOMAIN = "ppe-shopping.example";
    //线上环境地址
    private static final String ONLINE_DOMAIN = "shopping.example";


    /**
     * Set by buildRequest or buildMtopRequest; execute passes it to RemoteBusiness.build.
     */
    private MtopRequest request;
    /**
     * Created only in execute; cancel does nothing while it is null.
     */
    private MtopBusiness business;
    /**
     * Kept so execute can read method and headers after the body has been built.
     */
    private RequestBuilder builder;

    /**
     * Body used by build(): all params go as one JSON string under params, next to scene and
     * appId, so params {a=1} gives params={"a":1}. Params are not filtered here, unlike
     * buildMtopRequest.
     */
    private NetWorkAction buildRequest(RequestBuilder builder) {
        request = new MtopRequest();
        request.setApiName(builder.apiName);
        request.setVersion(builder.version);
        request.setNeedEcode(builder.needEncode);
        request.setNeedSession(builder.needSession);
        Map<String, String> data = new HashMap<>();
        data.put("params", JSON.toJSONString(builder.params));
        data.put("scene", builder.scene);
        data.put("appId", builder.appId);
        request.setData(ReflectUtil.convertMapToDataStr(data));
        this.builder = builder;
        return this;
    }

    /**
     * Body used by buildMtop(): each param becomes its own top-level field. For params {id=5,
     * tags=[x,y], skip=null} the data map is id="5" and tags="["x","y"]", with skip dropped.
     */
    private NetWorkAction buildMtopRequest(RequestBuilder builder) {
        request = new MtopRequest();
        request.setApiName(builder.apiName);
        request.setVersion(builder.version);
        request.setNeedEcode(builder.needEncode);
        request.setNeedSession(builder.needSession);
        Map<String, String> data = new HashMap<>();
        if (builder.params != null) {
            for (Map.Entry<String, Object> entry : builder.params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                String value;
                // Maps and Lists are written as JSON, so a list arrives as a JSON array string
                // rather than its toString form; other values use toString.
                if (entry.getValue() instanceof Map || entry.getValue() instanceof List) {
                    value = JSON.toJSONString(entry.getValue());
                } else {
                    value = entry.getValue().toString();
                }
                data.put(entry.getKey(), value);

            }
        }
        request.setData(ReflectUtil.convertMapToDataStr(data));
        this.builder = builder;
        return this;
    }

    /**
     * Sends the prepared request. responseClass tells Mtop how to parse the body; on success the
     * getData() payload is cast to T without a check, so a mismatched class only shows when the
     * callback uses the value.
     */
    public <T> NetWorkAction execute(final OnNetWorkCallback<T> callback, Class<? extends BaseResponse<T>> responseClass) {
        business = RemoteBusiness.build(request);
        // Overrides the request method only when one was chosen on the builder.
        if (builder.method != null) {
            business.reqMethod(builder.method);
        }
        // builder.headers is still null when addHeader was never called; it is passed as is.
        business.headers(builder.headers)
                .registerListener(new IRemoteBaseListener() {
                    //Mtop系统错误Code
                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        // System errors and business errors both go through handleFail, so callers
                        // see a single onFail path.
                        String retCode = mtopResponse.getRetCode();
                        String retMsg = mtopResponse.getRetMsg();
                        handleFail(callback, mtopResponse, retCode, retMsg);
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse response, BaseOutDo data, Object o) {
                        // Passes the getData() payload of the object parsed with responseClass.
                        Object output = data.getData();
                        if (callback != null) {
                            //noinspection unchecked
                            callback.onSuccess((T) output);
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse response, Object o) {
                        String retCode = response.getRetCode();
                        String retMsg = response.getRetMsg();
                        handleFail(callback, response, retCode, retMsg);
                    }
                });
        // onStart is called before startRequest, so it precedes any listener callback.
        if (callback != null) {
            callback.onStart();
        }
        business.startRequest(responseClass);
        return this;
    }

    /**
     * Picks the code and message for onFail. It starts from Mtop's retCode and retMsg; a body with
     * both resultCode and resultMessage non-empty replaces them, and an errorCode equal to
     * limitEleTabInvoke or queryFeedsFailed then replaces the code and, if errorMsg is non-empty,
     * the message. Example: retCode FAIL_SYS with body {errorCode: queryFeedsFailed, errorMsg:
     * none} gives onFail(responseCode, queryFeedsFailed, none).
     */
    private <T> void handleFail(OnNetWorkCallback<T> callback,
                                MtopResponse mtopResponse, String retCode, String retMsg) {
        if (callback != null) {
            // org.json getString throws when a key is absent, so a body without resultCode or
            // resultMessage skips the later checks; the catch keeps whatever was set so far, and
            // onFail still runs.
            try {
                final JSONObject jsonObject = mtopResponse.getDataJsonObject();
                if (jsonObject != null) {

                    String resultData = jsonObject.getString("resultCode");
                    String msg = jsonObject.getString("resultMessage");

                    // Both must be non-empty; one alone leaves the Mtop values in place.
                    if (!TextUtils.isEmpty(resultData) && !TextUtils.isEmpty(msg)) {
                        retCode = resultData;
                        retMsg = msg;
                    }


                    // Checked after resultCode, so a matching errorCode wins over it.
                    String errorCode = jsonObject.getString("errorCode");
                    String errorData = jsonObject.getString("errorMsg");
                    if (TextUtils.equals(errorCode, CommonUtils.MTOP_ELE_LIMIT_INVOKE)) {
                        retCode = CommonUtils.MTOP_ELE_LIMIT_INVOKE;
                        if (!TextUtils.isEmpty(errorData)) {
                            retMsg = errorData;
                        }
                    }

                    if (TextUtils.equals(errorCode, CommonUtils.MTOP_NO_SUPPLY_FEED)) {
                        retCode = CommonUtils.MTOP_NO_SUPPLY_FEED;
                        if (!TextUtils.isEmpty(errorData)) {
                            retMsg = errorData;
                        }
                    }

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Called once per failure, and only when a callback was given.
            callback.onFail(mtopResponse.getResponseCode(), retCode, retMsg);

        }
    }


    /**
     * Fluent builder in which apiName and version are required at build time and everything else
     * is optional; the params and headers maps are created on first add.
     */
    public static class RequestBuilder {
        private String apiName;
        private String version;
        private boolean needEncode;
        private boolean needSession;
        private String scene;
        private String appId;
        private HashMap<String, Object> params;
        private HashMap<String, String> headers;
        private MethodEnum method;


        public RequestBuilder setApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public RequestBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public RequestBuilder setNeedEncode(boolean needEncode) {
            this.needEncode = needEncode;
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

        /**
         * A repeated key overwrites the earlier value; null values are kept here but dropped by
         * buildMtop.
         */
        public RequestBuilder addParam(String key, Object value) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
            return this;
        }

        public RequestBuilder addHeader(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
            return this;
        }

        /**
         * mtop请求类型
         *
         * @param method {@link MethodEnum#POST MethodEnum.POST}
         *               {@link MethodEnum#GET MethodEnum.GET}
         */
        public RequestBuilder method(MethodEnum method) {
            this.method = method;
            return this;
        }

        /**
         * Throws on empty apiName or version, then nests all params under a single params field.
         */
        public NetWorkAction build() {
            if (TextUtils.isEmpty(apiName)) {
                throw new RuntimeException("apiName 不能为空");
            }
            if (TextUtils.isEmpty(version)) {
                throw new RuntimeException("version 不能为空");
            }
            NetWorkAction action = new NetWorkAction();
            action.buildRequest(this);
            return action;
        }

        /**
         * Same checks as build, but sends each param as its own field.
         */
        public NetWorkAction buildMtop() {
            if (TextUtils.isEmpty(apiName)) {
                throw new RuntimeException("apiName 不能为空");
            }
            if (TextUtils.isEmpty(version)) {
                throw new RuntimeException("version 不能为空");
            }
            NetWorkAction action = new NetWorkAction();
            action.buildMtopRequest(this);
            return action;
        }


    }

    /**
     * onStart runs before the request starts; onSuccess receives the parsed payload, and onFail
     * receives the response's getResponseCode() plus the code and message chosen by handleFail.
     */
    public interface OnNetWorkCallback<T> {
        void onStart();

        void onFail(int mtopCode, String errorCode, String errorMsg);

        void onSuccess(T response);
    }

    public void cancel() {
        if (business != null) {
            business.cancelRequest();
        }
    }

}
