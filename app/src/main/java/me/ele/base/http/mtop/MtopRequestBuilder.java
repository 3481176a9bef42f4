/*
 * Collects the settings of one mtop call in a mutable builder and sends them as a synchronous
 * MtopBusiness request. Setter calls fill the fields, and many of them are aliases that only
 * forward to another setter. Nothing is sent until toCall or toAsync hands the builder to
 * sendRequest. sendRequest builds the MtopRequest body, picks a business object from businessType
 * and the optional session flag, and applies domains, headers, page name, biz context and
 * timeouts. It then runs syncRequest and passes the response to MtopCryptoFields together with the
 * sensitive keys it looked up earlier. An enableEncrypt parameter is routed to sessionFlag and
 * never becomes a header.
 */
package me.ele.base.http.mtop;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.fieldmask.FieldMasker;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopRequestBuilder {

    /**
     * Defaults used when the caller never sets them: version "1.0", GET, original JSON and the
     * "shopping" business.
     */
    private String version = "1.0";
    private MethodEnum method = MethodEnum.GET;
    /**
     * Boxed so that it has three states: null means no choice, which makes selectBusiness call the
     * one-argument MtopManager factories, while true also makes getApiKeys look up sensitive keys.
     */
    private Boolean sessionFlag;
    /**
     * Passed to the business as request headers, and only when the map is not empty.
     */
    private Map<String, String> headers = new HashMap<>();
    private JsonTypeEnum jsonType = JsonTypeEnum.ORIGINALJSON;
    /**
     * Body fields that are serialized with fastjson at send time, and only when no bodySupplier is
     * set.
     */
    private Map<String, Object> data = new HashMap<>();
    /**
     * When set, it replaces the data map as the body entirely; whichever of setJsonData,
     * setGsonData or setBodySupplier runs last wins.
     */
    private BodySupplier bodySupplier;

    private String businessType = "shopping";
    /**
     * Keyed by environment; sendRequest reads only the "online", "pre" and "daily" entries.
     */
    private Map<String, String> customDomains = new HashMap<>();
    private boolean showLoginUi;
    private String apiName;
    private boolean useWua;
    private String pageName;

    private Map<String, Object> bizContext = new HashMap<>();
    /**
     * Both timeouts are stored in milliseconds; a value of 0 or below leaves the business timeout
     * untouched.
     */
    private int connectionTimeout;
    private int socketTimeout;

    private boolean needEcode;

    public static MtopRequestBuilder create() {
        return new MtopRequestBuilder();
    }

    public static MtopRequestBuilder create(@NonNull String apiName) {
        return new MtopRequestBuilder().setApiName(apiName);
    }

    public static MtopRequestBuilder createFor(@NonNull String apiName) {
        return create(apiName);
    }

    public static MtopRequestBuilder createWithApiName(@NonNull String apiName) {
        return create(apiName);
    }

    /**
     * Private, so instances come only from the static create factories.
     */
    private MtopRequestBuilder() {
    }

    public MtopRequestBuilder setApi(@NonNull String apiName) {
        return setApiName(apiName);
    }

    public MtopRequestBuilder api(@NonNull String apiName) {
        return setApiName(apiName);
    }

    public MtopRequestBuilder version(@NonNull String version) {
        return setVersion(version);
    }

    public MtopRequestBuilder bizType(@NonNull String businessType) {
        return setBusinessType(businessType);
    }

    /**
     * A business parameter of the request body, like addData.
     */
    public MtopRequestBuilder addParam(@NonNull String key, @NonNull Object value) {
        return addData(key, value);
    }

    /**
     * The alias names the request in the trace; the business takes it as its page name.
     */
    public MtopRequestBuilder setEagleEyeAlias(@NonNull String alias) {
        return setPageName(alias);
    }

    public Async<MtopRequestBuilder, MtopResponse> asAsync() {
        return toAsync();
    }

    public Async<MtopRequestBuilder, MtopResponse> asyncCall() {
        return toAsync();
    }

    public MtopRequestBuilder setBizType(@NonNull String businessType) {
        return setBusinessType(businessType);
    }

    public MtopRequestBuilder method(@NonNull MethodEnum method) {
        return setMethod(method);
    }

    public MtopRequestBuilder setGsonBody(@NonNull Object data) {
        return setGsonData(data);
    }

    public MtopRequestBuilder addDataMap(@NonNull Map<String, Object> data) {
        return putData(data);
    }

    /**
     * 设置接口名称
     */
    public MtopRequestBuilder setApiName(@NonNull String apiName) {
        this.apiName = apiName;
        return this;
    }

    /**
     * 设置接口版本
     */
    public MtopRequestBuilder setVersion(@NonNull String version) {
        this.version = version;
        return this;
    }

    /**
     * 设置请求method
     */
    public MtopRequestBuilder setMethod(@NonNull MethodEnum method) {
        this.method = method;
        return this;
    }

    /**
     * 添加request header
     *
     * @param key   属性名
     * @param value 属性值
     * @return 当前builder
     */
    public MtopRequestBuilder putParam(@NonNull String key, @NonNull Object value) {
        // The enableEncrypt key, matched in any case, sets sessionFlag instead of a header. For
        // example, putParam("EnableEncrypt", 1) sets it true and putParam("enableEncrypt", "no")
        // sets it false. Any other value is stored as its String.valueOf text.
        if (isEnableEncryptKey(key)) {
            sessionFlag = parseBoolean(value);
        } else {
            headers.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * 添加totalParams
     *
     * @param params headers
     * @return 当前builder
     */
    @NonNull
    public MtopRequestBuilder putParams(Map<String, String> params) {
        // A null or empty map is a no-op, entries with a null key are skipped, and the other
        // values are copied as they are, null values included.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null || entry.getKey() == null) {
                    continue;
                }
                if (isEnableEncryptKey(entry.getKey())) {
                    sessionFlag = parseBoolean(entry.getValue());
                } else {
                    headers.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    /**
     * 设置是否加密，同 enableEncrypt 参数
     */
    public MtopRequestBuilder setSessionFlag(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
        return this;
    }

    Set<String> getApiKeys() {
        // Sensitive keys are fetched for apiName only when sessionFlag is explicitly true,
        // otherwise null; sendRequest passes the result to decryptResponse after the call.
        return Boolean.TRUE.equals(sessionFlag) ? FieldMasker.getSensitiveKeys(apiName) : null;
    }

    /**
     * 设置请求参数格式
     */
    public MtopRequestBuilder setJsonType(JsonTypeEnum jsonType) {
        this.jsonType = jsonType;
        return this;
    }

    /**
     * 添加jsonBody（append方式）
     *
     * @param key   bodyField key
     * @param value bodyField value
     * @return 当前builder
     */
    public MtopRequestBuilder addData(@NonNull String key, @NonNull Object value) {
        // Adding an existing key overwrites its earlier value.
        data.put(key, value);
        return this;
    }

    public MtopRequestBuilder putData(@NonNull Map<String, Object> data) {
        if (data != null && !data.isEmpty()) {
            // Merges into the existing fields; for a duplicate key the value from the given map
            // wins.
            this.data.putAll(data);
        }
        return this;
    }

    public MtopRequestBuilder removeData(@NonNull String key) {
        data.remove(key);
        return this;
    }

    /**
     * 设置自定义json数据
     *
     * @param data 对象或者字符串
     * @return 当前builder
     */
    public MtopRequestBuilder setJsonData(@NonNull Object data) {
        // Serialization is deferred into the supplier, so the captured object is written as it is
        // at send time, not as it was when this was called.
        this.bodySupplier = () -> JSON.toJSONString(data);
        return this;
    }

    /**
     * 设置自定义json数据
     *
     * @param data 对象或者字符串
     * @return 当前builder
     */
    public MtopRequestBuilder setGsonData(@NonNull Object data) {
        // Same deferral as setJsonData, but the object is serialized with the shared Gson instance
        // instead of fastjson.
        this.bodySupplier = () -> GsonProvider.getGson().toJson(data);
        return this;
    }

    /**
     * 设置自定义json数据
     *
     * @param bodySupplier 请求数据
     * @return 当前builder
     */
    public MtopRequestBuilder setBodySupplier(@NonNull BodySupplier bodySupplier) {
        this.bodySupplier = bodySupplier;
        return this;
    }

    public MtopRequestBuilder setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
        return this;
    }

    public MtopRequestBuilder setUseWua(boolean useWua) {
        this.useWua = useWua;
        return this;
    }

    public MtopRequestBuilder setShowLoginUi(boolean showLoginUi) {
        this.showLoginUi = showLoginUi;
        return this;
    }

    /**
     * 设置 mtop 业务
     */
    public MtopRequestBuilder setBusinessType(@NonNull String businessType) {
        this.businessType = businessType;
        return this;
    }

    /**
     * 设置自定义域名，不设置走默认规则
     *
     * @param env       online / pre / daily
     * @param domainKey 域名
     * @return 当前builder
     */
    public MtopRequestBuilder addCustomDomain(@NonNull String env, @Nullable String domainKey) {
        // Storing the same env again replaces the earlier domain.
        customDomains.put(env, domainKey);
        return this;
    }

    /**
     * 设置当前页面名称
     */
    public MtopRequestBuilder setPageName(@NonNull String pageName) {
        this.pageName = pageName;
        return this;
    }

    /**
     * 设置隐藏业务字段
     */
    public MtopRequestBuilder setBizContext(@NonNull Map<String, Object> bizContext) {
        // A null or empty map is ignored and keeps the previous context. A non-empty map replaces
        // the old one by reference rather than being merged.
        if (CollectionUtils2.isMapNotEmpty(bizContext)) {
            this.bizContext = bizContext;
        }
        return this;
    }

    // ----  Http Client 参数  ----

    /**
     * 连接超时时间
     */
    public MtopRequestBuilder setConnectionTimeout(int connectionTimeout,
                                                   @NonNull TimeUnit timeUnit) {
        // The value is converted to milliseconds and narrowed to int; for example, 5 with SECONDS
        // stores 5000.
        this.connectionTimeout = (int) timeUnit.toMillis(connectionTimeout);
        return this;
    }

    /**
     * socket超时时间
     */
    public MtopRequestBuilder setSocketTimeout(int socketTimeout,
                                               @NonNull TimeUnit timeUnit) {
        this.socketTimeout = (int) timeUnit.toMillis(socketTimeout);
        return this;
    }

    public ChainedMtopSupplier<MtopRequestBuilder, MtopResponse> toCall() {
        // Pairs the builder with sendRequest, which returns the response without the isApiSuccess
        // check that toAsync adds.
        return new ChainedMtopSupplier<>(this::asSelf, MtopRequestBuilder::sendRequest);
    }

    public Async<MtopRequestBuilder, MtopResponse> toAsync() {
        // Pairs the builder with executeChecked, so a response that is not API-success surfaces as
        // a ResponseException instead of a return value.
        return new Async<>(this::identity, this::executeChecked);
    }

    private MtopResponse executeChecked(MtopRequestBuilder builder) {
        MtopResponse response = sendRequest(this);
        if (!response.isApiSuccess()) {
            throw new ResponseException(response);
        }
        return response;
    }

    private static MtopResponse sendRequest(MtopRequestBuilder buildData) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(buildData.apiName);
        mtopRequest.setVersion(buildData.version);
        // Body precedence: the supplier first, then a non-empty data map; if neither is present,
        // no data is set on the request.
        if (buildData.bodySupplier != null) {
            mtopRequest.setData(buildData.bodySupplier.string());
        } else if (!buildData.data.isEmpty()) {
            mtopRequest.setData(JSON.toJSONString(buildData.data));
        }
        mtopRequest.setNeedEcode(buildData.needEcode);
        mtopRequest.setNeedSession(buildData.needEcode);

        // The keys are looked up before the request goes out and are used after syncRequest
        // returns to decrypt the response.
        Set<String> apiKeys = buildData.getApiKeys();
        MtopBusiness mtopBusiness = selectBusiness(buildData, mtopRequest);
        // Domains are applied only if at least one was added; an environment that was never added
        // is passed as null.
        if (!buildData.customDomains.isEmpty()) {
            mtopBusiness.setCustomDomain(
                    buildData.customDomains.get("online"),
                    buildData.customDomains.get("pre"),
                    buildData.customDomains.get("daily"));
        }

        //登录UI
        mtopBusiness.showLoginUI(buildData.showLoginUi);
        // 设置 method 同 HttpClient
        mtopBusiness.reqMethod(buildData.method);
        //设置json类型 同 Content-Type
        mtopBusiness.setJsonType(buildData.jsonType);

        // 使用 wua
        if (buildData.useWua) {
            mtopBusiness.useWua();
        }

        // request 的 header
        if (!buildData.headers.isEmpty()) {
            mtopBusiness.headers(buildData.headers);
        }

        // 页面名称
        if (!TextUtils.isEmpty(buildData.pageName)) {
            mtopBusiness.setPageName(buildData.pageName);
        }

        // 透传业务参数
        if (CollectionUtils2.isMapNotEmpty(buildData.bizContext)) {
            for (Map.Entry<String, Object> entry : buildData.bizContext.entrySet()) {
                if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                    mtopBusiness.addBizContext(entry.getKey(), entry.getValue());
                }
            }
        }

        // 连接超时
        if (buildData.connectionTimeout > 0) {
            mtopBusiness.setConnectionTimeoutMilliSecond(buildData.connectionTimeout);
        }

        // Socket超时
        if (buildData.socketTimeout > 0) {
            mtopBusiness.setSocketTimeoutMilliSecond(buildData.socketTimeout);
        }

        // syncRequest is synchronous, so sendRequest blocks its caller for the whole round trip.
        MtopResponse response = mtopBusiness.syncRequest();
        MtopCryptoFields.decryptResponse(response, apiKeys);
        return response;
    }

    private static MtopBusiness selectBusiness(MtopRequestBuilder buildData, MtopRequest mtopRequest) {
        // Separates "flag absent" from "flag false", so an explicit false still selects the
        // two-argument factory.
        boolean hasSessionFlag = buildData.sessionFlag != null;
        boolean sessionFlag = Boolean.TRUE.equals(buildData.sessionFlag);
        switch (buildData.businessType) {
            // default is listed before "shopping", so any unmatched type, for example "foo", falls
            // through to the shopping business.
            default:
            case "shopping":
                return hasSessionFlag ?
                        MtopManager.shoppingBusiness(mtopRequest, sessionFlag) :
                        MtopManager.shoppingBusiness(mtopRequest);
            case "inner":
                return hasSessionFlag ? MtopManager.innerBusiness(mtopRequest, sessionFlag) :
                        MtopManager.innerBusiness(mtopRequest);
            case "taobao":
                return hasSessionFlag ? MtopManager.taobaoBusiness(mtopRequest, sessionFlag) :
                        MtopManager.taobaoBusiness(mtopRequest);
            case "trade":
                // The type "trade" maps to buyBusiness and "pay" maps to cashierBusiness; the
                // switch keys do not match the factory names.
                return hasSessionFlag ? MtopManager.buyBusiness(mtopRequest, sessionFlag) :
                        MtopManager.buyBusiness(mtopRequest);
            case "alscTrade":
                return hasSessionFlag ? MtopManager.alscBuyBusiness(mtopRequest, sessionFlag) :
                        MtopManager.alscBuyBusiness(mtopRequest);
            case "pay":
                return hasSessionFlag ? MtopManager.cashierBusiness(mtopRequest, sessionFlag) :
                        MtopManager.cashierBusiness(mtopRequest);
            case "guide":
                return hasSessionFlag ? MtopManager.guideBusiness(mtopRequest, sessionFlag) :
                        MtopManager.guideBusiness(mtopRequest);
        }
    }

    private static final String ENABLE_ENCRYPT = "enableEncrypt";

    private static boolean isEnableEncryptKey(String key) {
        // Matched without regard to case, so "ENABLEENCRYPT" counts too.
        return key != null && ENABLE_ENCRYPT.equalsIgnoreCase(key);
    }

    private static boolean parseBoolean(Object value) {
        String s = String.valueOf(value);
        // The value is compared as text: "TRUE" and "1" give true, while "yes", 0 and null (which
        // becomes "null") give false.
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }


    /**
     * Used as the supplier that gives Async its builder.
     */
    private MtopRequestBuilder identity() {
        return this;
    }

    /**
     * Used as the supplier that gives ChainedMtopSupplier its builder.
     */
    private MtopRequestBuilder asSelf() {
        return this;
    }

    /**
     * SOURCE retention, so these marker annotations are discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestFlag {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ResponseFlag {}
}
