/*
 * Runs one payment session against three server paths: a cashier query, a pay-token fetch and a
 * merged pay request. The expected order is setMerchantParams, then queryCashier (or handleEvent
 * with a PayOrder) to fill cashierResult, then either setPayments, which pays at once, or
 * enterPasswordPayments followed by a later transact. Outcomes go out only through PayManager
 * events, notifyThirdparty and onPayFail. The instance holds merchantParams, cashierResult,
 * payments, encryptKey and passwordMode across these calls. The FallbackThirdPay singleton's
 * pending params are signed in password mode and cleared when a third-party payment starts or the
 * password locks.
 */
package me.ele.pay.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.pay.PayEvent;
import me.ele.pay.PayManager;
import me.ele.pay.PaySdk;
import me.ele.pay.model.OrderQuery;
import me.ele.pay.model.PasswordIncorrectMessage;
import me.ele.pay.model.PayBizCommonError;
import me.ele.pay.model.PayInfo;
import me.ele.pay.model.PayMethodOption;
import me.ele.pay.model.PayRequest2;
import me.ele.pay.model.PayResult;
import me.ele.pay.model.PayStatusProvider;
import me.ele.pay.model.PayStatusProvider.PayStatus;
import me.ele.pay.model.PaymentDetails;
import me.ele.pay.c.order.PayOrder;
import me.ele.pay.c.order.PayRequestParams;
import me.ele.pay.payorder.MergePayParams;
import me.ele.pay.payorder.MergePayResult;
import me.ele.pay.token.PayTokenParams;
import me.ele.pay.token.PayTokenResult;
import me.ele.pay.network.ApiCall;
import me.ele.pay.network.PayLog;
import me.ele.pay.network.SignUtil;
import me.ele.pay.thirdparty.FallbackThirdPay;

import okhttp3.HttpUrl;

public class PayPresenterImpl implements PayPresenter {
    private static final String TAG = "ApiImpl";

    /**
     * Read by all three requests, so it must be set before queryCashier, enterPasswordPayments or
     * transact.
     */
    private OrderQuery merchantParams;
    /**
     * Filled by a successful cashier query or a PayOrder passed to handleEvent; transact refuses
     * to run while it is null, and the password paths read payer ids and the retry flag from it.
     */
    private PayOrder cashierResult;
    private List<PayRequest2> payments;
    /**
     * When present, enterPasswordPayments uses it once instead of calling getPayToken, then clears
     * it.
     */
    private PayTokenResult payTokenResult;

    /**
     * Signing key for buildPasswordToken; comes from the token response and is replaced after a
     * wrong-password reply, so the next transact signs with the new key.
     */
    private String encryptKey;
    /**
     * Set by enterPasswordPayments and cleared by setPayments; transact sends a signed token only
     * while it is true.
     */
    private boolean passwordMode;

    private static final String PATH_GET_PAY_TOKEN = "/v3/getPayToken";
    private static final String PATH_QUERY_CASHIER = "/v2/querymergecashier";
    private static final String PATH_MERGE_PAY = "/v3/mergepay";

    /**
     * These result codes from getPayToken and mergepay pick dedicated password branches instead of
     * the generic handleFailure path.
     */
    private static final String CODE_PASSWORD_ERROR = "001710";
    private static final String CODE_PASSWORD_NOT_SET = "001709";
    private static final String CODE_PASSWORD_FORGOTTEN = "001708";

    /**
     * Any of these six mergepay codes becomes a PAY_BIZ_COMMON_ERROR event carrying the return URL
     * rather than a generic failure.
     */
    private static final String CODE_BIZ_ERROR_1 = "006201";
    private static final String CODE_BIZ_ERROR_2 = "006202";
    private static final String CODE_BIZ_ERROR_3 = "006203";
    private static final String CODE_BIZ_ERROR_4 = "006204";
    private static final String CODE_BIZ_ERROR_5 = "006205";
    private static final String CODE_BIZ_ERROR_6 = "006206";

    @Override
    public void setMerchantParams(OrderQuery orderQuery) {
        this.merchantParams = orderQuery;
    }

