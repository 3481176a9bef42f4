/*
 * Logs the start and finish of every request that passes through anet's global interceptor chain.
 * It does this by swapping the chain's callback for a wrapper that logs and then forwards to the
 * original. Response code and data size events are forwarded unchanged, so the interceptor only
 * adds two log lines per request. register adds the shared singleton to the interceptor manager.
 */
package me.ele.homepage.load;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import me.ele.base.DebugConfig;
import me.ele.homepage.utils.Log;

/**
 * 部署一个anet全局拦截器，打印日志追踪Request生命周期
 */
public class NetworkTraceInterceptor implements Interceptor {

    private static final String TAG = "NetworkTrace";

    public static void register() {
        boolean debug = DebugConfig.DEBUG;
        InterceptorManager.addInterceptor(
                InstanceHolder.INSTANCE);
    }

    private NetworkTraceInterceptor() {
    }

    @Override
    public Future intercept(Chain chain) {
        final Request request = chain.request();
        final String urlString = request.getUrlString();
        Log.i(TAG, "Request Start: %s", urlString);
        // The wrapper replaces the callback for this request only, and keeps the original as its
        // delegate so that every downstream event still reaches it.
        return chain.proceed(request, new TracingCallback(request, chain.callback()));
    }

    /**
     * Keeps the request so the finish log can show the same URL as the start log.
     */
    public static final class TracingCallback implements Callback {
        private final Request request;
        private final Callback delegate;

        public TracingCallback(Request request, Callback delegate) {
            this.request = request;
            this.delegate = delegate;
        }

        @Override
        public void onResponseCode(int httpCode, Map<String, List<String>> headers) {
            delegate.onResponseCode(httpCode, headers);
        }

        @Override
        public void onDataReceiveSize(int totalSize, int receiveSize, ByteArray datas) {

            delegate.onDataReceiveSize(totalSize, receiveSize, datas);
        }

        @Override
        public void onFinish(DefaultFinishEvent finishEvent) {
            // Logging comes before delegation, so the finish line is written even if the delegate
            // then throws.
            Log.i(TAG, "Request Finish: %s", request.getUrlString());
            delegate.onFinish(finishEvent);
        }
    }

    private static final class InstanceHolder {
        private static final NetworkTraceInterceptor INSTANCE = new NetworkTraceInterceptor();
    }
}
