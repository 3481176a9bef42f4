/*
 * Sends batched log payloads to a collector endpoint (the daily URL in debug mode, the online URL
 * otherwise) over one of two transports: the shared OkHttp client, or a DegradableNetwork when
 * static IP is enabled and an application context is available. Both async paths sign the request
 * with an x-mini-wua header built from the URL path and the payload, post the processed payload,
 * and treat only HTTP 200 as success. On success they set uploadSucceeded, notify the callback and
 * store any demote config returned in the body. handleResult then updates a failure counter on the
 * data handler thread, which moves UploadManager between the normal and maximum upload intervals.
 * uploadSync is a blocking variant without a callback or interval bookkeeping.
 */
package me.ele.wp.apfanswers.report;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import anet.channel.request.ByteArrayEntry;

import anetwork.channel.Network;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.analytics.utils.TaskExecutor;
import com.alibaba.fastjson.TypeReference;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import me.ele.SecurityHelper;
import me.ele.foundation.Application;
import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.response.BaseResponse;
import me.ele.wp.apfanswers.response.DemoteConfig;
import me.ele.wp.apfanswers.aggregate.GuideConfig;
import me.ele.wp.apfanswers.aggregate.GzipUtils;
import me.ele.wp.apfanswers.util.JsonUtils2;
import me.ele.wp.apfanswers.aggregate.PayloadUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 日志上传类
 */
public class LogUploader {

    /**
     * TAG
     */
    private static final String TAG = "k";


    private static String AR_URL ="http://monitor-ar.upload.example/log";

    /**
     * 上传地址
     */
    private static String DAILY_URL = "https://monitor-daily.upload.example/log";

    /**
     * 上传地址
     */
    private static String ONLINE_URL = "https://monitor.upload.example/log";

    /**
     * Shared by every OkHttp upload; addRequestInterceptor and initLogging replace it with a
     * rebuilt copy, so their interceptors only apply to calls made afterwards, and each repeated
     * call adds another interceptor.
     */
    private static OkHttpClient httpClient = new OkHttpClient();

    /**
     * JSON 日志头
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * 上传错误计数
     */
    private static int failureCount = 0;

    /**
     * Volatile because network threads write it; it is set to true on the first 200 response and
     * nothing here sets it back.
     */
    public static volatile boolean uploadSucceeded = false;

    public static void addRequestInterceptor() {
        httpClient = httpClient.newBuilder()
                .addInterceptor(new GzipRequestInterceptor2())
                .build();
    }