    /**
     * Call 查询收银台接口:querymergecashier
     */
    @Override
    public void queryCashier() {
        PayManager.dispatch(PayEvent.EventType.SHOW_PROGRESS);
        PaySdk.resetExpireTime();
        new ApiCall<PayOrder>(PATH_QUERY_CASHIER, new PayRequestParams(merchantParams)) {
            @Override
            public void onSuccess(PayOrder order) {
                // A delivered response can still carry a failing business code; that case hides
                // progress and leaves any earlier cashierResult in place.
                if (!order.isCodeSuccess()) {
                    PayManager.dispatch(PayEvent.EventType.HIDE_PROGRESS);
                    handleFailure(order.getResultCode(), order.getResultDesc());
                    return;
                }

                // Stored so that transact and the password paths can read order and payer data
                // from it.
                cashierResult = order;
                trackSuccess();
                PayManager.dispatchWithData(PayEvent.EventType.QUERY_ORDER_SUCCESS, order);
            }

            @Override
            public void onFailure(final String code, final String message) {
                PayManager.dispatch(PayEvent.EventType.HIDE_PROGRESS);
                // A transport failure is reported as QUERY_ORDER_FAILED, not through onPayFail, so
                // the payment is not ended here.
                PayManager.dispatchWithData(PayEvent.EventType.QUERY_ORDER_FAILED, new PayResult() {
                    @Override
                    public String getResultCode() {
                        return code;
                    }

                    @Override
                    public String getResultMessage() {
                        return message;
                    }
                });
            }
        }.post();
    }

    /**
     * 调用 getPayToken 接口，成功后要求输入密码；已有缓存的结果时直接使用。
     */
    @Override
    public void enterPasswordPayments(List<PayRequest2> payments) {
        // Only records the choice; no payment is sent here, and the later transact call uses
        // passwordMode to add the signed token.
        this.payments = payments;
        this.passwordMode = true;

        // A cached token skips the network call and is cleared after this single use.
        if (payTokenResult != null) {
            encryptKey = payTokenResult.getBillTitle();
            PayManager.dispatchWithData(PayEvent.EventType.NEED_ENTER_PASSWORD, buildPayUrl(payTokenResult.getBillNo(), "set"));
            payTokenResult = null;
            return;
        }

        PayManager.dispatch(PayEvent.EventType.SHOW_PROGRESS);
        // Requires merchantParams and cashierResult to be set already; with either null this line
        // throws before any request goes out.
        PayTokenParams params = new PayTokenParams(merchantParams.getMerchantId(), merchantParams.getMerchantOrderId(), cashierResult.getPayerCustomerId(), cashierResult.getPayerBelongId());
        new ApiCall<PayTokenResult>(PATH_GET_PAY_TOKEN, params) {
            @Override
            public void onSuccess(PayTokenResult result) {
                PayManager.dispatch(PayEvent.EventType.HIDE_PROGRESS);

                if (!result.isCodeSuccess()) {
                    switch (result.getResultCode()) {
                        // These branches return without touching encryptKey, so it keeps whatever
                        // value it held before.
                        case CODE_PASSWORD_NOT_SET: {
                            PayManager.dispatchWithData(PayEvent.EventType.NEED_SET_PASSWORD, buildPayUrl(result.getBillNo(), "set"));
                            return;
                        }
                        case CODE_PASSWORD_FORGOTTEN: {
                            // The expiry from the response is applied before the locked dialog
                            // offers its reset link.
                            PaySdk.setExpireAfterSeconds(result.getBillAmount());
                            showPasswordLocked(buildPayUrl(result.getBillNo(), "forget"));
                            return;
                        }
                        default: {
                            handleFailure(result.getResultCode(), result.getResultDesc());
                            return;
                        }
                    }
                }

                // Only a successful token response sets the key and asks for the password.
                encryptKey = result.getBillTitle();
                PayManager.dispatchWithData(PayEvent.EventType.NEED_ENTER_PASSWORD, buildPayUrl(result.getBillNo(), "forget"));

                trackSuccess();
            }

            @Override
            public void onFailure(final String code, final String message) {
                PayManager.dispatch(PayEvent.EventType.HIDE_PROGRESS);
                // Unlike queryCashier, a transport failure here ends the payment through
                // onPayFail.
                PayManager.onPayFail(new PayResult() {
                    @Override
                    public String getResultCode() {
                        return code;
                    }

                    @Override
                    public String getResultMessage() {
                        return message;
                    }
                });
            }
        }.get();
    }

    // 仅在密码模式下对待处理参数签名
    private String buildPasswordToken() {
        // Returns null outside password mode or when nothing is pending, for example after
        // payThirdParty or showPasswordLocked cleared the params; MergePayParams then receives a
        // null token.
        String contents = FallbackThirdPay.getInstance().getPendingParams();
        if (!passwordMode || contents == null) {
            return null;
        }

        return SignUtil.sign(contents, encryptKey);
    }

