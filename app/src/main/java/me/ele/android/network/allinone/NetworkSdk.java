/*
 * Builds and holds one shared RestClient and offers static helpers that send requests through it.
 * createClient, usually reached through NetworkSdkBuilder.build, picks the call factory from the
 * client type and fills a RestClient.Builder with the user agent, the converter and an ordered
 * interceptor chain. It then stores the result in the static client field. The call factory and
 * the response converter are static too: setters may replace them, and getters fill a default on
 * first read. requestAsync and requestSync read the stored client, so createClient must have run
 * before either can send anything.
 */
package me.ele.android.network.allinone;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import me.ele.android.network.Call2.CallFactory;
import me.ele.android.network.Callback2;
import me.ele.android.network.Converter2;
import me.ele.android.network.RestClient;
import me.ele.android.network.adapt.OkHttpCallFactory;
import me.ele.android.network.core.DefaultNetworkFactory;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.gateway.BizErrorInterceptor;
import me.ele.android.network.gateway.DefaultLoginManager;
import me.ele.android.network.gateway.HeaderInterceptor;
import me.ele.android.network.gateway.HeaderProvider;
import me.ele.android.network.gateway.PaganiniInterceptor;
import me.ele.android.network.gateway.RateLimitInterceptor;
import me.ele.android.network.gateway.RequestInfo;
import me.ele.android.network.gateway.ResponseCallbackInterceptor;
import me.ele.android.network.gateway.security.SecurityGuardInterceptor;
import me.ele.android.network.gateway.error.UserAgentBuilder;
import me.ele.android.network.http.Request2;
import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.plugin.converter.gson.GsonConverterFactory;

public class NetworkSdk {
    /**
     * When AndroidInstantRuntime.support reports a handler in $ipChange for a method's id, that
     * method passes its arguments to ipc$dispatch and returns that result instead of running its
     * own body; the same guard opens every method in these files.
     */
    private static transient IpChange $ipChange = null;
    private static final String TAG = "EleNetwork";
    /**
     * Stays null until createClient runs; each later createClient call replaces it, so requests
     * always go through the most recently built client.
     */
    private static RestClient client = null;
    /**
     * Filled lazily by getResponseConverter with a Gson-backed factory unless setResponseConverter
     * stored one first.
     */
    private static Converter2.ConverterFactory responseConverter = null;
    /**
     * Set by createClient for the two known client types, or lazily by getClientOptions;
     * createClient reads it back when it builds.
     */
    private static CallFactory clientOptions = null;

