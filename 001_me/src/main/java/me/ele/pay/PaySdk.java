/*
 * Entry point for the payment SDK. Static setters hold process-wide settings (cookie jar,
 * environment, callback handler, request config and expiry) that other code reads back through the
 * getters. The three static calls queryAuthStatus, closeAuth and openAuth each build SignParams
 * with a QUERY, CLOSE or OPEN operation and post it through an ApiCall under one shared tag. Each
 * reports through a Callback2 wrapped to run on the main thread. The instance methods forward to
 * one static PayPresenterImpl, so every PaySdk instance drives the same presenter.
 */
package me.ele.pay;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.foundation.EnvManager;
import me.ele.pay.alipayapi.CallbackActivity;
import me.ele.pay.api.PayPresenterImpl;
import me.ele.pay.c.sign.SignParams;
import me.ele.pay.c.sign.SignResult2;
import me.ele.pay.image.ImageLoader2;
import me.ele.pay.model.CallbackResult;
import me.ele.pay.model.OrderOption;
import me.ele.pay.model.OrderQuery;
import me.ele.pay.model.PayInfo;
import me.ele.pay.model.PayResultCode;
import me.ele.pay.model.RequestParams2;
import me.ele.pay.model.ToggleState;
import me.ele.pay.network.ApiCall;
import me.ele.pay.network.TimeUtils2;
import me.ele.pay.thirdparty.AlipayPayApi;
import me.ele.pay.thirdparty.WeixinPay;
import me.ele.wp.apfanswers.APFAnswers;

import okhttp3.CookieJar;

public class PaySdk {
    public static String sign;
    private static final String requestTag = "alipaySign";

    private static CookieJar cookieJar;
    /**
     * Chosen once, when the class loads, from EnvManager.isProduction(); setEnvironment replaces
     * it afterwards.
     */
    private static PayEnvironment environment = EnvManager.isProduction() ? PayEnvironment.PRODUCTION : PayEnvironment.BETA;
    private static ImageLoader2 callbackHandler;

    private static RequestParams2 config;

    /**
     * Meaningful only while expireTimeSet is true; setExpireTime(0) still marks it as set, so a
     * zero value alone does not mean unset.
     */
    private static long expireTime;
    private static boolean expireTimeSet;

    /**
     * One presenter shared by all PaySdk instances and all threads that use them.
     */
    private static PayPresenterImpl payService = new PayPresenterImpl();

    /**
     * Bound to the main looper; wrapCallback posts every result through it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each create() call builds a new instance and so runs APFAnswers initialization again. The
     * context from the foundation Application is cast to android.app.Application, which throws
     * ClassCastException if it is any other kind of Context.
     */
    private PaySdk() {
        Application application = (Application) me.ele.foundation.Application.getApplicationContext();
        APFAnswers.initializeWithProcessName(application);
    }

    public static PaySdk create() {
        return new PaySdk();
    }

    /**
     * Stores the value both in the public sign field and as the WeChat Pay app id.
     */
    public static void setSign(String s) {
        sign = s;
        WeixinPay.setWeixinAppId(s);
    }

    public static void setCookieJar(CookieJar cj) {
        cookieJar = cj;
    }

    public static void setConfig(RequestParams2 c) {
        config = c;
    }

    public static CookieJar getCookieJar() {
        return cookieJar;
    }

    /**
     * Writes the same field as setCookieJar.
     */
    public static void setCookies(CookieJar cookieJar) {
        PaySdk.cookieJar = cookieJar;
    }

    public static void setEnvironment(PayEnvironment environment) {
        PaySdk.environment = environment;
    }

    public static void setCallbackHandler(ImageLoader2 callback) {
        PaySdk.callbackHandler = callback;
    }

    public static ImageLoader2 getCallbackHandler() {
        return callbackHandler;
    }

    public static PayEnvironment getEnvironment() {
        return environment;
    }

    public static RequestParams2 getConfig() {
        return config;
    }

    public static void setExpireTime(long expireTime) {
        PaySdk.expireTime = expireTime;
        expireTimeSet = true;
    }

    public static void setExpireAfterSeconds(long seconds) {
        // Converts seconds to milliseconds and adds them to TimeUtils2.getElapsedMillis(); for 30
        // seconds the stored value is that reading plus 30000, and the set flag becomes true.
        setExpireTime(TimeUtils2.getElapsedMillis() + TimeUnit.MILLISECONDS.convert(seconds, TimeUnit.SECONDS));
    }

    public static boolean isExpireTimeSet() {
        return expireTimeSet;
    }

    public static long getExpireTime() {
        return expireTime;
    }

    /**
     * Clears the value and the flag together, so isExpireTimeSet() returns false afterwards.
     */
    public static void resetExpireTime() {
        expireTime = 0;
        expireTimeSet = false;
    }

