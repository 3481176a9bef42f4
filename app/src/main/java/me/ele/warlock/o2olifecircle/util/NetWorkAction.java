/*
 * Builds and sends mtop requests and reports each outcome to a typed callback. A RequestBuilder
 * collects the API name, version, flags, headers and params; build() or buildMtop() checks them,
 * adds a fixed version header and packs the params into an MtopRequest. The two ways of packing
 * differ: one wraps all params as a single JSON string, the other sends each param as its own
 * field. execute() wraps the request in an MtopBusiness, registers a listener and starts it. The
 * listener routes failures through handleFail and success data straight to the callback, and logs
 * each response through monitorMtopReq.
 */
package me.ele.warlock.o2olifecircle.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.service.account.AccountService;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

/**
 * Instances come only from RequestBuilder.build() or buildMtop(), since both build steps are
 * private; execute() relies on request and builder already being set.
 */
public class NetWorkAction {
    private static transient IpChange $ipChange;
    private static final String ONLINE_DOMAIN = "mall.example";
    private static final String PRE_DOMAIN = "staging.mall.example";
    /**
     * Set by the build step and read again in execute() for the wua, JSON-type, method and header
     * settings.
     */
    private RequestBuilder builder;
    /**
     * Null until execute() runs, so cancel() before that does nothing; each execute() replaces it
     * with a new business.
     */
    private MtopBusiness business;
    private MtopRequest request;

