/*
 * Builds and holds the setup for an interface-driven HTTP client. A Builder collects the base URL,
 * headers, factories and interceptors, and build() turns them into a ServiceClient. create()
 * returns a dynamic proxy whose interface methods are each parsed once into a cached
 * ServiceMethod2, which leans on this client's call adapter and converter lookups. createCall()
 * resolves a request against the base URL, gets a Call2 from the call factory, and records it in
 * activeCalls and callRecords so cancelCall() can find it. A client must come from build(),
 * because only build() installs the callback provider that createCall() reads.
 */
package me.ele.android.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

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
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import me.ele.android.network.error.NetworkException;
import me.ele.android.network.config.HeaderProvider;
import me.ele.android.network.converter.BuiltInConverters;
import me.ele.android.network.converter.ConverterSelector;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.interceptor.PacketMonitorLoader;
import me.ele.android.network.request.EnvMode;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.request.RequestWrapper;
import me.ele.android.network.http.Response2;
import me.ele.android.network.request.Settings2;
import me.ele.android.network.http.StatCallback;

public class ServiceClient {
    /**
     * Patch hook read by every method: when AndroidInstantRuntime reports support for a method's
     * string key, the call is forwarded through ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Parsed interface methods, filled lazily by loadServiceMethod; the concurrent map lets
     * lookups that hit the cache skip the lock.
     */
    private final Map<Method, ServiceMethod2> serviceMethodCache = new ConcurrentHashMap();
    final Dispatcher2 networkContext = new Dispatcher2();
    final String ttid;
    final boolean enableLogging;
    final EnvMode environment;
    final Settings2 eventSink;
    final boolean allowRetry;
    final long timeoutMillis;
    final String userAgent;
    final List<Interceptor2> interceptors;
    final HeaderProvider headerProvider;
    @Nullable
    final ConnectionPool2 errorHandler;
    final EventListener2 retryPolicy;
    final SSLSocketFactory sslSocketFactory;
    final HostnameVerifier hostnameVerifier;
    final CookieJar2 connectionSpec;
    final int[] retryStatusCodes;
    final StatCallback cacheConfig;
    /**
     * Calls made by createCall, keyed by their request, so cancelCall can reach the call from the
     * request alone; cancelCall removes an entry only when it cancels that call.
     */
    final ConcurrentHashMap<Request2, Call2> activeCalls = new ConcurrentHashMap<Request2, Call2>();
    /**
     * Every request created through createCall, paired with its call; this class adds entries and
     * never reads or removes them.
     */
    final CopyOnWriteArrayList<RequestWrapper> callRecords = new CopyOnWriteArrayList();
    @NonNull
    private final ConcurrentHashMap<String, String> headers;
    /**
     * Optional source whose entries getHeaders merges into headers on each read.
     */
    private final ConfigProvider dynamicHeaders;
    @NonNull
    private Call2.CallFactory callFactory;
    @NonNull
    private HttpUrl2 baseUrl;
    private final List<CallAdapter.CallAdapterFactory> callAdapterFactories;
    @NonNull
    private final List<Converter2.ConverterFactory> converterFactories;
    /**
     * Stays null until build() sets it; createCall dereferences it, so a client built any other
     * way would fail there.
     */
    private ExecutorProvider callbackProvider;
    /**
     * Fixed in the constructor from the builder's value or a new ConfigProviderImpl; createCall
     * does not use this field but reads the executor through callbackProvider.
     */
    private final NetworkConfig callbackExecutor;

    static {
        ReportUtil.addClassCallTime(610090320);
    }

    /**
     * Indirection that lets createCall fetch the executor when the call is made, not once at build
     * time.
     */
    interface ExecutorProvider {
        @RestrictTo(value={RestrictTo.Scope.LIBRARY})
        public NetworkConfig getExecutor();
    }

