/*
 * Turns settings gathered in a fluent builder into an mtop request, sends it through MtopBusiness
 * and reports the outcome to a ResultCallback. The builder collects the API name, version, flags,
 * headers and parameters. build() checks the required fields and has prepareRequest copy them into
 * an MtopRequest. execute() then wraps that request in an MtopBusiness, applies the builder's
 * options and registers a listener. That listener routes success data, or error codes reworked by
 * notifyError, to the callback. execute depends on the request and builder reference that build()
 * sets, so it must be called on a sender returned by build().
 */
package me.ele.im.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

public class MtopRequestSender {

    public static final String ERROR_LIMIT_TAB_INVOKE = "limitEleTabInvoke";

    public static final String ERROR_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";

    public static final String ERROR_RECOMMEND_EMPTY = "tpp_recommend_empty";

    public static final String ERROR_QUERY_FEEDS_FAILED = "queryFeedsFailed";

    private static final String TAG = "MtopNetWorkAction";
    private static final String DEFAULT_DOMAIN = "shopping.example";

    private static final String PPE_DOMAIN = "ppe-shopping.example";
    /**
     * Keeps a reference to the builder, not a copy, so builder flags changed after build() but
     * before execute() still take effect in execute.
     */
    private MtopRequestBuilder params;
    private MtopRequest request;
    private MtopBusiness business;

    /**
     * Implementations override onSuccess or onSuccess10, and onError or onError7: the sender
     * calls onSuccess and onError, which hand on to the other names by default.
     */
    public interface ResultCallback<T> {
        void onStart();

        default void onSuccess(T data, String[] ret) {
            onSuccess10(data, ret);
        }

        default void onSuccess10(T data, String... ret) {
        }

        default void onError(int responseCode, String resultCode, String resultDesc) {
            onError7(responseCode, resultCode, resultDesc);
        }

        default void onError7(int responseCode, String resultCode, String resultDesc) {
        }
    }

    /**
     * The name some loaders give ResultCallback.
     */
    public interface MtopCallback<T> extends ResultCallback<T> {
    }


    /**
     * Drops parameters with null values. Map and List values become fastjson text, and anything
     * else uses toString. For example, putParam("ids", List.of(1, 2)) is sent as "[1,2]" and
     * putParam("page", 3) as "3". The flat string map is then turned into the request's data
     * string.
     */
    private MtopRequestSender prepareRequest(MtopRequestBuilder build) {
        request = new MtopRequest();
        request.setApiName(build.apiName);
        request.setVersion(build.version);
        request.setNeedEcode(build.needEcode);
        request.setNeedSession(build.needSession);

        Map<String, String> data = new HashMap<>();

        if (build.params != null) {
            for (Map.Entry<String, Object> entry : build.params.entrySet()) {
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                final String v;
                if (value instanceof Map || value instanceof List) {
                    v = JSON.toJSONString(entry.getValue());
                } else {
                    v = value.toString();
                }
                data.put(entry.getKey(), v);
            }
        }

        request.setData(ReflectUtil.convertMapToDataStr(data));
        this.params = build;
        return this;
    }

