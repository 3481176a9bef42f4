/*
 * Builds a reflective HTTP client from settings gathered by the nested Builder, then turns
 * interface method calls and raw requests into Call2 objects. create() returns a dynamic proxy
 * whose methods are parsed once into cached ServiceMethod objects. newCall() resolves a request's
 * URL against the base URL or a custom host, attaches the shared service config, and asks the call
 * factory for a Call2 with a response converter. It records each request and call pair in
 * ListenerRegistry so that cancelCall can find it later. Converter and call-adapter lookups scan
 * ordered factory lists, and default headers live in one ConcurrentHashMap that dynamic config is
 * merged into.
 */
package me.ele.android.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.config.HeaderProvider;
import me.ele.android.network.converter.BuiltInConverters;
import me.ele.android.network.converter.ConverterSelector;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.http.RequestHolder;
import me.ele.android.network.request.EnvMode;
import me.ele.android.network.http.StatCallback;
import me.ele.android.network.request.Settings2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.util.StringUtils2;

import p.r.o.x.y.PrivacyApi;

/**
 * Every field is set once in the private constructor from a Builder; the three list fields arrive
 * already wrapped by Collections.unmodifiableList in build(), so callers of getInterceptors cannot
 * add to them.
 */
public class ApiClient {
    final List<Interceptor2> interceptors;
    final HeaderProvider headerProvider;
    final boolean validateEagerly;
    final Settings2 eventSink;
    final EnvMode environment;
    final StatCallback requestListener;
    final SSLSocketFactory sslSocketFactory;
    final HostnameVerifier hostnameVerifier;
    final CookieJar2 cachePolicy;
    final int[] successCodes;
    final String tag;
    final long timeoutMillis;
    final ConnectionPool2 errorHandler;
    final EventListener2 parserFactory;
    final String urlPrefix;

    //http method
    private final Map<Method, ServiceMethod> serviceMethodCache = new ConcurrentHashMap<>();

    /**
     * Scanned in order by nextCallAdapter, and the first factory that returns a non-null adapter
     * wins, so factories added on the Builder are asked before the DefaultCallAdapterFactory that
     * build() appends after them.
     */
    private final List<CallAdapter.CallAdapterFactory> callAdapterFactories;
    /**
     * BuiltInConverters sits at index 0, ahead of every factory added on the Builder; each
     * converter method hands this whole list to ConverterSelector.
     */
    private final List<Converter2.ConverterFactory> converterFactories;

    /**
     * Optional; when present, its getConfig() result is merged into defaultHeaders on each
     * getDefaultHeaders() call.
     */
    private final ConfigProvider dynamicHeaders;
    /**
     * Same map object as the Builder's, and newBuilder() passes it on again, so clients and
     * builders linked that way see each other's header changes; ConcurrentHashMap rejects null
     * keys and values with NullPointerException.
     */
    @NonNull
    private final ConcurrentHashMap<String, String> defaultHeaders;
    final Dispatcher2 platform = new Dispatcher2();
    private final NetworkConfig defaultService;
    /**
     * newCall appends request paths straight after this URL's toString(), which is why
     * Builder.baseUrl(HttpUrl2) requires a trailing slash.
     */
    @NonNull
    private HttpUrl2 baseUrl;
    @NonNull
    private Call2.CallFactory callFactory;

    /**
     * Field assignments come first, because getService() below builds its config from this fully
     * populated client; the service is then created, handed to the call factory, and installed as
     * the supplier's result, in that order.
     */
    private ApiClient(Builder builder, @NonNull Call2.CallFactory callFactory,
                      @NonNull List<Converter2.ConverterFactory> converterFactories,
                      List<CallAdapter.CallAdapterFactory> callAdapterFactories,
                      List<Interceptor2> interceptors) {
        this.headerProvider = builder.headerProvider;
        this.timeoutMillis = builder.timeoutMillis;
        this.tag = builder.tag;
        this.errorHandler = builder.errorHandler;
        this.interceptors = interceptors;
        this.dynamicHeaders = builder.dynamicHeaders;
        this.parserFactory = builder.parserFactory;
        this.urlPrefix = builder.urlPrefix;
        this.baseUrl = builder.baseUrl;
        this.defaultHeaders = builder.defaultHeaders;
        this.validateEagerly = builder.validateEagerly;
        this.eventSink = builder.eventSink;
        this.environment = builder.environment;
        this.requestListener = builder.requestListener;
        this.callFactory = callFactory;
        this.callAdapterFactories = callAdapterFactories;
        this.converterFactories = converterFactories;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.cachePolicy = builder.cachePolicy;
        this.successCodes = builder.successCodes;
        // defaultService is still null at this point, so getService() returns a new
        // DelegatingConfig wrapping this client; that single instance is what the call factory and
        // every later newCall receive.
        defaultService = getService();
        callFactory.setService(defaultService);
        // newCall dereferences getServiceSupplier() with no null check, so the supplier must be
        // installed before the constructor returns.
        setServiceSupplier(this::getInitialService);
    }

