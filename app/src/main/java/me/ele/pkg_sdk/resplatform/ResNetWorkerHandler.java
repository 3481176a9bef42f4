/*
 * Adapts the SDK's network handler contract for resource downloads. Synchronous calls hand the
 * request to a resource object taken from the PkgSdkManager config. Asynchronous calls are turned
 * into an anetwork Request and sent through DegradableNetwork. A per-request
 * NetworkResponseListener collects the response headers and body chunks, then reports one
 * NetworkResponse2 to the caller's callback when the request finishes. sendWithDegrade first tries
 * an XCDN handler from the config cache and uses the default async path otherwise.
 */
package me.ele.pkg_sdk.resplatform;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.network.NetworkCallback;
import me.ele.pkg_sdk.network.NetworkHandler;
import me.ele.pkg_sdk.network.NetworkRequest2;
import me.ele.pkg_sdk.network.NetworkResponse2;
import me.ele.pkg_sdk.xcdn.XcdnNetHandler;
import me.ele.pkg_sdk.io.Logger2;

public class ResNetWorkerHandler implements NetworkHandler {
    private static final String TAG = "ResNetWorkerHandler";
    /**
     * Both timeouts are in milliseconds: 1000 * 5 = 5000, so connecting and reading are each
     * capped at five seconds in buildRequest.
     */
    private final static int CONNECT_TIMEOUT = 1000 * 5;
    private final static int READ_TIMEOUT = 1000 * 5;

    private Context context;

    public ResNetWorkerHandler(Context context) {
        this.context = context;
    }