    /**
     * The mobile argument fills the third SignParams slot. A successful response maps isSigned()
     * to ENABLED or DISABLED. A response whose isSuccess() is false goes to ApiCall's
     * handleFailure with its code and message, and failures reported through onFailure5 go
     * straight to the wrapped callback.
     */
    public static void queryAuthStatus(String orderId, String mobile, final Callback2<ToggleState> callback) {
        final Callback2<ToggleState> wrapped = wrapCallback(callback);
        SignParams params = new SignParams(SignParams.SignOperation.QUERY, orderId, mobile);
        new ApiCall<SignResult2>(requestTag, params) {

            @Override
            public void onSuccess(SignResult2 result) {
                if (result.isSuccess()) {
                    wrapped.onSuccess(result.getResultData().isSigned() ? ToggleState.ENABLED : ToggleState.DISABLED);
                    trackSuccess();
                } else {
                    handleFailure(result.getResultCode(), result.getResultMsg());
                }
            }

            @Override
            public void onFailure5(String code, String debugMessage) {
                wrapped.onFailure(code, debugMessage);
            }
        }.postToAliPay();
    }

    /**
     * The sign parameter shadows the static field of the same name; the argument, not the field,
     * goes into SignParams.
     */
    public static void closeAuth(String orderId, String sign, final Callback2<PayResultCode> callback) {
        final Callback2<PayResultCode> wrapped = wrapCallback(callback);
        SignParams params = new SignParams(SignParams.SignOperation.CLOSE, orderId, sign);
        new ApiCall<SignResult2>(requestTag, params) {

            @Override
            public void onSuccess(SignResult2 result) {
                if (result.isSuccess()) {
                    // Success is checked at two levels: the outer result must succeed, and then
                    // the result data's own isSuccess() picks SUCCESS or FAILURE.
                    wrapped.onSuccess(result.getResultData().isSuccess() ? PayResultCode.SUCCESS : PayResultCode.FAILURE);
                    trackSuccess();
                } else {
                    handleFailure(result.getResultCode(), result.getResultMsg());
                }
            }

            @Override
            public void onFailure5(String code, String debugMessage) {
                wrapped.onFailure(code, debugMessage);
            }
        }.postToAliPay();
    }

    public static void openAuth(final Context context, String orderId, String phoneNumber, final Callback2<CallbackResult> callback) {
        // Fails with code -1 before any request is made. This callback is called directly rather
        // than through wrapCallback, so it runs on the caller's thread.
        if (!AlipayPayApi.isAlipayInstalled()) {
            callback.onFailure("-1", "未安装支付宝");
            return;
        }
        final Callback2<CallbackResult> wrapped = wrapCallback(callback);
        SignParams params = new SignParams(SignParams.SignOperation.OPEN, orderId, phoneNumber);
        new ApiCall<SignResult2>(requestTag, params) {
            @Override
            public void onSuccess(final SignResult2 result) {
                if (result.isSuccess()) {
                    // Registered before the sign URL is opened in Alipay, so CallbackActivity
                    // already holds the wrapped callback when the result comes back; this method
                    // itself never calls onSuccess.
                    CallbackActivity.setResultCallback(wrapped);
                    AlipayPayApi.openUrl(context, result.getResultData().getSignUrl());
                    trackSuccess();
                } else {
                    handleFailure(result.getResultCode(), result.getResultMsg());
                }
            }

            @Override
            public void onFailure5(String code, String debugMessage) {
                wrapped.onFailure(code, debugMessage);
            }
        }.postToAliPay();
    }

    /**
     * Returns a proxy that posts each onSuccess and onFailure to mainHandler, so the caller's
     * callback runs on the main thread whatever thread ApiCall answers on. The arguments are
     * captured as finals for the Runnables.
     */
    private static <T> Callback2<T> wrapCallback(final Callback2<T> callback) {
        return new Callback2<T>() {

            @Override
            public void onSuccess(final T result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFailure(final String code, final String debugMessage) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(code, debugMessage);
                    }
                });
            }
        };
    }

    public void startPay(OrderQuery orderQuery) {
        payService.setMerchantParams(orderQuery);
    }

    public void startTransaction(PayInfo payInfo) {
        payService.handleEvent(payInfo);
    }

    /**
     * Calls queryCashier on the shared presenter; it makes no sign request and does not touch the
     * expiry state.
     */
    public void cancelPay() {
        payService.queryCashier();
    }

    public void submitItems(List<OrderOption> options) {
        payService.enterPasswordPayments(options);
    }

    public void checkItems(List<OrderOption> options) {
        payService.setPayments(options);
    }

    public void releaseResources() {
        payService.transact();
    }

    /**
     * Result contract used by the sign calls. On failure, code and debugMessage carry the failure
     * code and its text, for example "-1" when Alipay is not installed.
     */
    public interface Callback2<T> {
        void onSuccess(T result);

        void onFailure(String code, String debugMessage);
    }

}
