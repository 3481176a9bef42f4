/*
 * Turns annotated Java interfaces into HTTP clients: create returns a dynamic proxy whose calls
 * are parsed once into ServiceMethod objects and cached per Method. Requests reach createCall,
 * which fills in a URL from the base URL when none is set, attaches the client's Config2, picks a
 * response converter and asks the configured call factory for a Call2, registering it so
 * cancelCall can find it later. Call adapters and converters are searched in order from
 * unmodifiable lists fixed at build time. All settings come from the nested Builder, which needs a
 * call factory before build, and newBuilder loads an existing client's settings back into a
 * Builder.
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

import me.ele.android.network.error.NetworkException;
import me.ele.android.network.converter.ConverterSelector;
import me.ele.android.network.converter.NetworkConverterFactory;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.config.HeaderProvider;
import me.ele.android.network.http.EnvMode;
import me.ele.android.network.http.Holder;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.RequestHolder;
import me.ele.android.network.http.Response2;

import p.r.o.x.y.PrivacyApi;

/**
 * Creates proxy service instances.
 */
public class RestClient {

    /**
     * Copied from the Builder, where it defaults to -1 unless callTimeout is called.
     */
    final long callTimeout;
    /**
     * Parsed service methods keyed by interface Method; filled lazily by loadServiceMethod so each
     * method's annotations are parsed once.
     */
    private final Map<Method, ServiceMethod> serviceMethodCache = new ConcurrentHashMap<>();
    /**
     * Unmodifiable, in Builder order with DefaultCallAdapterFactory last, so user factories are
     * asked before the default one.
     */
    private final List<CallAdapter.CallAdapterFactory> callAdapterFactories;
    final List<Interceptor2> interceptors;
    // header function
    private final HeaderProvider headerProvider;
    /**
     * Created once in the constructor and handed both to the call factory and to every request
     * through platformSupplier.
     */
    private final Config2 platform;
    @NonNull
    private final List<Converter2.ConverterFactory> converterFactories;
    final String appKey;
    @Nullable
    final Authenticator cache;
    final String serviceName;
    final boolean retryEnabled;
    final EnvMode environment;
    final me.ele.android.network.http.StatCallback connectionFactory;
    /**
     * Same map instance as the Builder's; headers() merges provider values into it, so it grows
     * over the client's life.
     */
    @NonNull
    private final ConcurrentHashMap<String, String> headers;
    @NonNull
    private me.ele.android.network.http.HttpUrl2 baseUrl;
    @NonNull
    private Call2.CallFactory callFactory;
    /**
     * Defaults to a provider returning null; kept so newBuilder can pass it on.
     */
    final HeaderProvider headerSupplier;
    final ConfigCallback requestHook;
    private ExecutorSupplier platformSupplier;
    final SSLSocketFactory sslSocketFactory;
    final HostnameVerifier hostnameVerifier;
    final CookieJar2 executionMode;
    final int[] statusCodes;
    /**
     * Created per client and not taken from the Builder, so a client built by newBuilder starts
     * with its own instance.
     */
    final Dispatcher2 sessionState = new Dispatcher2();

    final Holder dnsResolver;

    /**
     * Stores the Builder's values; the factory and adapter lists arrive already wrapped by build,
     * so they are not read from the Builder here.
     */
    private RestClient(Builder builder, @NonNull Call2.CallFactory callFactory, @NonNull List<Converter2.ConverterFactory> converterFactories, List<CallAdapter.CallAdapterFactory> adapterFactories, List<Interceptor2> interceptors) {
        this.headerSupplier = builder.headerSupplier;
        this.callTimeout = builder.callTimeout;
        this.appKey = builder.appKey;
        this.cache = builder.cache;
        this.interceptors = interceptors;
        this.headerProvider = builder.headerProvider;
        this.requestHook = builder.requestHook;
        this.serviceName = builder.serviceName;
        this.baseUrl = builder.baseUrl;
        this.headers = builder.headers;
        this.retryEnabled = builder.retryEnabled;
        this.dnsResolver = builder.dnsResolver;
        this.environment = builder.environment;
        this.connectionFactory = builder.connectionFactory;
        this.callFactory = callFactory;
        this.callAdapterFactories = adapterFactories;
        this.converterFactories = converterFactories;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.executionMode = builder.executionMode;
        this.statusCodes = builder.statusCodes;
        // At this point the platform field is still null, so platform() builds a new
        // ClientConfigOptions around this client; it must run after the other fields are assigned
        // because that config receives this.
        this.platform = platform();
        // The call factory gets the same config that requests later carry as invoke context.
        this.callFactory.setConfig(platform);
        // The supplier reads the field on each call rather than capturing a value, so createCall
        // always gets the current config.
        setPlatformSupplier(() -> {
            return getPlatformValue();
        });
    }

