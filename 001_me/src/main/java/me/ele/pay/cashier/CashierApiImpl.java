/*
 * Runs a cashier payment flow against a remote pay service. queryOrder fetches and caches the
 * order. startTransact or submitPaymentsWithPassword then records the chosen channels and leads to
 * transact, which posts the merge-pay request. Results are never returned; they go out as events
 * through PayDispatcher: progress, success, failure and password prompts. The instance keeps state
 * between calls (queried order, selected payments, password flag, signing key), so a successful
 * order query must come before transact can send anything.
 */
package me.ele.pay.cashier;

import static me.ele.pay.PayCallbackEvent.Type.HIDE_PROGRESS;
import static me.ele.pay.PayCallbackEvent.Type.NEED_ENTER_PASSWORD;
import static me.ele.pay.PayCallbackEvent.Type.NEED_SET_PASSWORD;
import static me.ele.pay.PayCallbackEvent.Type.PASSWORD_LOCKED;
import static me.ele.pay.PayCallbackEvent.Type.PAY_BIZ_COMMON_ERROR;
import static me.ele.pay.PayCallbackEvent.Type.QUERY_ORDER_FAILED;
import static me.ele.pay.PayCallbackEvent.Type.QUERY_ORDER_SUCCESS;
import static me.ele.pay.PayCallbackEvent.Type.RETRY_PASSWORD;
import static me.ele.pay.PayCallbackEvent.Type.SHOW_PROGRESS;
import static me.ele.pay.PayCallbackEvent.Type.TRANSACT_FAIL;
import static me.ele.pay.PayCallbackEvent.Type.TRANSACT_SUCCESS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.pay.PayDispatcher;
import me.ele.pay.PayManager;
import me.ele.pay.model.PayFailure;
import me.ele.pay.model.MergeInfo;
import me.ele.pay.model.OrderDetail;
import me.ele.pay.model.OrderResult;
import me.ele.pay.model.PasswordIncorrectMessage;
import me.ele.pay.model.PayBizCommonError;
import me.ele.pay.model.PayChannelRequest;
import me.ele.pay.model.PayResult2;
import me.ele.pay.model.TransactResult;
import me.ele.pay.model.pay.MergePayResponse;
import me.ele.pay.model.pay.PayRequest;
import me.ele.pay.model.order.OrderRequest;
import me.ele.pay.model.order.QueryOrderRequest;
import me.ele.pay.model.token.PayTokenRequest;
import me.ele.pay.model.token.TokenResponse;
import me.ele.pay.thirdparty.PayApi;
import me.ele.pay.util.ApiCall;
import me.ele.pay.util.Logger2;
import me.ele.pay.util.SignUtils;

import okhttp3.HttpUrl;

public class CashierApiImpl implements CashierApi {

    private static final String TAG = "ApiImpl";
    /**
     * Relative endpoint paths handed to ApiCall; the token call is sent with get3, the order query
     * and merge pay with post4.
     */
    private static final String PAY_TOKEN_PATH = "/v3/getPayToken";
    private static final String QUERY_ORDER_PATH = "/v2/querymergecashier";
    private static final String MERGE_PAY_PATH = "/v3/mergepay";
    /**
     * Codes compared with the merge-pay result code in transact; keys one to eight each map to a
     * fixed index there, the first two driving password handling and the rest the common
     * business-error event.
     */
    private static final String EMPTY_KEY_1 =
            "";
    private static final String EMPTY_KEY_2 =
            "";
    private static final String EMPTY_KEY_3 =
            "";
    private static final String EMPTY_KEY_4 =
            "";
    private static final String EMPTY_KEY_5 =
            "";
    private static final String EMPTY_KEY_6 =
            "";
    private static final String EMPTY_KEY_7 =
            "";
    private static final String EMPTY_KEY_8 =
            "";
    private static final String EMPTY_KEY_9 =
            "";