    private NetworkConfig getInitialService() {
        return defaultService;
    }

    private ServiceSupplier serviceSupplier;

    private void setServiceSupplier(ServiceSupplier serviceSupplier) {
        this.serviceSupplier = serviceSupplier;
    }

    private ServiceSupplier getServiceSupplier() {
        return serviceSupplier;
    }

    /**
     * Source of the invoke context that newCall attaches to every request; the only supplier
     * installed here returns defaultService.
     */
    interface ServiceSupplier {
        NetworkConfig get();
    }

    /**
     * Builds a URL only when the request has none, attaches the invoke context, creates the call
     * through callFactory, then registers the request and call so that cancelCall can reach them.
     */
    public Call2 newCall(Request2 request, Type type) {
        if (request.url() == null) {
            String baseUrl = this.baseUrl.toString();
            String customHost = request.getCustomHost();
            // A custom host replaces the base URL as the prefix unchanged; no trailing-slash check
            // is applied to it, so the join below relies on its own trailing slash.
            if (customHost != null) {
                baseUrl = customHost;
            }
            String path = request.getPath();
            // Base URLs end in a slash, so a leading slash is dropped to avoid doubling it: path
            // "/v1/item" becomes "v1/item".
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            // Plain string concatenation: a base ending in "api/" plus "v1/item" gives a URL
            // ending in "api/v1/item". A null path from getPath() would throw here.
            path = baseUrl + path;
            request.setUrl(HttpUrl2.fromString(path));
        }
        request.setInvokeContext(getServiceSupplier().get());
        // Passes null method annotations, so ConverterSelector picks the response converter by
        // type alone.
        Call2 instance = callFactory.newCall(request, streamingBodyConverter(type, null));
        // Registration failures are only printed; the call is still returned, but cancelCall will
        // not find it.
        try {
            RequestHolder call = new RequestHolder();
            call.request = request;
            call.options = instance;
            ListenerRegistry.addListener(call);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Cancels every registered call whose request equals the given one and drops its record; if
     * nothing matches, nothing happens.
     */
    public void cancelCall(Request2 request) {
        for (RequestHolder callRecord : ListenerRegistry.getListeners()) {
            if (callRecord.request.equals(request)) {
                callRecord.options.cancel();
                ListenerRegistry.removeListener(callRecord);
            }
        }
    }

    /**
     * Returns a proxy implementing the given interface; each invocation goes through the handler
     * below, so the interface must be loadable from its own class loader.
     */
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{
            service
        }, new InvocationHandler() {
            private final Object[] noArgs = new Object[0];

            @Override
            public @Nullable Object invoke(Object proxy, Method method, @Nullable Object[] args) throws Throwable {
                // Methods declared on Object, such as equals and toString, are not service methods
                // and go to PrivacyApi.invoke with the handler as receiver instead of being
                // parsed.
                if (method.getDeclaringClass() == Object.class) {
                    return PrivacyApi.invoke(method, this, args);
                }
                // Reflection passes null args for no-argument methods, and the shared empty array
                // is substituted so ServiceMethod.invoke always receives an array.
                return loadServiceMethod(method, args).invoke(args != null ? args : noArgs);
            }
        });
    }

    /**
     * Double-checked cache: the lock-free get serves repeat calls, and only a miss takes the lock,
     * so ServiceMethod.create runs once per Method even under concurrent first calls.
     */
    ServiceMethod loadServiceMethod(Method method, Object[] args) {
        ServiceMethod result = serviceMethodCache.get(method);
        if (result != null) {
            return result;
        }
        synchronized (serviceMethodCache) {
            // Re-read inside the lock because another thread may have created and stored the entry
            // between the first get and acquiring the monitor.
            result = serviceMethodCache.get(method);
            if (result == null) {
                result = ServiceMethod.create(this, method);
                serviceMethodCache.put(method, result);
            }
        }
        return result;
    }

