/*
 * Turns a PaymentValidation answer into outcome hooks. A successful answer is handed through
 * answerWith to onResponse, which checks in turn for a price change, then for a required
 * verification and its kind, then for a usable order ID. Each price-change, verification,
 * unknown-error and error hook falls back to onFailed by default. A subclass must implement only
 * onSuccess and onFailed, and can override single hooks to handle a specific case.
 */
package me.ele.booking.biz.callback;

import android.text.TextUtils;

import me.ele.ApiError;
import me.ele.CallbackEventA;
import me.ele.CallbackEventB;
import me.ele.CallbackEventD;
import me.ele.ResultCallback;
import me.ele.StringUtils2;
import me.ele.booking.biz.exception.BookingExceptionHolder;
import me.ele.booking.biz.exception.MobileNeedBindException;
import me.ele.booking.biz.exception.ServerException;
import me.ele.booking.biz.exception.SmsNewDeviceException;
import me.ele.booking.biz.exception.SmsReviewException;
import me.ele.booking.biz.exception.VoiceFirstException;
import me.ele.booking.biz.exception.VoiceNewDeviceException;
import me.ele.booking.biz.exception.VoiceReviewException;
import me.ele.booking.biz.model.PaymentValidation;

public abstract class BookingCallback extends ResultCallback<PaymentValidation> {

    /**
     * The answer goes through onResponse instead of straight to onSuccess.
     */
    @Override
    public void success(final PaymentValidation result) {
        // The branching in onResponse happens only when answerWith runs this Runnable, so its
        // timing follows answerWith rather than this call.
        answerWith(new Runnable() {
            @Override
            public void run() {
                onResponse(result);
            }
        });
    }

    /**
     * The order of checks matters: a price change wins even when the answer also asks for
     * verification or carries an order ID, and the order ID is looked at only when no verification
     * is needed.
     */
    protected void onResponse(PaymentValidation result) {
        if (result.isPriceChanged()) {
            onPriceChanged(new BookingExceptionHolder());
        } else {
            if (result.isNeedValidation()) {
                PaymentValidation.ValidationType type = result.getValidationType();
                String token = result.getValidationToken();
                String phone = result.getValidationPhone();
                // A verification needs both a type and a non-blank phone, and missing either is
                // reported as an unknown server error. The token is passed on to the exception
                // without any check.
                if (type == null || StringUtils2.isBlank(phone)) {
                    onUnknownError(new ServerException());
                } else {
                    switch (type) {
                        case MOBILE_SMS_REVIEW:
                            onSmsReview(new SmsReviewException(token, phone));
                            break;
                        case MOBILE_VOICE_FIRST:
                            onVoiceFirst(new VoiceFirstException(token, phone));
                            break;
                        case MOBILE_VOICE_REVIEW:
                            onVoiceReview(new VoiceReviewException(token, phone));
                            break;
                        case MOBILE_SMS_NEW_DEVICE:
                            onSmsNewDevice(new SmsNewDeviceException(token, phone));
                            break;
                        case MOBILE_VOICE_NEW_DEVICE:
                            onVoiceNewDevice(new VoiceNewDeviceException(token, phone));
                            break;
                        case MOBILE_NEED_BIND:
                            onNeedBind(new MobileNeedBindException(token, phone));
                            break;
                        // Any ValidationType not listed above also ends as an unknown server
                        // error.
                        default:
                            onUnknownError(new ServerException());

                    }
                }

            } else {
                String orderId = result.getOrderId();
                // Success requires an order ID that is non-empty and not the literal "0". For
                // example, "0" goes to onUnknownError, while "123" goes to onSuccess.
                if (TextUtils.isEmpty(orderId) || orderId.equals("0")) {
                    onUnknownError(new ServerException());
                } else {
                    onSuccess(result);
                }
            }
        }
    }

    /**
     * Each of the four error overloads keeps the base handling through super first and then calls
     * onFailed, so subclasses get one failure signal for every error kind.
     */
    @Override
    protected void onError(CallbackEventD result) {
        super.onError(result);
        onFailed();
    }

    @Override
    protected void onError(CallbackEventA result) {
        super.onError(result);
        onFailed();
    }

    @Override
    protected void onError(CallbackEventB result) {
        super.onError(result);
        onFailed();
    }

    @Override
    protected void onError(ApiError result) {
        super.onError(result);
        onFailed();
    }

    /**
     * These default hooks only call onFailed. A subclass overrides the ones it handles and
     * receives the exception built in onResponse, which carries the token and phone where it has
     * them.
     */
    public void onPriceChanged(BookingExceptionHolder exception) {
        onFailed();
    }

    public void onSmsReview(SmsReviewException exception) {
        onFailed();
    }

    public void onVoiceFirst(VoiceFirstException exception) {
        onFailed();
    }

    public void onVoiceReview(VoiceReviewException exception) {
        onFailed();
    }

    public void onSmsNewDevice(SmsNewDeviceException exception) {
        onFailed();
    }

    public void onVoiceNewDevice(VoiceNewDeviceException exception) {
        onFailed();
    }

    public void onNeedBind(MobileNeedBindException exception) {
        onFailed();
    }

    public void onUnknownError(ServerException exception) {
        onFailed();
    }

    /**
     * Reached only when there is no price change, no verification is needed and the order ID is
     * usable.
     */
    public abstract void onSuccess(PaymentValidation result);

    /**
     * Shared end of every failure path, unless a subclass overrides a hook without calling it.
     */
    public abstract void onFailed();
}
