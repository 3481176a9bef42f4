/*
 * Holds process-wide payment settings in static fields and runs three Alipay sign-agreement
 * operations: query, close and open. Each operation wraps the caller's callback so its results are
 * posted to the main looper. It then builds SignParams for its operation and posts an ApiCall
 * keyed by ALIPAY_SIGN_KEY, whose onSuccess turns the SignResponse into an AgreementStatus, a
 * CloseResult, or a redirect into Alipay. The instance methods forward to one static ApiImpl that
 * every instance shares. The expiry fields work as a pair, with hasExpireTime telling a set time
 * apart from the default zero.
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
import me.ele.pay.api.ApiImpl;
import me.ele.pay.api2.ApiCall;
import me.ele.pay.api2.PayLogger;
import me.ele.pay.api2.TimeUtils2;
import me.ele.pay.image.ImageLoader2;
import me.ele.pay.model.AgreementStatus;
import me.ele.pay.model.CloseResult;
import me.ele.pay.model.OpenResult;
import me.ele.pay.model.OrderBriefRequest;
import me.ele.pay.model.PayOrder;
import me.ele.pay.model.PayParams;
import me.ele.pay.model.PayRequest2;
import me.ele.pay.sign.SignParams;
import me.ele.pay.sign.SignResponse;
import me.ele.pay.thirdparty.AlipayPayApi;
import me.ele.pay.thirdparty.WeixinPayHandler;
import me.ele.wp.apfanswers.APFAnswers;

import okhttp3.CookieJar;

public class PayManager2 {

    private static String TAG = "PayManager";
    public static String token;

    private static final String ALIPAY_SIGN_KEY = "alipaySign";

    private static CookieJar cookieJar;

    private static ImageLoader2 listener;

    /**
     * Chosen once, when the class loads, from EnvManager.isProduction(): PRODUCTION when it is
     * true, otherwise BETA. setEnvironment can replace it later.
     */
    private static PayEnvironment environment = (EnvManager.isProduction() ? PayEnvironment.PRODUCTION : PayEnvironment.BETA);

    private static PayParams config;

    /**
     * Static, so every PayManager2 instance forwards to this same ApiImpl.
     */
    private static ApiImpl paymentCore = new ApiImpl();

    /**
     * Bound to the main looper when the class loads; wrapCallback posts every result through it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static long expireTime;

    /**
     * Needed because expireTime alone cannot tell a time explicitly set to 0 from no time at all.
     */
    private static boolean hasExpireTime;

    /**
     * In debug builds, logging and upload are switched on before APFAnswers.init runs with the
     * application context.
     */
    private PayManager2() {
        if (BuildConfig.DEBUG) {
            APFAnswers.setLogEnabled(true);
            APFAnswers.setUploadEnabled(true);
        }
        APFAnswers.init((Application) me.ele.foundation.Application.getApplicationContext());
    }

    /**
     * Each call builds a new instance, so the constructor's APFAnswers setup runs again on every
     * call.
     */
    public static PayManager2 getInstance() {
        return new PayManager2();
    }

    public static void setToken(String token) {
        PayManager2.token = token;
        // The same value is also handed to WeixinPayHandler as its app id.
        WeixinPayHandler.setWeixinAppId(token);
    }

    public static void setCookieJar(CookieJar cookieJar) {
        PayManager2.cookieJar = cookieJar;
    }

    public static void setConfig(PayParams config) {
        PayManager2.config = config;
    }

    public static CookieJar getCookieJar() {
        return cookieJar;
    }

    /**
     * Writes the same field as setCookieJar.
     */
    public static void setCookieJarOverride(CookieJar cookieJar) {
        PayManager2.cookieJar = cookieJar;
    }

    public static void setEnvironment(PayEnvironment environment) {
        PayManager2.environment = environment;
    }

    public static void setListener(ImageLoader2 listener) {
        PayManager2.listener = listener;
    }

    public static ImageLoader2 getListener() {
        return listener;
    }

    public static PayEnvironment getEnvironment() {
        return environment;
    }

    public static PayParams getConfig() {
        return config;
    }

    public static void setExpireTime(long expireTime) {
        // Any value, including 0, counts as set once this flag is raised.
        PayManager2.expireTime = expireTime;
        hasExpireTime = true;
    }

    public static void setExpireInSeconds(long seconds) {
        // The seconds are converted to milliseconds and added to TimeUtils2.monotonicMillis(); for
        // example, 30 seconds at a reading of 5000 gives 35000.
        setExpireTime(TimeUtils2.monotonicMillis() + TimeUnit.MILLISECONDS.convert(seconds, TimeUnit.SECONDS));
    }

    public static boolean hasExpireTimeSet() {
        return hasExpireTime;
    }

    public static long getExpireTime() {
        return expireTime;
    }

    public static void clearExpireTime() {
        // Both fields are reset together, so hasExpireTimeSet() is false and getExpireTime()
        // returns 0 until the next set.
        expireTime = 0L;
        hasExpireTime = false;
    }

    /**
     * These instance methods do nothing themselves; each one hands its argument to the shared
     * static paymentCore.
     */
    public void addObserver(OrderBriefRequest listener) {
        paymentCore.setPayRequest(listener);
    }

    public void addPayEvent(PayOrder order) {
        paymentCore.onPayResult(order);
    }

    public void reset() {
        paymentCore.queryOrder();
    }

    public void addOrders(List<PayRequest2> orders) {
        paymentCore.onPaymentsNeedPassword(orders);
    }

    /**
     * Get the user's current alipay sign status.
     *
     * @param sessionId sessionId to get sign status
     * @param accessKey access key to get sign status
     * @param callback  callback to call when result has come
     */
    public static void queryAlipaySignStatus(
            String sessionId,
            String accessKey,
            final PayCallback<AgreementStatus> callback) {
        PayLogger.warn(TAG, "getAlipaySignStatus");
        // From here on, results reach the caller only through this wrapper, so they arrive on the
        // main thread.
        final PayCallback<AgreementStatus> callbackWrapper = wrapCallback(callback);
        SignParams params = new SignParams(SignParams.SignOperation.QUERY, sessionId, accessKey);
        ApiCall<SignResponse> apiCall = new ApiCall<SignResponse>(ALIPAY_SIGN_KEY, params) {
            @Override
            public void onSuccess(SignResponse result) {
                // The outer isSuccess decides whether the request succeeded; the nested isEnabled
                // alone picks ENABLED or DISABLED.
                if (result.isSuccess()) {
                    callbackWrapper.onSuccess(
                            result.getResult().isEnabled() ? AgreementStatus.ENABLED : AgreementStatus.DISABLED);
                    trackSuccess();
                } else {
                    // In this branch, callbackWrapper is not called directly; the code and message
                    // go to ApiCall's reportError.
                    reportError(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onFailure5(String errorCode, String errorMessage) {
                callbackWrapper.onFailure(errorCode, errorMessage);
            }
        };
        // Sends the request; results come back only through the two overrides above.
        apiCall.postAliPay();
    }

    /**
     * Close the user's current alipay sign agreement.
     *
     * @param sessionId sessionId for closing the agreement
     * @param accessKey access key for closing the agreement
     * @param callback  callback to call when result has come
     */
    public static void closeAlipaySign(
            String sessionId,
            String accessKey,
            final PayCallback<CloseResult> callback) {
        final PayCallback<CloseResult> callbackWrapper = wrapCallback(callback);
        SignParams params = new SignParams(SignParams.SignOperation.CLOSE, sessionId, accessKey);
        ApiCall<SignResponse> apiCall = new ApiCall<SignResponse>(ALIPAY_SIGN_KEY, params) {
            @Override
            public void onSuccess(SignResponse result) {
                if (result.isSuccess()) {
                    // A successful response whose result reports no success still goes through onSuccess, as
                    // CloseResult.FAILURE.
                    callbackWrapper.onSuccess(
                            result.getResult().isSuccess() ? CloseResult.SUCCESS : CloseResult.FAILURE);
                    trackSuccess();
                } else {
                    reportError(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onFailure5(String errorCode, String errorMessage) {
                callbackWrapper.onFailure(errorCode, errorMessage);
            }
        };
        apiCall.postAliPay();
    }

    /**
     * Open a new agreement for the user.
     *
     * @param context   context to open alipay and return to the app
     * @param sessionId sessionId for opening agreement
     * @param callback  callback to call when callback activity got result
     */
    public static void openAlipaySign(
            final Context context,
            String sessionId,
            String accessKey,
            PayCallback<OpenResult> callback) {
        // Checked before any request is made. The unwrapped callback is called at once on the
        // caller's thread with code "-1", not posted to the main looper.
        if (!AlipayPayApi.isAlipayInstalled()) {
            callback.onFailure("-1", "未安装支付宝");
            return;
        }
        final PayCallback<OpenResult> callbackWrapper = wrapCallback(callback);
        SignParams params = new SignParams(SignParams.SignOperation.OPEN, sessionId, accessKey);
        ApiCall<SignResponse> apiCall = new ApiCall<SignResponse>(ALIPAY_SIGN_KEY, params) {
            @Override
            public void onSuccess(SignResponse result) {
                if (result.isSuccess()) {
                    // Registered before openUrl, so that CallbackActivity holds the wrapper by the
                    // time Alipay returns to the app. The caller's result comes from that
                    // activity, not from this response.
                    CallbackActivity.setResultCallback(callbackWrapper);
                    // The Alipay page to open is the redirect URL carried in the sign response.
                    AlipayPayApi.openUrl(context, result.getResult().getRedirectUrl());
                    trackSuccess();
                } else {
                    reportError(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onFailure5(String errorCode, String errorMessage) {
                callbackWrapper.onFailure(errorCode, errorMessage);
            }
        };
        apiCall.postAliPay();
    }

    // Delivers the results of the given callback on the main thread.
    private static <T> PayCallback<T> wrapCallback(final PayCallback<T> callback) {
        // The arguments are captured as finals so the posted Runnables can pass them on unchanged.
        return new PayCallback<T>() {
            @Override
            public void onSuccess(final T result) {
                // Posted even when already on the main thread, so delivery is always asynchronous
                // and follows other work already queued on that looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFailure(final String errorCode, final String errorMessage) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
            }
        };
    }

    public void removeOrders(List<PayRequest2> orders) {
        paymentCore.setPayments(orders);
    }

    public void release() {
        paymentCore.transact();
    }

    /**
     * The sign operations deliver their results through this interface; once wrapped by
     * wrapCallback, both methods run on the main thread.
     */
    public interface PayCallback<T> {
        void onSuccess(T result);

        void onFailure(String errorCode, String errorMessage);
    }
}
