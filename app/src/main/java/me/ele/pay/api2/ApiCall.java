/*
 * Sends one JSON POST or query-string GET to a payment backend and hands the decoded reply to a
 * subclass. A subclass fixes the reply type as its generic argument and implements onSuccess and
 * onFailure5. Callers then call post3, postAliPay or get4, which differ in base URL and HTTP
 * method. Every request goes through one shared client whose interceptor adds a User-Agent,
 * configured headers and cookies. Non-2xx replies, transport failures and exceptions while reading
 * the reply are tracked and routed to onFailure5, with the HTTP status as the code, or "0" for
 * exceptions.
 */
package me.ele.pay.api2;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.foundation.EnvManager;
import me.ele.okhttp.OkHttpFactory;
import me.ele.pay.PayManager2;
import me.ele.pay.TrackingEvent;
import me.ele.pay.model.ErrorInfo2;
import me.ele.pay.model.PayResult;
import me.ele.pay.sign.PaymentUrls;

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

public abstract class ApiCall<T extends PayResult> {
    private static final String TAG = "ApiCall";

    /**
     * Shared by all instances, both for request bodies and for decoding replies.
     */
    private static Gson gson = GsonProvider.get();

    /**
     * Built once at class load, so every ApiCall shares this client and its interceptor. The
     * interceptor reads PayManager2's config and cookie jar on each request, so changes there
     * apply to later requests without rebuilding the client.
     */
    private static OkHttpClient client = OkHttpFactory.newClient(EnvManager.isProduction(), false).newBuilder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    final Request request = chain.request();
                    // header() replaces any header of the same name. A config entry named
                    // User-Agent therefore overrides this one, and the Cookie set below overrides
                    // a configured Cookie.
                    Request.Builder requestBuilder = request.newBuilder().header("User-Agent", userAgent());
                    if (PayManager2.getConfig() != null) {
                        //遍历config中的headers
                        Map<String, String> headers = PayManager2.getConfig().getHeaders();
                        if (headers != null) {
                            for (String key : headers.keySet()) {
                                requestBuilder.header(key, headers.get(key));
                            }
                        }
                    }
                    // Cookies from the jar are joined as name=value pairs separated by "; ". For
                    // example, a=1 and b=2 give "a=1; b=2".
                    if (PayManager2.getCookieJar() != null) {
                        List<Cookie> cookies = PayManager2.getCookieJar().loadForRequest(request.url());
                        StringBuilder sb = new StringBuilder();
                        if (cookies != null && cookies.size() > 0) {
                            for (Cookie cookie : cookies) {
                                sb.append(cookie.name()).append('=').append(cookie.value()).append("; ");
                            }
                            // Drops the trailing "; " left by the loop.
                            sb.delete(sb.length() - 2, sb.length());
                        }
                        // Set even when the jar returned no cookies, in which case the header
                        // value is empty.
                        requestBuilder.header("Cookie", sb.toString());
                    }
                    return chain.proceed(requestBuilder.build());
                }
            }).build();

    /**
     * Path appended to the chosen base URL; also reported in tracking events.
     */
    private String url;
    /**
     * Sent as the JSON body by the POST methods or as query parameters by get4, and attached to
     * tracking events.
     */
    private Map params;

    public ApiCall(String url, Map params) {
        this.url = url;
        this.params = params;
    }

    /**
     * Called on OkHttp's background thread with the decoded reply of a 2xx response.
     */
    public abstract void onSuccess(T result);

    /**
     * Receives either an HTTP status code as text or "0" for exceptions.
     */
    public abstract void onFailure5(String errCode, String errMsg);


    /**
     * Tracks the failure before notifying the subclass, so the event is recorded even if the
     * callback throws.
     */
    public final void reportError(String errCode, String errMsg) {
        trackError(errCode, errMsg);
        onFailure5(errCode, errMsg);
    }

    /**
     * Tracking gets the exception message plus the stack trace, while the subclass gets only code
     * "0" and a fixed message.
     */
    public final void handleException(Exception e) {
        String stack = "";
        // If the stack trace cannot be obtained, it stays empty so tracking and the callback still
        // run.
        try {
            stack = Log.getStackTraceString(e);
        } catch (Throwable ignored) {
        }
        trackError("0", e.getLocalizedMessage() + " | " + stack);
        onFailure5("0", "网络连接出错");
    }

    /**
     * Builds a space-separated agent string from device, app and SDK details. Model, product, OS
     * version and display have their whitespace replaced, so a model "Pixel 5" becomes "Pixel_5";
     * package name, version name and UUID go in as they are.
     */
    private static String userAgent() {
        // The final replaceAll strips every character outside printable ASCII (0x20 to 0x7E),
        // since OkHttp rejects header values containing such characters.
        return String.format("%s %s/%s Android/%s API/%s Display/%s %s/%s ID/%s Pay/%s",
                "Rajax/1",
                sanitizeHeader(Device.getModel()),
                sanitizeHeader(Device.getProduct()),
                sanitizeHeader(Device.getOSVersion()),
                Build.VERSION.SDK_INT,
                sanitizeHeader(Device.getDisplay()),
                Application.getApplicationContext().getPackageName(),
                Application.getVersionName(),
                Device.getAppUUID(),
                SdkVersion.getVersion())
                .replaceAll("[^\\x20-\\x7e]", "");
    }

    private static String sanitizeHeader(String user) {
        return user.replaceAll("\\s+", "_"); // Replace whitespace characters with underscore.
    }

    public void post3() {
        // The base URL comes from PayManager2's current environment, and params are serialized by
        // Gson as the body.
        Request request = new Request.Builder()
                .url(PayManager2.getEnvironment().getUrl() + url)
                .post(
                        RequestBody.create(MediaType.parse("application/json"), gson.toJson(params))
                )
                .build();

        // Reads T from the direct superclass declaration, so the instance must belong to a
        // subclass that names a concrete type, such as new ApiCall<Foo>(...) {}. Otherwise this
        // cast throws here on the caller's thread, before any request is sent.
        final Class<T> responseClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        // enqueue returns at once; both callbacks below run on OkHttp's dispatcher thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleException(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    PayLogger.info(TAG, "post, onResponse, response: " + response);
                    // For a non-2xx reply, the body is decoded as ErrorInfo2 for its message, and
                    // the status code becomes the error code; for example, 400 gives "400".
                    if (!response.isSuccessful()) {
                        if (response.body() != null) {
                            ErrorInfo2 errorInfo = gson.fromJson(response.body().charStream(), ErrorInfo2.class);
                            reportError(String.valueOf(response.code()), errorInfo.getMessage());
                        } else {
                            reportError(String.valueOf(response.code()), response.message());
                        }
                        return;
                    }

                    // A decoding failure, or an exception thrown by onSuccess itself, lands in the
                    // catch below and is reported as code "0".
                    T result = gson.fromJson(response.body().charStream(), responseClass);
                    ApiCall.this.onSuccess(result);
                } catch (Exception e) {
                    handleException(e);
                    PayLogger.warn(TAG, e);
                }
            }
        });
    }

    /**
     * Same flow as post3, but the base URL comes from PaymentUrls instead of the environment.
     */
    public void postAliPay() {
        Request request = new Request.Builder()
                .url(PaymentUrls.getBaseUrl() + url)
                .post(
                        RequestBody.create(MediaType.parse("application/json"), gson.toJson(params))
                )
                .build();

        final Class<T> responseClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleException(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    PayLogger.info(TAG, "postAliPayApi, onResponse, response: " + response);
                    if (!response.isSuccessful()) {
                        if (response.body() != null) {
                            ErrorInfo2 errorInfo = gson.fromJson(response.body().charStream(), ErrorInfo2.class);
                            reportError(String.valueOf(response.code()), errorInfo.getMessage());
                        } else {
                            reportError(String.valueOf(response.code()), response.message());
                        }
                        return;
                    }

                    T result = gson.fromJson(response.body().charStream(), responseClass);
                    ApiCall.this.onSuccess(result);
                } catch (Exception e) {
                    handleException(e);
                    PayLogger.warn(TAG, e);
                }
            }
        });
    }

    /**
     * Adds each non-null param as a query parameter using toString(), so {a=1, b=null} gives ?a=1.
     * The base URL plus url must parse, because HttpUrl.parse returns null otherwise.
     */
    public void get4() {
        HttpUrl.Builder builder = HttpUrl.parse(PayManager2.getEnvironment().getUrl() + url).newBuilder();
        if (params != null) {
            Set<Map.Entry> entries = params.entrySet();
            for (Map.Entry entry : entries) {
                if (entry.getValue() == null) {
                    continue;
                }
                builder.addQueryParameter(
                        entry.getKey().toString(),
                        entry.getValue().toString()
                );
            }
        }

        Request request = new Request.Builder()
                .url(builder.toString())
                .get()
                .build();

        final Class<T> responseClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        // Reply handling is the same as in post3.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleException(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    PayLogger.info(TAG, "get, onResponse, response: " + response);
                    if (!response.isSuccessful()) {
                        if (response.body() != null) {
                            ErrorInfo2 errorInfo = gson.fromJson(response.body().charStream(), ErrorInfo2.class);
                            reportError(String.valueOf(response.code()), errorInfo.getMessage());
                        } else {
                            reportError(String.valueOf(response.code()), response.message());
                        }
                        return;
                    }

                    T result = gson.fromJson(response.body().charStream(), responseClass);
                    ApiCall.this.onSuccess(result);
                } catch (Exception e) {
                    handleException(e);
                    PayLogger.warn(TAG, e);
                }
            }
        });
    }

    /**
     * Records a tracking event with result "success" plus url and params, and logs the same map at
     * info level.
     */
    protected void trackSuccess() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", "api");
        data.put("api", url);
        data.put("params", params);
        data.put("result", "success");
        TrackingEvent.track(
                new TrackingEvent.Builder("pay_sdk", "1").withExtras(data).build()
        );
        PayLogger.info("api_trackSuccess", data);
    }

    /**
     * Failure counterpart of trackSuccess that adds error_code and error_msg; the map is logged at
     * error level.
     */
    protected void trackError(String errCode, String errMsg) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", "api");
        data.put("api", url);
        data.put("error_code", errCode);
        data.put("error_msg", errMsg);
        data.put("params", params);
        data.put("result", "failure");
        TrackingEvent.track(
                new TrackingEvent.Builder("pay_sdk", "1").withExtras(data).build()
        );
        PayLogger.error("api_trackError", data);
    }
}