    /**
     * Caller-supplied order parameters read by the order query, the merge-pay request and the
     * token request, so setPayParams has to be called before any of them.
     */
    private OrderDetail payParams;
    /**
     * Last order query with a success code, set here or by onPayEvent; transact refuses to send
     * while it is null.
     */
    private OrderRequest queryResult;
    /**
     * When present, lets submitPaymentsWithPassword skip its network call once; it is cleared
     * after that single use.
     */
    private TokenResponse payTokenResult;
    /**
     * Channels for the current attempt, replaced on each startTransact or
     * submitPaymentsWithPassword.
     */
    private List<PayChannelRequest> payments;
    /**
     * Decides whether the next transact carries a signed token; startTransact clears it and
     * submitPaymentsWithPassword sets it.
     */
    private boolean needsPassword;
    /**
     * Key from the latest token or wrong-password response, used by buildEncryptedToken to sign
     * the trade number.
     */
    private String encryptKey;

    @Override
    public void setPayParams(OrderDetail payParams) {
        this.payParams = payParams;
    }

    /**
     * Shows progress and clears any stored lock expiry before querying. On a success code the
     * progress indicator is left showing and QUERY_ORDER_SUCCESS carries the response; a bad code
     * or a transport error hides progress first.
     */
    @Override
    public void queryOrder() {
        PayDispatcher.post(SHOW_PROGRESS);
        PayManager.clearExpireTime();

        new ApiCall<OrderRequest>(QUERY_ORDER_PATH, new QueryOrderRequest(payParams)) {

            @Override
            public void onSuccess(OrderRequest response) {
                // A response that arrives with a non-success code goes to notifyFailure, not to
                // QUERY_ORDER_FAILED, which is kept for transport errors.
                if (!response.isSuccessCode()) {
                    PayDispatcher.post(HIDE_PROGRESS);
                    notifyFailure(response.getCode(), response.getDescription());
                    return;
                }

                // Cached before the event is posted, so transact can run as soon as the event is
                // seen.
                queryResult = response;
                trackSuccess();

                PayDispatcher.postWithData(QUERY_ORDER_SUCCESS, response);
            }

            @Override
            public void onError(final String code, final String message) {
                PayDispatcher.post(HIDE_PROGRESS);
                PayDispatcher.postWithData(QUERY_ORDER_FAILED, new PayFailure() {
                    @Override
                    public String getCode() {
                        return code;
                    }

                    @Override
                    public String getMessage() {
                        return message;
                    }
                });
            }

        }.post4();
    }

