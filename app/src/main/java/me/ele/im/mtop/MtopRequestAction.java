/*
 * Builds and sends MTOP requests: RequestBuilder collects API name, version, flags, headers and
 * parameters; build() checks them and turns them into an MtopRequest with a flattened data string;
 * send() wraps that request in an MtopBusiness, registers a listener and starts it. Results reach
 * a MtopActionCallback, with onStart before the request starts, then either onSuccess with the raw
 * data and ret array or onError with the response code and a code and message that the response
 * body may override. An action must come from build() before send(), because send reads the
 * request and builder that buildRequest stored.
 */
package me.ele.im.mtop;

import android.text.TextUtils;
import android.util.Log;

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

public class MtopRequestAction {

    private static final String LOG_TAG = "MtopNetWorkAction";

    private static final String DEFAULT_DOMAIN = "shopping.example";

    private static final String PPE_DOMAIN = "ppe-shopping.example";

    private MtopRequest mtopRequest;

    private MtopBusiness mtopBusiness;

    private RequestBuilder requestBuilder;

    // 没有网络
    public static final String NO_NETWORK_CODE = "ANDROID_SYS_NO_NETWORK";

    // 这个code表示tab访问次数超过限制
    public static final String LIMIT_TAB_INVOKE_CODE = "limitEleTabInvoke";

    public static final String QUERY_FEEDS_FAILED_CODE = "queryFeedsFailed";

    public static final String TPP_RECOMMEND_EMPTY_CODE = "tpp_recommend_empty";

    /**
     * onStart is called from send itself just before the request starts; onSuccess and onError are
     * called from the registered MTOP listener.
     */
    public interface MtopActionCallback<T> {

        void onStart();

        void onError(int status, String errorCode, String errorMsg);

        void onSuccess(T data, String[] ret);
    }

