/*
 * Keeps one process-wide ApiClient in a static field, plus lazily created defaults for the
 * response converter and the call factory. createClient, reached directly or through
 * Builder.build, picks the transport from the SDK name, registers the interceptors and stores the
 * built client. request and execute then go through that stored client, so a client must be built
 * before either is called. All state here is static and shared by every caller.
 */
package me.ele.android.network.allinone;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import me.ele.android.network.ApiClient;
import me.ele.android.network.Call2.CallFactory;
import me.ele.android.network.Callback2;
import me.ele.android.network.Converter2.ConverterFactory;
import me.ele.android.network.client.NetworkFactory;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.gateway.BizErrorInterceptor;
import me.ele.android.network.gateway.CallbackInterceptor;
import me.ele.android.network.gateway.DefaultLogin;
import me.ele.android.network.gateway.HeaderInterceptor;
import me.ele.android.network.gateway.IdentityProvider;
import me.ele.android.network.gateway.PaganiniInterceptor;
import me.ele.android.network.gateway.RateLimitInterceptor;
import me.ele.android.network.gateway.ResponseHandler;
import me.ele.android.network.gateway.error.UserAgent;
import me.ele.android.network.gateway.sign.SecurityGuardInterceptor;
import me.ele.android.network.http.Request2;
import me.ele.android.network.log.NetworkLogger;
import me.ele.android.network.okhttp.OkHttpCallFactory;
import me.ele.android.network.plugin.gson.GsonConverterFactory;

public class EleNetwork {

    private static final String TAG = "EleNetwork";
    /**
     * Null until createClient runs; each later build overwrites it, so request and execute always
     * use the most recently built client.
     */
    private static ApiClient client;

    /**
     * Response converter; null until setNetworkConfig is called or getNetworkConfig creates the
     * Gson default.
     */
    private static ConverterFactory networkConfig;

    /**
     * Transport factory; null until createClient or setSdkConfig chooses one or getSdkConfig falls
     * back to NetworkFactory.
     */
    private static CallFactory sdkConfig;

    @Deprecated
    public static ApiClient createClient(Context context, String appkey, String env, IdentityProvider interceptor, ResponseHandler handler, String sdkName,
        CallbackInterceptor.Callback paramsBuilder, boolean secure, String authInfo) {

        // A name matching neither constant, including null, leaves sdkConfig untouched, so
        // getSdkConfig below reuses an earlier choice or falls back to NetworkFactory.
        if (BizData.NETWORK_SDK.getName().equals(sdkName)) {
            setSdkConfig(NetworkFactory.create());
        } else if (BizData.OKHTTP.getName().equals(sdkName)) {
            setSdkConfig(OkHttpCallFactory.create());
        }

        // Interceptors are registered in the order written here. The optional secure interceptor
        // sits after the callback interceptor, and the business-error interceptor is always added
        // last.
        ApiClient.Builder builder =
            new ApiClient.Builder().baseUrl(appkey).tag(UserAgent.getUserAgent(context, env)).callFactory(getSdkConfig())
                .timeout(15 * 1000)
                .parserFactory(getNetworkConfig())
                .successCodes(new int[] {419, 420})
                .addInterceptor(HeaderInterceptor.getInstanceWithProvider(env, interceptor, handler))
                .addInterceptor(new SecurityGuardInterceptor())
                .addInterceptor(RateLimitInterceptor.getInstance())
                .addInterceptor(CallbackInterceptor.getInstance(paramsBuilder));
        // authInfo is only read when secure is true.
        if (secure) {
            builder.addInterceptor(PaganiniInterceptor.getInstance(authInfo));
        }

        builder.addInterceptor(BizErrorInterceptor.getInstance());
        client = builder.build();

        // The returned instance is discarded; only its creation happens here.
        DefaultLogin.getInstance();

        return client;
    }

    public static Gson createGson() {
        return new GsonBuilder().create();
    }

    public static void setNetworkConfig(ConverterFactory config) {
        networkConfig = config;
    }

    /**
     * A converter set after a client is built does not reach that client, because the client
     * received the instance when it was built.
     */
    public static ConverterFactory getNetworkConfig() {
        //---使用默认的 解析框架
        if (networkConfig == null) {
            networkConfig = GsonConverterFactory.create2(createGson());
        }
        return networkConfig;
    }

    public static void setSdkConfig(CallFactory config) {
        sdkConfig = config;
    }

    public static CallFactory getSdkConfig() {
        if (sdkConfig == null) {
            sdkConfig = NetworkFactory.create();
        }
        return sdkConfig;
    }

    /**
     * Asynchronous. Without a client it logs and returns, and the callback is never invoked.
     */
    public static <T> void request(Request2 request, Type responseClz, Callback2<T> callback) {
        if (client == null) {
            NetworkLogger.error(TAG, "PizzaSDK 未初始化，NetworkClient 未实例化完成");
            return;
        }
        client.newCall(request, responseClz).enqueue(callback);
    }

    /**
     * Synchronous. Without a client it throws a SERVICE_ERROR NetworkException. Otherwise it
     * returns the second element of the call's result through an unchecked cast to T, so a wrong
     * responseClz surfaces as a ClassCastException where the caller assigns the result.
     */
    public static <T> T execute(Request2 request, Type responseClz) throws NetworkException {

        if (client == null) {
            NetworkLogger.error(TAG, "PizzaSDK 未初始化，NetworkClient 未实例化完成");
            throw new NetworkException("PizzaSDK 未初始化，NetworkClient 未实例化完成", ErrorType.SERVICE_ERROR);
        }

        return (T) client.newCall(request, responseClz).execute().second;
    }

    /**
     * Collects the same arguments as createClient. build delegates to it, so each build also
     * replaces the static client.
     */
    public static class Builder {

        private Context context;
        private String appKey;
        private String envMode;
        private IdentityProvider interceptor;
        private ResponseHandler handler;
        /**
         * When left unset, the default transport is NetworkFactory; the secure interceptor stays
         * off and extraInfo is empty.
         */
        private String sdkName = BizData.NETWORK_SDK.getName();
        private CallbackInterceptor.Callback paramsBuilder;
        private boolean useSecurity = false;
        private String extraInfo = "";

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setEnvMode(String envMode) {
            this.envMode = envMode;
            return this;
        }

        public Builder setInterceptor(IdentityProvider interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder setHandler(ResponseHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setSdkName(String sdkName) {
            this.sdkName = sdkName;
            return this;
        }

        public Builder setParamsBuilder(CallbackInterceptor.Callback paramsBuilder) {
            this.paramsBuilder = paramsBuilder;
            return this;
        }

        public Builder setUseSecurity(boolean useSecurity) {
            this.useSecurity = useSecurity;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public ApiClient build() {
            return EleNetwork.createClient(context, appKey, envMode, interceptor, handler, sdkName, paramsBuilder,useSecurity,
                extraInfo);
        }
    }
}