    /**
     * Returns null-free: before the constructor stores defaultService it yields a fresh
     * DelegatingConfig, and afterwards it returns that same stored instance.
     */
    public NetworkConfig getService() {
        if (defaultService != null) {
            return defaultService;
        }
        return new DelegatingConfig(this);
    }

    public HttpUrl2 getBaseUrl() {
        return baseUrl;
    }

    public Call2.CallFactory getCallFactory() {
        return callFactory;
    }

    /**
     * Returns a call adapter for the {@code returnType}, {@code annotations}, from the installed
     * call adapter factories.
     *
     * @throws IllegalArgumentException if no call adapter available for {@code type}.
     */
    public CallAdapter<?, ?> getCallAdapter(Type returnType, Annotation[] annotations) {
        return nextCallAdapter(null, returnType, annotations);
    }

    /**
     * Returns a call adapter from the first call adapter factory after {@code skipPast} in
     * {@code callAdapterFactories}, or from the first factory if {@code skipPast} is null.
     *
     * @throws IllegalArgumentException if no call adapter available for {@code type}.
     */
    public CallAdapter<?, ?> nextCallAdapter(@Nullable CallAdapter.CallAdapterFactory skipPast,
                                             Type returnType, Annotation[] annotations) {
        Checks.checkNotNull(returnType, "returnType == null");
        Checks.checkNotNull(annotations, "annotations == null");

        // indexOf returns -1 for a null or absent skipPast, so the scan starts at 0; with
        // factories [A, B, Default] and skipPast A, start is 1 and B then Default are tried.
        int start = callAdapterFactories.indexOf(skipPast) + 1;
        for (int i = start, count = callAdapterFactories.size(); i < count; i++) {
            CallAdapter<?, ?> adapter = callAdapterFactories.get(i).get(returnType, annotations);
            if (adapter != null) {
                return adapter;
            }
        }

        // When no factory matches, the message lists the factories skipped before start and those
        // tried from start on, then an IllegalArgumentException is thrown.
        StringBuilder builder = new StringBuilder("Could not locate call adapter for ")
            .append(returnType)
            .append(".\n");
        if (skipPast != null) {
            builder.append("  Skipped:");
            for (int i = 0; i < start; i++) {
                builder.append("\n   * ").append(callAdapterFactories.get(i).getClass().getName());
            }
            builder.append('\n');
        }
        builder.append("  Tried:");
        for (int i = start, count = callAdapterFactories.size(); i < count; i++) {
            builder.append("\n   * ").append(callAdapterFactories.get(i).getClass().getName());
        }
        throw new IllegalArgumentException(builder.toString());
    }

    /**
     * Returns a {@link Converter2} from {@code type} to {@link String} from the available
     * {@linkplain Builder#addConverterFactory factories}.
     */
    public <T> Converter2<T, String> responseBodyConverter(Type type, Annotation[] annotations) {
        return ConverterSelector.getStringConverter(this.converterFactories, type, annotations);
    }

    /**
     * Returns a {@link Converter2} for {@code type} to {@link RequestBody2} from the available
     * {@linkplain Builder#addConverterFactory factories}.
     */
    public <T> Converter2<T, RequestBody2> requestBodyConverter(Type type,
                                                                Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        return ConverterSelector.getRequestBodyConverter(converterFactories, type,
            parameterAnnotations, methodAnnotations);
    }

    /**
     * newCall uses this with null annotations to turn each Response2 into the caller's requested
     * type.
     */
    public <ResponseT> Converter2<Response2, ResponseT> streamingBodyConverter(Type responseType, Annotation[] methodAnnotations) {
        return ConverterSelector.getResponseBodyConverter(converterFactories, responseType, methodAnnotations);
    }

    public List<Interceptor2> getInterceptors() {
        return interceptors;
    }

    /**
     * Merges the dynamic config on every call, so its values overwrite same-key entries; entries
     * are never removed, and the live shared map is returned.
     */
    public Map<String, String> getDefaultHeaders() {
        if (dynamicHeaders != null) {
            Map<String, String> headers = dynamicHeaders.getConfig();
            defaultHeaders.putAll(headers);
        }
        return defaultHeaders;
    }