    /**
     * Null parameter values are dropped; Map and List values become JSON text via fastjson, and
     * anything else uses toString. For example, ids=[1,2] and page=3 become "[1,2]" and "3" before
     * ReflectUtil turns the map into the request data string.
     */
    private MtopRequestAction buildRequest(RequestBuilder builder) {
        mtopRequest = new MtopRequest();
        mtopRequest.setApiName(builder.apiName);
        mtopRequest.setVersion(builder.version);
        // needLogin is what drives setNeedEcode, so a builder created while the user is logged in
        // asks for ecode unless setNeedLogin(false) was called.
        mtopRequest.setNeedEcode(builder.needLogin);
        mtopRequest.setNeedSession(builder.needSession);

        Map<String, String> getMap = new HashMap<String, String>();
        if (builder.params != null) {
            for (Map.Entry<String, Object> entry : builder.params.entrySet()) {
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                String str;
                if (value instanceof Map || value instanceof List) {
                    str = JSON.toJSONString(entry.getValue());
                } else {
                    str = value.toString();
                }
                getMap.put(entry.getKey(), str);
            }
        }
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(getMap));
        // The builder is kept so that send can read its wua, JSON-type, method and header
        // settings.
        this.requestBuilder = builder;
        return this;
    }

    /**
     * cl is the class the MTOP SDK parses the response into; its data is cast unchecked to T, so
     * cl must really carry T. Returns this for chaining.
     */
    public <T> MtopRequestAction send(final MtopActionCallback<T> callback, Class<? extends BaseResponse<T>> cl) {
        mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest);
        if (requestBuilder != null && requestBuilder.useWua) {
            mtopBusiness.useWua();
        }
        if (requestBuilder.originalJson) {
            mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        }
        if (requestBuilder.method != null) {
            mtopBusiness.reqMethod(requestBuilder.method);
        }
        // headers is still null if putHeader was never called and is passed on as is.
        mtopBusiness.headers(requestBuilder.headers).setCustomDomain(DEFAULT_DOMAIN, PPE_DOMAIN, DEFAULT_DOMAIN).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestId, MtopResponse response, BaseOutDo mtopBaseObj, Object mtopContext) {
                Log.d(LOG_TAG, mtopBaseObj.toString());
                Object data = mtopBaseObj.getData();
                String[] ret = mtopBaseObj.getRet();
                if (callback != null) {
                    //noinspection unchecked
                    callback.onSuccess((T) data, ret);
                }
                notifyFinished(response);
            }

            @Override
            public void onSystemError(int i, MtopResponse response, Object o) {
                String retCode = response.getRetCode();
                String retMsg = response.getRetMsg();
                handleErrorResult(callback, response, retCode, retMsg);
                notifyFinished(response);
            }

            @Override
            public void onError(int requestId, MtopResponse response, Object obj) {
                String retCode = response.getRetCode();
                String retMsg = response.getRetMsg();
                handleErrorResult(callback, response, retCode, retMsg);
                notifyFinished(response);
            }
        });
        // onStart is invoked before startRequest, so it runs before the request is sent.
        if (callback != null) {
            callback.onStart();
        }
        mtopBusiness.startRequest(cl);
        return this;
    }

    /**
     * Starts from the MTOP ret code and message. If the body has both resultCode and resultMessage
     * non-empty, they replace them. An errorCode of limitEleTabInvoke or queryFeedsFailed then
     * forces that code and, when errorMsg is non-empty, its message. For example, errorCode
     * "queryFeedsFailed" with an empty errorMsg gives code queryFeedsFailed and keeps the earlier
     * message. Nothing is reported when callback is null.
     */
    private <T> void handleErrorResult(final MtopActionCallback<T> callback, MtopResponse response, String retCode, String retMsg) {
        if (callback != null) {
            try {
                JSONObject jsonObject = response.getDataJsonObject();
                if (jsonObject != null) {
                    // org.json getString throws when a key is absent, so a body without resultCode
                    // or resultMessage jumps to the catch and skips the errorCode checks, keeping
                    // the ret values.
                    String resultCode = jsonObject.getString("resultCode");
                    String resultMsg = jsonObject.getString("resultMessage");
                    if (!TextUtils.isEmpty(resultCode) && !TextUtils.isEmpty(resultMsg)) {
                        retCode = resultCode;
                        retMsg = resultMsg;
                    }
                    String errorCode = jsonObject.getString("errorCode");
                    String errorMessage = jsonObject.getString("errorMsg");
                    if (TextUtils.equals(errorCode, LIMIT_TAB_INVOKE_CODE)) {
                        retCode = LIMIT_TAB_INVOKE_CODE;
                        if (!TextUtils.isEmpty(errorMessage)) {
                            retMsg = errorMessage;
                        }
                    } else if (TextUtils.equals(errorCode, QUERY_FEEDS_FAILED_CODE)) {
                        retCode = QUERY_FEEDS_FAILED_CODE;
                        if (!TextUtils.isEmpty(errorMessage)) {
                            retMsg = errorMessage;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The first argument is the HTTP response code, not the MTOP ret code.
            callback.onError(response.getResponseCode(), retCode, retMsg);
        }
    }

    private void notifyFinished(MtopResponse response) {
    }

    /**
     * Fluent setters each return this; build() rejects an empty apiName or version with a
     * RuntimeException before any request object exists.
     */
    public static class RequestBuilder {

        private String apiName;

        private String version;

        private String groupName;

        private String cacheKey;

        private MethodEnum method;

        private boolean originalJson;

        private boolean useWua;

        private boolean needSession;

        /**
         * Created lazily by putHeader; a repeated key overwrites the earlier value.
         */
        private HashMap<String, String> headers;

        /**
         * Created lazily by putParam; values may be any object and are converted to strings only
         * in buildRequest.
         */
        private HashMap<String, Object> params;

        private boolean needLogin;

        /**
         * Login state is read once here from AccountFacade, so it reflects the moment of
         * construction; a later setNeedLogin call overrides it.
         */
        public RequestBuilder() {
            AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
            if (accountFacade.isLogin()) {
                this.needLogin = true;
            }
        }

        public RequestBuilder setApiName(String pApiName) {
            this.apiName = pApiName;
            return this;
        }

        public RequestBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public RequestBuilder setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
            return this;
        }

        public RequestBuilder setNeedSession(boolean needSession) {
            this.needSession = needSession;
            return this;
        }

        public RequestBuilder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public RequestBuilder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public RequestBuilder setOriginalJson(boolean originalJson) {
            this.originalJson = originalJson;
            return this;
        }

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

        /**
         * The action gets its own MtopRequest built from the builder's current values, so later
         * changes to the builder do not alter an action already built.
         */
        public MtopRequestAction build() {
            if (TextUtils.isEmpty(apiName)) {
                throw new RuntimeException("apiName \u4e0d\u80fd\u4e3a\u7a7a");
            }
            if (TextUtils.isEmpty(version)) {
                throw new RuntimeException("version \u4e0d\u80fd\u4e3a\u7a7a");
            }
            MtopRequestAction action = new MtopRequestAction();
            action.buildRequest(this);
            return action;
        }
    }
}