    /**
     * Sends the merge-pay request built from the cached order, the selected payments and, in a
     * password flow, the signed trade number.
     */
    @Override
    public void transact() {
        // Without a queried order and at least one payment nothing is sent; an empty list passed
        // to startTransact, for example, ends here with error 2005.
        if (queryResult == null || payments == null || payments.isEmpty()) {
            Logger2.error(TAG, "transact, orderResult is null: " + (queryResult == null)
                    + ", payments is null: " + (payments == null)
                    + ", payments is empty: " + (payments != null ? payments.isEmpty() : "null"));
            PayDispatcher.postError(new PayFailure() {
                @Override
                public String getCode() {
                    return "2005";
                }

                @Override
                public String getMessage() {
                    return "理论上不会出现这种情况";
                }
            });
            return;
        }

        PayDispatcher.post(SHOW_PROGRESS);

        // PayRequest is used as a Map so fields can be added before sending; the token argument is
        // null unless buildEncryptedToken finds both the password flag and a trade number.
        Map payRequest = new PayRequest(payParams, payments, queryResult, buildEncryptedToken());
        Map betaBody = new HashMap<>();
        betaBody.put("weixinAppId", PayManager.sessionToken);
        payRequest.put("", betaBody);

        new ApiCall<MergePayResponse>(MERGE_PAY_PATH, payRequest) {
            @Override
            public void onSuccess(MergePayResponse response) {
                // Progress is hidden and TRANSACT_SUCCESS posted with the pay infos for every
                // response that arrives, before its code is checked.
                PayDispatcher.post(HIDE_PROGRESS);
                PayDispatcher.postWithData(TRANSACT_SUCCESS, response.getPayInfos());

                if (response.isSuccessCode()) {
                    // On success, native channels are confirmed first and then only the first
                    // non-native pay info is handed to third-party payment.
                    trackSuccess();
                    callbackNativePay(response);
                    payFirstThirdParty(response, response.getPayInfos());
                    return;
                }

                // Passed to handlePasswordError, where 0 means locked and -1 drops the count from
                // the message.
                int tryTimesLeft = response.getRestAttempts();
                String code = response.getCode();
                // Known error codes are matched by hash first, then by equality
                int codeIndex;
                // A hash match alone does not select a case: the equals check turns a collision
                // into -1, so an unknown code sharing a hash still reaches the default branch.
                switch (code.hashCode()) {
                    case 1420042414:
                        codeIndex = code.equals(EMPTY_KEY_2) ? 1 : -1;
                        break;
                    case 1420042437:
                        codeIndex = code.equals(EMPTY_KEY_1) ? 0 : -1;
                        break;
                    case 1420186557:
                        codeIndex = code.equals(EMPTY_KEY_3) ? 2 : -1;
                        break;
                    case 1420186558:
                        codeIndex = code.equals(EMPTY_KEY_4) ? 3 : -1;
                        break;
                    case 1420186559:
                        codeIndex = code.equals(EMPTY_KEY_8) ? 7 : -1;
                        break;
                    case 1420186560:
                        codeIndex = code.equals(EMPTY_KEY_5) ? 4 : -1;
                        break;
                    case 1420186561:
                        codeIndex = code.equals(EMPTY_KEY_7) ? 6 : -1;
                        break;
                    case 1420186562:
                        codeIndex = code.equals(EMPTY_KEY_6) ? 5 : -1;
                        break;
                    default:
                        codeIndex = -1;
                        break;
                }

                switch (codeIndex) {
                    case 0:
                        // Wrong password: the response's token replaces encryptKey, so the next
                        // attempt signs with the new key.
                        encryptKey = response.getToken();
                        handlePasswordError(tryTimesLeft, buildCashierUrl(response.getBaseUrl(), "forget"));
                        break;
                    case 1:
                        // The lock's remaining time is stored in PayManager before the locked
                        // event is posted.
                        PayManager.setExpireAfter(response.getPaymentPwdLockRemainTime());
                        notifyPasswordLocked(buildCashierUrl(response.getBaseUrl(), "forget"));
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        // Indices 2 to 7 share one event carrying the code, result message and
                        // description; any unmatched code goes to notifyFailure.
                        PayDispatcher.postWithData(PAY_BIZ_COMMON_ERROR,
                                new PayBizCommonError(response.getCode(), response.getResultMsg(), response.getDescription()));
                        break;
                    default:
                        notifyFailure(response.getCode(), response.getDescription());
                        break;
                }
            }

            @Override
            public void onError(final String code, final String message) {
                // A transport failure is posted twice, once as TRANSACT_FAIL and once through
                // postError.
                PayDispatcher.post(HIDE_PROGRESS);
                PayDispatcher.postWithData(TRANSACT_FAIL, new PayFailure() {
                    @Override
                    public String getCode() {
                        return code;
                    }

                    @Override
                    public String getMessage() {
                        return message;
                    }
                });
                PayDispatcher.postError(new PayFailure() {
                    @Override
                    public String getCode() {
                        return code;
                    }

                    @Override
                    public String getMessage() {
                        return message;
                    }
                });
            }

        }.post4();
    }

    /**
     * Pays without a password: clearing needsPassword makes buildEncryptedToken return null, and
     * transact runs at once.
     */
    @Override
    public void startTransact(List<PayChannelRequest> payments) {
        this.payments = payments;
        needsPassword = false;
        transact();
    }