    /**
     * createdClass is handed to startRequest as the type the response is parsed into. Each call
     * builds a new MtopBusiness from the same prepared request.
     */
    public <T> MtopRequestSender execute(final ResultCallback<T> callback, Class<? extends BaseResponse<T>> createdClass) {
        business = MtopBusiness.build(MtopManager.getMtopInstance(), request);

        if (params != null && params.useWua) {
            business.useWua();
        }

        if (params.originalJson) {
            business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        }

        // A null method leaves the business's own default in place. setPost(false) differs from
        // this by choosing GET explicitly.
        if (params.method != null) {
            business.reqMethod(params.method);
        }

        // headers stays null if putHeader was never called. The first and third domain arguments
        // are the same default domain, and the second is the PPE one.
        business.headers(this.params.headers)
            .setCustomDomain(DEFAULT_DOMAIN, PPE_DOMAIN, DEFAULT_DOMAIN)
            .registerListener(new IRemoteBaseListener() {
                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    String code = mtopResponse.getRetCode();
                    String message = mtopResponse.getRetMsg();
                    notifyError(callback, mtopResponse, code, message);
                    notifyFinished(mtopResponse);
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
                    try {
                        LogUtil2.verbose(TAG, outDo.toString());

                        // The cast is unchecked. A wrong data type does not fail here but as a
                        // ClassCastException where the caller uses the value.
                        T data = (T) outDo.getData();
                        String[] rets = outDo.getRet();

                        if (callback != null) {
                            callback.onSuccess(data, rets);
                        }

                        notifyFinished(mtopResponse);

                    } catch (Throwable e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(-9999,
                                "-9999",
                                "crash " + e.getMessage());
                        }
                    }
                }

                @Override
                public void onSystemError(int i, MtopResponse response, Object o) {
                    String code = response.getRetCode();
                    String message = response.getRetMsg();
                    notifyError(callback, response, code, message);
                    notifyFinished(response);
                }
            });

        // onStart runs after the listener is registered and before startRequest, so it comes
        // before any result.
        if (callback != null) {
            callback.onStart();
        }
        business.startRequest(createdClass);

        return this;
    }

    /**
     * Replaces the ret code and message with values from the response's data JSON when that JSON
     * holds a recognised error. For example, {"code":"1013","subMsg":"y"} gives ("1013", "y"), and
     * {"code":"2500","msg":"x"} gives ("2500", "x"). The 1013 check is tried first. If reading the
     * JSON throws, the ret values are kept. The first argument passed on is always the HTTP
     * response code.
     */
    private <T> void notifyError(final ResultCallback<T> callback, MtopResponse response, String resultCode, String resultDesc) {
        if (callback != null) {
            try {
                JSONObject data = response.getDataJsonObject();
                if (data != null) {
                    if (data.has("subMsg") && data.has("code") && "1013".equals(data.getString("code"))) {
                        // code 1013 carries its message in subMsg
                        resultCode = "1013";
                        resultDesc = data.getString("subMsg");
                    } else if (isBusinessError(data)) {
                        resultCode = data.getString("code");
                        resultDesc = data.getString("msg");
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            callback.onError(response.getResponseCode(),
                resultCode,
                resultDesc);
        }
    }

    /**
     * True only for a numeric code from 2000 to 3000 inclusive that comes with a msg field. "3000"
     * gives true, while "3001" or a non-numeric "abc" gives false.
     */
    private boolean isBusinessError(JSONObject data) {
        if (data == null || !data.has("code") || !data.has("msg")) {
            return false;
        }

        try {
            int errorCode = Integer.parseInt(data.getString("code"));
            return errorCode >= 2000 && errorCode <= 3000;
        } catch (Exception e) {
            return false;
        }
    }

    private void notifyFinished(MtopResponse response) {
    }


    /**
     * Each setter returns this so calls can be chained. api, setApi and url all go to setApiName,
     * and the unprefixed names forward to their set-prefixed versions.
     */
    public static class MtopRequestBuilder {
        private String ecode;
        private String sid;
        private String apiName;
        private String version;
        private boolean useWua;
        private boolean needEcode;
        private boolean originalJson;
        private MethodEnum method;
        private boolean needSession;
        private HashMap<String, String> headers;
        private HashMap<String, Object> params;

        /**
         * needEcode starts true only when AccountFacade reports a logged-in user. A later
         * setNeedEcode call overrides it.
         */
        public MtopRequestBuilder() {
            if (BaseApplication.getInstance(AccountFacade.class).isLogin()) {
                this.needEcode = true;
            }
        }

        public MtopRequestBuilder setApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public MtopRequestBuilder api(String apiName) {
            return setApiName(apiName);
        }

        public MtopRequestBuilder setApi(String apiName) {
            return setApiName(apiName);
        }

        public MtopRequestBuilder url(String apiName) {
            return setApiName(apiName);
        }

        public MtopRequestBuilder version(String version) {
            return setVersion(version);
        }

        public MtopRequestBuilder needEcode(boolean value) {
            return setNeedEcode(value);
        }

        public MtopRequestBuilder needSession(boolean value) {
            return setNeedSession(value);
        }

        public MtopRequestBuilder addParam(String key, Object value) {
            return putParam(key, value);
        }

        public MtopRequestBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public MtopRequestBuilder setNeedEcode(boolean value) {
            needEcode = value;
            return this;
        }

        public MtopRequestBuilder setNeedSession(boolean value) {
            this.needSession = value;
            return this;
        }

        public MtopRequestBuilder setEcode(String ecode) {
            this.ecode = ecode;
            return this;
        }

        public MtopRequestBuilder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public MtopRequestBuilder setOriginalJson(boolean value) {
            this.originalJson = value;
            return this;
        }

        /**
         * The map is created on first use, and putting the same key again replaces the earlier
         * value. A null value is stored here but skipped when the request is prepared.
         */
        public MtopRequestBuilder putParam(String key, Object value) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
            return this;
        }

        public MtopRequestBuilder putHeader(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
            return this;
        }

        public MtopRequestBuilder setMethod(MethodEnum method) {
            this.method = method;
            return this;
        }

        public MtopRequestBuilder setPost(boolean post) {
            return setMethod(post ? MethodEnum.POST : MethodEnum.GET);
        }

        public MtopRequestBuilder setUseWua(boolean value) {
            useWua = value;
            return this;
        }

        /**
         * Throws a RuntimeException when apiName or version is null or empty. Parameters are
         * copied into the request at this point, so putParam calls made after build() do not reach
         * that sender.
         */
        public MtopRequestSender build() {
            if (TextUtils.isEmpty(apiName)) {
                throw new RuntimeException("apiName \u4e0d\u80fd\u4e3a\u7a7a");
            }
            if (TextUtils.isEmpty(version)) {
                throw new RuntimeException("version \u4e0d\u80fd\u4e3a\u7a7a");
            }
            MtopRequestSender sender = new MtopRequestSender();
            sender.prepareRequest(this);
            return sender;
        }
    }
}
