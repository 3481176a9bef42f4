/*
 * Runs HTTPS requests off the caller's thread. postRequest queues a task on a five-thread pool,
 * and the task performs the request over the given network. The response text is then passed to
 * the callback on that pool thread.
 */
package com.mobile.auth;

import android.net.Network;

import com.mobile.auth.gatewayauth.ExceptionReporter;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求工具类
 */
public class NetworkRequester {

    private ExecutorService executor;

    public NetworkRequester() {
        // At most five requests run at once, and further ones wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
    }

    public interface ResultCallback {
        public void onResult(String response);
    }

    public void postRequest(final String url, final HashMap<String, String> params, final Network network,
                     final ResultCallback callback) {
        try {
            executor.submit(new Runnable() {

                @Override
                public void run() {
                    try {
                        try {
                            String response = new GatewayHttpClient().requestHttps(url, params, network);
                            callback.onResult(response);
                        } catch (Exception e) {
                            AuthLogger.logError(e.getMessage());
                        }
                    } catch (Throwable e) {
                        ExceptionReporter.report(e);
                    }
                }
            });
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }
}
