package me.ele.base.network;

import androidx.annotation.NonNull;

import me.ele.android.network.gateway.CallbackInterceptor;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

/**
 * Logs every finished gateway call, success or failure, the way NetworkLogger2 does for the
 * pizza client.
 */
public class NetworkInterceptor extends CallbackInterceptor.Callback2 {

    private final NetworkLogger2 logger = new NetworkLogger2();

    @Override
    public void onSuccess(@NonNull Request2 request, Response2 response, int code) {
        logger.onSuccess(request, response, code);
    }

    @Override
    public void onFailure(@NonNull Request2 request, Response2 response, int code, @NonNull Throwable error) {
        logger.onFailure(request, response, code, error);
    }
}
