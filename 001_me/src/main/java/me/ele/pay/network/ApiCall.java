/*
 * Sends the pay SDK's JSON POST and query-string GET requests through one shared OkHttp client and
 * turns each reply into either a typed result or an error callback. The static client's
 * interceptor stamps every request with a User-Agent, any extra headers from the SDK config and a
 * Cookie header from the SDK cookie jar. Each send method builds the URL from a base plus this
 * instance's path, resolves the result class from the subclass's generic argument, and enqueues
 * the call. Replies go to onSuccess, while HTTP errors and exceptions go through handleFailure or
 * handleException, which record a tracking event before calling onFailure.
 */
package me.ele.pay.network;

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
import me.ele.pay.PaySdk;
import me.ele.pay.TrackEvent;
import me.ele.pay.model.ErrorInfo2;
import me.ele.pay.model.PaymentResult;
import me.ele.pay.c.sign.PaymentUrls;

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

public abstract class ApiCall<T extends PaymentResult> {

    private static final String TAG = "ApiCall";
    /**
     * Built once in the static initializer below and shared by every instance, so the interceptor
     * applies to all calls made by any subclass.
     */
    private static OkHttpClient client;
    /**
     * Shared Gson from GsonProvider, used both to serialize params into request bodies and to
     * parse every reply.
     */
    private static Gson gson = GsonProvider.getGson();

