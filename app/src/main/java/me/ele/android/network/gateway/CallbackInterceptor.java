/*
 * Reports each request's outcome to one Callback2 after the rest of the chain runs: a 2xx status
 * goes to onSuccess, any other status or a thrown NetException goes to onFailure, and the
 * exception is rethrown so the chain still sees it.
 */
package me.ele.android.network.gateway;

import androidx.annotation.NonNull;

import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class CallbackInterceptor implements Interceptor2 {
    private static CallbackInterceptor instance;
    private Callback2 callback;

    private CallbackInterceptor(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Only the first call creates the instance, so callbacks passed on later calls are ignored.
     */
    public static CallbackInterceptor getInstance(Callback2 callback) {
        if (instance == null) {
            instance = new CallbackInterceptor(callback);
        }
        return instance;
    }

    @Override
    public Response2 intercept(Chain chain) throws NetException {
        Request2 request = chain.request();
        Response2 response;

        try {
            response = chain.proceed(request);
            int code = response.getCode();
            if (callback != null) {
                // A 404, say, goes to onFailure with a service error built from the response
                // message and that code.
                if (code >= 200 && code < 300) {
                    callback.onSuccess(request, response, code);
                } else {
                    callback.onFailure(request, response, code, NetException.serviceError(response.getMessage(), code));
                }
            }
        } catch (NetException e) {
            // Builds a Response2 from the exception so onFailure still receives one, using the
            // exception's own code.
            response = NetException.response(e);
            if (callback != null) {
                callback.onFailure(request, response, e.getCode(), NetException.serviceError(response.getMessage(), e.getCode()));
            }
            throw e;
        }

        return response;
    }

    public abstract static class Callback2 {
        public abstract void onSuccess(@NonNull Request2 request, Response2 response, int code);

        public abstract void onFailure(@NonNull Request2 request, Response2 response, int code, @NonNull Throwable error);
    }
}