    /**
     * Copies this client's settings into a new Builder, which then shares this client's header
     * map.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Build a new {@link ApiClient}.
     * <p>
     * Calling {@link #callFactory} is required before calling {@link #build()}. All other methods
     * are optional.
     */
    public static class Builder {
        /**
         * Field defaults below apply only to the no-argument constructor; the copying constructor
         * overwrites them all except the header map's initial instance.
         */
        private int[] successCodes = {};
        /**
         * Default provider returns null headers; it is only stored and passed on to the client
         * here.
         */
        private HeaderProvider headerProvider = new HeaderProvider() {
            @Override
            public Map<String, String> getHeaders() {
                return null;
            }
        };
        /**
         * Stays -1 unless timeout() is called; this class only stores the value and passes it
         * along.
         */
        private long timeoutMillis = -1L;
        private String tag = "";
        private ConnectionPool2 errorHandler;
        private ConfigProvider dynamicHeaders;
        private EventListener2 parserFactory;
        private String urlPrefix = "";
        private boolean validateEagerly = true;

        private SSLSocketFactory sslSocketFactory;
        private HostnameVerifier hostnameVerifier;

        private CookieJar2 cachePolicy = CookieJar2.DEFAULT;
        private Settings2 eventSink;
        private EnvMode environment = EnvMode.ONLINE;
        private StatCallback requestListener;
        private Call2.CallFactory callFactory;
        private HttpUrl2 baseUrl;
        private final List<CallAdapter.CallAdapterFactory> callAdapterFactories = new ArrayList<>();
        private final List<Converter2.ConverterFactory> converterFactories = new ArrayList<>();
        final List<Interceptor2> interceptors = new ArrayList<>();

        @NonNull
        private ConcurrentHashMap<String, String> defaultHeaders = new ConcurrentHashMap<>();

        /**
         * Copies every setting from an existing client, including its call factory, so build() can
         * be called without setting one again.
         */
        public Builder(ApiClient retrofit) {
            this.successCodes = retrofit.successCodes;
            this.headerProvider = retrofit.headerProvider;
            this.validateEagerly = retrofit.validateEagerly;
            this.baseUrl = retrofit.baseUrl;
            this.eventSink = retrofit.eventSink;
            this.environment = retrofit.environment;
            this.requestListener = retrofit.requestListener;
            this.callFactory = retrofit.callFactory;
            // These lists already hold the DefaultCallAdapterFactory and BuiltInConverters added by the
            // earlier build, so building again from this builder adds a second copy of each.
            this.callAdapterFactories.addAll(retrofit.callAdapterFactories);
            this.converterFactories.addAll(retrofit.converterFactories);
            this.interceptors.addAll(retrofit.interceptors);
            this.timeoutMillis = retrofit.timeoutMillis;
            this.tag = retrofit.tag;
            // Takes the client's map by reference rather than copying it, so defaultHeader() on
            // this builder also changes the original client's headers.
            this.defaultHeaders = retrofit.defaultHeaders;
            this.dynamicHeaders = retrofit.dynamicHeaders;
            this.errorHandler = retrofit.errorHandler;
            this.parserFactory = retrofit.parserFactory;
            this.urlPrefix = retrofit.urlPrefix;
            this.sslSocketFactory = retrofit.sslSocketFactory;
            this.hostnameVerifier = retrofit.hostnameVerifier;
            this.cachePolicy = retrofit.cachePolicy;
        }

        HttpUrl2 getBaseUrl() {
            return baseUrl;
        }

        public Builder() {
        }

        /**
         * Set the API base URL.
         *
         * @see #baseUrl(HttpUrl2)
         */
        public Builder baseUrl(String baseUrl) {
            Checks.checkNotNull(baseUrl, "baseUrl == null");
            return baseUrl(HttpUrl2.parse(baseUrl));
        }

