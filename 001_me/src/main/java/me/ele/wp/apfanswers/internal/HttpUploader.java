/*
 * Posts serialized event batches as JSON over a shared OkHttp client and reports each request's
 * outcome to the callback as one boolean. The endpoint depends on whether EnvManager reports
 * production. The headers carry the package name, SDK version and the utdid from ApmEvent, so
 * ApmEvent.init must have run. init and addLogInterceptor replace the client with a copy that has
 * one more interceptor.
 */
package me.ele.wp.apfanswers.internal;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import java.io.IOException;

import me.ele.foundation.Application;
import me.ele.foundation.EnvManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

class HttpUploader {

    private static String BETA_URL = "http://monitor-beta.example/log";
    private static String PRODUCT_URL = "https://monitor.example/log";

    /**
     * Replaced, not mutated, by init and addLogInterceptor. Each call adds another interceptor, so
     * repeating init stacks a second GzipInterceptor.
     */
    private static OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void init() {
        client = client.newBuilder().addInterceptor(new GzipInterceptor()).build();
    }

    static void addLogInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(@NonNull String message) {
                ALog.debug(message);
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        client = client.newBuilder().addInterceptor(httpLoggingInterceptor).build();
    }

    static void upload(String eventsJson, final HttpCallBack callBack) {
        String url = EnvManager.isProduction() ? PRODUCT_URL : BETA_URL;
        RequestBody requestBody = okhttp3.RequestBody.create(JSON, eventsJson);
        Request request = new Request.Builder()
                .header("x-bundle-id", Application.getPackageName())
                .header("SDK-version", "Android-1.2.7")
                .header("utdid", ApmEvent.getUtdid())
                .url(url)
                .post(requestBody)
                .build();
        // enqueue returns at once; the callback later runs on an OkHttp worker thread, not on the
        // pool thread that called upload.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ALog.debug(e.toString());
                callBack.onSuccess(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Only status 200 counts as success; any other status, a network failure or an
                    // exception reports false.
                    if (200 == response.code()) {
                        callBack.onSuccess(true);
                    } else {
                        ALog.debug("HttpUploader onFailure" + response.code());
                        // In debug with throwError, the error body is parsed and two error names
                        // throw. The catch below takes that exception, prints it and reports
                        // false.
                        if (ApmConfig.debug && ApmConfig.throwError) {
                            String info = response.body().string();
                            HttpError error = new Gson().fromJson(info, HttpError.class);
                            if (error != null) {
                                String name = error.getName();
                                if ("FORMAT_ERROR".equals(name) || "PROJECT_NOT_FOUND".equals(name)) {
                                    throw new RuntimeException(error.getMessage());
                                }
                            }
                        }
                        callBack.onSuccess(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onSuccess(false);
                } finally {
                    // Runs on every path through onResponse, including after the body was read as
                    // a string.
                    response.body().close();
                }
            }
        });

    }
    interface HttpCallBack {
        void onSuccess(boolean result);
    }
}
