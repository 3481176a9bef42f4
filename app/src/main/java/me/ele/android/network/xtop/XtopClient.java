/*
 * Builds HTTPS POST-style gateway calls to "/xtop/{api}/{v}" with a JSON body and parses replies
 * into XtopResponse through a fastjson parser. createCall prepares the request in place (invoke
 * context, URL, body, header), creates a call through the RestClient's call factory and registers
 * a RequestHolder with ListenerRegistry. execute runs that call on the caller's thread, while
 * enqueue hands invokeAsync to SplashSceneManager. On success both paths stamp the reply through
 * recordResponse, and on NetworkException they build a failure response through toFailureResponse.
 * Instances are only made by Builder, which requires a RestClient.
 */
package me.ele.android.network.xtop;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.ListenerRegistry;
import me.ele.android.network.RestClient;
import me.ele.android.network.ResultCallback;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.RequestHolder;
import me.ele.android.network.http.Response2;
import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.StringUtils2;

public class XtopClient {

    /**
     * Source of the call factory and platform context; Builder.build refuses to construct without
     * it.
     */
    private final RestClient config;
    @NonNull
    private final String host;
    private final Call2.CallFactory callFactory;

    private XtopClient(Builder builder) {
        host = builder.host;
        config = builder.config;
        // Taken once here; every call this client creates goes through this factory.
        callFactory = config.callFactory();
    }

    @NonNull
    public String getHost() {
        return host;
    }

    /**
     * Mutates the passed request (URL, body, header, context) before building the call, so one
     * request object reflects the last preparation. The registered holder lets invokeAsync later
     * attach its callback by matching the request.
     */
    public <T> Call2<XtopResponse<T>> createCall(@NonNull XtopRequest request, Type type) {
        prepareRequest(request);

        FastJsonResponseParser<T> parser = new FastJsonResponseParser<T>(type);
        Call2<XtopResponse<T>> options = callFactory.newCall(request, parser);

        RequestHolder holder = new RequestHolder();
        holder.request = request;
        holder.options = options;

        ListenerRegistry.addListener(holder);
        return options;
    }


    @SuppressWarnings("unchecked")
    public <T> XtopResponse<T> execute(@NonNull XtopRequest request, Type type) {
        Call2<XtopResponse<T>> options = createCall(request, type);

        XtopResponse<T> result;
        try {
            Pair<Response2, XtopResponse<T>> remoteResponse = options.execute();
            Response2 response2 = remoteResponse.first;
            result = remoteResponse.second;
            recordResponse(response2, result);

            AppMonitorStat stat = response2.getStat();
            HttpMetrics metrics = response2.getMetrics();

            AppMonitorStat.commitStat(request.getPath(), stat, metrics, response2);
        } catch (NetworkException e) {
            result = toFailureResponse(request, e);

            AppMonitorStat stat = e.getStat();
            HttpMetrics metrics = e.getMetrics();
            // A network failure is recorded as status 0 in both stat and metrics whatever HTTP
            // code it carries. The exception message becomes the error domain.
            stat.status = "0";
            metrics.status = 0;
            metrics.errorDomain = e.getMessage();

            Response2 response2 = NetworkException.response(e);
            AppMonitorStat.commitStat(request.getPath(), stat, metrics, response2);
        }
        return result;
    }


    /**
     * Results reach xtopCallback only through invokeAsync. onSuccess runs when the parsed result
     * reports success, onFailed runs otherwise or on network error, and onFinish runs from
     * onComplete.
     */
    public <T> void enqueue(@NonNull XtopRequest request, XtopCallback<T> xtopCallback) {
        SplashSceneManager.execute(() -> invokeAsync(xtopCallback, request));
    }


    @SuppressWarnings("unchecked")
    private void invokeAsync(XtopCallback callback, XtopRequest request) {

        // The parser's target type is the first generic interface of the callback's runtime class,
        // so the result type depends on how that class is declared.
        final Call2 call = createCall(request, callback.getClass().getGenericInterfaces()[0]);

        ResultCallback<XtopResponse> callbackWrapper = new ResultCallback<XtopResponse>() {

            @Override
            public void onSuccess(Request2 req, Response2 response, XtopResponse result) {
                recordResponse(response, result);
                NetworkLog.info("RemoteCallback", "async, onSuccess: " + result);
                // A delivered reply can still be a business failure; isSuccess alone picks which
                // callback method runs.
                if (result.isSuccess()) {
                    callback.onSuccess(request, result, result.getResult());
                } else {
                    callback.onFailed(request, result, result.getError());
                }
            }

            @Override
            public void onError(Request2 req, NetworkException exception) {
                XtopResponse result = toFailureResponse(request, exception);
                XtopResponse.Error error = result.getError();

                NetworkLog.info("RemoteCallback", "async, onFailure: " + result);
                callback.onFailed(request, result, error);
            }

            @Override
            public void onComplete() {
                NetworkLog.info("RemoteCallback", "async, onFinish");
                callback.onFinish();
            }
        };

        // Links the wrapper to each registered holder whose request equals this one, which
        // includes the holder createCall just added.
        for (RequestHolder holder : ListenerRegistry.getListeners()) {
            if (holder.request.equals(request)) {
                holder.callback = callbackWrapper;
            }
        }

        call.enqueue(callbackWrapper);
    }