    static {
        client = OkHttpFactory.newClient(EnvManager.isProduction(), false).newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // 必须的header
                        Request original = chain.request();
                        // header() replaces any User-Agent already on the request rather than
                        // adding a second one.
                        Request.Builder builder = original.newBuilder().header("User-Agent", buildUserAgent());

                        // 接入方可能带一些 header 进来
                        if (PaySdk.getConfig() != null) {
                            Map<String, String> extraHeader = PaySdk.getConfig().getExtraHeaders();
                            if (extraHeader != null) {
                                // Applied after the User-Agent, so a config entry keyed User-Agent
                                // replaces the built one.
                                for (String key : extraHeader.keySet()) {
                                    builder.header(key, extraHeader.get(key));
                                }
                            }
                        }

                        // 加入 cookies
                        if (PaySdk.getCookieJar() != null) {
                            List<Cookie> cookieList = PaySdk.getCookieJar().loadForRequest(original.url());
                            // Cookies are joined as name=value pairs, e.g. a=1 and b=2 give "a=1;
                            // b=2" once the trailing separator is cut.
                            StringBuilder headerBuilder = new StringBuilder();
                            if (cookieList != null && cookieList.size() > 0) {
                                for (Cookie c : cookieList) {
                                    headerBuilder.append(c.name());
                                    headerBuilder.append('=');
                                    headerBuilder.append(c.value());
                                    headerBuilder.append("; ");
                                }
                                // Removes the final "; " that was appended after the last cookie.
                                headerBuilder.delete(headerBuilder.length() - 2, headerBuilder.length());
                            }
                            // Set whenever a cookie jar exists, so an empty or null cookie list
                            // yields an empty Cookie header.
                            builder.header("Cookie", headerBuilder.toString());
                        }

                        return chain.proceed(builder.build());
                    }
                }).build();
    }

    private String path;
    /**
     * Raw map: serialized as the JSON body for POST, turned into query parameters for GET, and
     * copied into tracking events.
     */
    private Map params;

    public ApiCall(String path, Map params) {
        this.path = path;
        this.params = params;
    }

    /**
     * Runs on OkHttp's callback thread, not the main thread; any exception it throws is caught in
     * the callback and reported through handleException.
     */
    public abstract void onSuccess(T paymentResult);

    /**
     * Receives either the HTTP status code as text with the server's message, or "0" with a fixed
     * network-error message.
     */
    public abstract void onFailure(String errCode, String errMsg);

    /**
     * Tracks first, then notifies, so the event is recorded even if onFailure throws.
     */
    public final void handleFailure(String errCode, String errMsg) {
        trackError(errCode, errMsg); // 追踪
        onFailure(errCode, errMsg);
    }

    /**
     * Reports code "0"; the tracking message carries the exception text and stack trace, while the
     * subclass only sees a fixed user-facing message.
     */
    public final void handleException(Exception e) {
        String stackTrace = "";
        // A Throwable from getStackTraceString is swallowed so the error is still tracked, with an
        // empty stack text.
        try {
            stackTrace = Log.getStackTraceString(e);
        } catch (Throwable ignored) {
        }
        trackError("0", e.getLocalizedMessage() + " | " + stackTrace);
        onFailure("0", "网络连接出错");
    }

    private static String buildUserAgent() {
        // Each device field has its whitespace replaced, e.g. a model "Pixel 7" becomes "Pixel_7";
        // after assembly every character outside printable ASCII (space through tilde) is removed,
        // because OkHttp rejects header values containing other characters.
        String res = ("Rajax/1"
                + " " + replaceWhitespace(Device.getModel())
                + "/" + replaceWhitespace(Device.getProduct())
                + " Android/" + replaceWhitespace(Device.getOSVersion())
                + " API/" + Build.VERSION.SDK_INT
                + " Display/" + replaceWhitespace(Device.getDisplay())
                + " " + Application.getApplicationContext().getPackageName() + "/" + Application.getVersionName()
                + " ID/" + Device.getAppUUID() + " Pay/" + SdkVersion.getVersion())
                .replaceAll("[^\\x20-\\x7e]", ""); //保证都是ascii;
        return res;
    }

    private static String replaceWhitespace(String s) {
        // Turns each run of whitespace into one underscore, so spaces inside device fields cannot
        // split the space-separated User-Agent tokens.
        return s.replaceAll("\\s+", "_");
    }

    public void post() {
        // Plain concatenation of the environment's base URL and the path, with no separator added
        // between them.
        String url = PaySdk.getEnvironment().getUrl() + path;

        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .build();
        // Reads T from the class's direct generic superclass; this only works when the concrete
        // class extends ApiCall with a concrete type argument, e.g. new ApiCall<Foo>(path, params)
        // {}, otherwise the cast throws before any request is sent.
        Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response rawResponse) throws IOException {
                try {
                    PayLog.info(TAG, "post, onResponse, response: " + rawResponse);

                    // Non-2xx replies: the body is parsed as ErrorInfo2 for its message; a body
                    // that is not that JSON throws and falls through to handleException instead.
                    if (!rawResponse.isSuccessful()) {
                        if (rawResponse.body() != null) {
                            ErrorInfo2 errorInfo2 = gson.fromJson(rawResponse.body().charStream(), ErrorInfo2.class);
                            handleFailure(String.valueOf(rawResponse.code()), errorInfo2.getMessage());
                        } else {
                            handleFailure(String.valueOf(rawResponse.code()), rawResponse.message());
                        }
                        return;
                    }

                    // On success the whole body is parsed as T; a parse error or an exception
                    // thrown by onSuccess is caught below and reported as code "0".
                    T response = gson.fromJson(rawResponse.body().charStream(), clazz);

                    onSuccess(response);
                } catch (Exception e) {
                    handleException(e);
                    PayLog.warnThrowable(TAG, e);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as no connection, timeout or cancellation never reach
                // onResponse and are reported as code "0".
                handleException(e);
            }
        });
    }

    public void postToAliPay() {
        // Same flow as post() but against PaymentUrls' base URL, and its log lines are labelled
        // postAliPayApi.
        String url = PaymentUrls.getBaseUrl() + path;

        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .build();
        Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response rawResponse) throws IOException {
                try {
                    PayLog.info(TAG, "postAliPayApi, onResponse, response: " + rawResponse);

                    if (!rawResponse.isSuccessful()) {
                        if (rawResponse.body() != null) {
                            ErrorInfo2 errorInfo2 = gson.fromJson(rawResponse.body().charStream(), ErrorInfo2.class);
                            handleFailure(String.valueOf(rawResponse.code()), errorInfo2.getMessage());
                        } else {
                            handleFailure(String.valueOf(rawResponse.code()), rawResponse.message());
                        }
                        return;
                    }

                    T response = gson.fromJson(rawResponse.body().charStream(), clazz);

                    onSuccess(response);
                } catch (Exception e) {
                    handleException(e);
                    PayLog.warnThrowable(TAG, e);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                handleException(e);
            }
        });
    }

    public void get() {
        String url = PaySdk.getEnvironment().getUrl() + path;
        // HttpUrl.parse returns null when base plus path is not an http or https URL, so that must
        // hold before get() is called.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        if (params != null) {
            // Entries with null values are skipped; the rest are added through toString, and the
            // builder percent-encodes keys and values.
            for (Object obj : params.entrySet()) {
                Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) obj;
                if (entry.getValue() == null) {
                    continue;
                }
                urlBuilder.addQueryParameter(entry.getKey().toString(), entry.getValue().toString());
            }
        }

        Request request = new Request.Builder()
                .url(urlBuilder.toString())
                .get()
                .build();

        Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response rawResponse) throws IOException {
                try {
                    PayLog.info(TAG, "get, onResponse, response: " + rawResponse);

                    if (!rawResponse.isSuccessful()) {
                        if (rawResponse.body() != null) {
                            ErrorInfo2 errorInfo2 = gson.fromJson(rawResponse.body().charStream(), ErrorInfo2.class);
                            handleFailure(String.valueOf(rawResponse.code()), errorInfo2.getMessage());
                        } else {
                            handleFailure(String.valueOf(rawResponse.code()), rawResponse.message());
                        }
                        return;
                    }

                    T response = gson.fromJson(rawResponse.body().charStream(), clazz);

                    onSuccess(response);
                } catch (Exception e) {
                    handleException(e);
                    PayLog.warnThrowable(TAG, e);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                handleException(e);
            }
        });
    }

    /**
     * Reports one success event carrying the path and raw params, under the same event name and
     * argument as trackError and told apart by the result field.
     */
    protected void trackSuccess() {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("type", "api");
        data.put("api", path);
        data.put("params", params);
        data.put("result", "success");

        TrackEvent.track(new TrackEvent.Builder("pay_sdk", "1")
                .withExtras(data)
                .build());
        PayLog.infoWithData("api_trackSuccess", data);
    }

    /**
     * Called from handleFailure and handleException before onFailure; the params map goes into the
     * event as is, so everything the caller passed is logged too.
     */
    protected void trackError(String errCode, String errMsg) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("type", "api");
        data.put("api", path);
        data.put("error_code", errCode);
        data.put("error_msg", errMsg);
        data.put("params", params);
        data.put("result", "failure");

        TrackEvent.track(new TrackEvent.Builder("pay_sdk", "1")
                .withExtras(data)
                .build());
        PayLog.errorWithData("api_trackError", data);
    }
}