    /**
     * Only build() calls this; the three lists arrive unmodifiable, and the two factory lists are
     * copies taken in build().
     */
    private ServiceClient(Builder builder, @NonNull Call2.CallFactory callFactory, @NonNull List<Converter2.ConverterFactory> converterFactories, List<CallAdapter.CallAdapterFactory> callAdapterFactories, List<Interceptor2> interceptors) {
        this.headerProvider = builder.headerProvider;
        this.timeoutMillis = builder.timeoutMillis;
        this.userAgent = builder.userAgent;
        this.errorHandler = builder.errorHandler;
        this.interceptors = interceptors;
        this.dynamicHeaders = builder.dynamicHeaders;
        this.retryPolicy = builder.retryPolicy;
        this.ttid = builder.ttid;
        this.baseUrl = builder.baseUrl;
        this.headers = builder.headers;
        this.enableLogging = builder.enableLogging;
        this.eventSink = builder.eventSink;
        this.environment = builder.environment;
        this.cacheConfig = builder.cacheConfig;
        this.callFactory = callFactory;
        this.callAdapterFactories = callAdapterFactories;
        this.converterFactories = converterFactories;
        this.allowRetry = builder.allowRetry;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.connectionSpec = builder.connectionSpec;
        this.retryStatusCodes = builder.retryStatusCodes;
        // Runs last so it reads a builder whose other fields are already copied; it passes this
        // half-built client to ConfigProviderImpl when no executor was given.
        this.callbackExecutor = this.createCallbackExecutor(builder);
    }