    private void prepareRequest(@NonNull XtopRequest request) {

        // Must happen before the call is created, since createCall builds the call right after
        // this preparation.
        request.setInvokeContext(config.platform());

        String currentHost = getHost();
        String url = "https://" + (StringUtils2.isNotBlank(request.getCustomHost()) ? request.getCustomHost() :
                currentHost) + "/xtop/" + request.getApi() + "/" + request.getV();
        request.setUrl(HttpUrl2.parse(url));

        JSONObject parameters = buildBody(request);
        request.setBody(RequestBody2.create(parameters.toString()));
        request.setHeader("f-refer", "xtop");
    }


    @NonNull
    private JSONObject buildBody(@NonNull XtopRequest request) {
        JSONObject body = new JSONObject();
        Map<String, String> params = request.getParams();
        Map<String, String> metas = request.getMetas();

        JSONObject paramsJson = new JSONObject();
        JSONObject metasJson = new JSONObject();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            Object valueJson = value;

            if (StringUtils2.isNotBlank(key) && valueJson != null) {
                try {
                    Object tempJson = JSON.parse(value);
                    if (tempJson instanceof JSON) {
                        valueJson = tempJson;
                    }
                } catch (Throwable ignore) {
                }

                paramsJson.put(key, valueJson);
            }
        }

        body.put("params", paramsJson);

        // A null metas map omits the key entirely. A non-null map always sends "metas", possibly
        // empty, after dropping entries with a blank key or value.
        if (metas != null) {
            for (Map.Entry<String, String> entry : metas.entrySet()) {
                if (StringUtils2.isNotBlank(entry.getKey()) && StringUtils2.isNotBlank(entry.getValue())) {
                    metasJson.put(entry.getKey(), entry.getValue());
                }
            }
            body.put("metas", metasJson);
        }
        return body;
    }

    /**
     * Status follows business success, not the HTTP code, so a 200 reply with a failed result is
     * still recorded as "0". HTTP code, headers and raw bytes are copied onto the result for
     * callers.
     */
    private <T> void recordResponse(@NonNull Response2 response, @NonNull XtopResponse<T> result) {
        AppMonitorStat stat = response.getStat();
        stat.status = result.isSuccess() ? "1" : "0";

        HttpMetrics metrics = response.getMetrics();
        if (metrics != null) {
            metrics.status = result.isSuccess() ? 1 : 0;
        }

        response.setStat(stat);
        response.setMetrics(metrics);

        result.setHttpCode(response.getCode());
        result.setHeaderFields(response.getHeaderFields());
        result.setBytes(response.getBytes());
    }


    @NonNull
    private <T> XtopResponse<T> toFailureResponse(@NonNull XtopRequest request, @NonNull NetworkException exception) {
        XtopResponse<T> response = new XtopResponse<>();

        HttpMetrics metrics = exception.getMetrics();
        if (metrics != null) {
            response.setHttpCode(metrics.httpCode);
        } else {
            response.setHttpCode(exception.getCode());
        }

        String error = exception.getMessage();
        if (StringUtils2.isNotBlank(error)) {
            response.setBytes(error.getBytes());
        }
        if (exception.getRespHeaders() != null) {
            response.setHeaderFields(exception.getRespHeaders().toMultimap());
        }

        response.setResult(null);
        response.setCode(exception.getCode());

        String requestId = request.header("x-eleme-requestid");
        String name = String.valueOf(exception.getCode());
        String detailMsg = "";

        if (exception instanceof GatewayException) {
            GatewayException gex = (GatewayException) exception;
            if (StringUtils2.isNotBlank(gex.getRequestId())) {
                requestId = gex.getRequestId();
            }
            if (StringUtils2.isNotBlank(gex.getName())) {
                name = gex.getName();
            }
            if (StringUtils2.isNotBlank(gex.getDetailMessage())) {
                detailMsg = gex.getDetailMessage();
            }
        }
        response.setId(request.getApi() + "^^" + requestId);

        XtopResponse.Error err = new XtopResponse.Error();
        err.setCode(name);
        err.setMessage(error);
        if (StringUtils2.isNotBlank(detailMsg)) {
            err.setDetail(detailMsg);
        }
        response.setError(err);

        return response;
    }


    public static class Builder {

        /**
         * Used when setHost is never called.
         */
        private static final String DEFAULT_HOST = "restapi.example";

        @NonNull
        private String host = DEFAULT_HOST;
        private RestClient config;

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setConfig(RestClient config) {
            this.config = config;
            return this;
        }

        /**
         * Only config is checked, so the host stays at the default unless set.
         */
        public XtopClient build() {
            if (config == null) {
                throw new IllegalStateException("NetworkClient must be set in Xtop.");
            }
            return new XtopClient(this);
        }
    }
}