    /**
     * Sends no payment here; it obtains a key and a password-page URL and posts
     * NEED_ENTER_PASSWORD. A later transact signs with that key because needsPassword stays set.
     */
    @Override
    public void submitPaymentsWithPassword(List<PayChannelRequest> payments) {
        this.payments = payments;
        needsPassword = true;
        // A cached token is used once and then cleared, so the next call fetches a fresh one; the
        // URL built from it has an empty type.
        if (payTokenResult != null) {
            encryptKey = payTokenResult.getToken();
            PayDispatcher.postWithData(NEED_ENTER_PASSWORD, buildCashierUrl(payTokenResult.getBaseUrl(), ""));
            payTokenResult = null;
            return;
        }
        PayDispatcher.post(SHOW_PROGRESS);

        // Reads queryResult, so a successful order query has to come first.
        PayTokenRequest payTokenRequest = new PayTokenRequest(payParams.getMerchantId(), payParams.getMerchantOrderId(),
                queryResult.getPayerCustomerIdField(), queryResult.getPayerBelongId());

        new ApiCall<TokenResponse>(PAY_TOKEN_PATH, payTokenRequest) {
            @Override
            public void onSuccess(TokenResponse response) {
                PayDispatcher.post(HIDE_PROGRESS);

                if (response.isSuccessCode()) {
                    encryptKey = response.getToken();
                    PayDispatcher.postWithData(NEED_ENTER_PASSWORD, buildCashierUrl(response.getBaseUrl(), "forget"));
                    trackSuccess();
                    return;
                }

                // Code 001709 leads to a set-password page, 001708 stores the lock time and
                // reports the lock, and every other failing code goes to notifyFailure.
                switch (response.getCode()) {
                    case "001709":
                        PayDispatcher.postWithData(NEED_SET_PASSWORD, buildCashierUrl(response.getBaseUrl(), "set"));
                        break;
                    case "001708":
                        PayManager.setExpireAfter(response.getPaymentPwdLockRemainTime());
                        notifyPasswordLocked(buildCashierUrl(response.getBaseUrl(), "forget"));
                        break;
                    default:
                        notifyFailure(response.getCode(), response.getDescription());
                        break;
                }
            }

            @Override
            public void onError(final String code, final String message) {
                PayDispatcher.post(HIDE_PROGRESS);
                PayDispatcher.postError(new PayFailure() {
                    @Override
                    public String getCode() {
                        return code;
                    }

                    @Override
                    public String getMessage() {
                        return message;
                    }
                });
            }

        }.get3();
    }

    /**
     * Signs the current trade number with encryptKey only while a password flow is active and
     * PayApi holds a trade number; otherwise returns null, so a password-free request carries no
     * token.
     */
    private String buildEncryptedToken() {
        String tradeNo = PayApi.getInstance().getTradeNo();
        if (needsPassword && tradeNo != null) {
            return SignUtils.sign(tradeNo, encryptKey);
        }
        return null;
    }

    /**
     * Each selected native channel is confirmed through onPaySucceed only if the overall status is
     * SUCCESS. Otherwise the first native channel met posts error 10001 with the result message
     * and the loop stops, so no later native channel is confirmed.
     */
    private void callbackNativePay(final MergeInfo mergeInfo) {
        if (payments == null) {
            Logger2.warn(TAG, "callbackNativePay, payments is null, return");
            return;
        }

        for (PayChannelRequest payment : payments) {
            if (payment.getPayMethod().isNativePay()) {
                if (mergeInfo.getPayStatus() != me.ele.pay.model.TransactResult.PayStatus.SUCCESS) {
                    PayDispatcher.postError(new PayFailure() {
                        @Override
                        public String getCode() {
                            return "10001";
                        }

                        @Override
                        public String getMessage() {
                            return mergeInfo.getResultMsg();
                        }
                    });
                    return;
                }
                PayDispatcher.onPaySucceed(payment.getPayMethod());
            }
        }
    }

    /**
     * Works on the response's pay infos rather than the selected payments; only the first
     * non-native entry is paid, and if every entry is native nothing happens.
     */
    private static void payFirstThirdParty(MergeInfo mergeInfo, me.ele.pay.model.TransactResult[] payInfos) {
        for (me.ele.pay.model.TransactResult payInfo : payInfos) {
            if (!payInfo.getPayMethod().isNativePay()) {
                payThirdParty(mergeInfo, payInfo);
                return;
            }
        }
    }

