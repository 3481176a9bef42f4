/*
 * Runs a payment checkout against a server and reports each outcome to the UI through PayManager
 * events. queryOrder fetches the merged cashier order and stores it in orderResult. setPayments
 * then stores the chosen payment requests and calls transact at once. onPaymentsNeedPassword
 * instead gets a session token so the user can enter a password first. transact posts the
 * merge-pay request and routes the response to native success, third-party payment, password
 * retry, lock, or a generic error. The calls share payRequest, orderResult, payments, needPassword
 * and sessionToken, so payRequest must be set and queryOrder must succeed before the payment
 * steps.
 */
package me.ele.pay.api;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.pay.PayEvent;
import me.ele.pay.PayManager;
import me.ele.pay.PayManager2;
import me.ele.pay.api2.ApiCall;
import me.ele.pay.api2.PayLogger;
import me.ele.pay.api2.SignUtils;
import me.ele.pay.mergepay.MergePayParams;
import me.ele.pay.mergepay.MergePayResponse;
import me.ele.pay.model.MergePayData;
import me.ele.pay.model.OrderBriefRequest;
import me.ele.pay.model.PasswordIncorrectMessage;
import me.ele.pay.model.PayBizCommonError;
import me.ele.pay.model.PayFailure;
import me.ele.pay.model.PayStatusProvider;
import me.ele.pay.model.PayMethodInfo;
import me.ele.pay.model.PayOrder;
import me.ele.pay.model.PayStatusProvider;
import me.ele.pay.model.PayRequest2;
import me.ele.pay.order.OrderParams;
import me.ele.pay.order.OrderResponse;
import me.ele.pay.thirdparty.DefaultThirdPartyPayer;
import me.ele.pay.token.TokenParams;
import me.ele.pay.token.TokenResponse;

import okhttp3.HttpUrl;

/**
 * Each method first checks $ipChange. When AndroidInstantRuntime.support accepts it, the call is
 * handed to ipc$dispatch with the same arguments and the method returns without running its own
 * body.
 */
public class ApiImpl implements PayApi {

    /**
     * Static and shared by all instances; while it is null or unsupported, every method runs its
     * own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "ApiImpl";

    private static final String PAY_TOKEN_PATH = "/v3/getPayToken";
    private static final String QUERY_MERGE_CASHIER_PATH = "/v2/querymergecashier";
    private static final String MERGE_PAY_PATH = "/v3/mergepay";

    /**
     * Set from a token response or from a wrong-password merge-pay response. encryptPayload uses
     * it as the signing key, so it must be current before transact runs on a password payment.
     */
    private String sessionToken;

    /**
     * Read by queryOrder, transact and the token request in onPaymentsNeedPassword;
     * onPaymentsNeedPassword dereferences it without a null check.
     */
    private OrderBriefRequest payRequest;
    private List<PayRequest2> payments;

    /**
     * When non-null, onPaymentsNeedPassword uses its token and base URL instead of a network call,
     * then clears it so it serves only once.
     */
    private TokenResponse passwordResult;
    /**
     * Replaced by each successful queryOrder or by onPayResult with an OrderResponse. transact,
     * the token request and showPasswordLocked all read it.
     */
    private OrderResponse orderResult;
    /**
     * Decides whether encryptPayload signs the third-party pay parameter: setPayments clears it
     * and onPaymentsNeedPassword sets it.
     */
    private boolean needPassword;

