/*
 * Wraps a single Mtop API call. RequestBuilder collects the API name, version and encode/session
 * flags. buildMtop validates them and returns a NetWorkAction that holds the prepared MtopRequest.
 * execute then wraps that request in an MtopBusiness and sets fixed custom domains. It maps the
 * library's success, error and system-error events onto OnNetWorkCallback, then starts the request
 * with the response class used for parsing. Calls must follow the order builder, buildMtop, then
 * execute, because execute reads the request field that buildMtop sets.
 */
package me.ele.application.elive;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

@Keep
public class NetWorkAction {

    /**
     * Passed as the first and third argument of setCustomDomain, with the pre domain as the
     * second.
     */
    private static final String ONLINE_DOMAIN = "shopping.ele.me";
    private static final String PRE_DOMAIN = "ppe-shopping.ele.me";
    private MtopRequest request;
    private MtopBusiness business;
    private RequestBuilder builder;

    @Keep
    public interface OnNetWorkCallback<T> {

        //网络请求发起
        void onStart();

        //网络请求成功回调
        void onSuccess(T resp);

        //网络请求失败
        void onFail(int httpCode, String mtopErrCode, String errMsg);
    }

    @Keep
    public static class RequestBuilder {
        private String apiName; // 接口名称，form 格式：com.xxx
        private String appId;
        private String scene;

        private String version; // 指定版本

        private boolean needEncode; // 是否加密

        private boolean needSession;

        public RequestBuilder setApiName(String apiName) { // required;
            this.apiName = apiName;
            return this;
        }

        public RequestBuilder setVersion(String version) { //required;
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

        public NetWorkAction buildMtop() {
            // Throws for a null or empty apiName or version. apiName is checked first, so when
            // both are missing, the apiName message is reported.
            if(TextUtils.isEmpty(apiName)) {
               throw new RuntimeException("apiName 不能为空");
            } else if(TextUtils.isEmpty(version)) {
                throw new RuntimeException("version 不能为空");
            }
            NetWorkAction action = new NetWorkAction();
            action.buildMtopRequest(this);

            return action;
        }
    }

    private NetWorkAction buildMtopRequest(RequestBuilder builder) {
        // A fresh request is created on each build, so the flags set on the builder are copied
        // into it once, here.
        request = new MtopRequest();
        request.setApiName(builder.apiName);
        request.setVersion(builder.version);
        request.setNeedEcode(builder.needEncode);
        request.setNeedSession(builder.needSession);
        this.builder = builder;

        return this;
    }

    private NetWorkAction buildRequest(RequestBuilder builder) {
        request = new MtopRequest();
        request.setApiName(builder.apiName);
        request.setVersion(builder.version);
        request.setNeedEcode(builder.needEncode);
        request.setNeedSession(builder.needSession);

        this.builder = builder;
        return this;
    }

    /**
     * Each call builds a new MtopBusiness and overwrites the business field. clazz tells the
     * library how to parse the body, and T is the data type carried inside that BaseResponse.
     */
    public <T> NetWorkAction execute(final OnNetWorkCallback<T> callback, Class<? extends BaseResponse<T>> clazz) {
        business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        business.setCustomDomain(ONLINE_DOMAIN, PRE_DOMAIN, ONLINE_DOMAIN).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                // The parsed payload is cast to T without a runtime check. With a null callback,
                // the result is simply dropped.
                T data = (T) baseOutDo.getData();
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object o) {
                // Business errors and system errors go through the same handleFail path with the
                // same fields, so callers see no difference between them.
                String retCode = response.getRetCode();
                String errMsg = response.getRetMsg();
                handleFail(callback, response, retCode, errMsg);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object o) {
                String retCode = response.getRetCode();
                String errMsg = response.getRetMsg();
                handleFail(callback, response, retCode, errMsg);
            }
        });

        // onStart runs on the calling thread before startRequest is issued.
        if (callback != null) {
            callback.onStart();
        }

        business.startRequest(clazz);

        return this;
    }

    private <T> void handleFail(OnNetWorkCallback<T> callback, MtopResponse response, String retCode, String errMsg) {
        if (callback != null) {
            // Reports the HTTP response code together with the Mtop return code and message.
            callback.onFail(response.getResponseCode(), retCode, errMsg);
        }
    }
}