    /**
     * Returns the new client and also stores it in the static field, so later calls to
     * requestAsync and requestSync use it.
     */
    @Deprecated
    public static RestClient createClient(Context context, String bizId, String appKey, RequestInfo requestMode, HeaderProvider authenticator, String clientType, ResponseCallbackInterceptor.Callback protocolType, boolean useTracing, String traceId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122106")) {
            return (RestClient) ipChange.ipc$dispatch("122106", new Object[]{context, bizId, appKey, requestMode, authenticator, clientType, protocolType, useTracing, traceId});
        }
        // A clientType matching neither name leaves clientOptions as it was; getClientOptions then
        // falls back to the default factory if nothing was set before.
        if (ClientType.NETWORK_SDK.getName().equals(clientType)) {
            setClientOptions(DefaultNetworkFactory.createDefault());
        } else if (ClientType.OKHTTP.getName().equals(clientType)) {
            setClientOptions(OkHttpCallFactory.create());
        }
        // bizId is passed as the base URL and appKey goes through UserAgentBuilder first, while
        // HeaderInterceptor receives the raw appKey; interceptors run in the order they are added:
        // headers, security guard, rate limit, then response callback.
        RestClient.Builder builder = new RestClient.Builder().baseUrl(bizId).appKey(UserAgentBuilder.getUserAgent(context, appKey)).callFactory(getClientOptions()).callTimeout(15000L).addConverterFactory(getResponseConverter()).statusCodes(new int[]{419, 420}).addInterceptor(HeaderInterceptor.getInstance(appKey, requestMode, authenticator)).addInterceptor(new SecurityGuardInterceptor()).addInterceptor(RateLimitInterceptor.getInstance()).addInterceptor(ResponseCallbackInterceptor.getInstance(protocolType));
        // The tracing interceptor is added only on request, placed after the response callback
        // interceptor and before the business error interceptor.
        if (useTracing) {
            builder.addInterceptor(PaganiniInterceptor.getInstance(traceId));
        }
        // Added after all others in every case, so it always ends the chain whether tracing is on
        // or off.
        builder.addInterceptor(BizErrorInterceptor.getInstance());
        client = builder.build();
        // The login manager singleton is first touched only after the client field has been
        // assigned.
        DefaultLoginManager.getInstance();
        return client;
    }

    /**
     * Collects createClient's arguments through chained setters; each setter stores one value and
     * returns this builder.
     */
    public static class NetworkSdkBuilder {
        private static transient IpChange $ipChange = null;
        private HeaderProvider authenticator;
        private String bizId;
        /**
         * By default the network SDK call factory is used and tracing is off; traceId is read only
         * when tracing is turned on.
         */
        private String clientType = ClientType.NETWORK_SDK.getName();
        private Context context;
        private String appKey;
        private RequestInfo requestMode;
        private ResponseCallbackInterceptor.Callback protocolType;
        private boolean tracing = false;
        private String traceId = "";

        public NetworkSdkBuilder setContext(Context context2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122046")) {
                return (NetworkSdkBuilder) ipChange.ipc$dispatch("122046", new Object[]{this, context2});
            }
            this.context = context2;
            return this;
        }

        public NetworkSdkBuilder setBizId(String bizId2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122030")) {
                return (NetworkSdkBuilder) ipChange.ipc$dispatch("122030", new Object[]{this, bizId2});
            }
            this.bizId = bizId2;
            return this;
        }

        public NetworkSdkBuilder setAppKey(String appKey2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122045")) {
                return (NetworkSdkBuilder) ipChange.ipc$dispatch("122045", new Object[]{this, appKey2});
            }
            this.appKey = appKey2;
            return this;
        }

        public NetworkSdkBuilder setRequestMode(RequestInfo requestMode2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122055")) {
                return (NetworkSdkBuilder) ipChange.ipc$dispatch("122055", new Object[]{this, requestMode2});
            }
            this.requestMode = requestMode2;
            return this;
        }

        public NetworkSdkBuilder setAuthenticator(HeaderProvider authenticator2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122049")) {
                return (NetworkSdkBuilder) ipChange.ipc$dispatch("122049", new Object[]{this, authenticator2});
            }
            this.authenticator = authenticator2;
            return this;
        }

        /**
         * Only the names of ClientType.NETWORK_SDK and ClientType.OKHTTP change the call factory
         * in createClient; any other string keeps the current one.
         */
        public NetworkSdkBuilder setClientType(String clientType2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122039")) {
                return (NetworkSdkBuilder) ipChange.ipc$dispatch("122039", new Object[]{this, clientType2});
            }
            this.clientType = clientType2;
            return this;
        }

        public NetworkSdkBuilder setProtocolType(ResponseCallbackInterceptor.Callback protocolType2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122042")) {
                return (NetworkSdkBuilder) ipChange.ipc$dispatch("122042", new Object[]{this, protocolType2});
            }
            this.protocolType = protocolType2;
            return this;
        }

        public NetworkSdkBuilder setTracing(boolean tracing2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122051")) {
                return (NetworkSdkBuilder) ipChange.ipc$dispatch("122051", new Object[]{this, tracing2});
            }
            this.tracing = tracing2;
            return this;
        }

        public NetworkSdkBuilder setTraceId(String traceId2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122059")) {
                return (NetworkSdkBuilder) ipChange.ipc$dispatch("122059", new Object[]{this, traceId2});
            }
            this.traceId = traceId2;
            return this;
        }

        /**
         * Each build creates a new client and overwrites the shared one that the static request
         * helpers use.
         */
        public RestClient build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "122036")) {
                return (RestClient) ipChange.ipc$dispatch("122036", new Object[]{this});
            }
            return NetworkSdk.createClient(this.context, this.bizId, this.appKey, this.requestMode, this.authenticator, this.clientType, this.protocolType, this.tracing, this.traceId);
        }
    }

    /**
     * Returns a new default Gson on every call; only getResponseConverter keeps one, inside the
     * factory it caches.
     */
    public static Gson getGson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122100")) {
            return (Gson) ipChange.ipc$dispatch("122100", new Object[0]);
        }
        return new GsonBuilder().create();
    }

    public static void setResponseConverter(Converter2.ConverterFactory converterFactory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122089")) {
            ipChange.ipc$dispatch("122089", new Object[]{converterFactory});
            return;
        }
        responseConverter = converterFactory;
    }

    public static Converter2.ConverterFactory getResponseConverter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122096")) {
            return (Converter2.ConverterFactory) ipChange.ipc$dispatch("122096", new Object[0]);
        }
        // First read without a prior setter creates the Gson converter factory and keeps it, so
        // later reads return the same instance.
        if (responseConverter == null) {
            responseConverter = GsonConverterFactory.create(getGson());
        }
        return responseConverter;
    }

    public static void setClientOptions(CallFactory callFactory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122081")) {
            ipChange.ipc$dispatch("122081", new Object[]{callFactory});
            return;
        }
        clientOptions = callFactory;
    }

    public static CallFactory getClientOptions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122077")) {
            return (CallFactory) ipChange.ipc$dispatch("122077", new Object[0]);
        }
        // Falls back to the default network factory, so createClient with an unknown client type
        // still gets a working call factory.
        if (clientOptions == null) {
            clientOptions = DefaultNetworkFactory.createDefault();
        }
        return clientOptions;
    }

    /**
     * Enqueues the call on the shared client and lets the callback receive the result; if
     * createClient has not run, it only logs a warning and the callback is never invoked.
     */
    public static <T> void requestAsync(Request2 request, Type type, Callback2<T> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122069")) {
            ipChange.ipc$dispatch("122069", new Object[]{request, type, callback});
        } else if (client == null) {
            NetworkLog.warn("EleNetwork", "PizzaSDK 未初始化，NetworkClient 未实例化完成");
        } else {
            client.createCall(request, type).enqueue(callback);
        }
    }

    /**
     * Blocks until the call finishes and returns the second element of what execute produces, cast
     * to T. Before createClient it logs and throws a NetworkException with
     * ErrorType.SERVICE_ERROR.
     */
    public static <T> T requestSync(Request2 request, Type type) throws NetworkException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122118")) {
            return (T) ipChange.ipc$dispatch("122118", new Object[]{request, type});
        } else if (client == null) {
            NetworkLog.warn("EleNetwork", "PizzaSDK 未初始化，NetworkClient 未实例化完成");
            throw new NetworkException("PizzaSDK 未初始化，NetworkClient 未实例化完成", ErrorType.SERVICE_ERROR);
        } else {
            return (T) client.createCall(request, type).execute().second;
        }
    }
}
