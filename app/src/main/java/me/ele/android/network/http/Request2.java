/*
 * Request2 holds the mutable description of one HTTP request: method, URL, headers, body, the
 * converter for its Response2, and per-request switches such as retry count, timeouts, cookie, WUA
 * and zstd flags. Header mutators never edit the Headers2 in place; each one rebuilds it through
 * newBuilder and swaps the reference. body() supplies an empty body when the method requires one
 * but none was set. A map keyed by class carries extra tag values. hashCode returns the identity
 * hash unless a remote flag switches it to a value built from the URL key parts and the body
 * content.
 */
package me.ele.android.network.http;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.network.Checks;
import me.ele.android.network.Config2;
import me.ele.android.network.Converter2;
import me.ele.android.network.config.RemoteConfigManager;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.StringUtils2;

public class Request2 implements Serializable {

    protected HttpMethod2 mMethodType;
    protected HttpUrl2 url;
    protected Headers2 headers;

    protected RequestBody2 body;
    protected Converter2<Response2, ?> converter;
    protected boolean callbackOnUi = true;
    /**
     * 请求path
     */
    protected String path = "";

    protected String customHost;

    protected String api = "";

    protected boolean logEnabled;

    private String traceId;
    /**
     * 启用 Paganini（默认启用）
     */
    protected boolean enablePaganini = true;
    /**
     * 失败重试次数
     */
    protected int retryTimes = 0;
    protected int connectTimeout;
    protected int readTimeout;
    /**
     * 是否使用 WUA（默认不使用）
     */
    protected boolean useWua;
    /**
     * 是否启用cookie（默认启用）
     */
    protected boolean enableCookie = true;
    /**
     * 是否启用zstd压缩体积(默认不启用)
     */
    protected boolean enableZstd = false;

    private Config2 invokeContext;
    /**
     * 泛型标记
     */
    private Type responseType;
    /**
     * 扩展字典 tag
     */
    private Map<Class<?>, Object> tags = new LinkedHashMap<>();

    public Request2() {
    }

    /**
     * Only this constructor defaults the method to GET and the headers to an empty set; after the
     * no-arg constructor both stay null, so method(), header lookups and every header mutator
     * throw NullPointerException until they are set.
     */
    public Request2(HttpUrl2 httpUrl2) {
        this.url = httpUrl2;
        this.mMethodType = HttpMethod2.GET;
        this.headers = new Headers2.Builder().build();
    }



    @Nullable
    public Object tag() {
        // Finds only an entry stored under exactly Object.class, not an arbitrary tag.
        return tag(Object.class);
    }

    @Nullable
    public <T> T tag(Class<? extends T> type) {
        // Lookup is by the exact class key with no subclass matching, so a value added under
        // String.class is not found by tag(CharSequence.class); a missing key yields null.
        return type.cast(tags.get(type));
    }

    public <T> void addTag(Class<?> type, @Nullable T value) {
        if (type == null) {
            throw new NullPointerException("type == null");
        }

        // Passing a null value is how a tag is cleared.
        if (value == null) {
            tags.remove(type);
        } else {
            // An empty map is replaced by a fresh LinkedHashMap before writing, so an empty map
            // handed in through setTags is never written to.
            if (tags.isEmpty()) {
                tags = new LinkedHashMap<>();
            }
            // The cast throws ClassCastException when the value is not an instance of the key
            // class, and the map is then left unchanged.
            tags.put(type, type.cast(value));
        }
    }

    public void setTags(Map<Class<?>, Object> tags) {
        // The given map is kept by reference; once it is non-empty, later addTag calls write
        // straight into it.
        this.tags = tags;
    }

    /// header

    public Headers2 headers() {
        return headers;
    }


    public List<String> headers(String name) {
        return headers.values(name);
    }


    public String header(String name) {
        return headers.get(name);
    }


    public void setHeaders(Headers2 headers) {
        this.headers = headers;
    }

    /**
     * 通过原有 header 构建一个 {@link Headers2.Builder} 并设置/替换一个给定的 header name/value 对,
     * 如果已经存在, 那么其将被更新为新的值; 如果不存在, 则为新插入的值.
     */

    public void setHeader(String name, String value) {
        Headers2.Builder builder = this.headers.newBuilder();
        // A blank name leaves the headers as they were, though they are still rebuilt and
        // replaced.
        if (StringUtils2.isNotBlank(name)) builder.set(name, value);
        this.setHeaders(builder.build());
    }

    /**
     * 通过原有 header 构建一个 {@link Headers2.Builder} 并添加一个给定的 header name/value 对,
     * 该 name 可以是任意自己想要插入的 name (即使对应 name 的 key 已经存在);
     * 如果不存在, 则为新插入的值.
     */

    public void addHeader(String name, String value) {
        Headers2.Builder builder = this.headers.newBuilder();
        if (StringUtils2.isNotBlank(name)) builder.add(name, value);
        this.setHeaders(builder.build());
    }

    /**
     * 通过原有 header 构建一个 {@link Headers2.Builder} (如果 headers 不为 null, 则添加给定 headers 下的所有键值对)
     * 并以此替换原来的 headers.
     */

