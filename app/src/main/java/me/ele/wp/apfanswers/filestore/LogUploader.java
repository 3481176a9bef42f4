/*
 * Sends one encrypted log payload to the monitoring endpoint and feeds the outcome back into
 * upload scheduling. upload takes the anetwork DegradableNetwork path when the static-IP option is
 * on and a context exists, and the OkHttp path otherwise. Both paths encrypt the payload with
 * AnswerUtils, add app key, bundle id, config version and x-mini-wua headers, and are started from
 * the main thread through LogThreadManager. A 200 reply marks the server reachable, reports true
 * to the caller and may carry a DemoteConfig that is saved to DemoteConfigCache. Each outcome of a
 * sent request also goes to handleResult, which adjusts the upload interval. sendSync is a
 * blocking variant.
 */
package me.ele.wp.apfanswers.filestore;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import anet.channel.request.ByteArrayEntry;

import anetwork.channel.Network;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.analytics.utils.TaskExecutor;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import me.ele.SecurityHelper;
import me.ele.foundation.Application;
import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.response.BaseResponse;
import me.ele.wp.apfanswers.response.DemoteConfig;
import me.ele.wp.apfanswers.util.AnswerUtils;
import me.ele.wp.apfanswers.util.GuideConfig;
import me.ele.wp.apfanswers.util.GzipUtils;
import me.ele.wp.apfanswers.util.JsonUtils2;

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
    /**
     * Indexed by ApfConfig.getEnvironment().getEnvMode(), so that mode must be 0, 1 or 2 or the
     * lookup throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] URLS = {"https://app-monitor.example/log", "https://ppe-app-monitor.example/log",
            "https://app-monitor.daily.example/log"};
    private static final String TAG = "k";
    /**
     * Volatile because it is set from OkHttp callback threads and from the TaskExecutor worker.
     * This class only ever moves it from false to true.
     */
    public static volatile boolean serverReachable = false;
    private static String URL_AR = "http://app-monitor.ar.example/log";
    private static String URL_DAILY = "https://app-monitor.daily.example/log";
    private static String URL_ONLINE = "https://app-monitor.example/log";
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static transient IpChange $ipChange;
    /**
     * Consecutive failed uploads, capped at 3. It is read and written only inside handleResult's
     * runnable on the cache handler thread.
     */
    private static int failCount = 0;
    /**
     * Replaced, not mutated, by the add*Interceptor methods. uploadWithOkHttp reads the field when
     * its main-thread task runs, so interceptors added before that point apply.
     */
    private static OkHttpClient httpClient = new OkHttpClient();

    interface ResultCallback {
        void onResult(boolean z);
    }

    public static void addGzipInterceptor() {
        if (AndroidInstantRuntime.support($ipChange, "85846")) {
            $ipChange.ipc$dispatch("85846", new Object[0]);
        } else {
            // Each call adds another GzipInterceptor. A second one passes requests through,
            // because the first has already set Content-Encoding.
            httpClient = httpClient.newBuilder().addInterceptor(new GzipInterceptor()).build();
        }
    }

    static void addLoggingInterceptor() {
        if (AndroidInstantRuntime.support($ipChange, "85834")) {
            $ipChange.ipc$dispatch("85834", new Object[0]);
            return;
        }
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            private static transient IpChange $ipChange;

            @Override // okhttp3.logging.HttpLoggingInterceptor.Logger
            public void log(String str) {
                if (AndroidInstantRuntime.support($ipChange, "86468")) {
                    $ipChange.ipc$dispatch("86468", new Object[]{this, str});
                } else {
                    ApfLog.logDebug(str);
                }
            }
        });
        // Level BODY logs headers plus full request and response bodies through ApfLog.logDebug.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient = httpClient.newBuilder().addInterceptor(httpLoggingInterceptor).build();
    }

    public static void upload(String str, String str2, ResultCallback resultCallback) {
        if (AndroidInstantRuntime.support($ipChange, "85871")) {
            $ipChange.ipc$dispatch("85871", new Object[]{str, str2, resultCallback});
        } else if (!TextUtils.isEmpty(str) && resultCallback != null) {
            Context applicationContext = Application.getApplicationContext();
            if (GuideConfig.getInstance().isStaticIpEnabled() && applicationContext != null) {
                uploadWithNetwork(str, str2, resultCallback, applicationContext);
            } else {
                uploadWithOkHttp(str, str2, resultCallback);
            }
        }
    }

    private static void uploadWithOkHttp(String str, String str2, final ResultCallback resultCallback) {
        if (AndroidInstantRuntime.support($ipChange, "85877")) {
            $ipChange.ipc$dispatch("85877", new Object[]{str, str2, resultCallback});
            return;
        }
        // Same environment-mode index into URLS as the network path, with the same 0 to 2 range.
        String str3 = URLS[ApfConfig.getEnvironment().getEnvMode()];
        String path = null;
        try {
            path = new URL(str3).getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // If the URL cannot be parsed, path stays null and the x-mini-wua header is sent as an
        // empty string.
        String miniWua = path != null ? SecurityHelper.getInstance(path, "{}").getXMiniWua() : "";
        // The body is the encrypted string; any compression is left to a GzipInterceptor on
        // httpClient.
        RequestBody create = RequestBody.create(JSON_MEDIA_TYPE, AnswerUtils.encryptString(str));
        final Request build = new Request.Builder().header("x-bundle-id", Application.getPackageName()).header("x-appkey", ApfConfig.getAppKey()).header("configVersion", String.valueOf(DemoteConfigCache.getConfigVersion())).header("x-mini-wua", miniWua).url(str3).post(create).build();
        final Callback callback = new Callback() {
            private static transient IpChange $ipChange;

            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException iOException) {
                if (AndroidInstantRuntime.support($ipChange, "86098")) {
                    $ipChange.ipc$dispatch("86098", new Object[]{this, call, iOException});
                    return;
                }
                ApfLog.logDebug(iOException.toString());
                resultCallback.onResult(false);
                LogUploader.handleResult(false);
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) throws IOException {
                if (AndroidInstantRuntime.support($ipChange, "86100")) {
                    $ipChange.ipc$dispatch("86100", new Object[]{this, call, response});
                } else if (response.code() == 200) {
                    if (!LogUploader.serverReachable) {
                        LogUploader.serverReachable = true;
                    }
                    // The caller hears true before the body is parsed. A parse failure below is
                    // only printed and does not change the result.
                    resultCallback.onResult(true);
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            String string = body.string();
                            if (!TextUtils.isEmpty(string)) {
                                BaseResponse baseResponse = (BaseResponse) JsonUtils2.fromJson(string, new TypeReference<BaseResponse<DemoteConfig>>() {
                                }.getType());
                                if (!(baseResponse == null || baseResponse.data == null)) {
                                    DemoteConfigCache.saveConfig((DemoteConfig) baseResponse.data);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    LogUploader.handleResult(true);
                } else {
                    // Any status other than 200 counts as a failure, including other 2xx codes.
                    resultCallback.onResult(false);
                    LogUploader.handleResult(false);
                }
            }
        };
        // Only the enqueue happens on the main thread; OkHttp runs the call and the callback on
        // its own threads.
        LogThreadManager.postToMain(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "86360")) {
                    $ipChange.ipc$dispatch("86360", new Object[]{this});
                } else {
                    LogUploader.httpClient.newCall(build).enqueue(callback);
                }
            }
        });
    }

    private static void uploadWithNetwork(String str, String str2, final ResultCallback resultCallback, Context context) {
        if (AndroidInstantRuntime.support($ipChange, "85916")) {
            $ipChange.ipc$dispatch("85916", new Object[]{str, str2, resultCallback, context});
            return;
        }
        final String str3 = URLS[ApfConfig.getEnvironment().getEnvMode()];
        String path;
        try {
            path = new URL(str3).getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            path = null;
        }
        String miniWua = path != null ? SecurityHelper.getInstance(path, "{}").getXMiniWua() : "";
        final Network degradableNetwork = new DegradableNetwork(context);
        final anetwork.channel.Request requestImpl = new RequestImpl(str3);
        requestImpl.setMethod("POST");
        requestImpl.setCharset("UTF-8");
        requestImpl.setFollowRedirects(true);
        // Allows up to three retries here, against one in sendSync.
        requestImpl.setRetryTime(3);
        requestImpl.setBizId("answer");
        requestImpl.addHeader("f-refer", "log");
        requestImpl.addHeader("x-appkey", ApfConfig.getAppKey());
        requestImpl.addHeader("x-bundle-id", Application.getPackageName());
        requestImpl.addHeader("configVersion", String.valueOf(DemoteConfigCache.getConfigVersion()));
        requestImpl.addHeader("x-mini-wua", miniWua);
        String encryptString = AnswerUtils.encryptString(str);
        byte[] bArr = null;
        // Only mode 1 compresses on this path, while GzipInterceptor compresses for any nonzero
        // mode.
        if (ApfConfig.getGzipMode() == 1) {
            bArr = GzipUtils.compressToBytes(encryptString);
        }
        // Null or empty output from compression falls back to the uncompressed bytes. The gzip
        // header is then left off, so the server reads the body as sent.
        if (bArr == null || bArr.length <= 0) {
            bArr = encryptString.getBytes();
        } else {
            requestImpl.addHeader("Content-Encoding", "gzip");
        }
        ByteArrayEntry byteArrayEntry = new ByteArrayEntry(bArr);
        byteArrayEntry.setContentType("application/json");
        requestImpl.setBodyEntry(byteArrayEntry);
        // syncSend blocks until the request and its retries finish, so the send runs on a
        // TaskExecutor worker rather than on the main thread.
        final Runnable sendTask = new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "86392")) {
                    $ipChange.ipc$dispatch("86392", new Object[]{this});
                    return;
                }
                try {
                    anetwork.channel.Response syncSend = degradableNetwork.syncSend(requestImpl, null);
                    if (syncSend.getStatusCode() == 200) {
                        if (!LogUploader.serverReachable) {
                            LogUploader.serverReachable = true;
                        }
                        resultCallback.onResult(true);
                        byte[] bytedata = syncSend.getBytedata();
                        if (bytedata != null && bytedata.length > 0) {
                            try {
                                String str = new String(bytedata);
                                if (!TextUtils.isEmpty(str)) {
                                    BaseResponse baseResponse = (BaseResponse) JsonUtils2.fromJson(str, new TypeReference<BaseResponse<DemoteConfig>>() {
                                    }.getType());
                                    if (!(baseResponse == null || baseResponse.data == null)) {
                                        DemoteConfigCache.saveConfig((DemoteConfig) baseResponse.data);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        LogUploader.handleResult(true);
                    } else {
                        resultCallback.onResult(false);
                        LogUploader.handleResult(false);
                    }
                } catch (Throwable th) {
                    // Any throwable from sending or from reading the response is treated as a
                    // failed upload.
                    ApfLog.logDebug(th.toString());
                    resultCallback.onResult(false);
                    LogUploader.handleResult(false);
                }
            }
        };
        LogThreadManager.postToMain(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "86490")) {
                    $ipChange.ipc$dispatch("86490", new Object[]{this});
                } else {
                    TaskExecutor.getInstance().submit(sendTask);
                }
            }
        });
    }

    public static boolean sendSync(String str, Context context) {
        if (AndroidInstantRuntime.support($ipChange, "85901")) {
            return ((Boolean) $ipChange.ipc$dispatch("85901", new Object[]{str, context})).booleanValue();
        }
        // Chooses the URL from isDailyEnv instead of the environment mode, so only the online or
        // daily endpoint is used here.
        String str2 = ApfConfig.isDailyEnv() ? URL_DAILY : URL_ONLINE;
        String path;
        try {
            path = new URL(str2).getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            path = null;
        }
        String miniWua = path != null ? SecurityHelper.getInstance(path, "{}").getXMiniWua() : "";
        Network degradableNetwork = new DegradableNetwork(context);
        anetwork.channel.Request requestImpl = new RequestImpl(str2);
        requestImpl.setMethod("POST");
        requestImpl.setCharset("UTF-8");
        requestImpl.setFollowRedirects(true);
        requestImpl.setRetryTime(1);
        requestImpl.setBizId("answer");
        requestImpl.addHeader("f-refer", "log");
        requestImpl.addHeader("x-appkey", ApfConfig.getAppKey());
        requestImpl.addHeader("x-bundle-id", Application.getPackageName());
        requestImpl.addHeader("configVersion", String.valueOf(DemoteConfigCache.getConfigVersion()));
        requestImpl.addHeader("x-mini-wua", miniWua);
        String encryptString = AnswerUtils.encryptString(str);
        byte[] compressToBytes = ApfConfig.getGzipMode() == 1 ? GzipUtils.compressToBytes(encryptString) : null;
        if (compressToBytes == null || compressToBytes.length <= 0) {
            compressToBytes = encryptString.getBytes();
        } else {
            requestImpl.addHeader("Content-Encoding", "gzip");
        }
        ByteArrayEntry byteArrayEntry = new ByteArrayEntry(compressToBytes);
        byteArrayEntry.setContentType("application/json");
        requestImpl.setBodyEntry(byteArrayEntry);
        try {
            // Blocks the calling thread and returns true only for status 200; exceptions are
            // swallowed as false. Unlike the async paths, it leaves serverReachable, failCount and
            // the upload interval untouched.
            if (degradableNetwork.syncSend(requestImpl, null).getStatusCode() == 200) {
                return true;
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    // Restores the normal upload interval on success, switches to the failure interval after three failures
    private static void handleResult(final boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "85854")) {
            $ipChange.ipc$dispatch("85854", new Object[]{Boolean.valueOf(z)});
            return;
        }
        // With no cache handler the result is dropped, so failCount and the interval stay as they
        // were.
        Handler cacheHandler = LogThreadManager.getCacheHandler();
        if (cacheHandler != null) {
            cacheHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "86378")) {
                        $ipChange.ipc$dispatch("86378", new Object[]{this});
                    } else if (z && LogUploader.failCount != 0) {
                        LogUploader.failCount = 0;
                        UploadManager.setTimeoutInterval(ApfConfig.getUploadInterval());
                    } else if (!z && LogUploader.failCount < 3) {
                        LogUploader.failCount++;
                        if (LogUploader.failCount == 3) {
                            UploadManager.setTimeoutInterval(ApfConfig.getFailedUploadInterval());
                        }
                    }
                }
            });
        }
    }
}
