/*
 * Builds an mtop request from options collected by the nested builder, sends it, and reports the
 * outcome to a caller-supplied ResultCallback. build() checks the required fields and calls
 * configure, which turns the builder's data into a MtopRequest and keeps the builder. execute then
 * wraps that request in a new MtopBusiness, applies the stored options, registers a listener and
 * starts the request. Both the business-error and system-error paths go through dispatchError,
 * which may replace retCode and retMsg with values read from the response body.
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
import me.ele.base.log.Logger2;
import me.ele.service.account.AccountBridge;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

public class MtopNetWorkAction {

    private static final String TAG = "MtopNetWorkAction";
    public static final String noNetworkCode = "ANDROID_SYS_NO_NETWORK";
    public static final String queryFeedsFailedCode = "queryFeedsFailed";
    public static final String recommendEmptyCode = "tpp_recommend_empty";
    public final static String limitTabInvokeCode = "limitEleTabInvoke";

    private static final String domain = "shopping.example";
    private static final String preDomain = "ppe-shopping.example";
    private MtopBusiness business;
    private MtopRequest request;
    private MtopNetWorkActionBuilder options;

    /**
     * Copies the builder's fields into a fresh MtopRequest and flattens data into string values.
     * Map and List values become JSON text through fastjson, and every other value uses
     * toString(). For example, addData("ids", list of 1 and 2) becomes "[1,2]", and
     * addData("page", 3) becomes "3". The builder is stored as options, so execute later reads
     * useWua, originalJson, method and headers from it.
     */
    private MtopNetWorkAction configure(MtopNetWorkActionBuilder options) {
        this.request = new MtopRequest();
        request.setApiName(options.apiName);
        request.setVersion(options.version);
        request.setNeedEcode(options.needEcode);
        request.setNeedSession(options.needSession);
        Map<String, String> params = new HashMap<>();
        if (options.data != null) {
            for (Map.Entry<String, Object> entry : options.data.entrySet()) {
                Object value = entry.getValue();
                // Null values are dropped, so the key is left out of the request data instead of
                // being sent as "null".
                if (value == null) {
                    continue;
                }
                String valueStr;
                if (value instanceof Map || value instanceof List) {
                    valueStr = JSON.toJSONString(entry.getValue());
                } else {
                    valueStr = value.toString();
                }
                params.put(entry.getKey(), valueStr);
            }
        }
        // With no data at all, an empty map is converted, so the request still gets a data string.
        request.setData(ReflectUtil.convertMapToDataStr(params));
        this.options = options;
        return this;
    }

    /**
     * Builds a new MtopBusiness from the request that configure prepared, so configure (through
     * build()) must run first. clazz goes to startRequest as the type the library parses the
     * response into, and the success path reads it back as a BaseOutDo.
     */
    public <T> MtopNetWorkAction execute(final ResultCallback<T> callback,
        Class<? extends BaseResponse<T>> clazz) {
        business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        if (options != null && options.useWua) {
            business.useWua();
        }
        if (options.originalJson) {
            business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        }
        if (options.method != null) {
            business.reqMethod(options.method);
        }
        // The domain constant is passed in the first and third positions, with preDomain in
        // between.
        business.headers(options.headers).setCustomDomain(domain, preDomain, domain)
            .registerListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo,
                    Object o) {
                    // Any Throwable raised here, including one thrown by the caller's onSuccess6,
                    // is turned into onError6 with code -9999 and retCode "-9999", and the message
                    // is prefixed with "crash ". In that case onComplete is not reached.
                    try {
                        Logger2.debug(TAG, baseOutDo.toString());
                        T data = (T) baseOutDo.getData();
                        String[] ret = baseOutDo.getRet();
                        if (callback != null) {
                            callback.onSuccess6(data, ret);
                        }
                        onComplete(response);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError6(-9999, "-9999", "crash " + e.getMessage());
                        }
                    }
                }

                @Override
                public void onError(int code, MtopResponse response, Object o) {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    dispatchError(callback, response, retCode, retMsg);
                    onComplete(response);
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    String retCode = mtopResponse.getRetCode();
                    String retMsg = mtopResponse.getRetMsg();
                    dispatchError(callback, mtopResponse, retCode, retMsg);
                    onComplete(mtopResponse);
                }
            });
        // onStart is invoked before startRequest is called.
        if (callback != null) {
            callback.onStart();
        }
        business.startRequest(clazz);
        return this;
    }

    /**
     * Does nothing when callback is null. Otherwise it may override the framework's retCode and
     * retMsg with fields from the response JSON, and it always reports the HTTP-level response
     * code as the int argument. Exceptions from reading the body are swallowed, so the callback
     * still receives onError6 with whatever values were set before the failure.
     */
    private <T> void dispatchError(ResultCallback<T> callback,
        MtopResponse response, String retCode, String retMsg) {
        if (callback != null) {
            try {
                JSONObject body = response.getDataJsonObject();
                if (body != null) {
                    // Code "1013" takes priority. For example, a body with code "1013" and subMsg
                    // "x" yields retCode "1013" and retMsg "x".
                    if (body.has("subMsg") && body.has("code") && "1013"
                        .equals(body.getString("code"))) {
                        retCode = "1013";
                        retMsg = body.getString("subMsg");
                    } else if (isLimitError(body)) {
                        retCode = body.getString("code");
                        retMsg = body.getString("msg");
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            callback.onError6(response.getResponseCode(), retCode, retMsg);
        }

    }

    /**
     * Returns true only when both code and msg are present and code parses as an integer from 2000
     * to 3000 inclusive. For example, "3000" gives true, "3001" gives false, and "abc" makes
     * parseInt throw, which gives false.
     */
    private boolean isLimitError(JSONObject body) {
        if (body == null || !body.has("code") || !body.has("msg")) {
            return false;
        }
        try {
            int code = Integer.parseInt(body.getString("code"));
            return code >= 2000 && code <= 3000;
        } catch (Exception e) {
            return false;
        }
    }

    // Hook called after a response has been handled; does nothing.
    private void onComplete(MtopResponse response) {
    }

    /**
     * A mutable builder whose instance is kept by the built action, so changes made to it after
     * build() but before execute() still affect the flags and headers that execute applies.
     */
    public static class MtopNetWorkActionBuilder {

        private String apiName;
        private String version;
        private String appKey;
        private String ttid;
        private boolean needEcode;
        private boolean needSession;
        private boolean originalJson;
        private boolean useWua;
        private HashMap<String, Object> data;
        private HashMap<String, String> headers;
        private MethodEnum method;

        /**
         * needEcode starts as true when the account bridge reports a logged-in user. A later
         * needEcode(false) call still overrides this default, because configure reads the field at
         * build time.
         */
        public MtopNetWorkActionBuilder() {
            if (BaseApplication.getInstance(AccountBridge.class).isLogin()) {
                this.needEcode = true;
            }
        }

        public MtopNetWorkActionBuilder apiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public MtopNetWorkActionBuilder version(String version) {
            this.version = version;
            return this;
        }

        public MtopNetWorkActionBuilder needEcode(boolean needEcode) {
            this.needEcode = needEcode;
            return this;
        }

        public MtopNetWorkActionBuilder needSession(boolean needSession) {
            this.needSession = needSession;
            return this;
        }

        public MtopNetWorkActionBuilder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public MtopNetWorkActionBuilder ttid(String ttid) {
            this.ttid = ttid;
            return this;
        }


        public MtopNetWorkActionBuilder originalJson(boolean originalJson) {
            this.originalJson = originalJson;
            return this;
        }

        /**
         * The map is created on first use. Repeating a key replaces its earlier value, and a null
         * value is accepted here but dropped later by configure.
         */
        public MtopNetWorkActionBuilder addData(String key, Object value) {
            if (data == null) {
                data = new HashMap<>();
            }
            data.put(key, value);
            return this;
        }

        /**
         * headers stays null until the first call and is passed to business.headers as it is.
         */
        public MtopNetWorkActionBuilder addHeader(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
            return this;
        }

        public MtopNetWorkActionBuilder method(MethodEnum method) {
            this.method = method;
            return this;
        }

        public MtopNetWorkActionBuilder useWua(boolean useWua) {
            this.useWua = useWua;
            return this;
        }

        /**
         * Throws RuntimeException when apiName or version is null or empty. Each call returns a
         * new action with its own MtopRequest, built from the builder's current state.
         */
        public MtopNetWorkAction build() {
            if (TextUtils.isEmpty(apiName)) {
                throw new RuntimeException("apiName 不能为空");
            }
            if (TextUtils.isEmpty(version)) {
                throw new RuntimeException("version 不能为空");
            }

            return new MtopNetWorkAction().configure(this);
        }
    }

    /**
     * Callback for the result of an mtop request.
     */
    public interface ResultCallback<T> {

        /**
         * do some initialization before executing operation
         */
        void onStart();

        /**
         * invoked on success
         *
         * @param data get from {@param baseOutDo#getData()}
         * @param ret get from {@param baseOutDo#getRet()}
         */
        void onSuccess6(T data, String[] ret);

        /**
         * invoked on error
         *
         * @param code http或返回json的status
         * @param retCode RPC框架 业务 返回的code
         * @param retMsg code相应的message
         */
        void onError6(int code, String retCode, String retMsg);
    }
}