    @RestrictTo(value={RestrictTo.Scope.LIBRARY})
    private void setCallbackProvider(ExecutorProvider provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115847")) {
            ipChange.ipc$dispatch("115847", new Object[]{this, provider});
            return;
        }
        this.callbackProvider = provider;
    }

    @RestrictTo(value={RestrictTo.Scope.SUBCLASSES})
    private ExecutorProvider getCallbackProvider() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115779")) {
            return (ExecutorProvider)ipChange.ipc$dispatch("115779", new Object[]{this});
        }
        return this.callbackProvider;
    }

    private NetworkConfig createCallbackExecutor(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115765")) {
            return (NetworkConfig)ipChange.ipc$dispatch("115765", new Object[]{this, builder});
        }
        // A caller-supplied executor wins; otherwise one is made around this client.
        if (builder.callbackExecutor != null) {
            return builder.callbackExecutor;
        }
        return new ConfigProviderImpl(this);
    }

    /**
     * Returns the call without running it. The request is mutated first (URL, invoke context) and
     * then registered, so cancelCall(request) works afterwards.
     */
    public Call2 createCall(Request2 request, Type returnType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115806")) {
            return (Call2)ipChange.ipc$dispatch("115806", new Object[]{this, request, returnType});
        }
        // Requests without a full URL are resolved against the base URL.
        if (request.url() == null) {
            // baseUrl is non-null only if a baseUrl method was called on the builder; otherwise
            // toString throws NullPointerException here for any relative request.
            String baseUrlStr = this.baseUrl.toString();
            String path = request.getPath();
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            request.setUrl(HttpUrl2.parse(baseUrlStr + path));
        }
        // The provider returns the builder's executor as it stands when this runs, which after
        // build() is the ConfigProviderImpl build() set, even if callbackExecutor(...) was given a
        // different one.
        request.setInvokeContext(this.getCallbackProvider().getExecutor());
        // Passing null annotations means converter choice depends on returnType alone.
        Call2 call = this.callFactory.newCall(request, this.responseConverter(returnType, null));
        // A failure while recording is printed and ignored, so the caller still gets the call.
        try {
            this.activeCalls.put(request, call);
            RequestWrapper requestWrapper = new RequestWrapper();
            requestWrapper.request = request;
            requestWrapper.callback = call;
            this.callRecords.add(requestWrapper);
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return call;
    }

    /**
     * Sends the request without a caller waiting for it: the body is read as a plain object and
     * dropped; only a failure is printed.
     */
    public void send(Request2 request) {
        Call2<Object> call = createCall(request, Object.class);
        // All three callbacks are empty except onFailure, so no result reaches the caller.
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

    public void cancelCall(Request2 request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115771")) {
            ipChange.ipc$dispatch("115771", new Object[]{this, request});
            return;
        }
        // Looks up by request, so only a request passed earlier to createCall can be cancelled; an
        // unknown request does nothing.
        if (this.activeCalls != null && this.activeCalls.size() > 0) {
            Call2 call = this.activeCalls.get(request);
            // An already-cancelled call is left in activeCalls; only a live one is cancelled and
            // removed.
            if (call != null && !call.isCanceled()) {
                call.cancel();
                this.activeCalls.remove(request);
            }
        }
    }

    /**
     * The proxy implements only the given interface; every call on it goes through the handler
     * below.
     */
    public <T> T create(final Class<T> service) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115773")) {
            return (T)ipChange.ipc$dispatch("115773", new Object[]{this, service});
        }
        return (T)Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new InvocationHandler(){
            private final Object[] emptyArgs = new Object[0];
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2113720867);
                ReportUtil.addClassCallTime(16938580);
            }

            @Override
            @Nullable
            public Object invoke(Object proxy, Method method, @Nullable Object[] args) throws Throwable {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "115740")) {
                    return ipChange.ipc$dispatch("115740", new Object[]{this, proxy, method, args});
                }
                // Methods declared by Object, such as equals, hashCode and toString, run on this
                // handler rather than on the proxy; all other methods go to the cached
                // ServiceMethod2, with null args (a no-argument method) replaced by the empty
                // array.
                return method.getDeclaringClass() == Object.class ? method.invoke(this, args) : ServiceClient.this.loadServiceMethod(method, args).invoke(args != null ? args : this.emptyArgs);
            }
        });
    }

    /**
     * Double-checked lookup: a cache hit returns without locking; on a miss the map is locked and
     * checked again so two threads racing on the same method parse it only once.
     */
    ServiceMethod2 loadServiceMethod(Method method, Object[] args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115795")) {
            return (ServiceMethod2)ipChange.ipc$dispatch("115795", new Object[]{this, method, args});
        }
        ServiceMethod2 result = this.serviceMethodCache.get(method);
        if (result != null) {
            return result;
        }
        Map<Method, ServiceMethod2> map = this.serviceMethodCache;
        synchronized (map) {
            // Re-read under the lock because another thread may have stored the result between the
            // first lookup and acquiring the lock.
            result = this.serviceMethodCache.get(method);
            if (result == null) {
                // Parsing receives this client, so it can call back into getCallAdapter and the
                // converter methods below.
                result = ServiceMethod2.parseAnnotations(this, method);
                this.serviceMethodCache.put(method, result);
            }
            return result;
        }
    }

    public NetworkConfig getCallbackExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115782")) {
            return (NetworkConfig)ipChange.ipc$dispatch("115782", new Object[]{this});
        }
        return this.callbackExecutor;
    }

    public HttpUrl2 getBaseUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115763")) {
            return (HttpUrl2)ipChange.ipc$dispatch("115763", new Object[]{this});
        }
        return this.baseUrl;
    }

    public Call2.CallFactory getCallFactory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115768")) {
            return (Call2.CallFactory)ipChange.ipc$dispatch("115768", new Object[]{this});
        }
        return this.callFactory;
    }

    public CallAdapter<?, ?> getCallAdapter(Type returnType, Annotation[] annotations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115766")) {
            return (CallAdapter)ipChange.ipc$dispatch("115766", new Object[]{this, returnType, annotations});
        }
        // Null means no factory is skipped, so the search starts at the first factory.
        return this.nextCallAdapter(null, returnType, annotations);
    }

    /**
     * Returns the first non-null adapter from the factories after skipPast, in list order, and
     * throws IllegalArgumentException listing the skipped and tried factories when none matches.
     */
    public CallAdapter<?, ?> nextCallAdapter(@Nullable CallAdapter.CallAdapterFactory skipPast, Type returnType, Annotation[] annotations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115815")) {
            return (CallAdapter)ipChange.ipc$dispatch("115815", new Object[]{this, skipPast, returnType, annotations});
        }
        Checks.checkNotNull(returnType, "returnType == null");
        Checks.checkNotNull(annotations, "annotations == null");
        // indexOf returns -1 for null or for a factory not in the list, giving start 0; with
        // factories [A, B, Default] and skipPast A, start is 1, so B is asked before Default.
        int start = this.callAdapterFactories.indexOf(skipPast) + 1;
        int count = this.callAdapterFactories.size();
        // Since build() appends DefaultCallAdapterFactory last, every factory added by the user is
        // asked before it.
        for (int i = start; i < count; ++i) {
            CallAdapter<?, ?> adapter = this.callAdapterFactories.get(i).get(returnType, annotations);
            if (adapter == null) continue;
            return adapter;
        }
        StringBuilder builder = new StringBuilder("Could not locate call adapter for ").append(returnType).append(".\n");
        // The skipped section appears only for a non-null skipPast and lists indexes 0 up to start
        // - 1.
        if (skipPast != null) {
            builder.append("  Skipped:");
            for (int i = 0; i < start; ++i) {
                builder.append("\n   * ").append(this.callAdapterFactories.get(i).getClass().getName());
            }
            builder.append('\n');
        }
        builder.append("  Tried:");
        int i = start;
        int count2 = this.callAdapterFactories.size();
        while (i < count2) {
            builder.append("\n   * ").append(this.callAdapterFactories.get(i).getClass().getName());
            ++i;
        }
        throw new IllegalArgumentException(builder.toString());
    }

    /**
     * Looks up a converter that turns a value of the given type into a String, using the same
     * ordered factory list as the other two lookups.
     */
    public <T> Converter2<T, String> responseBodyConverter(Type type, Annotation[] annotations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115854")) {
            return (Converter2)ipChange.ipc$dispatch("115854", new Object[]{this, type, annotations});
        }
        return ConverterSelector.getStringConverter(this.converterFactories, type, annotations);
    }

    public <T> Converter2<T, RequestBody2> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115831")) {
            return (Converter2)ipChange.ipc$dispatch("115831", new Object[]{this, type, parameterAnnotations, methodAnnotations});
        }
        return ConverterSelector.getRequestBodyConverter(this.converterFactories, type, parameterAnnotations, methodAnnotations);
    }

    /**
     * Used by createCall to turn a Response2 into the caller's type; the factory list begins with
     * BuiltInConverters.
     */
    public <ResponseT> Converter2<Response2, ResponseT> responseConverter(Type type, Annotation[] annotations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115842")) {
            return (Converter2)ipChange.ipc$dispatch("115842", new Object[]{this, type, annotations});
        }
        return ConverterSelector.getResponseBodyConverter(this.converterFactories, type, annotations);
    }

    public List<Interceptor2> getInterceptors() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115789")) {
            return (List)ipChange.ipc$dispatch("115789", new Object[]{this});
        }
        return this.interceptors;
    }

    /**
     * Each call copies the dynamic config into the shared map, so its keys overwrite static
     * headers of the same name, and keys it later drops stay in the map.
     */
    public Map<String, String> getHeaders() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115785")) {
            return (Map)ipChange.ipc$dispatch("115785", new Object[]{this});
        }
        if (this.dynamicHeaders != null) {
            Map<String, String> config = this.dynamicHeaders.getConfig();
            // putAll throws NullPointerException if getConfig returns null.
            this.headers.putAll(config);
        }
        return this.headers;
    }

    public boolean isAllowRetry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115776")) {
            return (Boolean)ipChange.ipc$dispatch("115776", new Object[]{this});
        }
        return this.allowRetry;
    }

    /**
     * The new builder copies the factory and interceptor lists but shares the headers map with
     * this client.
     */
    public Builder newBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115799")) {
            return (Builder)ipChange.ipc$dispatch("115799", new Object[]{this});
        }
        return new Builder(this);
    }

    /**
     * Mutable setup. Defaults: retry allowed, logging on, timeout -1, environment ONLINE, no retry
     * status codes, CookieJar2.DEFAULT, and a header provider that returns null.
     */
    public static class Builder {
        private static transient IpChange $ipChange;
        private boolean allowRetry = true;
        private String ttid = "";
        private long timeoutMillis = -1L;
        private String userAgent = "";
        private EventListener2 retryPolicy;
        private Settings2 eventSink;
        private EnvMode environment = EnvMode.ONLINE;
        private StatCallback cacheConfig;
        private HostnameVerifier hostnameVerifier;
        private CookieJar2 connectionSpec = CookieJar2.DEFAULT;
        private NetworkConfig callbackExecutor;
        private int[] retryStatusCodes = new int[0];
        private SSLSocketFactory sslSocketFactory;
        private final List<CallAdapter.CallAdapterFactory> callAdapterFactories = new ArrayList<CallAdapter.CallAdapterFactory>();
        @NonNull
        private ConcurrentHashMap<String, String> headers = new ConcurrentHashMap();
        private boolean enableLogging = true;
        private ConfigProvider dynamicHeaders;
        private final List<Converter2.ConverterFactory> converterFactories = new ArrayList<Converter2.ConverterFactory>();
        /**
         * Package-visible and handed to the client only as an unmodifiable view, so interceptors
         * added to this builder after build() still show up in that client's getInterceptors().
         */
        final List<Interceptor2> interceptors = new ArrayList<Interceptor2>();
        private HeaderProvider headerProvider = new HeaderProvider(){
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1736877324);
                ReportUtil.addClassCallTime(-856172467);
            }

            @Override
            public Map<String, String> getHeaders() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "115752")) {
                    return (Map)ipChange.ipc$dispatch("115752", new Object[]{this});
                }
                // The default provider has no headers and returns null, not an empty map.
                return null;
            }
        };
        @Nullable
        private ConnectionPool2 errorHandler;
        private HttpUrl2 baseUrl;
        @Nullable
        private Call2.CallFactory callFactory;

        static {
            ReportUtil.addClassCallTime(668582951);
        }

        public Builder() {
        }

        /**
         * Copies every setting from an existing client. The list copies include the
         * DefaultCallAdapterFactory that build() appended, and build() appends another one each
         * time it runs.
         */
        public Builder(ServiceClient client) {
            this.retryStatusCodes = client.retryStatusCodes;
            this.headerProvider = client.headerProvider;
            this.enableLogging = client.enableLogging;
            this.baseUrl = client.baseUrl;
            this.eventSink = client.eventSink;
            this.environment = client.environment;
            this.cacheConfig = client.cacheConfig;
            this.callFactory = client.callFactory;
            this.callAdapterFactories.addAll(client.callAdapterFactories);
            this.converterFactories.addAll(client.converterFactories);
            this.interceptors.addAll(client.interceptors);
            this.timeoutMillis = client.timeoutMillis;
            this.userAgent = client.userAgent;
            this.headers = client.headers;
            this.dynamicHeaders = client.dynamicHeaders;
            this.errorHandler = client.errorHandler;
            this.retryPolicy = client.retryPolicy;
            this.callbackExecutor = client.callbackExecutor;
            this.ttid = client.ttid;
            this.allowRetry = client.allowRetry;
            this.sslSocketFactory = client.sslSocketFactory;
            this.hostnameVerifier = client.hostnameVerifier;
            this.connectionSpec = client.connectionSpec;
        }

        HttpUrl2 getBaseUrl() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115713")) {
                return (HttpUrl2)ipChange.ipc$dispatch("115713", new Object[]{this});
            }
            return this.baseUrl;
        }

        public Builder baseUrl(String baseUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115681")) {
                return (Builder)ipChange.ipc$dispatch("115681", new Object[]{this, baseUrl});
            }
            Checks.checkNotNull(baseUrl, "baseUrl == null");
            return this.baseUrl(HttpUrl2.parseBase(baseUrl));
        }

        public Builder baseUrl(HttpUrl2 baseUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115685")) {
                return (Builder)ipChange.ipc$dispatch("115685", new Object[]{this, baseUrl});
            }
            Checks.checkNotNull(baseUrl, "baseUrl == null");
            List<String> pathSegments = baseUrl.pathSegments();
            // Only a URL whose last path segment is empty is accepted; the error message states
            // this as ending in "/", which is what createCall's path join relies on.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder callFactory(Call2.CallFactory factory) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115697")) {
                return (Builder)ipChange.ipc$dispatch("115697", new Object[]{this, factory});
            }
            // Checks.checkNotNull's result is stored here, so a null factory is rejected at this
            // point rather than in build().
            this.callFactory = Checks.checkNotNull(factory, "factory == null");
            return this;
        }

        public Builder ttid(String ttid) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115691")) {
                return (Builder)ipChange.ipc$dispatch("115691", new Object[]{this, ttid});
            }
            this.ttid = ttid;
            return this;
        }

        /**
         * Only stored; the default -1 is kept unless this is called.
         */
        public Builder timeoutMillis(long timeoutMillis) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115729")) {
                return (Builder)ipChange.ipc$dispatch("115729", new Object[]{this, timeoutMillis});
            }
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        @Deprecated
        public Builder headerProvider(HeaderProvider headerProvider) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115722")) {
                return (Builder)ipChange.ipc$dispatch("115722", new Object[]{this, headerProvider});
            }
            this.headerProvider = headerProvider;
            return this;
        }

        public Builder userAgent(String userAgent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115732")) {
                return (Builder)ipChange.ipc$dispatch("115732", new Object[]{this, userAgent});
            }
            this.userAgent = userAgent;
            return this;
        }

        public Builder errorHandler(@Nullable ConnectionPool2 errorHandler) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115703")) {
                return (Builder)ipChange.ipc$dispatch("115703", new Object[]{this, errorHandler});
            }
            this.errorHandler = errorHandler;
            return this;
        }

        public Builder dynamicHeaders(ConfigProvider dynamicHeaders) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115714")) {
                return (Builder)ipChange.ipc$dispatch("115714", new Object[]{this, dynamicHeaders});
            }
            this.dynamicHeaders = dynamicHeaders;
            return this;
        }

        public Builder retryPolicy(EventListener2 retryPolicy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115721")) {
                return (Builder)ipChange.ipc$dispatch("115721", new Object[]{this, retryPolicy});
            }
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Builder enableLogging(boolean logging) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115676")) {
                return (Builder)ipChange.ipc$dispatch("115676", new Object[]{this, logging});
            }
            this.enableLogging = logging;
            return this;
        }

        public Builder eventSink(Settings2 sink) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115724")) {
                return (Builder)ipChange.ipc$dispatch("115724", new Object[]{this, sink});
            }
            this.eventSink = sink;
            return this;
        }

        public Builder environment(EnvMode environment) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115709")) {
                return (Builder)ipChange.ipc$dispatch("115709", new Object[]{this, environment});
            }
            this.environment = environment;
            return this;
        }

        public Builder cacheConfig(StatCallback cacheConfig) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115688")) {
                return (Builder)ipChange.ipc$dispatch("115688", new Object[]{this, cacheConfig});
            }
            this.cacheConfig = cacheConfig;
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115727")) {
                return (Builder)ipChange.ipc$dispatch("115727", new Object[]{this, sslSocketFactory});
            }
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115717")) {
                return (Builder)ipChange.ipc$dispatch("115717", new Object[]{this, hostnameVerifier});
            }
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Builder connectionSpec(CookieJar2 connectionSpec) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115700")) {
                return (Builder)ipChange.ipc$dispatch("115700", new Object[]{this, connectionSpec});
            }
            this.connectionSpec = connectionSpec;
            return this;
        }

        public Builder retryStatusCodes(int[] retryStatusCodes) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115711")) {
                return (Builder)ipChange.ipc$dispatch("115711", new Object[]{this, retryStatusCodes});
            }
            this.retryStatusCodes = retryStatusCodes;
            return this;
        }

        public Builder callbackExecutor(NetworkConfig executor) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115718")) {
                return (Builder)ipChange.ipc$dispatch("115718", new Object[]{this, executor});
            }
            this.callbackExecutor = executor;
            return this;
        }

        /**
         * Adds to the existing map rather than replacing it, so repeated calls accumulate and
         * later values win per key.
         */
        public Builder headers(Map<String, String> headers) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115672")) {
                return (Builder)ipChange.ipc$dispatch("115672", new Object[]{this, headers});
            }
            // The map is a ConcurrentHashMap, which throws NullPointerException for a null key or
            // value.
            this.headers.putAll(headers);
            return this;
        }

        public Builder header(String key, String value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115669")) {
                return (Builder)ipChange.ipc$dispatch("115669", new Object[]{this, key, value});
            }
            this.headers.put(key, value);
            return this;
        }

        /**
         * Adds the value under the "x-ttid" header; a null or empty value adds nothing. The ttid
         * field itself is not touched.
         */
        public Builder ttidHeader(String ttid) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115731")) {
                return (Builder)ipChange.ipc$dispatch("115731", new Object[]{this, ttid});
            }
            // TextUtils.isEmpty treats null and "" alike, so both are skipped.
            if (!TextUtils.isEmpty(ttid)) {
                this.header("x-ttid", ttid);
            }
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.CallAdapterFactory factory) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115659")) {
                return (Builder)ipChange.ipc$dispatch("115659", new Object[]{this, factory});
            }
            // Factories are asked in the order added, ahead of the default adapter that build()
            // appends.
            this.callAdapterFactories.add(Checks.checkNotNull(factory, "factory == null"));
            return this;
        }

        public Builder addConverterFactory(Converter2.ConverterFactory factory) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115666")) {
                return (Builder)ipChange.ipc$dispatch("115666", new Object[]{this, factory});
            }
            // In the client these follow BuiltInConverters, which build() places first.
            this.converterFactories.add(Checks.checkNotNull(factory, "factory == null"));
            return this;
        }

        public Builder addInterceptor(Interceptor2 interceptor) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115675")) {
                return (Builder)ipChange.ipc$dispatch("115675", new Object[]{this, interceptor});
            }
            if (interceptor == null) {
                // Unlike the other add methods, a null interceptor is rejected with
                // IllegalArgumentException rather than through Checks.
                throw new IllegalArgumentException("interceptor == null");
            }
            this.interceptors.add(interceptor);
            return this;
        }

        public Builder allowRetry(boolean allowRetry) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115706")) {
                return (Builder)ipChange.ipc$dispatch("115706", new Object[]{this, allowRetry});
            }
            this.allowRetry = allowRetry;
            return this;
        }

        /**
         * Steps run in order: validate the call factory, fix the factory lists, construct the
         * client, replace the builder's callback executor, install the provider, configure the
         * call factory, and load the packet monitor when retry is allowed.
         */
        public ServiceClient build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115694")) {
                return (ServiceClient)ipChange.ipc$dispatch("115694", new Object[]{this});
            }
            if (this.callFactory == null) {
                throw new IllegalStateException("call factory must be set");
            }
            // The default call adapter factory goes after the user's ones; built-in converters go before them.
            this.callAdapterFactories.add(new DefaultCallAdapterFactory());
            // A copy, so adding factories to the builder after build() does not change this
            // client's adapters.
            ArrayList<CallAdapter.CallAdapterFactory> callAdapterFactories = new ArrayList<CallAdapter.CallAdapterFactory>(this.callAdapterFactories);
            ArrayList<Converter2.ConverterFactory> converterFactories = new ArrayList<Converter2.ConverterFactory>();
            // BuiltInConverters is placed at index 0, ahead of every user converter in the list
            // handed to ConverterSelector.
            converterFactories.add(new BuiltInConverters());
            converterFactories.addAll(this.converterFactories);
            // The interceptor list is wrapped, not copied, unlike the two factory lists.
            ServiceClient serviceClient = new ServiceClient(this, this.callFactory, Collections.unmodifiableList(converterFactories), Collections.unmodifiableList(callAdapterFactories), Collections.unmodifiableList(this.interceptors));
            // Runs after construction, so the client's callbackExecutor field still holds the
            // value chosen in its constructor, while the builder now holds a new
            // ConfigProviderImpl for this client.
            this.callbackExecutor(new ConfigProviderImpl(serviceClient));
            serviceClient.setCallbackProvider(new ExecutorProvider(){
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1736877323);
                    ReportUtil.addClassCallTime(1925233929);
                }

                @Override
                public NetworkConfig getExecutor() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "115760")) {
                        return (NetworkConfig)ipChange.ipc$dispatch("115760", new Object[]{this});
                    }
                    // Reads the builder field on each call, so createCall gets whatever executor
                    // the builder holds at that moment.
                    return Builder.this.callbackExecutor;
                }
            });
            // The call factory gets the executor set just above, the same one the provider
            // returns.
            this.callFactory.configure(this.callbackExecutor);
            // With allowRetry at its default of true, every build() calls loadPacketMonitor.
            if (this.allowRetry) {
                PacketMonitorLoader.loadPacketMonitor();
            }
            return serviceClient;
        }
    }
}