    public void addHeaders(Headers2 headers) {
        Headers2.Builder builder = this.headers.newBuilder();
        // A null argument is ignored, leaving the existing pairs unchanged.
        if (headers != null) builder.addAll(headers);
        this.setHeaders(builder.build());
    }


    public RequestBody2 body() {
        // For a method that needs a body, such as POST with no body set, this returns a new empty
        // body and logs a warning; the field itself stays null, so every call repeats both.
        if (HttpMethod2.requiresRequestBody(method())) {
            return body != null ? body : processNullRequestBody();
        } else {
            return body;
        }
    }


    private RequestBody2 processNullRequestBody() {
        NetworkLog.warn("RequestBody", "requestMethod need requestBody, but requestBody is NULL!");
        return RequestBody2.create("");
    }


    public void setBody(RequestBody2 body) {
        this.body = body;
    }


    public HttpMethod2 methodType() {
        return mMethodType;
    }


    public String method() {
        return methodType().method();
    }


    public void setMethodType(HttpMethod2 methodType) {
        this.mMethodType = methodType;
    }


    public String getCustomHost() {
        return customHost;
    }


    public void setCustomHost(String customHost) {
        // Validation runs first, so a rejected host throws and leaves the previous customHost in
        // place.
        checkCustomHost(customHost);
        this.customHost = customHost;
    }


    public HttpUrl2 url() {
        return url;
    }


    public void setUrl(HttpUrl2 url) {
        this.url = url;
    }

    public Type getResponseType() {
        return responseType;
    }

    public void setResponseType(Type type) {
        this.responseType = type;
    }

    public Config2 getInvokeContext() {
        return invokeContext;
    }

    public void setInvokeContext(Config2 invokeContext) {
        this.invokeContext = invokeContext;
    }


    public boolean callbackOnUi() {
        return callbackOnUi;
    }


    public void setCallbackOnUi(boolean callbackOnUi) {
        this.callbackOnUi = callbackOnUi;
    }


    public String getPath() {
        return path;
    }


    public void setPath(String path) {
        this.path = path;
    }


    public Converter2<Response2, ?> getConverter() {
        return converter;
    }


    public void setConverter(Converter2<Response2, ?> converter) {
        this.converter = converter;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }


    public String getApi() {
        return api;
    }


    public void setApi(String api) {
        this.api = api;
    }


    public boolean isLogEnabled() {
        return logEnabled;
    }


    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }


    public boolean useWua() {
        return useWua;
    }


    public void useWua(boolean useWua) {
        this.useWua = useWua;
    }


    public boolean enablePaganini() {
        return enablePaganini;
    }


    public void enablePaganini(boolean enablePaganini) {
        this.enablePaganini = enablePaganini;
    }

    /**
     * 如果失败则重试次数
     */

    public int getRetryTimes() {
        return retryTimes;
    }


    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }


    public int getConnectTimeout() {
        return connectTimeout;
    }


    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }


    public int getReadTimeout() {
        return readTimeout;
    }


    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }


    public boolean isEnableCookie() {
        return enableCookie;
    }


    public void setEnableCookie(boolean enableCookie) {
        this.enableCookie = enableCookie;
    }


    public boolean isEnableZstd() {
        return enableZstd;
    }


    public void setEnableZstd(boolean enableZstd) {
        this.enableZstd = enableZstd;
    }

    public static void checkCustomHost(String host) {
        Checks.checkNotNull(host, "customHost == null");
        HttpUrl2 parsed = HttpUrl2.parse(host);
        if (parsed == null) {
            throw new IllegalArgumentException("customHost is illegal, it likes 'https://xxx/'! ");
        } else {
            List<String> list = parsed.pathSegments();
            if (!"".equals(list.get(list.size() - 1))) {
                throw new IllegalArgumentException("customHost must end in /: " + parsed);
            }
        }
    }

    /**
     * Falls back to the path when api is null or blank; for example api "" with path "/v1/order"
     * yields "/v1/order".
     */
    public static String getApiOrDefault(Request2 request) {
        String api = request.getApi();
        if (StringUtils2.isBlank(api)) {
            api = request.getPath();
        }
        return api;
    }


    @Override
    public String toString() {
        // Only method, URL and headers are printed, under the label as written; body and flags are
        // left out.
        return "MethodAnnotationInfo{" +
                "methodType='" + mMethodType + '\'' +
                ", url='" + url + '\'' +
                ", headers=" + headers +
                '}';
    }

    @Override
    public int hashCode() {
        // The flag defaults to true, so the identity hash is used unless remote config turns it
        // off.
        boolean useSystemHashCode = RemoteConfigManager.getBoolean("use_system_hashcode", true);
        if (useSystemHashCode) {
            return super.hashCode();
        }
        try {
            String bodyString = RequestBody2.contentToString(body);
            String urlString = url.keyPrefix();
            // Requests with the same URL key prefix, body text and key suffix get the same hash,
            // whatever their headers or flags.
            int result = (urlString + bodyString + url.keySuffix()).hashCode();
            return result;
        } catch (Throwable ignored) {// 如果上面有地方发生了问题,使用系统的 hash code 计算
            // Any failure in the content-based path, for example a null url, falls back to the
            // identity hash instead of propagating.
            return super.hashCode();
        }
    }

}