    @Override
    public void transact() {
        // Without an order or at least one payment, the failure is logged and reported with a
        // fixed code, and no progress is shown.
        if (cashierResult == null || payments == null || payments.isEmpty()) {
            PayLog.error(TAG, "transact, orderResult is null: " + (cashierResult == null) +
                    ", payments is null: " + (payments == null) +
                    ", payments is empty: " + (payments != null ? payments.isEmpty() : "null"));

            PayManager.onPayFail(new PayResult() {
                @Override
                public String getResultCode() {
                    return "2005";
                }

                @Override
                public String getResultMessage() {
                    return "理论上不会出现这种情况";
                }
            });

            return;
        }

        PayManager.dispatch(PayEvent.EventType.SHOW_PROGRESS);
        // The token is computed here, after the guard, from whatever FallbackThirdPay holds at
        // this moment.
        MergePayParams mergePayParams = new MergePayParams(merchantParams, payments, cashierResult, buildPasswordToken());
        Map<String, String> ext = new HashMap<>();
        ext.put("weixinAppId", PaySdk.sign);
        mergePayParams.put("ext", ext); // 微信支付需要参数
        new ApiCall<MergePayResult>(PATH_MERGE_PAY, mergePayParams) {
            @Override
            public void onSuccess(MergePayResult result) {
                PayManager.dispatch(PayEvent.EventType.HIDE_PROGRESS);
                // This event goes out with the providers before the result code is checked, so
                // listeners receive it on business failures too.
                PayManager.dispatchWithData(PayEvent.EventType.TRANSACT_SUCCESS, result.getProviders());

                if (!result.isCodeSuccess()) {
                    final int retryCount = result.getRetryCount();
                    final String code = result.getResultCode();
                    switch (code) {
                        // A locked password sets the expiry and shows the reset link built from
                        // the response's signature field.
                        case CODE_PASSWORD_FORGOTTEN: {
                            PaySdk.setExpireAfterSeconds(result.getExpireTime());
                            showPasswordLocked(buildPayUrl(result.getSignature(), "forget"));
                            break;
                        }

                        case CODE_PASSWORD_ERROR: {
                            // The new key comes from this response, so the retry that follows
                            // signs with it.
                            encryptKey = result.getTradeNo();
                            showPasswordError(retryCount, buildPayUrl(result.getSignature(), "forget"));
                            break;
                        }

                        case CODE_BIZ_ERROR_1:
                        case CODE_BIZ_ERROR_2:
                        case CODE_BIZ_ERROR_3:
                        case CODE_BIZ_ERROR_4:
                        case CODE_BIZ_ERROR_5:
                        case CODE_BIZ_ERROR_6: {
                            PayManager.dispatchWithData(PayEvent.EventType.PAY_BIZ_COMMON_ERROR, new PayBizCommonError(result.getResultCode(), result.getReturnUrl(), result.getResultDesc()));
                            break;
                        }


                        default: {
                            // Any other failing code goes to handleFailure with the server's
                            // description.
                            handleFailure(result.getResultCode(), result.getResultDesc());
                            break;
                        }
                    }

                    return;
                }

                // On success, native methods are settled first, then at most one third-party
                // provider is started.
                trackSuccess();
                callbackNativePay(result);
                payFirstThirdParty(result, result.getProviders());
            }

            @Override
            public void onFailure(final String code, final String message) {
                // A transport failure sends both TRANSACT_FAIL for the page and onPayFail to end
                // the payment.
                PayManager.dispatch(PayEvent.EventType.HIDE_PROGRESS);
                PayManager.dispatchWithData(PayEvent.EventType.TRANSACT_FAIL, new PayResult() {
                    @Override
                    public String getResultCode() {
                        return code;
                    }

                    @Override
                    public String getResultMessage() {
                        return message;
                    }
                });

                PayManager.onPayFail(new PayResult() {
                    @Override
                    public String getResultCode() {
                        return code;
                    }

                    @Override
                    public String getResultMessage() {
                        return message;
                    }
                });
            }
        }.post();
    }

    @Override
    public void setPayments(List<PayRequest2> payments) {
        this.payments = payments;
        // Clearing password mode makes buildPasswordToken return null, so this path pays without a
        // signed token.
        passwordMode = false;
        transact();
    }

    /**
     * Reports each native payment method as paid when the overall status is SUCCESS; otherwise the
     * first native method found ends the payment with one onPayFail and returns. Non-native
     * methods are skipped, and a list without native methods produces no calls.
     */
    private void callbackNativePay(PaymentDetails details) {
        if (payments == null) {
            PayLog.warn(TAG, "callbackNativePay, payments is null, return");
            return;
        }

        for (PayRequest2 p : payments) {
            if (p.getPayMethod().isNativePay()) {
                if (details.getPayStatus() == PayStatus.SUCCESS) {
                    PayManager.notifyThirdparty(p.getPayMethod());
                } else {
                    PayManager.onPayFail(new PayResult() {
                        @Override
                        public String getResultCode() {
                            return "10001";
                        }

                        @Override
                        public String getResultMessage() {
                            return details.getReturnUrl();
                        }
                    });

                    // Returning here keeps a second native method from reporting the same failure
                    // again.
                    return;
                }
            }
        }
    }