    static void initLogging() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                AnswersLogger.logDebug(message);
            }
        });

        // BODY level passes full headers and payloads of every request and response to
        // AnswersLogger.logDebug.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        httpClient = httpClient.newBuilder()
                .addInterceptor(logging)
                .build();
    }

    interface UploadCallback {
        void onResult(boolean success);
    }

    /**
     * 异步上传日志
     */
    public static void upload(final String injectTags, final String injectInfos, final UploadCallback callback) {
        // An empty payload or a null callback returns silently, so no callback is invoked and the
        // failure counter is untouched.
        if (TextUtils.isEmpty(injectTags) || callback == null) {
            return;
        }

        Context context = Application.getApplicationContext();

        // Both conditions are needed for the DegradableNetwork path, since it is constructed from
        // the context; otherwise OkHttp is used.
        if (GuideConfig.getInstance().isStaticIpEnabled() &&  context != null) {
            uploadViaNetwork(injectTags, injectInfos, callback, context);
        } else {
            uploadViaOkHttp(injectTags, injectInfos, callback);
        }
    }


    private static void uploadViaOkHttp(final String injectTags, final String injectInfos, final UploadCallback callback) {
        // The URL path (for example "/log") and the payload feed the mini-wua signature below.
        final String url = SdkConfig.getDebugMode()?DAILY_URL:ONLINE_URL;
        String apiName = null;
        try {
            apiName = new URL(url).getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        //计算miniWua
        String miniWua = "";
        // If the URL cannot be parsed, apiName stays null and the x-mini-wua header is sent as an
        // empty string.
        if (apiName!=null) {
            miniWua = SecurityHelper.getInstance(apiName, injectTags).getXMiniWua();
        }

        // The body is plain JSON here; it is compressed only if GzipRequestInterceptor2 was added
        // to the client.
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, PayloadUtils.processString(injectTags));
        final Request request = new Request.Builder()
                .header("x-bundle-id", Application.getPackageName())
                .header("x-appkey", SdkConfig.getUserId())
                .header("configVersion", String.valueOf(DemoteConfigCache.getConfigVersion()))
                .header("x-mini-wua", miniWua)
                .url(url)
                .post(body)
                .build();

        final Callback callbackImpl = new Callback() {
              @Override
              public void onFailure(Call call, IOException e) {
                  AnswersLogger.logDebug(e.toString());
                  callback.onResult(false);
                  handleResult(false);
              }

              @Override
              public void onResponse(Call call, Response response) throws IOException {
                  // Only 200 counts as success; any other status, including other 2xx codes, is
                  // reported as a failure.
                  if (response.code() == 200) {
                      // 已经上传成功了
                      if (!uploadSucceeded) {
                          uploadSucceeded = true;
                      }
                      // The caller is told about success before the body is parsed, so a malformed
                      // config in the response cannot turn a delivered upload into a failure.
                      callback.onResult(true);
                      ResponseBody body = response.body();
                      if (body != null){
                          try {
                              // Reads and consumes the body; the result is expected to be a
                              // BaseResponse wrapping a DemoteConfig, saved only when its data is
                              // present.
                              String json = body.string();
                              if (!TextUtils.isEmpty(json)) {
                                  BaseResponse<DemoteConfig> response1 = JsonUtils2.fromJson(json, new TypeReference<BaseResponse<DemoteConfig>>(){}.getType());
                                  if (response1 != null && response1.data!=null) {
                                      DemoteConfigCache.saveConfig(response1.data);
                                  }
                              }

                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                      }
                      handleResult(true);
                  } else {
                      callback.onResult(false);
                      handleResult(false);
                  }
              }
          };
        // Enqueuing is handed to LogDispatcher.postToMain; the Callback methods then run on
        // OkHttp's dispatcher threads rather than on the main thread.
        LogDispatcher.postToMain(new Runnable() {
            @Override
            public void run() {
                httpClient.newCall(request).enqueue(callbackImpl);
            }
        });
    }


    private static void uploadViaNetwork(final String injectTags, final String injectInfos, final UploadCallback callback, Context context) {

        final String url = SdkConfig.getDebugMode()?DAILY_URL:ONLINE_URL;
        String apiName = null;
        try {
            apiName = new URL(url).getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        //计算miniWua
        String miniWua = "";
        if (apiName!=null) {
            miniWua = SecurityHelper.getInstance(apiName, injectTags).getXMiniWua();
        }

        final Network network = new DegradableNetwork(context);
        final anetwork.channel.Request request = new RequestImpl(url);

        request.setMethod("POST");
        request.setCharset("UTF-8");
        request.setFollowRedirects(true);
        // The async path allows the network library three retries, while uploadSync uses one.
        request.setRetryTime(3);
        request.setBizId("answer");
        request.addHeader("f-refer", "log");
        request.addHeader("x-appkey", SdkConfig.getUserId());
        request.addHeader("x-bundle-id", Application.getPackageName());
        request.addHeader("configVersion", String.valueOf(DemoteConfigCache.getConfigVersion()));
        request.addHeader("x-mini-wua", miniWua);

        String str = PayloadUtils.processString(injectTags);

        byte[] bts = null;

        // Compression here depends on the retry count being exactly 1 (for example 1 compresses, 2
        // sends plain bytes), unlike the interceptor, which compresses for any nonzero value.
        if (SdkConfig.getRetryCount() == 1) {
            bts = GzipUtils.gzipToBytes(str);
        }

        // Falls back to uncompressed bytes when gzip produced nothing, and adds the
        // Content-Encoding header only when compressed bytes are actually sent.
        if (bts == null || bts.length <= 0) {
            bts = str.getBytes();
        }else{
            request.addHeader("Content-Encoding", "gzip");
        }

        ByteArrayEntry entry = new ByteArrayEntry(bts);
        entry.setContentType("application/json");
        request.setBodyEntry(entry);

        // Catching Throwable means any send or status failure becomes onResult(false) plus a
        // failure count, and never escapes the executor task.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // syncSend blocks, which is why this runs on a TaskExecutor thread instead of
                    // the thread that posted it.
                    anetwork.channel.Response response = network.syncSend(request, null);
                    if (response.getStatusCode() == 200) {
                        if (!uploadSucceeded) {
                            uploadSucceeded = true;
                        }
                        callback.onResult(true);
                        byte[] data = response.getBytedata();
                        if (data != null && data.length > 0){
                            try {
                                String json = new String(data);
                                if (!TextUtils.isEmpty(json)) {
                                    BaseResponse<DemoteConfig> response1 = JsonUtils2.fromJson(json, new TypeReference<BaseResponse<DemoteConfig>>(){}.getType());
                                    if (response1 != null && response1.data!=null) {
                                        DemoteConfigCache.saveConfig(response1.data);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        handleResult(true);
                    } else {
                        callback.onResult(false);
                        handleResult(false);
                    }
                } catch (Throwable e) {
                    AnswersLogger.logDebug(e.toString());
                    callback.onResult(false);
                    handleResult(false);
                }
            }
        };

        // Hops to the main thread only to submit the task, so the blocking send itself still runs
        // on the executor.
        LogDispatcher.postToMain(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.getInstance().submit(runnable);
            }
        });
    }

    /**
     * 同步上传日志
     */
    public static boolean uploadSync(String injectTags, Context context) {
        // Builds the same signed, optionally gzipped request as the async network path, but blocks
        // the calling thread and leaves uploadSucceeded and failureCount untouched.
        final String url = SdkConfig.getDebugMode()?DAILY_URL:ONLINE_URL;
        String apiName = null;
        try {
            apiName = new URL(url).getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        //计算miniWua
        String miniWua = "";
        if (apiName!=null) {
            miniWua = SecurityHelper.getInstance(apiName, injectTags).getXMiniWua();
        }
        Network network = new DegradableNetwork(context);
        final anetwork.channel.Request request = new RequestImpl(url);

        request.setMethod("POST");
        request.setCharset("UTF-8");
        request.setFollowRedirects(true);
        request.setRetryTime(1);
        request.setBizId("answer");
        request.addHeader("f-refer", "log");
        request.addHeader("x-appkey", SdkConfig.getUserId());
        request.addHeader("x-bundle-id", Application.getPackageName());
        request.addHeader("configVersion", String.valueOf(DemoteConfigCache.getConfigVersion()));
        request.addHeader("x-mini-wua", miniWua);

        String str = PayloadUtils.processString(injectTags);

        byte[] bts = null;

        if (SdkConfig.getRetryCount() == 1) {
            bts = GzipUtils.gzipToBytes(str);
        }

        if (bts == null || bts.length <= 0) {
            bts = str.getBytes();
        }else{
            request.addHeader("Content-Encoding", "gzip");
        }

        ByteArrayEntry entry = new ByteArrayEntry(bts);
        entry.setContentType("application/json");
        request.setBodyEntry(entry);

        try {
            // Any exception is swallowed and reported as false, as is any status other than 200.
            anetwork.channel.Response response = network.syncSend(request, null);

            if (response.getStatusCode() == 200) {
                return true;
            }
        } catch (Throwable e) {
            // ignore
        }
        return false;
    }

    /**
     * 处理上传结果
     */
    private static void handleResult(boolean success) {

        // 切换到存储线程
        // 更新上传间隔和失败次数
        Handler handler = LogDispatcher.getDataHandler();
        // With no data handler the result is dropped and the failure counter stays as it was.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 上传成功
                    if (success && failureCount != 0) {
                        failureCount = 0;
                        UploadManager.setInterval(SdkConfig.getUploadInterval());
                    } else if (!success && failureCount < 3) {
                        failureCount++;

                        // 达到最大失败次数
                        if (failureCount == 3) {
                            UploadManager.setInterval(SdkConfig.getMaxUploadInterval());
                        }
                    }
                }
            });
        }
    }
}