    /**
     * Caller headers are copied before Accept-Language is added. A null or empty method becomes
     * GET, and every request gets two retries and the five-second timeouts.
     */
    private Request buildRequest(NetworkRequest2 datum) {
        Request request = new RequestImpl(datum.getUrl());
        request.setBizId(4102);
        if (datum.getHeaders() != null) {
            for (Map.Entry<String, String> header : datum.getHeaders().entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        request.addHeader("Accept-Language", getAcceptLanguage());
        String method = datum.getMethod();
        request.setMethod(TextUtils.isEmpty(method) ? "GET" : method);
        request.setCharset("UTF-8");
        request.setRetryTime(2);
        request.setConnectTimeout(CONNECT_TIMEOUT);
        request.setReadTimeout(READ_TIMEOUT);
        return request;
    }

    /**
     * Uses the first user locale on API 24 and above, otherwise Locale.getDefault(). For example,
     * locale fr_FR gives "fr-FR,fr;q=0.8,en-US;q=0.5,en;q=0.3". Any Throwable falls back to the
     * fixed zh-CN value.
     */
    private String getAcceptLanguage() {
        try {
            Locale local;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                local = android.os.LocaleList.getDefault().get(0);
            } else {
                local = java.util.Locale.getDefault();
            }
            String primary = local.getLanguage() + "-" + local.getCountry();
            if (local.getLanguage().equals("zh")) {
                return primary + ",zh;q=0.8,en-US;q=0.5,en;q=0.3";
            } else {
                return primary + "," + local.getLanguage() + ";q=0.8,en-US;q=0.5,en;q=0.3";
            }
        } catch (Throwable e) {
            return "zh-CN,zh;q=0.8" + ",en-US;q=0.5,en;q=0.3";
        }
    }

    @NonNull
    public NetworkResponse2 fetchWithResource(@NonNull NetworkRequest2 datum,
                                              boolean degrade, @NonNull PrefetchResources.Resource resource) {
        // The degrade flag and resource decide, through the config's resolveResource, which object
        // runs the synchronous request.
        return PkgSdkManager.getConfig().resolveResource(degrade, resource).requestSync(datum);
    }

    @Override
    @NonNull
    public NetworkResponse2 requestSync(@NonNull NetworkRequest2 datum) {
        // The synchronous path skips buildRequest and the listener; the response comes entirely
        // from the config's default resource.
        return PkgSdkManager.getConfig().getDefaultResource().requestSync(datum);
    }

    @Override
    public void requestAsync(@NonNull NetworkRequest2 datum, NetworkCallback callback) {
        Request request = buildRequest(datum);
        // A new DegradableNetwork bound to the constructor's context is made for each call. A new
        // listener is also made each time, so buffers and results are never shared between
        // requests.
        DegradableNetwork degradableNetwork = new DegradableNetwork(context);
        degradableNetwork.asyncSend(request, null, null, new NetworkResponseListener(callback, datum.getUrl()));
    }

    // Uses the XCDN handler when enabled and available, otherwise the default network.
    @NonNull
    public void sendWithDegrade(@NonNull NetworkRequest2 datum, NetworkCallback callback, boolean enable, String channel, String code) {
        // A false enable flag, a null config or a null loadCache result all fall through to
        // requestAsync.
        if (enable) {
            XcdnNetHandler handler = null;
            if (PkgSdkManager.getConfig() != null) {
                handler = PkgSdkManager.getConfig().loadCache(channel, code);
            }
            if (handler != null) {
                handler.requestAsync(datum, callback);
                // Returning here keeps the request from also being sent over the default network.
                return;
            }
        }
        requestAsync(datum, callback);
    }

    public class NetworkResponseListener implements NetworkCallBack.FinishListener,
            NetworkCallBack.ProgressListener, NetworkCallBack.ResponseCodeListener {
        private NetworkCallback callback;
        private String url;
        private ByteArrayOutputStream buffer;
        /**
         * One result per listener. onResponseCode fills in its headers and handleFinish adds the
         * body before delivery.
         */
        private NetworkResponse2 result = new NetworkResponse2();

        NetworkResponseListener(NetworkCallback callback, String url) {
            this.callback = callback;
            this.url = url;
            buffer = new ByteArrayOutputStream();
        }

        @Override
        public void onFinished(NetworkEvent.FinishEvent finishEvent, Object context) {
            handleFinish(finishEvent);
        }

        private void handleFinish(NetworkEvent.FinishEvent finishEvent) {
            result.setUrl(String.valueOf(finishEvent.getHttpCode()));
            // Only status 200 attaches the buffered body. For 304, 404 and any other code the
            // result is still delivered, but without a body from this code.
            if (finishEvent.getHttpCode() == 200) {
                byte[] body = buffer.toByteArray();
                result.setBody(body);
            } else if (finishEvent.getHttpCode() == 304) {
                Logger2.log(TAG, "Http request finished 304, url: " + url);
            } else if (finishEvent.getHttpCode() == 404) {
                Logger2.log(TAG, "Http request finished error code: 404, url: " + url);
            } else {
                Logger2.log(TAG, "Http request finished error code: " + finishEvent.getHttpCode()
                        + ", url: " + url);
            }
            // With a null callback the finished response is dropped.
            if (callback != null) {
                callback.onNetworkFinish(result);
            }
            // The buffer is closed and nulled after delivery, which makes each listener
            // single-use.
            if (buffer != null) {
                try {
                    buffer.close();
                    buffer = null;
                } catch (IOException e) {
                }
            }
        }

        @Override
        public void onDataReceived(NetworkEvent.ProgressEvent progressEvent, Object context) {
            if (progressEvent != null) {
                // Writes exactly getSize() bytes from each chunk's array, so the buffer holds the
                // concatenated body.
                buffer.write(progressEvent.getBytedata(), 0, progressEvent.getSize());
            }
        }

        @Override
        public boolean onResponseCode(int code, Map<String, List<String>> headers, Object context) {
            // Null headers are replaced with an empty map, so the result never carries null
            // response headers from this path.
            if (headers == null) {
                headers = new java.util.HashMap<>();
            }
            result.setResponseHeaders(headers);
            return true;
        }
    }
}