    private Config2 getPlatformValue() {
        return this.platform;
    }

    private void setPlatformSupplier(ExecutorSupplier supplier) {
        this.platformSupplier = supplier;
    }

    private ExecutorSupplier getPlatformSupplier() {
        return this.platformSupplier;
    }

    /**
     * Prepares a request and turns it into a Call2: fills a missing URL, attaches the config,
     * chooses a converter for returnType and records the request and call pair for cancelCall.
     */
    public Call2 createCall(Request2 request2, Type returnType) {
        // A URL already set on the request is used as is; only requests without one are resolved
        // against a host.
        if (request2.url() == null) {
            String base = baseUrl.toString();
            String host = null;
            // A per-request custom host wins over the client base URL.
            if (request2.getCustomHost() != null) {
                host = request2.getCustomHost();
            } else {
                host = base;
            }
            String path = request2.getPath();
            // One leading slash is dropped because the base URL is required to end in a slash;
            // base "…/api/" with path "/users" or "users" both give "…/api/users". Only one slash
            // is removed, so "//users" keeps one.
            HttpUrl2 url0 = HttpUrl2.parseUrl(host + (path.startsWith("/") ? path.substring(1) : path));
            request2.setUrl(url0);
        }
        request2.setInvokeContext(getPlatformSupplier().get());
        // No annotations are passed, so converter selection depends only on returnType.
        Converter2<Response2, Object> responseConverter = streamingBodyConverter(returnType, null);
        Call2 call = callFactory.newCall(request2, responseConverter);
        // Registration failures are only printed; the call is still returned and works, but
        // cancelCall will not find it.
        try {
            RequestHolder holder = new RequestHolder();
            holder.request = request2;
            holder.options = call;
            ListenerRegistry.addListener(holder);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Sends the request without a caller waiting for it: the body is read as a plain object and
     * dropped; only a failure is printed.
     */
    public void send(Request2 request) {
        Call2<Object> call = createCall(request, Object.class);
        call.enqueue(new Callback2<Object>() {
            @Override
            public void onFinish(Call2 httpCall) {
            }

            @Override
            public void onResponse(Call2 httpCall, int requestId, Object body) {
            }

            @Override
            public void onFailure(Call2 httpCall, NetworkException exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Cancels and unregisters every registered call whose request equals the given one, using
     * Request2.equals, so duplicates are all cancelled; a request never registered does nothing.
     */
    public void cancelCall(Request2 request2) {
        // cancel call
        List<RequestHolder> listeners = ListenerRegistry.getListeners();
        for (RequestHolder holder : listeners) {
            if (holder.request.equals(request2)) {
                holder.options.cancel();
                ListenerRegistry.removeListener(holder);
            }
        }
    }

    /**
     * The proxy implements only the given interface; every call on it goes through the handler
     * below.
     */
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            // Shared empty array so methods without parameters get a non-null argument array.
            private final Object[] emptyArgs = new Object[0];

            @Override
            @Nullable
            public Object invoke(Object proxy, Method method, @Nullable Object[] args) throws Throwable {
                // If the method is a method from Object then defer to normal invocation.
                if (method.getDeclaringClass() == Object.class) {
                    // equals, hashCode and toString are routed to PrivacyApi.invoke with the
                    // handler as target instead of being parsed as service methods.
                    return PrivacyApi.invoke(method, this, args);
                }
                // Parsing happens on the first call of each method; later calls reuse the cached
                // ServiceMethod.
                return loadServiceMethod(method, args).invoke(args != null ? args : emptyArgs);
            }
        });
    }

    /**
     * Double-checked lookup: the lock-free get serves cached methods, and the second get inside
     * the lock stops two threads from parsing and storing the same method twice.
     */
    ServiceMethod loadServiceMethod(Method method, Object[] args) {
        ServiceMethod result = serviceMethodCache.get(method);
        if (result != null) {
            return result;
        }
        synchronized (serviceMethodCache) {
            result = serviceMethodCache.get(method);
            if (result == null) {
                result = ServiceMethod.parseAnnotations(this, method);
                serviceMethodCache.put(method, result);
            }
        }
        return result;
    }

    /**
     * Returns the existing config, or a new one bound to this client.
     */
    public Config2 platform() {
        // Returns the stored config once the constructor has set it; calls before that create a
        // fresh, unstored config each time.
        return platform != null ? platform : new ClientConfigOptions(this);
    }

    public me.ele.android.network.http.HttpUrl2 baseUrl() {
        return baseUrl;
    }

    public Call2.CallFactory callFactory() {
        return callFactory;
    }

    /**
     * Returns a {@link CallAdapter} for {@code returnType x annotations}.
     */
    public CallAdapter<?, ?> getCallAdapter(Type returnType, Annotation[] annotations) {
        return nextCallAdapter(null, returnType, annotations);
    }

    /**
     * Searches adapter factories in list order, starting after skipPast, and returns the first
     * non-null adapter; if none matches it throws an IllegalArgumentException listing the skipped
     * and tried factories.
     */
    public CallAdapter<?, ?> nextCallAdapter(@Nullable CallAdapter.CallAdapterFactory skipPast,
                                             Type returnType, Annotation[] annotations) {
        Checks.requireNonNull(returnType, "returnType == null");
        Checks.requireNonNull(annotations, "annotations == null");

        // indexOf gives -1 for null or an unknown factory, so the search starts at 0; if skipPast
        // sits at index 1, start is 2 and factories 0 and 1 are listed as skipped.
        int start = callAdapterFactories.indexOf(skipPast) + 1;
        for (int i = start, count = callAdapterFactories.size(); i < count; i++) {
            CallAdapter<?, ?> adapter = callAdapterFactories.get(i).get(returnType, annotations);
            if (adapter != null) {
                return adapter;
            }
        }

        // Reached only when no factory from start on returned an adapter.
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
     * Returns a {@link Converter2} for {@code type} to {@link String} from the available {@linkplain
     * #converterFactories factories}.
     */
    public <T> Converter2<T, String> responseBodyConverter(Type type, Annotation[] annotations) {
        // Delegates to ConverterSelector over the same ordered list, so NetworkConverterFactory is
        // consulted before user factories.
        return ConverterSelector.getStringConverter(converterFactories, type, annotations);
    }

    /**
     * Returns a {@link Converter2} for {@code type} to {@link RequestBody2} from the available
     * {@linkplain #converterFactories factories}.
     */
    public <T> Converter2<T, RequestBody2> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                Annotation[] methodAnnotations) {
        return ConverterSelector.getRequestBodyConverter(converterFactories, type, parameterAnnotations, methodAnnotations);
    }

    /**
     * Returns a {@link Converter2} for {@link Response2} to {@code type} from the available
     * {@linkplain #converterFactories factories}.
     */
    public <ResponseT> Converter2<Response2, ResponseT> streamingBodyConverter(Type responseType,
                                                                               Annotation[] annotations) {
        // Used by createCall with null annotations to turn a raw Response2 into the declared
        // return type.
        return ConverterSelector.getResponseBodyConverter(converterFactories, responseType, annotations);
    }

    public List<Interceptor2> interceptors() {
        return interceptors;
    }

    /**
     * Each call copies the provider's current headers into the shared map, overwriting equal keys;
     * keys the provider stops returning stay in the map.
     */
    public Map<String, String> headers() {
        if (this.headerProvider != null) {
            Map<String, String> headers = this.headerProvider.getHeaders();
            this.headers.putAll(headers);
        }
        return this.headers;
    }

    /**
     * Returns {@link Builder} for {@link RestClient}
     *
     * @return {@link Builder}
     */
    public Builder newBuilder() {
        // The new Builder shares this client's header map, so headers added through it also appear
        // in this client.
        return new Builder(this);
    }


    /**
     * Supplies the Config2 that createCall attaches to each request.
     */
    interface ExecutorSupplier {
        Config2 get();
    }

    /**
     * Collects settings for a RestClient; only the call factory is required, and a set base URL
     * must end in a slash.
     */
    public static class Builder {
        private me.ele.android.network.http.HttpUrl2 baseUrl;
        private Holder dnsResolver;
        private me.ele.android.network.http.StatCallback connectionFactory;
        final List<Interceptor2> interceptors = new ArrayList<>();
        private EnvMode environment = EnvMode.ONLINE;
        private final List<CallAdapter.CallAdapterFactory> callAdapterFactories = new ArrayList<>();
        private final List<Converter2.ConverterFactory> converterFactories = new ArrayList<>();

        private boolean retryEnabled = true;
        /**
         * Default value kept when callTimeout is never called.
         */
        private long callTimeout = -1;
        private String appKey = "";
        @NonNull
        private ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
        private HeaderProvider headerProvider;

        @Nullable
        private Authenticator cache;
        @Nullable
        private Call2.CallFactory callFactory;
        private String serviceName = "";
        private ConfigCallback requestHook;

        private SSLSocketFactory sslSocketFactory;

        private HostnameVerifier hostnameVerifier;

        private CookieJar2 executionMode = CookieJar2.DEFAULT;
        /**
         * Empty by default, never null unless statusCodes(null) is called.
         */
        private int[] statusCodes = new int[0];

        private HeaderProvider headerSupplier = new HeaderProvider() {
            @Override
            public Map<String, String> getHeaders() {
                return null;
            }
        };

        public Builder() {
        }

        /**
         * Copies every setting from an existing client; factory and interceptor lists are copied
         * into this Builder's own lists, but the header map and statusCodes array are shared with
         * the client.
         */
        public Builder(RestClient restClient) {
            this.statusCodes = restClient.statusCodes;
            this.headerSupplier = restClient.headerSupplier;
            this.retryEnabled = restClient.retryEnabled;
            this.baseUrl = restClient.baseUrl;
            this.dnsResolver = restClient.dnsResolver;
            this.environment = restClient.environment;
            this.connectionFactory = restClient.connectionFactory;
            this.callFactory = restClient.callFactory;
            // The client's list already ends with DefaultCallAdapterFactory, and build appends
            // another one after these.
            this.callAdapterFactories.addAll(restClient.callAdapterFactories);
            // The client's list already starts with NetworkConverterFactory, and build puts
            // another one in front of these.
            this.converterFactories.addAll(restClient.converterFactories);
            this.interceptors.addAll(restClient.interceptors);
            this.callTimeout = restClient.callTimeout;
            this.appKey = restClient.appKey;
            this.headers = restClient.headers;
            this.headerProvider = restClient.headerProvider;
            this.cache = restClient.cache;
            this.requestHook = restClient.requestHook;
            this.serviceName = restClient.serviceName;
            this.sslSocketFactory = restClient.sslSocketFactory;
            this.hostnameVerifier = restClient.hostnameVerifier;
            this.executionMode = restClient.executionMode;
        }

        me.ele.android.network.http.HttpUrl2 getBaseUrl() {
            return baseUrl;
        }

        /**
         * Set the API base URL.
         *
         * @param baseUrl A {@link String} representing the API base URL.
         * @see #baseUrl(HttpUrl2)
         */
        public Builder baseUrl(String baseUrl) {
            Checks.requireNonNull(baseUrl, "baseUrl == null");
            // Parses the string with HttpUrl2.parseBaseUrl and then applies the same
            // trailing-slash check as the HttpUrl2 overload.
            return baseUrl(me.ele.android.network.http.HttpUrl2.parseBaseUrl(baseUrl));
        }

        /**
         * Set the API base URL.
         *
         * @param baseUrl A {@link HttpUrl2} representing the API base URL.
         */
        public Builder baseUrl(me.ele.android.network.http.HttpUrl2 baseUrl) {
            Checks.requireNonNull(baseUrl, "baseUrl == null");
            List<String> pathSegments = baseUrl.pathSegments();
            // The last path segment must be empty, matching the message about ending in /; a path
            // "/v1/" passes while "/v1" is rejected, which keeps the relative path joining in
            // createCall correct.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder callFactory(Call2.CallFactory factory) {
            // Mandatory: build throws IllegalStateException while this is unset.
            this.callFactory = Checks.requireNonNull(factory, "factory == null");
            return this;
        }

        public Builder ttid(String ttid) {
            // Sets only serviceName; unlike addTtid it adds no header.
            this.serviceName = ttid;
            return this;
        }

        public Builder callTimeout(long timeout) {
            this.callTimeout = timeout;
            return this;
        }

        @Deprecated
        public Builder headerSupplier(HeaderProvider supplier) {
            this.headerSupplier = supplier;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder cache(@Nullable Authenticator cache) {
            this.cache = cache;
            return this;
        }

        public Builder headerProvider(HeaderProvider supplier) {
            this.headerProvider = supplier;
            return this;
        }

        public Builder requestHook(ConfigCallback hook) {
            this.requestHook = hook;
            return this;
        }

        public Builder enableRetry(boolean enabled) {
            this.retryEnabled = enabled;
            return this;
        }

        public Builder dnsResolver(Holder resolver) {
            this.dnsResolver = resolver;
            return this;
        }

        public Builder setMode(EnvMode envMode) {
            this.environment = envMode;
            return this;
        }

        public Builder connectionFactory(me.ele.android.network.http.StatCallback statCallback) {
            this.connectionFactory = statCallback;
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory) {
            this.sslSocketFactory = factory;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        public Builder executionMode(CookieJar2 cookieJar2) {
            this.executionMode = cookieJar2;
            return this;
        }

        public Builder statusCodes(int[] statusCodes) {
            this.statusCodes = statusCodes;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            // Merged into the existing map, so equal keys are replaced and earlier headers remain.
            this.headers.putAll(headers);
            return this;
        }

        public Builder header(String key, String value) {
            this.headers.put(key, value);
            return this;
        }

        public Builder addTtid(String ttid) {
            // Blank values are ignored, leaving any earlier x-ttid header in place.
            if (me.ele.android.network.util.StringUtils2.isNotBlank(ttid)) {
                this.header("x-ttid", ttid);
            }
            return this;
        }

        /**
         * Add a call adapter factory for supporting service method return types other than {@link
         * Call2}.
         */
        public Builder addCallAdapterFactory(CallAdapter.CallAdapterFactory factory) {
            callAdapterFactories.add(Checks.requireNonNull(factory, "factory == null"));
            return this;
        }

        /**
         * Add a converter factory for serialization and deserialization of objects.
         */
        public Builder addConverterFactory(Converter2.ConverterFactory factory) {
            converterFactories.add(Checks.requireNonNull(factory, "factory == null"));
            return this;
        }

        /**
         * Add an interceptor.
         */
        public Builder addInterceptor(Interceptor2 interceptor) {
            // Rejects null right away so the interceptor list never holds null.
            if (interceptor == null) {
                throw new IllegalArgumentException("interceptor == null");
            }
            interceptors.add(interceptor);
            return this;
        }

        /**
         * Create the {@link RestClient} instances using the configured values.
         */
        public RestClient build() {
            // Checked first so no other step runs without a call factory.
            if (callFactory == null) {
                throw new IllegalStateException("call factory must be set");
            }

            // Add the default Call adapter and make a defensive copy of the adapters.
            this.callAdapterFactories.add(new DefaultCallAdapterFactory());
            // The copy keeps the client's list apart from later changes to this Builder.
            List<CallAdapter.CallAdapterFactory> adapterFactories = new ArrayList<>(this.callAdapterFactories);

            // Make a defensive copy of the converters.
            List<Converter2.ConverterFactory> converterFactories = new ArrayList<>();
            // Placed before user converters so it is always consulted first.
            converterFactories.add(new NetworkConverterFactory());
            converterFactories.addAll(this.converterFactories);

            // The interceptor list is wrapped, not copied, so interceptors added to this Builder
            // later still show up in the client built here.
            return new RestClient(this, callFactory, Collections.unmodifiableList(converterFactories), Collections.unmodifiableList(adapterFactories), Collections.unmodifiableList(interceptors));
        }
    }
}