    /**
     * Hands off only the first non-native provider, in array order; native providers were already
     * handled by callbackNativePay, and an empty array does nothing.
     */
    private static void payFirstThirdParty(final PaymentDetails details, final PayStatusProvider[] providers) {
        for (PayStatusProvider p : providers) {
            if (!p.getChannel().isNativePay()) {
                payThirdParty(details, p);
                break;
            }
        }
    }

    private static void payThirdParty(final PaymentDetails details, final PayStatusProvider provider) {
        // Clearing the pending params means a later buildPasswordToken returns null until new
        // params are set.
        FallbackThirdPay.getInstance().setPendingParams(null);

        Map urls = details.getOrderFields();
        Map params = details.getPayFields();
        switch (details.getPayStatus()) {
            case NOT_PAY: {
                // With neither map present there is nothing to launch, so the payment fails and
                // carries the return URL as its message.
                if (urls == null && params == null) {
                    PayManager.onPayFail(new PayResult() {
                        @Override
                        public String getResultCode() {
                            return "10002";
                        }

                        @Override
                        public String getResultMessage() {
                            return details.getReturnUrl();
                        }
                    });
                } else {
                    // Both maps are keyed by the channel's enum name. A map that exists but lacks
                    // that key yields the text "null" through String.valueOf, while a missing map
                    // yields a real null.
                    PayManager.notifyThirdparty(new PayMethodOption(provider.getChannel(), urls == null ? null : String.valueOf(urls.get(provider.getChannel().name())), params == null ? null : String.valueOf(params.get(provider.getChannel().name()))));
                }

                break;
            }

            case SUCCESS: {
                // A payment that is already settled only notifies the channel and launches
                // nothing.
                PayManager.notifyThirdparty(provider.getChannel());
                break;
            }

            case FAILURE: {
                PayManager.onPayFail(new PayResult() {
                    @Override
                    public String getResultCode() {
                        return "10003";
                    }

                    @Override
                    public String getResultMessage() {
                        return details.getReturnUrl();
                    }
                });

                break;
            }

            default: {
                // Any other status only logs a warning, so no callback reaches the caller.
                PayLog.warn(TAG, "payThirdParty, default case, should never happened");
            }
        }
    }

    private void showPasswordLocked(String resetUrl) {
        // Dropping the pending params prevents a locked session from signing them in a later
        // transact.
        FallbackThirdPay.getInstance().setPendingParams(null);
        // Reads cashierResult, so a cashier result must already be stored when this runs.
        PayManager.dispatchWithData(PayEvent.EventType.PASSWORD_LOCKED, new PasswordIncorrectMessage("您的账户余额支付功能暂时被锁定。重置密码后可立即解锁，是否去重置？", resetUrl, cashierResult.isRetryable()));
    }

    private void showPasswordError(int retry, String resetUrl) {
        // A zero retry count is treated as locked and shows the reset dialog instead of a retry
        // prompt.
        if (retry == 0) {
            showPasswordLocked(resetUrl);
            return;
        }

        // -1 gives a message without a count; any other value is formatted in, e.g. retry 2 puts 2
        // into the remaining-attempts message.
        String msg = retry == -1 ? "密码输入错误" : String.format("密码输入错误，还可以重试%d次。", retry);
        PayManager.dispatchWithData(PayEvent.EventType.RETRY_PASSWORD, new PasswordIncorrectMessage(msg, resetUrl));
    }

    private String buildPayUrl(String url, String type) {
        // A null or empty URL gives null, and that null is what the event then carries.
        if (url == null || url.length() == 0) {
            return null;
        }

        HttpUrl.Builder payUrlBuilder = HttpUrl.parse(url).newBuilder();
        payUrlBuilder.addQueryParameter("type", type)
                .addQueryParameter("from", "examplepay")
                .addQueryParameter("eleme_redirect", "http://pay_cancel/");

        return payUrlBuilder.toString();
    }

    @Override
    public void handleEvent(PayInfo info) {
        // A PayOrder replaces the cashier result without a request; any other value, null included
        // since instanceof fails on null, triggers a fresh queryCashier.
        if (info instanceof PayOrder) {
            cashierResult = (PayOrder) info;
        } else {
            queryCashier();
        }
    }
}