    /**
     * Clears the trade number first, then branches on the status of the whole merge result rather
     * than on this entry.
     */
    private static void payThirdParty(final MergeInfo mergeInfo, me.ele.pay.model.TransactResult payInfo) {
        PayApi.getInstance().setTradeNo(null);
        Map resultInfo = mergeInfo.getResultInfo();
        Map payInfoMap = mergeInfo.getPayInfoMap();
        switch (mergeInfo.getPayStatus()) {
            case SUCCESS:
                PayDispatcher.onPaySucceed(payInfo.getPayMethod());
                break;
            case NOT_PAY:
                // Needs at least one of the two maps. Each is looked up by the pay method's enum
                // name, and String.valueOf turns a missing key into the text "null", while a
                // missing map gives a real null.
                if (resultInfo != null || payInfoMap != null) {
                    PayDispatcher.payThirdParty(new PayResult2(payInfo.getPayMethod(),
                            resultInfo == null ? null : String.valueOf(resultInfo.get(payInfo.getPayMethod().name())),
                            payInfoMap == null ? null : String.valueOf(payInfoMap.get(payInfo.getPayMethod().name()))));
                    break;
                } else {
                    // With neither map there is nothing to launch, reported as error 10002.
                    PayDispatcher.postError(new PayFailure() {
                        @Override
                        public String getCode() {
                            return "10002";
                        }

                        @Override
                        public String getMessage() {
                            return mergeInfo.getResultMsg();
                        }
                    });
                    return;
                }
            case FAILURE:
                // A failed merge status is reported as error 10003 with the response's result
                // message.
                PayDispatcher.postError(new PayFailure() {
                    @Override
                    public String getCode() {
                        return "10003";
                    }

                    @Override
                    public String getMessage() {
                        return mergeInfo.getResultMsg();
                    }
                });
                break;
            default:
                Logger2.warn(TAG, "payThirdParty, default case, should never happened");
                break;
        }
    }

    /**
     * Clears the trade number so buildEncryptedToken returns null afterwards, then posts
     * PASSWORD_LOCKED with a fixed message, the reset link and the queried order's retry flag.
     */
    private void notifyPasswordLocked(String redirectUrl) {
        PayApi.getInstance().setTradeNo(null);

        PayDispatcher.postWithData(PASSWORD_LOCKED,
                new PasswordIncorrectMessage("您的账户余额支付功能暂时被锁定。重置密码后可立即解锁，是否去重置？", redirectUrl,
                        queryResult.isAllowRetry()));
    }

    /**
     * Zero attempts left is treated as a lock. A value of -1 leaves the retry text empty, and any
     * other count, for example 2, is formatted into it.
     */
    private void handlePasswordError(int tryTimesLeft, String redirectUrl) {
        if (tryTimesLeft == 0) {
            notifyPasswordLocked(redirectUrl);
            return;
        }

        String remainingTimes = "";
        if (tryTimesLeft != -1) {
            remainingTimes = String.format("密码输入错误，还可以重试%d次。", tryTimesLeft);
        }
        PayDispatcher.postWithData(RETRY_PASSWORD, new PasswordIncorrectMessage(remainingTimes, redirectUrl));
    }

    /**
     * Returns null for a null or empty base; otherwise appends type, from=payclient and a fixed
     * redirect, for example type=forget for a reset page. addQueryParameter percent-encodes each
     * value.
     */
    private String buildCashierUrl(String baseUrl, String urlType) {
        if (baseUrl == null || baseUrl.length() == 0) {
            return null;
        }

        HttpUrl.Builder builder = HttpUrl.parse(baseUrl).newBuilder();
        builder.addQueryParameter("type", urlType)
                .addQueryParameter("from", "payclient")
                .addQueryParameter("eleme_redirect", "http://pay_cancel/");
        return builder.toString();
    }

    /**
     * An OrderRequest result replaces the cached query; any other result triggers a fresh
     * queryOrder.
     */
    @Override
    public void onPayEvent(OrderResult result) {
        if (result instanceof OrderRequest) {
            queryResult = (OrderRequest) result;
        } else {
            queryOrder();
        }
    }
}
