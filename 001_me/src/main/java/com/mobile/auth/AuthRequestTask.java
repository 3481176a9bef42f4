/*
 * Runs a single authentication attempt that races a network response against a timer. start wraps
 * the callback in a ResultReporter, schedules the timeout task, then calls fetchAuthResult, which
 * generates an AES key and hands it to RequestManager. The timeout task and the response callback
 * both lock on this instance and act only while resultReporter is non-null, then set it to null.
 * Whichever finishes first reports, and the other returns silently. cancelTimeout stops the timer
 * thread once a response arrives.
 */
package com.mobile.auth;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ExceptionReporter;

import java.net.URLDecoder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 执行一次号码认证流程
 */
public class AuthRequestTask {

    /**
     * A fresh key is made for each request; the value sent with the request is the one used to
     * decrypt the data field of a successful response.
     */
    private String secretKey;

    private ResultReporter resultReporter;

    private ScheduledExecutorService timeoutExecutor;

    public void start(final Context context, int timeout, int apiType, AuthCallback2 callback) {
        try {
            resultReporter = new ResultReporter();
            resultReporter.setCallback(callback);

            // 开始设置超时处理
            try {
                // Clears any timer left by an earlier start on this same instance before a new
                // one-thread scheduler is created.
                cancelTimeout();
                timeoutExecutor = Executors.newScheduledThreadPool(1);
                timeoutExecutor.schedule(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            synchronized (AuthRequestTask.this) {
                                // Null means the response has already delivered a result, so a
                                // late timer does nothing.
                                if (resultReporter != null) {
                                    EventRecorder.recordEvent(context, "1005", "");
                                    resultReporter.reportFailure("请求超时");
                                    resultReporter = null;
                                    cancelTimeout();
                                }
                            }
                        } catch (Throwable e) {
                            ExceptionReporter.report(e);
                        }
                    }
                }, timeout, TimeUnit.MILLISECONDS);
                // The timeout is in milliseconds and is counted from before the request is sent.
                fetchAuthResult(context, apiType);
            } catch (Exception e) {
                AuthLogger.logError(e.getMessage());
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * 取消超时任务
     */
    private void cancelTimeout() {
        try {
            if (timeoutExecutor != null) {
                // shutdownNow drops the pending timeout task; the field is cleared so a second
                // call does nothing.
                timeoutExecutor.shutdownNow();
                timeoutExecutor = null;
            }
        } catch (Exception e) {
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    private void fetchAuthResult(final Context context, int apiType) {
        try {
            EventRecorder.recordEvent(context, "1002", "");
            secretKey = AesUtils.generateKey();
            RequestManager.getInstance().request(context, apiType, secretKey, new RequestCallback() {
                @Override
                public void onResponse(int status, String data) {
                    try {
                        synchronized (AuthRequestTask.this) {
                            if (resultReporter == null) {
                                return;
                            }

                            // 移除超时检测
                            cancelTimeout();

                            // Any status other than 1 is treated as a transport failure, and data
                            // becomes the message when it is present.
                            if (status == 1) {
                                // Bad JSON, failed decryption and failed decoding all fall into
                                // the catch below, which reports the raw response text.
                                try {
                                    JSONObject json = new JSONObject(data);
                                    String retCode = json.optString("code");
                                    String retMsg = json.optString("msg");
                                    String retStr = json.optString("data");
                                    // On "0" the data field is decrypted with secretKey,
                                    // URL-decoded as UTF-8 and parsed; accessCode is only recorded
                                    // as an event, while the whole decoded string becomes
                                    // resultData.
                                    if ("0".equals(retCode)) {
                                        retStr = AesUtils.decrypt(retStr, secretKey);
                                        retStr = URLDecoder.decode(retStr, "UTF-8");
                                        json = new JSONObject(retStr);
                                        String accessCode = json.optString("accessCode");
                                        EventRecorder.recordEvent(context, "1003", accessCode);
                                        resultReporter.reportSuccess(retMsg, retStr);
                                    } else {
                                        EventRecorder.recordEvent(context, "1004", "");
                                        // For a non-zero code the raw data field is passed on as
                                        // the traceId, with msg as the failure message.
                                        resultReporter.reportFailureWithTrace(retMsg, retStr);
                                    }
                                } catch (Exception e) {
                                    // 数据解析异常
                                    resultReporter.reportFailure("PC数据解析异常" + "(" + data + ")");
                                }
                            } else {
                                if (TextUtils.isEmpty(data)) {
                                    resultReporter.reportFailure("网络请求失败");
                                } else {
                                    // 网络请求失败
                                    resultReporter.reportFailure(data);
                                }
                            }
                            // Cleared after every outcome so that a timer which fires later finds
                            // nothing to report.
                            resultReporter = null;
                        }
                    } catch (Throwable e) {
                        ExceptionReporter.report(e);
                    }
                }
            });
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }
}
