/*
 * Sends log content as JSON over a shared static OkHttp client and picks the endpoint from the
 * debug and environment flags. A successful upload also applies any demote configuration found in
 * the response. Each result goes both to the caller's ResultCallback and to notifyResult, which
 * counts consecutive failures and switches UploadManager's interval between the upload interval
 * and the session timeout. addGzipInterceptor and enableLogging replace the client, so they only
 * affect calls enqueued after they run.
 */
package me.ele.wp.apfanswers.storage;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import me.ele.foundation.Application;
import me.ele.foundation.EnvManager;
import me.ele.wp.apfanswers.util.JsonUtils2;
import me.ele.wp.apfanswers.device.LogMerger;
import me.ele.wp.apfanswers.interceptor.demote.DemoteConfigStore;
import me.ele.wp.apfanswers.response.BaseResponse;
import me.ele.wp.apfanswers.response.DemoteConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class LogUploader {

    private static String releaseUrl = "http://app-monitor.release.example/log";
    private static String dailyUrl = "https://app-monitor.daily.example/log";
    private static String onlineUrl = "https://app-monitor.online.example/log";
    /**
     * The two interceptor methods replace this client rather than changing it, and each call
     * appends one more interceptor to the current chain.
     */
    private static OkHttpClient client = new OkHttpClient();

    private static final MediaType jsonType
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Consecutive failure count, capped at 3; it is read and written only inside runnables posted
     * to the cleanup handler.
     */
    private static int failureCount = 0;

    interface ResultCallback {

        void onResult(boolean isSuccess);
    }

    LogUploader() {

    }

    public static void addGzipInterceptor() {
        client = client.newBuilder()
                .addInterceptor(new GzipInterceptor())
                .build();
    }

    static void enableLogging() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                AnswersLog.debug(message);
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        client = client.newBuilder()
                .addInterceptor(logging)
                .build();
    }

    static void upload(String content, String uploadId, final ResultCallback callback) {
        // Empty or null content returns without calling the callback at all.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        String url;
        // Debug builds and any non-production environment go to the daily endpoint; only a
        // production, non-debug run uses the online one.
        if (AnswersConfig.isDebug() || !EnvManager.isProduction()) {
            url = dailyUrl;
        } else {
            url = onlineUrl;
        }

        RequestBody body = RequestBody.create(jsonType, LogMerger.stripLogIds(content));

        Request request = new Request.Builder()
                .header("x-bundle-id", Application.getPackageName())
                .header("configVersion", String.valueOf(DemoteConfigStore.getConfigVersion()))
                .url(url).post(body).build();

        final Callback responseCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AnswersLog.debug(e.toString());
                callback.onResult(false);
                notifyResult(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // Success is reported before the body is read, so a body that fails to parse
                    // still counts as a successful upload.
                    callback.onResult(true);
                    ResponseBody body = response.body();
                    try {
                        if (body != null) {
                            String result = body.string();
                            BaseResponse<DemoteConfig> baseResponse = JsonUtils2.fromJson(result, new
                                    TypeToken<BaseResponse<DemoteConfig>>() {

                                    }.getType());
                            if (baseResponse != null && baseResponse.data != null) {
                                // Only a parsed response that carries data replaces the stored
                                // demote config; a missing data field keeps the previous one.
                                DemoteConfigStore.setConfig(baseResponse.data);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notifyResult(true);
                } else {
                    callback.onResult(false);
                    notifyResult(false);
                }
            }
        };

        // The request is enqueued from the main thread, and the response callbacks then run on
        // OkHttp's dispatcher threads.
        LogThreadManager.postToMainThread(new Runnable() {
            @Override
            public void run() {
                client.newCall(request).enqueue(responseCallback);
            }
        });
    }

    private static void notifyResult(final boolean success) {
        Handler handler = LogThreadManager.getCleanupHandler();
        // Without a cleanup handler the result is dropped and the failure count stays as it was.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // For example, three failures in a row raise the count to 1, 2 and then 3, and
                    // the third switches to the session timeout. Later failures leave it at 3, and
                    // the next success resets it to 0 and restores the upload interval. A success
                    // with no earlier failure changes nothing.
                    if (success && failureCount != 0) {
                        failureCount = 0;
                        UploadManager.setTimeoutInterval(AnswersConfig.getUploadInterval());
                    } else if (!success && failureCount < 3) {
                        failureCount++;
                        if (failureCount == 3) {
                            UploadManager.setTimeoutInterval(AnswersConfig.getSessionTimeout());
                        }
                    }
                }
            });
        }
    }
}