    @Override
    public void setPayRequest(OrderBriefRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, request});
            return;
        }
        // Only stored here; nothing is sent until queryOrder runs.
        payRequest = request;
    }

    @Override
    public void queryOrder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        // SHOW_PROGRESS is posted before the request. The error paths below post HIDE_PROGRESS,
        // but the success path posts only QUERY_ORDER_SUCCESS.
        PayManager.postEvent(PayEvent.EventType.SHOW_PROGRESS);
        // Lock expiry is reset before each query; it is set again only by a locked-password
        // response.
        PayManager2.clearExpireTime();
        new ApiCall<OrderResponse>(QUERY_MERGE_CASHIER_PATH, new OrderParams(payRequest)) {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSuccess(OrderResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "")) {
                    ipChange.ipc$dispatch("", new Object[]{this, response});
                    return;
                }
                // A reply that arrives but carries a failure code is reported through reportError.
                // orderResult keeps whatever value it had before.
                if (!response.isCodeSuccess()) {
                    PayManager.postEvent(PayEvent.EventType.HIDE_PROGRESS);
                    reportError(response.getCode(), response.getDescription());
                    return;
                }

                // Stored before the event is posted, so listeners reacting to QUERY_ORDER_SUCCESS
                // can already call transact or onPaymentsNeedPassword.
                orderResult = response;
                trackSuccess();
                PayManager.postEventWithData(PayEvent.EventType.QUERY_ORDER_SUCCESS, response);
            }

            @Override
            public void onFailure5(final String errorCode, final String errorMessage) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "")) {
                    ipChange.ipc$dispatch("", new Object[]{this, errorCode, errorMessage});
                    return;
                }
                PayManager.postEvent(PayEvent.EventType.HIDE_PROGRESS);
                // Transport failure: the final errorCode and errorMessage parameters are captured
                // by an anonymous PayFailure, whose getters return them unchanged.
                PayManager.postEventWithData(PayEvent.EventType.QUERY_ORDER_FAILED, new PayFailure() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public String getCode() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "")) {
                            return (String) ipChange.ipc$dispatch("", new Object[]{this});
                        }
                        return errorCode;
                    }

                    @Override
                    public String getMessage() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "")) {
                            return (String) ipChange.ipc$dispatch("", new Object[]{this});
                        }
                        return errorMessage;
                    }
                });
            }
        }.post3();
    }

    @Override
    public void transact() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        // Guard for a transact that runs before a successful query or with no payments chosen. It
        // logs which of the three conditions held and fails the payment with code "2005". No
        // progress indicator has been shown yet at this point.
        if (orderResult == null || payments == null || payments.isEmpty()) {
            PayLogger.error(TAG, "transact, orderResult is null: " + (orderResult == null) + ", payments is null: " +
                    (payments == null) + ", payments is empty: " + (payments == null ? "null" : payments.isEmpty()));
            PayManager.failPayment(new PayFailure() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public String getCode() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "")) {
                        return (String) ipChange.ipc$dispatch("", new Object[]{this});
                    }
                    return "2005";
                }

                @Override
                public String getMessage() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "")) {
                        return (String) ipChange.ipc$dispatch("", new Object[]{this});
                    }
                    return "理论上不会出现这种情况";
                }
            });
            return;
        }
        PayManager.postEvent(PayEvent.EventType.SHOW_PROGRESS);
        // Request body built from the original request, the chosen payments, the queried order and
        // the signed payload. The payload is null unless needPassword is set and a pay parameter
        // exists.
        final Map params = new MergePayParams(payRequest, payments, orderResult, encryptPayload());
        Map<String, String> content = new HashMap<>();
        // A nested map carrying PayManager2.token under the key weixinAppId is added to the
        // request parameters.
        content.put("weixinAppId", PayManager2.token);
        params.put("", content);

        new ApiCall<MergePayResponse>(MERGE_PAY_PATH, params) {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSuccess(MergePayResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "")) {
                    ipChange.ipc$dispatch("", new Object[]{this, response});
                    return;
                }
                // Progress is hidden and TRANSACT_SUCCESS is posted with the pay infos before the
                // response code is checked, so these two events also fire on error codes.
                PayManager.postEvent(PayEvent.EventType.HIDE_PROGRESS);
                PayManager.postEventWithData(PayEvent.EventType.TRANSACT_SUCCESS, response.getPayInfos());

                // On a success code, native methods are settled first from the overall pay status,
                // then the first non-native channel in the pay infos is started.
                if (response.isCodeSuccess()) {
                    trackSuccess();
                    callbackNativePay(response);
                    PayStatusProvider[] infoList = response.getPayInfos();
                    payFirstThirdParty(response, infoList);
                    return;
                }

                // Read before branching but used only by the wrong-password branch (action 0).
                final int restAttempts = response.getRestAttempts();
                String code = response.getCode();
                // Map the error code to one of the handling branches below
                int action;
                // Two-step string match: the hash picks a case and equals confirms the exact code.
                // Any code that matches no case, or whose equals check fails, gets action -1 and
                // falls to the default branch.
                switch (code.hashCode()) {
                    case 1420042414:
                        action = code.equals("") ? 1 : -1;
                        break;
                    case 1420042437:
                        action = code.equals("") ? 0 : -1;
                        break;
                    case 1420186557:
                    case 1420186558:
                    case 1420186559:
                    case 1420186560:
                    case 1420186561:
                    case 1420186562:
                        action = code.equals("") ? 2 : -1;
                        break;
                    default:
                        action = -1;
                        break;
                }
                // Action 2 posts a business error carrying code, result message and description.
                // Action 0 is a wrong password and action 1 a locked password; both build a
                // redirect URL with type "forget".
                switch (action) {
                    case 2:
                        PayManager.postEventWithData(PayEvent.EventType.PAY_BIZ_COMMON_ERROR,
                                new PayBizCommonError(response.getCode(), response.getPayResultMsg(), response.getDescription()));
                        break;
                    case 0:
                        // The new session token from this response replaces the old one, so the
                        // next signed payload uses it.
                        sessionToken = response.getToken();
                        handlePasswordError(restAttempts, buildRedirectUrl(response.getBaseUrl(), "forget"));
                        break;
                    case 1:
                        // The server's remaining lock time is stored before the locked dialog is
                        // posted.
                        PayManager2.setExpireInSeconds(response.getPaymentPwdLockRemainTime());
                        showPasswordLocked(buildRedirectUrl(response.getBaseUrl(), "forget"));
                        break;
                    default:
                        // 无法精确处理的所有错误走默认处理,直接告知用户
                        reportError(response.getCode(), response.getDescription());

                }
            }

            @Override
            public void onFailure5(final String errorCode, final String errorMessage) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "")) {
                    ipChange.ipc$dispatch("", new Object[]{this, errorCode, errorMessage});
                    return;
                }
                // On a transport failure the same code and message are sent twice: first as a
                // TRANSACT_FAIL event, then as the payment failure itself.
                PayManager.postEvent(PayEvent.EventType.HIDE_PROGRESS);
                PayManager.postEventWithData(PayEvent.EventType.TRANSACT_FAIL, new PayFailure() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public String getCode() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "")) {
                            return (String) ipChange.ipc$dispatch("", new Object[]{this});
                        }
                        return errorCode;
                    }

                    @Override
                    public String getMessage() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "")) {
                            return (String) ipChange.ipc$dispatch("", new Object[]{this});
                        }
                        return errorMessage;
                    }
                });
                PayManager.failPayment(new PayFailure() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public String getCode() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "")) {
                            return (String) ipChange.ipc$dispatch("", new Object[]{this});
                        }
                        return errorCode;
                    }

                    @Override
                    public String getMessage() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "")) {
                            return (String) ipChange.ipc$dispatch("", new Object[]{this});
                        }
                        return errorMessage;
                    }
                });
            }
        }.post3();
    }

    @Override
    public void setPayments(List<PayRequest2> payments) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, payments});
            return;
        }
        // Non-password path: with needPassword false, encryptPayload returns null and the
        // merge-pay request is sent at once.
        this.payments = payments;
        needPassword = false;
        transact();
    }

    @Override
    public void onPaymentsNeedPassword(List<PayRequest2> payments) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, payments});
            return;
        }
        // Only stores the payments and sets needPassword; this method does not call transact
        // itself.
        this.payments = payments;
        needPassword = true;
        // Cached path: the stored token and base URL are used without showing progress or calling
        // the server.
        if (passwordResult != null) {
            sessionToken = passwordResult.getToken();
            PayManager.postEventWithData(PayEvent.EventType.NEED_ENTER_PASSWORD,
                    buildRedirectUrl(passwordResult.getBaseUrl(), ""));
            passwordResult = null;
        } else {
            // Uncached path: payRequest and orderResult must both be non-null here, because their
            // getters feed the token parameters.
            PayManager.postEvent(PayEvent.EventType.SHOW_PROGRESS);
            TokenParams tokenParams = new TokenParams(
                    payRequest.getMerchantId(),
                    payRequest.getMerchantOrderId(),
                    orderResult.getPayerCustomerId(),
                    orderResult.getPayerBelongId());
            // This request is sent with get4, whereas the order and merge-pay requests use post3.
            new ApiCall<TokenResponse>(PAY_TOKEN_PATH, tokenParams) {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSuccess(TokenResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "")) {
                        ipChange.ipc$dispatch("", new Object[]{this, response});
                        return;
                    }
                    PayManager.postEvent(PayEvent.EventType.HIDE_PROGRESS);
                    if (!response.isCodeSuccess()) {
                        // Code "001709" asks the user to set a password (type "set"). Code
                        // "001708" stores the lock time and shows the locked dialog. Any other
                        // failure code goes to reportError.
                        switch (response.getCode()) {
                            case "001709":
                                PayManager.postEventWithData(PayEvent.EventType.NEED_SET_PASSWORD,
                                        buildRedirectUrl(response.getBaseUrl(), "set"));
                                break;
                            case "001708":
                                PayManager2.setExpireInSeconds(response.getPaymentPwdLockRemainTime());
                                showPasswordLocked(buildRedirectUrl(response.getBaseUrl(), "forget"));
                                break;
                            default:
                                reportError(response.getCode(), response.getDescription());
                                break;
                        }
                        return;
                    }
                    // The token is stored before the enter-password event is posted, so a transact
                    // triggered by that event signs with this token.
                    sessionToken = response.getToken();
                    PayManager.postEventWithData(PayEvent.EventType.NEED_ENTER_PASSWORD,
                            buildRedirectUrl(response.getBaseUrl(), "forget"));
                    trackSuccess();
                }

                @Override
                public void onFailure5(final String errorCode, final String errorMessage) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "")) {
                        ipChange.ipc$dispatch("", new Object[]{this, errorCode, errorMessage});
                        return;
                    }
                    // Transport failure of the token request fails the whole payment; nothing is
                    // retried here.
                    PayManager.postEvent(PayEvent.EventType.HIDE_PROGRESS);
                    PayManager.failPayment(new PayFailure() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public String getCode() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "")) {
                                return (String) ipChange.ipc$dispatch("", new Object[]{this});
                            }
                            return errorCode;
                        }

                        @Override
                        public String getMessage() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "")) {
                                return (String) ipChange.ipc$dispatch("", new Object[]{this});
                            }
                            return errorMessage;
                        }
                    });
                }
            }.get4();
        }
    }

    /**
     * Returns SignUtils.sign of the current third-party pay parameter keyed with sessionToken. It
     * returns null when needPassword is false or no pay parameter exists. For example, a password
     * payment with parameter P and token T yields sign(P, T); a direct payment yields null
     * whatever P is.
     */
    private String encryptPayload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133468")) {
            return (String) ipChange.ipc$dispatch("133468", new Object[]{this});
        }
        String payPayload = DefaultThirdPartyPayer.getInstance().getPayParam();
        if (needPassword && payPayload != null) {
            return SignUtils.sign(payPayload, sessionToken);
        }
        return null;
    }

    /**
     * Walks the chosen payments and acts only on native-pay methods, judging them by the overall
     * pay status of the response rather than per request. On any status other than SUCCESS, the
     * first native method fails the payment with code "10001" and the loop stops, so at most one
     * failure is raised. On SUCCESS, each native method is marked successful in order.
     */
    private void callbackNativePay(final MergePayData mergePayData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, mergePayData});
            return;
        }
        // A null payments list only logs a warning; transact's guard normally prevents this.
        if (payments == null) {
            PayLogger.warn(TAG, "callbackNativePay, payments is null, return");
            return;
        }
        for (PayRequest2 request : payments) {
            if (request.getPayMethod().isNativePay()) {
                if (mergePayData.getPayStatus() != PayStatusProvider.PayStatus.SUCCESS) {
                    PayManager.failPayment(new PayFailure() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public String getCode() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "")) {
                                return (String) ipChange.ipc$dispatch("", new Object[]{this});
                            }
                            return "10001";
                        }

                        @Override
                        public String getMessage() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "")) {
                                return (String) ipChange.ipc$dispatch("", new Object[]{this});
                            }
                            return mergePayData.getPayResultMsg();
                        }
                    });
                    return;
                }
                PayManager.succeedPayment(request.getPayMethod());
            }
        }
    }

    /**
     * Starts only the first pay info whose channel is not native and then returns. Later
     * non-native channels are not started here, and nothing happens when every channel is native.
     */
    private static void payFirstThirdParty(MergePayData mergePayData, PayStatusProvider[] infoList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{mergePayData, infoList});
            return;
        }
        for (PayStatusProvider info : infoList) {
            if (!info.getChannel().isNativePay()) {
                payThirdParty(mergePayData, info);
                return;
            }
        }
    }

    /**
     * Settles one third-party channel from the overall pay status. The stored pay parameter is
     * cleared first. NOT_PAY hands the channel's URL and data to PayManager.payThirdParty, FAILURE
     * fails with "10003", and SUCCESS marks the channel paid.
     */
    private static void payThirdParty(final MergePayData mergePayData, PayStatusProvider payInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{mergePayData, payInfo});
            return;
        }
        DefaultThirdPartyPayer.getInstance().setPayParam(null);
        Map payUrls, payData;
        payUrls = mergePayData.getPayUrls();
        payData = mergePayData.getPayData();

        switch (mergePayData.getPayStatus()) {
            case NOT_PAY:
                // With neither map present there is nothing to launch, so the payment fails with
                // code "10002".
                if (payUrls == null && payData == null) {
                    PayManager.failPayment(new PayFailure() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public String getCode() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "")) {
                                return (String) ipChange.ipc$dispatch("", new Object[]{this});
                            }
                            return "10002";
                        }

                        @Override
                        public String getMessage() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "")) {
                                return (String) ipChange.ipc$dispatch("", new Object[]{this});
                            }
                            return mergePayData.getPayResultMsg();
                        }
                    });
                    return;
                }
                // Both maps are keyed by the channel enum's name. If a map exists but lacks that
                // key, String.valueOf turns the missing value into the text "null" rather than
                // null; for example, a payUrls map without the channel's key gives the URL "null".
                PayManager.payThirdParty(new PayMethodInfo(payInfo.getChannel(),
                        payUrls == null ? null : String.valueOf(payUrls.get(payInfo.getChannel().name())),
                        payData == null ? null : String.valueOf(payData.get(payInfo.getChannel().name()))));
                break;
            case FAILURE:
                PayManager.failPayment(new PayFailure() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public String getCode() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "")) {
                            return (String) ipChange.ipc$dispatch("", new Object[]{this});
                        }
                        return "10003";
                    }

                    @Override
                    public String getMessage() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "")) {
                            return (String) ipChange.ipc$dispatch("", new Object[]{this});
                        }
                        return mergePayData.getPayResultMsg();
                    }
                });
                break;
            case SUCCESS:
                PayManager.succeedPayment(payInfo.getChannel());
                break;
            default:
                PayLogger.warn(TAG, "payThirdParty, default case, should never happened");
                break;
        }
    }

    /**
     * Clears the stored pay parameter, then posts PASSWORD_LOCKED with a reset-password URL and
     * the order's mixed-pay flag. orderResult must be non-null here.
     */
    private void showPasswordLocked(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, url});
            return;
        }
        DefaultThirdPartyPayer.getInstance().setPayParam(null);
        PayManager.postEventWithData(PayEvent.EventType.PASSWORD_LOCKED,
                new PasswordIncorrectMessage("您的账户余额支付功能暂时被锁定。重置密码后可立即解锁，是否去重置？",
                        url, orderResult.isMixedPay()));
    }

    /**
     * Zero remaining attempts is treated as a lock. -1 gives an empty message. Any other count is
     * formatted into the retry text; for example, 2 fills the %d placeholder with 2.
     */
    private void handlePasswordError(int restAttempts, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, Integer.valueOf(restAttempts), url});
            return;
        }
        if (restAttempts == 0) {
            showPasswordLocked(url);
        } else {
            String message;
            if (restAttempts == -1) {
                message = "";
            } else {
                message = String.format("密码输入错误，还可以重试%d次。", restAttempts);
            }
            PayManager.postEventWithData(PayEvent.EventType.RETRY_PASSWORD, new PasswordIncorrectMessage(message, url));
        }
    }

    /**
     * Returns null for a null or empty base URL. Otherwise it appends type, from and
     * eleme_redirect as query parameters; for example, a base URL with type "forget" yields the
     * same address followed by ?type=forget&from=…&eleme_redirect=…, encoded by HttpUrl. The URL
     * must be valid, since HttpUrl.parse returns null for an invalid one.
     */
    private String buildRedirectUrl(String url, String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{this, url, type});
        }
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        builder.addQueryParameter("type", type);
        builder.addQueryParameter("from", "eleme");
        builder.addQueryParameter("eleme_redirect", "http://pay_cancel/");

        return builder.toString();
    }

    /**
     * An OrderResponse result replaces orderResult directly. Any other PayOrder, including null,
     * triggers a fresh queryOrder to reload the order.
     */
    @Override
    public void onPayResult(PayOrder result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, result});
        } else if (result instanceof OrderResponse) {
            orderResult = (OrderResponse) result;
        } else {
            queryOrder();
        }
    }
}
