/*
 * Interceptor that passes every completed response to one shared callback. It lets the chain
 * proceed, then reports status codes from 200 to 299 as success and any other code as failure,
 * with a NetworkException built from the response message and code. The response is returned
 * unchanged. If proceed throws, the exception propagates and neither callback method runs.
 */
package me.ele.android.network.gateway;

import androidx.annotation.NonNull;

import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

/**
 * 拦截返回的结果并回调
 *
 */
public class ResponseCallbackInterceptor implements Interceptor2 {

    /**
     * May be null, and then responses pass through with no report.
     */
    private Callback callback;
    /**
     * Created on the first getInstance call. Later calls return it and ignore their callback
     * argument.
     */
    private static ResponseCallbackInterceptor instance;

    private ResponseCallbackInterceptor(Callback callback) {
        this.callback = callback;
    }

    public static ResponseCallbackInterceptor getInstance(Callback callback) {
        if (instance == null) {
            instance = new ResponseCallbackInterceptor(callback);
        }
        return instance;
    }

    public abstract static class Callback {
        /**
         * 请求成功（状态码 2xx）
         *
         * @param request 请求信息
         * @param response 结果信息
         * @param code  请求码
         */
        public abstract void onSuccess(@NonNull Request2 request, Response2 response, int code);
        /**
         * 请求失败
         *
         * @param request 请求信息
         * @param response 结果信息
         * @param code  请求码
         * @param exception 失败异常
         */
        public abstract void onFailure(@NonNull Request2 request, Response2 response, int code,
            @NonNull Throwable exception);
    }

    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws NetException {
        Request2 request = chain.request();
        Response2 response = chain.proceed(request);
        int code = response.getCode();
        if (callback != null) {
            // The upper bound is exclusive. For example, 204 counts as success, while 304 and 500
            // go to onFailure.
            if (code >= 200 && code < 300) {
                callback.onSuccess(request, response, code);
            } else {
                callback.onFailure(request, response, code, NetworkException.serviceError(response.getMessage(), code));
            }
        }
        return response;
    }
}
