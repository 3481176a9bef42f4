/*
 * Adds gateway headers to every request before passing it down the chain: RequestHeaderBuilder
 * builds them from the request, the app key and secret, and an optional HeaderSigner and
 * CallbackContextSource, and they are set on the request with setHeaders.
 */
package me.ele.android.network.gateway;

import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.gateway.sgmid.RequestHeaderBuilder;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public final class GatewayInterceptor implements Interceptor2 {
    /**
     * Single process-wide instance; whichever getInstance overload runs first fixes the key,
     * secret, signer and config, and every later call returns it unchanged whatever its arguments.
     */
    private static GatewayInterceptor instance;

    private final String appKey;
    private final String appSecret;
    private final HeaderSigner signer;
    private final CallbackContextSource config;

    /**
     * Neither signer nor config is supplied, so both pass on as null.
     */
    public static GatewayInterceptor getInstance(String appKey, String appSecret) {
        return getInstance(appKey, appSecret, null, null);
    }

    public static GatewayInterceptor getInstance(String appKey, String appSecret, HeaderSigner signer) {
        if (instance == null) {
            instance = new GatewayInterceptor(appKey, appSecret, signer, null);
        }
        return instance;
    }

    public static GatewayInterceptor getInstance(String appKey, String appSecret, CallbackContextSource config) {
        if (instance == null) {
            instance = new GatewayInterceptor(appKey, appSecret, null, config);
        }
        return instance;
    }

    public static GatewayInterceptor getInstance(String appKey, String appSecret, HeaderSigner signer, CallbackContextSource config) {
        if (instance == null) {
            instance = new GatewayInterceptor(appKey, appSecret, signer, config);
        }
        return instance;
    }

    private GatewayInterceptor(String appKey, String appSecret, HeaderSigner signer, CallbackContextSource config) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.signer = signer;
        this.config = config;
    }

    @Override
    public Response2 intercept(Chain chain) throws NetException {
        Request2 request = chain.request();
        // The request object is changed before proceed, so later interceptors see the gateway
        // headers.
        request.setHeaders(RequestHeaderBuilder.buildHeaders(request, appKey, appSecret, signer, config));
        return chain.proceed(request);
    }
}