    /**
     * Used by build(): all params go as one JSON string under "params", next to "scene" and
     * "appId". For example, params {page=1} give a data map of {params="{\"page\":1}", scene=...,
     * appId=...}.
     */
    private NetWorkAction buildRequest(RequestBuilder requestBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42247")) {
            return (NetWorkAction) ipChange.ipc$dispatch("42247", new Object[]{this, requestBuilder});
        }
        this.request = new MtopRequest();
        this.request.setApiName(requestBuilder.apiName);
        this.request.setVersion(requestBuilder.version);
        this.request.setNeedEcode(requestBuilder.needEncode);
        this.request.setNeedSession(requestBuilder.needSession);
        HashMap hashMap = new HashMap();
        // With no param ever added, params is null here and is serialised by fastjson as it
        // handles null.
        hashMap.put("params", JSON.toJSONString(requestBuilder.params));
        hashMap.put("scene", requestBuilder.scene);
        hashMap.put("appId", requestBuilder.appId);
        this.request.setData(ReflectUtil.convertMapToDataStr(hashMap));
        this.builder = requestBuilder;
        return this;
    }

    /**
     * Used by buildMtop(): each param becomes its own top-level field, and scene and appId are not
     * sent. Null values are dropped. Maps and Lists are sent as JSON text and all other values as
     * toString(), so ids=[1,2] and page=3 become {ids="[1,2]", page="3"}.
     */
    private NetWorkAction buildMtopRequest(RequestBuilder requestBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42238")) {
            return (NetWorkAction) ipChange.ipc$dispatch("42238", new Object[]{this, requestBuilder});
        }
        this.request = new MtopRequest();
        this.request.setApiName(requestBuilder.apiName);
        this.request.setVersion(requestBuilder.version);
        this.request.setNeedEcode(requestBuilder.needEncode);
        this.request.setNeedSession(requestBuilder.needSession);
        HashMap hashMap = new HashMap();
        if (requestBuilder.params != null) {
            for (Map.Entry<String, Object> entry : requestBuilder.params.entrySet()) {
                Object value = entry.getValue();
                if (value != null) {
                    String jSONString = ((value instanceof Map) || (value instanceof List)) ? JSON.toJSONString(entry.getValue()) : value.toString();
                    hashMap.put(entry.getKey(), jSONString);
                }
            }
        }
        this.request.setData(ReflectUtil.convertMapToDataStr(hashMap));
        this.builder = requestBuilder;
        return this;
    }

    /**
     * The order of steps matters. The business is built from the prepared request, then configured
     * from the builder and given the listener. onStart() fires before startRequest(). cls tells
     * the mtop layer which response class to parse the body into, and the listener hands its data
     * to onSuccess.
     */
    public <T> NetWorkAction execute(final OnNetWorkCallback<T> onNetWorkCallback, Class<? extends BaseResponse<T>> cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42256")) {
            return (NetWorkAction) ipChange.ipc$dispatch("42256", new Object[]{this, onNetWorkCallback, cls});
        }
        // A new business on each call, so only the most recent execution can be cancelled through
        // cancel().
        this.business = MtopBusiness.build(MtopManager.getMtopInstance(), this.request);
        RequestBuilder requestBuilder = this.builder;
        // Wua, original-JSON mode and a custom HTTP method are applied only when the builder asked
        // for them; otherwise the mtop defaults stay.
        if (requestBuilder != null && requestBuilder.userWua) {
            this.business.useWua();
        }
        if (this.builder.bOriginJson) {
            this.business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        }
        if (this.builder.method != null) {
            this.business.reqMethod(this.builder.method);
        }
        // The headers map always holds at least the version header that build() or buildMtop()
        // added.
        this.business.headers(this.builder.headers).setCustomDomain("mall.example", "staging.mall.example", "mall.example").registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(139592479);
                ReportUtil.addClassCallTime(-525336021);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42311")) {
                    ipChange.ipc$dispatch("42311", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
                    return;
                }
                // Business errors and system errors take the same path: the failure is resolved
                // and reported, then the response is logged.
                String retCode = mtopResponse.getRetCode();
                String retMsg = mtopResponse.getRetMsg();
                NetWorkAction.this.handleFail(onNetWorkCallback, mtopResponse, retCode, retMsg);
                NetWorkAction.this.monitorMtopReq(mtopResponse);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42335")) {
                    ipChange.ipc$dispatch("42335", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
                    return;
                }
                String retCode = mtopResponse.getRetCode();
                String retMsg = mtopResponse.getRetMsg();
                NetWorkAction.this.handleFail(onNetWorkCallback, mtopResponse, retCode, retMsg);
                NetWorkAction.this.monitorMtopReq(mtopResponse);
            }

            // The parsed body's data is passed on untyped. The callback's T is expected to match
            // the data type of the cls given to execute().
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42321")) {
                    ipChange.ipc$dispatch("42321", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, obj});
                    return;
                }
                Object data = baseOutDo.getData();
                OnNetWorkCallback callback = onNetWorkCallback;
                if (callback != null) {
                    callback.onSuccess(data);
                }
                NetWorkAction.this.monitorMtopReq(mtopResponse);
            }
        });
        // Called synchronously before the request starts, so a UI can show a loading state before
        // any listener callback can arrive.
        if (onNetWorkCallback != null) {
            onNetWorkCallback.onStart();
        }
        this.business.startRequest(cls);
        return this;
    }

    // Prefers the result and error codes from the response body over the mtop ones.
    private <T> void handleFail(OnNetWorkCallback<T> onNetWorkCallback, MtopResponse mtopResponse, String retCode, String retMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42274")) {
            ipChange.ipc$dispatch("42274", new Object[]{this, onNetWorkCallback, mtopResponse, retCode, retMsg});
            return;
        }
        // The whole body is skipped for a null callback, so nothing is parsed and nothing is
        // reported.
        if (onNetWorkCallback != null) {
            try {
                // org.json's getString throws when a key is missing. That lands in the catch below
                // and keeps whatever codes were chosen up to that point.
                JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                if (dataJsonObject != null) {
                    String resultCode = dataJsonObject.getString("resultCode");
                    String resultMessage = dataJsonObject.getString("resultMessage");
                    // Both fields must be non-empty. A body with resultCode "E1" but an empty
                    // resultMessage keeps the mtop code and message.
                    if (!TextUtils.isEmpty(resultCode) && !TextUtils.isEmpty(resultMessage)) {
                        retCode = resultCode;
                        retMsg = resultMessage;
                    }
                    // The errorCode checks run after the result-code step and can override it
                    // again. For example, resultCode "E1" and errorCode "limitEleTabInvoke" end
                    // with retCode "limitEleTabInvoke".
                    String errorCode = dataJsonObject.getString("errorCode");
                    String errorMsg = dataJsonObject.getString("errorMsg");
                    // The code is forced to the fixed value, but the message changes only when
                    // errorMsg is non-empty; otherwise the message from the earlier steps stays.
                    if (TextUtils.equals(errorCode, "limitEleTabInvoke")) {
                        retCode = "limitEleTabInvoke";
                        if (!TextUtils.isEmpty(errorMsg)) {
                            retMsg = errorMsg;
                        }
                    }
                    if (TextUtils.equals(errorCode, "queryFeedsFailed")) {
                        retCode = "queryFeedsFailed";
                        if (!TextUtils.isEmpty(errorMsg)) {
                            retMsg = errorMsg;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Runs even after an exception, so the callback always gets a failure with the HTTP
            // response code and the best codes resolved so far.
            onNetWorkCallback.onFail(mtopResponse.getResponseCode(), retCode, retMsg);
        }
    }

    /**
     * Safe to call before execute(), since a null business is skipped.
     */
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42250")) {
            ipChange.ipc$dispatch("42250", new Object[]{this});
            return;
        }
        MtopBusiness mtopBusiness = this.business;
        if (mtopBusiness != null) {
            mtopBusiness.cancelRequest();
        }
    }

    /**
     * onFail receives the HTTP response code, then the resolved ret code and message.
     */
    public interface OnNetWorkCallback<T> {
        void onFail(int i, String str, String str2);

        void onStart();

        void onSuccess(T t);
    }

    /**
     * Returns the first value of the x-eagleeye-id response header. It returns null for a null
     * response, a missing header or an empty value list.
     */
    private String getEagleEyeId(MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42260")) {
            return (String) ipChange.ipc$dispatch("42260", new Object[]{this, mtopResponse});
        } else if (mtopResponse != null) {
            Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();
            if (headerFields != null && headerFields.containsKey("x-eagleeye-id")) {
                List<String> list = headerFields.get("x-eagleeye-id");
                if (list != null && list.size() > 0) {
                    return list.get(0);
                }
            }
        }
        return null;
    }

    /**
     * The constructor sets needEncode from login state, and every setter returns this so calls can
     * be chained. build() or buildMtop() must come last, because both reject an empty apiName or
     * version.
     */
    public static class RequestBuilder {
        private static transient IpChange $ipChange;
        private String apiName;
        private String appId;
        private boolean bOriginJson;
        /**
         * Created lazily by addHeader. Repeating a key overwrites the earlier value.
         */
        private HashMap<String, String> headers;
        private MethodEnum method;
        private boolean needEncode;
        private boolean needSession;
        /**
         * Created lazily by addParam, so it stays null when no param is added, a case
         * buildMtopRequest checks for.
         */
        private HashMap<String, Object> params;
        private String scene;
        private boolean userWua;
        private String version;

        /**
         * Encoding is on by default only for a logged-in account. A later setNeedEncode call still
         * overrides it.
         */
        public RequestBuilder() {
            if (BaseApplication.getInstance(AccountService.class).isLogin()) {
                this.needEncode = true;
            }
        }

        public RequestBuilder setApiName(String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42157")) {
                return (RequestBuilder) ipChange.ipc$dispatch("42157", new Object[]{this, str});
            }
            this.apiName = str;
            return this;
        }

        public RequestBuilder setVersion(String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42196")) {
                return (RequestBuilder) ipChange.ipc$dispatch("42196", new Object[]{this, str});
            }
            this.version = str;
            return this;
        }

        public RequestBuilder setNeedEncode(boolean z) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42173")) {
                return (RequestBuilder) ipChange.ipc$dispatch("42173", new Object[]{this, Boolean.valueOf(z)});
            }
            this.needEncode = z;
            return this;
        }

        public RequestBuilder setNeedSession(boolean z) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42179")) {
                return (RequestBuilder) ipChange.ipc$dispatch("42179", new Object[]{this, Boolean.valueOf(z)});
            }
            this.needSession = z;
            return this;
        }

        public RequestBuilder setScene(String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42193")) {
                return (RequestBuilder) ipChange.ipc$dispatch("42193", new Object[]{this, str});
            }
            this.scene = str;
            return this;
        }

        public RequestBuilder setAppId(String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42168")) {
                return (RequestBuilder) ipChange.ipc$dispatch("42168", new Object[]{this, str});
            }
            this.appId = str;
            return this;
        }

        public RequestBuilder setOriginJson(boolean z) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42188")) {
                return (RequestBuilder) ipChange.ipc$dispatch("42188", new Object[]{this, Boolean.valueOf(z)});
            }
            this.bOriginJson = z;
            return this;
        }

        /**
         * Repeating a key replaces the earlier value. A null value is kept here but dropped later
         * by buildMtopRequest.
         */
        public RequestBuilder addParam(String str, Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42136")) {
                return (RequestBuilder) ipChange.ipc$dispatch("42136", new Object[]{this, str, obj});
            }
            if (this.params == null) {
                this.params = new HashMap<>();
            }
            this.params.put(str, obj);
            return this;
        }

        public RequestBuilder addHeader(String str, String str2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42131")) {
                return (RequestBuilder) ipChange.ipc$dispatch("42131", new Object[]{this, str, str2});
            }
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            this.headers.put(str, str2);
            return this;
        }

        public RequestBuilder method(MethodEnum methodEnum) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42152")) {
                return (RequestBuilder) ipChange.ipc$dispatch("42152", new Object[]{this, methodEnum});
            }
            this.method = methodEnum;
            return this;
        }

        public RequestBuilder userWua(boolean z) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42201")) {
                return (RequestBuilder) ipChange.ipc$dispatch("42201", new Object[]{this, Boolean.valueOf(z)});
            }
            this.userWua = z;
            return this;
        }

        /**
         * The empty-name and empty-version checks throw RuntimeException before any request
         * exists. The packing used is buildRequest's single JSON "params" field.
         */
        public NetWorkAction build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42140")) {
                return (NetWorkAction) ipChange.ipc$dispatch("42140", new Object[]{this});
            } else if (!TextUtils.isEmpty(this.apiName)) {
                if (!TextUtils.isEmpty(this.version)) {
                    // Added on every build, so calling build twice just rewrites the same header
                    // key.
                    addHeader("kb-version", "10.2.0");
                    NetWorkAction netWorkAction = new NetWorkAction();
                    netWorkAction.buildRequest(this);
                    return netWorkAction;
                }
                throw new RuntimeException("version 不能为空");
            } else {
                throw new RuntimeException("apiName 不能为空");
            }
        }

        /**
         * Same checks and header as build(), but packs params with buildMtopRequest, one field per
         * param.
         */
        public NetWorkAction buildMtop() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42147")) {
                return (NetWorkAction) ipChange.ipc$dispatch("42147", new Object[]{this});
            } else if (!TextUtils.isEmpty(this.apiName)) {
                if (!TextUtils.isEmpty(this.version)) {
                    addHeader("kb-version", "10.2.0");
                    NetWorkAction netWorkAction = new NetWorkAction();
                    netWorkAction.buildMtopRequest(this);
                    return netWorkAction;
                }
                throw new RuntimeException("version 不能为空");
            } else {
                throw new RuntimeException("apiName 不能为空");
            }
        }

        static {
            ReportUtil.addClassCallTime(-1474633218);
        }
    }

    /**
     * Logs the trace id (only when present), ret code, API name and total time as one map string
     * under the tag "NetworkAction".
     */
    private void monitorMtopReq(MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42292")) {
            ipChange.ipc$dispatch("42292", new Object[]{this, mtopResponse});
        } else if (mtopResponse != null) {
            String eagleEyeId = getEagleEyeId(mtopResponse);
            HashMap hashMap = new HashMap();
            if (!TextUtils.isEmpty(eagleEyeId)) {
                hashMap.put("traceId", eagleEyeId);
            }
            // String.valueOf turns a null ret code into the text "null" instead of failing.
            hashMap.put("retCode", String.valueOf(mtopResponse.getRetCode()));
            hashMap.put("api", mtopResponse.getApi());
            hashMap.put("totalTime", "" + mtopResponse.getMtopStat().totalTime);
            LifeTrackerUtils.trackLog("NetworkAction", 3, hashMap.toString());
        }
    }

    static {
        ReportUtil.addClassCallTime(-679183598);
    }
}