        /**
         * Set the API base URL.
         * <p>
         * This method enforces that {@code baseUrl} has a trailing {@code /}.
         */
        public Builder baseUrl(HttpUrl2 baseUrl) {
            Checks.checkNotNull(baseUrl, "baseUrl == null");
            // Accepts the URL only when the last entry of pathSegments() is the empty string; an
            // empty segment list makes get(-1) throw IndexOutOfBoundsException.
            List<String> pathSegments = baseUrl.pathSegments();
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * The factory used to create calls for requests.
         */
        public Builder callFactory(Call2.CallFactory factory) {
            // Required: build() throws IllegalStateException if this was never set.
            this.callFactory = Checks.checkNotNull(factory, "factory == null");
            return this;
        }

        public Builder urlPrefix(String urlPrefix) {
            this.urlPrefix = urlPrefix;
            return this;
        }

        /**
         * 超时设置
         */
        public Builder timeout(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        @Deprecated
        public Builder headerProvider(HeaderProvider headerProvider) {
            this.headerProvider = headerProvider;
            return this;
        }

        //设置业务线的标记
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder errorHandler(@Nullable ConnectionPool2 errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        //动态header设置
        public Builder dynamicHeaders(ConfigProvider dynamicHeaders) {
            this.dynamicHeaders = dynamicHeaders;
            return this;
        }

        //parser工厂设置
        public Builder parserFactory(EventListener2 parserFactory) {
            this.parserFactory = parserFactory;
            return this;
        }

        public Builder validateEagerly(boolean b) {
            this.validateEagerly = b;
            return this;
        }

        public Builder eventSink(Settings2 service) {
            this.eventSink = service;
            return this;
        }

        //环境设置
        public Builder environment(EnvMode environment2) {
            this.environment = environment2;
            return this;
        }

        //logger设置
        public Builder requestListener(StatCallback listener) {
            this.requestListener = listener;
            return this;
        }

        //ssl socket参数设置
        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        //ssl 主机校验参数设置
        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        //自定义cookie设置
        public Builder cachePolicy(CookieJar2 cachePolicy) {
            this.cachePolicy = cachePolicy;
            return this;
        }

        //设置业务线成功码，可以设置多个
        public Builder successCodes(int[] successCodes) {
            // Stores the array reference as given, so later changes to the caller's array are
            // visible to the client.
            this.successCodes = successCodes;
            return this;
        }

        /**
         * 设置默认的header值
         */
        public Builder defaultHeaders(Map<String, String> headers) {
            // Adds to the existing map without clearing it; a null key or value throws
            // NullPointerException from ConcurrentHashMap.
            this.defaultHeaders.putAll(headers);
            return this;
        }

        public Builder defaultHeader(String key, String value) {
            this.defaultHeaders.put(key, value);
            return this;
        }

        /**
         * Sets the x-ttid default header only when StringUtils2.isNotBlank accepts the value;
         * otherwise any earlier x-ttid entry is kept.
         */
        public Builder setTtid(String ttid) {
            if (StringUtils2.isNotBlank(ttid)) {
                defaultHeader("x-ttid", ttid);
            }
            return this;
        }

        /**
         * Add a call adapter factory for supporting service method return types.
         */
        public Builder addCallAdapterFactory(CallAdapter.CallAdapterFactory factory) {
            // Order matters: factories are asked in the order added, before the default factory
            // appended in build().
            callAdapterFactories.add(Checks.checkNotNull(factory, "factory == null"));
            return this;
        }

        /**
         * Add a converter factory for serialization and deserialization of objects.
         */
        public Builder addConverterFactory(Converter2.ConverterFactory factory) {
            converterFactories.add(Checks.checkNotNull(factory, "factory == null"));
            return this;
        }

        /**
         * 增加拦截器
         */
        public Builder addInterceptor(Interceptor2 interceptor) {
            // Null interceptors are rejected early with IllegalArgumentException; others run in
            // the order added.
            if (interceptor == null) {
                throw new IllegalArgumentException("interceptor == null");
            }
            interceptors.add(interceptor);
            return this;
        }

        /**
         * Create the {@link ApiClient} instances using the configured values.
         * <p>
         * Note: If {@link #callFactory(Call2.CallFactory)} has not been called, an
         * {@link IllegalStateException} is thrown.
         */
        public ApiClient build() {
            // build() appends a DefaultCallAdapterFactory to this builder's own list before
            // copying it, so each further build() on the same builder adds one more.
            Call2.CallFactory callFactory = this.callFactory;
            if (callFactory == null) {
                throw new IllegalStateException("call factory must be set");
            }

            //如果外部添加了CallAdapterFactory默认使用外部的，外部没有，使用默认的
            callAdapterFactories.add(new DefaultCallAdapterFactory());

            // Make a defensive copy of the adapters.
            List<CallAdapter.CallAdapterFactory> adapterFactories = new ArrayList<>(this.callAdapterFactories);

            // Make a defensive copy of the converters.
            List<Converter2.ConverterFactory> converterFactories = new ArrayList<>();

            // Add the built-in converter factory first.
            converterFactories.add(new BuiltInConverters());
            // The builder's converter list is left unchanged, so repeated builds each get a single
            // BuiltInConverters at the front.
            converterFactories.addAll(this.converterFactories);

            // The adapter and converter lists are fresh copies, but interceptors is wrapped
            // without copying, so the client sees interceptors added to this builder later.
            return new ApiClient(
                this,
                callFactory,
                Collections.unmodifiableList(converterFactories),
                Collections.unmodifiableList(adapterFactories),
                Collections.unmodifiableList(interceptors)
            );
        }
    }
}
