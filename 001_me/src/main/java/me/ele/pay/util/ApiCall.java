/*
 * Base class for asynchronous JSON calls to the pay backend. A subclass fixes the result type T
 * and supplies onSuccess and onError, then calls post4, postAliPay or get3 to send url and params
 * over one shared OkHttp client. An interceptor on that client adds a built User-Agent, any
 * pay-config headers and a Cookie header to every request. A 2xx body is parsed by Gson into T and
 * passed to onSuccess. HTTP errors go through notifyFailure, and transport or parsing failures go
 * through handleException; both record a tracking event before calling onError.
 */
package me.ele.pay.util;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.foundation.EnvManager;
import me.ele.okhttp.OkHttpFactory;
import me.ele.pay.PayManager;
import me.ele.pay.TrackEvent;
import me.ele.pay.model.ErrorInfo2;
import me.ele.pay.model.PayResult;
import me.ele.pay.model.api.ApiUrls;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * T is read back at run time from the generic superclass, so each caller must extend ApiCall
 * directly with a concrete class for T, as an anonymous ApiCall<SomeResult> does. Otherwise the
 * send methods throw ClassCastException on the calling thread before any request is queued.
 */
@SuppressWarnings("WeakerAccess")
public abstract class ApiCall<T extends PayResult> {
    private static final String TAG = "ApiCall";
    private static Gson gson = GsonHolder.get();
    /**
     * One client is built at class load and shared by every instance, so the production flag is
     * read only once. The interceptor runs on every call made through this client.
     */
    private static OkHttpClient client =
            OkHttpFactory.newClient(EnvManager.isProduction(), false)
                    .newBuilder()
                    .addInterceptor(
                            new Interceptor() {
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    Request originalRequest = chain.request();
                                    // header() replaces rather than appends, so a User-Agent entry
                                    // in the pay-config headers applied next overrides this one.
                                    Request.Builder builder =
                                            originalRequest
                                                    .newBuilder()
                                                    .header("User-Agent", buildUserAgent());

                                    if (PayManager.getPayConfig() != null) {
                                        Map<String, String> headers =
                                                PayManager.getPayConfig().getHeaders();
                                        if (headers != null) {
                                            for (String key : headers.keySet()) {
                                                builder.header(key, headers.get(key));
                                            }
                                        }
                                    }

                                    // Cookies are looked up at send time in PayManager's jar by
                                    // the original URL. With no jar set, no Cookie header is
                                    // added.
                                    if (PayManager.getCookieJar() != null) {
                                        List<Cookie> cookies =
                                                PayManager.getCookieJar()
                                                        .loadForRequest(originalRequest.url());

                                        StringBuilder cookieValue = new StringBuilder();
                                        // Each cookie is written as name=value followed by a
                                        // separator, so cookies a=1 and b=2 give a=1; b=2; at this
                                        // point.
                                        if (cookies != null && cookies.size() > 0) {
                                            for (Cookie cookie : cookies) {
                                                cookieValue
                                                        .append(cookie.name())
                                                        .append('=')
                                                        .append(cookie.value())
                                                        .append("; ");
                                            }
                                            // Trims the final two-character separator, leaving
                                            // a=1; b=2. This runs only when at least one cookie
                                            // was written, so the length is at least two.
                                            cookieValue.delete(
                                                    cookieValue.length() - 2, cookieValue.length());
                                        }
                                        // If the jar returns no cookies, the header is still set,
                                        // with an empty value.
                                        builder.header("Cookie", cookieValue.toString());
                                    }

                                    return chain.proceed(builder.build());
                                }
                            })
                    .build();
    /**
     * Relative path appended to a base URL by each send method; it is also the api field in
     * tracking events.
     */
    private String url;
    /**
     * Serialized to a JSON body by the POST methods, turned into query parameters by get3, and
     * copied as-is into tracking events.
     */
    private Map params;

    public ApiCall(String url, Map params) {
        this.url = url;
        this.params = params;
    }

    /**
     * Called on OkHttp's callback thread after a 2xx response. Anything it throws is caught and
     * routed to handleException.
     */
    public abstract void onSuccess(T result);

    /**
     * From the send methods, this receives either the HTTP status as a string with a message, or
     * code 0 with a fixed network message.
     */
    public abstract void onError(String code, String message);

    /**
     * Tracks first, so the event is recorded even if onError throws.
     */
    public final void notifyFailure(String code, String message) {
        trackError(code, message);
        onError(code, message);
    }

    /**
     * The tracked message carries the exception text and full stack trace, while the subclass sees
     * only code 0 and a fixed user-facing message.
     */
    public final void handleException(Exception exception) {
        String stackTrace = "";
        // A failure while formatting the trace is swallowed, leaving it empty so that tracking and
        // onError still run.
        try {
            stackTrace = Log.getStackTraceString(exception);
        } catch (Throwable ignore) {

        }
        trackError("0", exception.getLocalizedMessage() + " | " + stackTrace);
        onError("0", "网络连接出错");
    }

    private static String buildUserAgent() {
        // Joins model/product, OS version, SDK level, display, package/version name, app UUID and
        // SDK version with fixed labels. It then strips every character outside printable ASCII
        // 0x20–0x7E, which OkHttp rejects in header values.
        return (
                        "Rajax/1"
                                + " "
                                + toHeaderToken(Device.getModel())
                                + "/"
                                + toHeaderToken(Device.getProduct())
                                + " Android/"
                                + toHeaderToken(Device.getOSVersion())
                                + " API/"
                                + Build.VERSION.SDK_INT
                                + " Display/"
                                + toHeaderToken(Device.getDisplay())
                                + " "
                                + Application.getApplicationContext().getPackageName()
                                + "/"
                                + Application.getVersionName()
                                + " ID/"
                                + Device.getAppUUID()
                                + " Pay/"
                                + AppVersion.getVersion())
                .replaceAll("[^\\x20-\\x7e]", "");
    }

    /**
     * Collapses each whitespace run into one underscore so that spaces stay separators in the
     * User-Agent; for example, Pixel 4 XL becomes Pixel_4_XL. A null input throws
     * NullPointerException.
     */
    private static String toHeaderToken(String string) {
        return string.replaceAll("\\s+", "_");
    }

    /**
     * Posts params as JSON to the PayManager environment base URL plus url and returns
     * immediately; the outcome arrives later through the callbacks.
     */
    public void post4() {
        Request request =
                new Request.Builder()
                        .url(PayManager.getEnvironment().getUrl() + url)
                        .post(
                                RequestBody.create(
                                        MediaType.parse("application/json"), gson.toJson(params)))
                        .build();
        // Gson needs the concrete class because T is erased at run time.
        final Class<T> resultClass =
                (Class<T>)
                        ((ParameterizedType) getClass().getGenericSuperclass())
                                .getActualTypeArguments()[0];
        // enqueue runs the request on OkHttp's dispatcher, so onSuccess and onError run off the
        // caller's thread.
        client.newCall(request)
                .enqueue(
                        new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                handleException(e);
                            }

                            @Override
                            public void onResponse(Call call, Response response)
                                    throws IOException {
                                try {
                                    Logger2.info(TAG, "post, onResponse, response: " + response);
                                    // A non-2xx body is read as ErrorInfo2, and its message is
                                    // paired with the status; a 404, for example, reaches onError
                                    // as code 404.
                                    if (!response.isSuccessful()) {
                                        if (response.body() != null) {
                                            ErrorInfo2 errorInfo =
                                                    gson.fromJson(
                                                            response.body().charStream(),
                                                            ErrorInfo2.class);
                                            notifyFailure(
                                                    String.valueOf(response.code()),
                                                    errorInfo.getMessage());
                                        } else {
                                            notifyFailure(
                                                    String.valueOf(response.code()),
                                                    response.message());
                                        }
                                        return;
                                    }

                                    // Any exception in this block, including parse errors or one
                                    // thrown by onSuccess or notifyFailure, ends in
                                    // handleException and a warning log.
                                    T result =
                                            gson.fromJson(response.body().charStream(), resultClass);
                                    onSuccess(result);
                                } catch (Exception e) {
                                    handleException(e);
                                    Logger2.warn(TAG, e);
                                }
                            }
                        });
    }

    /**
     * Same flow as post4, except the base URL comes from ApiUrls.getApiUrl().
     */
    public void postAliPay() {

        Request request =
                new Request.Builder()
                        .url(ApiUrls.getApiUrl() + url)
                        .post(
                                RequestBody.create(
                                        MediaType.parse("application/json"), gson.toJson(params)))
                        .build();
        final Class<T> resultClass =
                (Class<T>)
                        ((ParameterizedType) getClass().getGenericSuperclass())
                                .getActualTypeArguments()[0];
        client.newCall(request)
                .enqueue(
                        new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                handleException(e);
                            }

                            @Override
                            public void onResponse(Call call, Response response)
                                    throws IOException {
                                try {
                                    Logger2.info(
                                            TAG, "postAliPayApi, onResponse, response: " + response);
                                    if (!response.isSuccessful()) {
                                        if (response.body() != null) {
                                            ErrorInfo2 errorInfo =
                                                    gson.fromJson(
                                                            response.body().charStream(),
                                                            ErrorInfo2.class);
                                            notifyFailure(
                                                    String.valueOf(response.code()),
                                                    errorInfo.getMessage());
                                        } else {
                                            notifyFailure(
                                                    String.valueOf(response.code()),
                                                    response.message());
                                        }
                                        return;
                                    }

                                    T result =
                                            gson.fromJson(response.body().charStream(), resultClass);
                                    onSuccess(result);
                                } catch (Exception e) {
                                    handleException(e);
                                    Logger2.warn(TAG, e);
                                }
                            }
                        });
    }

    /**
     * Sends a GET with params as query parameters; the response is handled exactly as in post4.
     */
    public void get3() {
        // HttpUrl.parse returns null for an unparseable URL, so the base URL plus url must form a
        // valid http or https URL, or newBuilder throws NullPointerException.
        HttpUrl.Builder builder =
                HttpUrl.parse(PayManager.getEnvironment().getUrl() + url).newBuilder();
        if (params != null) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                // Null values are skipped and the rest go through toString, so {a: 1, b: null}
                // yields only a=1; addQueryParameter percent-encodes.
                if (entry.getValue() == null) {
                    continue;
                }
                builder.addQueryParameter(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        Request request = new Request.Builder().url(builder.toString()).get().build();
        final Class<T> resultClass =
                (Class<T>)
                        ((ParameterizedType) getClass().getGenericSuperclass())
                                .getActualTypeArguments()[0];
        client.newCall(request)
                .enqueue(
                        new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                handleException(e);
                            }

                            @Override
                            public void onResponse(Call call, Response response)
                                    throws IOException {
                                try {
                                    Logger2.info(TAG, "get, onResponse, response: " + response);
                                    if (!response.isSuccessful()) {
                                        if (response.body() != null) {
                                            ErrorInfo2 errorInfo =
                                                    gson.fromJson(
                                                            response.body().charStream(),
                                                            ErrorInfo2.class);
                                            notifyFailure(
                                                    String.valueOf(response.code()),
                                                    errorInfo.getMessage());
                                        } else {
                                            notifyFailure(
                                                    String.valueOf(response.code()),
                                                    response.message());
                                        }
                                        return;
                                    }

                                    T result =
                                            gson.fromJson(response.body().charStream(), resultClass);
                                    onSuccess(result);
                                } catch (Exception e) {
                                    handleException(e);
                                    Logger2.warn(TAG, e);
                                }
                            }
                        });
    }

    /**
     * Sends the same event name and version as trackError with a success result and no error
     * fields, then logs the map at info level.
     */
    protected void trackSuccess() {
        Map<String, Object> data = new HashMap<>();
        data.put("type", "api");
        data.put("api", url);
        data.put("params", params);
        data.put("result", "success");

        TrackEvent.track(new TrackEvent.Builder("pay_sdk", "1").setExtras(data).build());
        Logger2.info("api_trackSuccess", data);
    }

    /**
     * Shared by notifyFailure and handleException; sends the failure event and logs the same map
     * at error level.
     */
    protected void trackError(String code, String message) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", "api");
        data.put("api", url);
        data.put("error_code", code);
        data.put("error_msg", message);
        data.put("params", params);
        data.put("result", "failure");

        TrackEvent.track(new TrackEvent.Builder("pay_sdk", "1").setExtras(data).build());
        Logger2.error("api_trackError", data);
    }
}
