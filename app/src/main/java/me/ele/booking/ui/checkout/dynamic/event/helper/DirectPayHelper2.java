/*
 * Runs payment for a just-placed checkout order from an Activity. pay() reads the order's next
 * step and then does one of four things: submits a direct payment, opens the balance password
 * dialog, goes to the cashier desk, or opens the order detail. A direct-pay response is routed
 * again by its own next step, which may lead to password alerts, a third-party payer handoff, the
 * cashier desk or the order detail. setBizPayMethod and showPayLoading are expected before pay,
 * because the chosen method and the status dialog are used later without null checks. The host
 * activity forwards onResume and onPause so a third-party app that returns with no callback can be
 * noticed.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.UserService;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.Injector;
import me.ele.base.ServiceLocator;
import me.ele.base.http.ShardHeader;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.PayBootstrap;
import me.ele.booking.biz.BizPayLauncher;
import me.ele.booking.biz.api.PaymentApi;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.booking.biz.model.OrderResult;
import me.ele.booking.biz.model.PayMethod;
import me.ele.booking.ui.checkout.CountdownTimer;
import me.ele.booking.ui.checkout.dialog.PayStatusToastDialog;
import me.ele.booking.ui.checkout.dynamic.CheckoutManager;
import me.ele.booking.ui.checkout.dynamic.ui.dialog.InputPasswordDialog2;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.booking.ui.checkout.pay.BalancePayData;
import me.ele.pay.callback.PayCallback;
import me.ele.pay.thirdparty.ThirdPartyPayer;
import me.ele.pay.util.SignUtils;
import me.ele.router.RouteRequest;
import me.ele.service.booking.BookingApi;
import me.ele.service.booking.model.OrderBrief;
import me.ele.service.booking.model.OrderRequest;

public class DirectPayHelper2 {

    /**
     * Set by pay() and read later by the delayed resume check, which has no other way to know the
     * order.
     */
    private String orderId;
    /**
     * 餐厅
     */
    private String restaurantId;
    /**
     * True after handing the payment to a third-party payer; every PayCallback outcome clears it,
     * and handleActivityOnResume checks it.
     */
    private boolean waitForThirdParty = false;
    /**
     * Kept by handleActivityOnResume and handleActivityOnPause so the delayed resume check does
     * nothing while the activity is paused.
     */
    private boolean isActivityActive = false;

    /**
     * Gives the pay code and channel for the direct-pay request and the fallback third-party code,
     * and is passed to the status dialog.
     */
    private PayMethod selectMethod;

    private Activity activity;
    /**
     * Created only by showPayLoading; callbacks below call it without a null check, except the
     * resume check.
     */
    private PayStatusToastDialog payStatusToastDialog;
    protected BookingApi payService;
    protected UserService userService;
    protected BookingBiz bookingBiz;
    /**
     * Reused across attempts: while it is showing, a later password prompt updates it instead of
     * opening a second dialog.
     */
    private InputPasswordDialog2 inputPasswordDialog;

    /**
     * Started in pay() with the order's remind seconds; a new password dialog becomes its
     * callback, and every navigation away cancels it.
     */
    private CountdownTimer expireCountDownTimer;

    public DirectPayHelper2(Activity activity) {
        payService = BaseApplication.getInstance(BookingApi.class);
        userService = ServiceLocator.getInstance(UserService.class);
        bookingBiz = BaseApplication.getInstance(BookingBiz.class);

        this.activity = activity;
        // Runs after the services above are resolved, so injection may replace or add to them.
        Injector.inject(this);
    }

    public void setBizPayMethod(PayMethod bizPayMethod) {
        selectMethod = bizPayMethod;
    }

    public void showPayLoading() {
        // A new dialog is built on each call, so dismissPayLoading only affects the most recent
        // one.
        payStatusToastDialog = new PayStatusToastDialog(activity);
        payStatusToastDialog.showPaymentStatus(selectMethod, 1, null);
    }

    public void dismissPayLoading() {
        DialogUtils.dismiss(payStatusToastDialog);
    }

    public void pay(OrderResult orderInfo) {
        orderId = orderInfo.getOrderId();

        // Payment is initialised with a shard header keyed by this order before any payment
        // request is made.
        PayBootstrap.initPayment(ShardHeader.newBuilder().setOrderId(orderId).build());

        OrderResult.NextStep nextStep = orderInfo.getNextStep();

        // The timer is started before branching so that a password dialog opened later can attach
        // to it.
        expireCountDownTimer = new CountdownTimer(orderInfo.getPayRemindSeconds(), null);
        expireCountDownTimer.start();

        if (nextStep == OrderResult.NextStep.DIRECT_PAY) {
            startDirectPay(orderId, null);
        } else if (nextStep == OrderResult.NextStep.BALANCE_PAY || nextStep == OrderResult.NextStep.GIFT_CARD_PAY) {
            // The loading dialog is closed first so balance alerts and the password dialog are not
            // shown on top of it.
            dismissPayLoading();
            // If the order already carries a handled balance result code, an alert has been shown
            // and no password dialog is opened.
            boolean needReturn = handleBalancePayResultCode(orderId, orderInfo);
            if (needReturn) {
                return;
            }
            // Passing -1, which is not 0, makes performPasswordDialog show the password input
            // rather than the locked-account alert.
            performPasswordDialog(orderId, orderInfo.getPasswordToken(), -1, orderInfo.getResetPassScheme());
        } else if (nextStep == OrderResult.NextStep.CASHIER_DESK) {
            prepay(orderId);
        } else {
            // Any other next step, including null, ends at the order detail with result code 0.
            launchOrderDetail(orderId, 0);
        }
    }

    /**
     * encryptedPassword is null for a plain direct pay; when retried from the password dialog it
     * holds the signed password.
     */
    private void startDirectPay(final String orderId, String encryptedPassword) {
        EmptyCallback<PaymentApi.PayResponse> callback = new EmptyCallback<PaymentApi.PayResponse>() {
            @Override
            public void onSuccess(Call2 response, int statusCode, PaymentApi.PayResponse result) {
                super.onSuccess(response, statusCode, result);
                handleDirectPayResponse(orderId, result);
            }

            @Override
            public void onFailure(GatewayException error) {
                super.onFailure(error);

                // On a gateway failure the password dialog is closed before the failure status is
                // shown; once the user acknowledges it, the order detail opens.
                if (inputPasswordDialog != null) {
                    DialogUtils.dismiss(inputPasswordDialog);
                }

                payStatusToastDialog.showStatusWithCallback(3, ResourceUtils.getString(R.string.bk_pay_fail), new PayStatusToastDialog.PayResultListener() {
                    @Override
                    public void onResult() {
                        launchOrderDetail(orderId, 0);
                    }
                });
            }
        };

        String payCode = selectMethod.getPayCode();
        String payChannel = selectMethod.getPayChannel();
        PaymentApi.PayRequest request = new PaymentApi.PayRequest(payCode, payChannel, encryptedPassword);

        bookingBiz.directPay(orderId, request, callback);
    }

    private void handleDirectPayResponse(String orderId, PaymentApi.PayResponse response) {
        PayCallback payCallback = buildBizPayCallback(orderId);
        // A successful payment goes through the same callback as third-party payments, so the
        // success status and navigation to order detail with code 1 are shared.
        if (response.isPaySucceed()) {
            if (inputPasswordDialog != null) {
                DialogUtils.dismiss(inputPasswordDialog);
            }
            payCallback.onPaySuccess("1", "1", "");
            return;
        }

        BalancePayData payResult = response.getExt();

        // When a balance result code is handled, processing stops here; for 001710 the password
        // dialog is left open and updated with the new mode.
        if (payResult != null && handleBalancePayResultCode(orderId, response)) return;

        if (inputPasswordDialog != null) {
            DialogUtils.dismiss(inputPasswordDialog);
        }

        if (response.isPaySuccessful()) {
            payStatusToastDialog.showStatus(3, response.getToast());
        }

        //根据路由
        PaymentApi.NextStep nextAction = response.getNextStep();
        // CASHIER_DESK 去收银台
        if (nextAction == PaymentApi.NextStep.CASHIER_DESK) {
            prepay(orderId);
        }
        // THIRDPAY 第三方下单
        else if (nextAction == PaymentApi.NextStep.THIRD_PAY) {
            // Each key of the pay data is taken as a third-party method name, and its value is the
            // payload string passed to that payer.
            Map map = payResult.getPayData();
            if (map == null || CollectionUtils.isEmpty(map)) {
                payCallback.onPayFailure("0", "0", "支付失败");
                return;
            }
            //默认进二级收银台前的业务支付方式
            String thirdPartyCode = selectMethod.getPayCode();
            // Only the first key returned by the map's iteration is used; the loop exists only to
            // read it.
            for (Object key : map.keySet()) {
                thirdPartyCode = key.toString();
                //只要有就去第一个的
                break;
            }

            ThirdPartyPayer thirdPayApi = null;
            // The key must equal an enum constant name exactly; otherwise no payer is found and
            // the payment is reported as failed.
            for (me.ele.pay.model.PayMethod thirdpay : me.ele.pay.model.PayMethod.values()) {
                if (thirdpay.name().equals(thirdPartyCode)) {
                    thirdPayApi = thirdpay.getApi();
                    break;
                }
            }
            if (thirdPayApi == null) {
                payCallback.onPayFailure("0", "0", "支付失败");
                return;
            }

            thirdPayApi.payWithCallback(activity, thirdPartyCode, null, map.get(thirdPartyCode).toString(), payCallback);
            // From here the outcome depends on the third-party app; handleActivityOnResume uses
            // this flag when the user comes back.
            waitForThirdParty = true;
        }
        // 其他情况进入订单详情
        else {
            launchOrderDetail(orderId, 0);
        }
    }


    /**
     * The direct-pay variant handles three codes, one more than the OrderResult variant. For
     * 001710 it passes the remaining reset attempts as the dialog mode, so attempts of 0 leads
     * performPasswordDialog to the locked-account alert. A null or empty code returns false.
     */
    private boolean handleBalancePayResultCode(String orderId, PaymentApi.PayResponse response) {
        BalancePayData payResult = response.getExt();
        String code = payResult.getBalancePayResultCode();
        if (StringUtils2.isEmpty(code)) {
            return false;
        }

        switch (code) {
            case "001708":
                alertAccountLocked(orderId, payResult.getResetPasswordScheme());
                return true;
            case "001709":
                alertPasswordNotSet(orderId, payResult.getResetPasswordScheme());
                return true;
            case "001710":
                alertPasswordError(orderId, payResult.getPasswordToken(), payResult.getResetPasswordAttempts(), payResult.getResetPasswordScheme());
                return true;
        }
        return false;
    }

    /**
     * @return 是否已按余额支付结果码弹出提示
     */
    private boolean handleBalancePayResultCode(String orderId, OrderResult orderInfo) {
        String balancePayResultCode = orderInfo.getBalancePayResultCode();
        if (StringUtils2.isEmpty(balancePayResultCode)) {
            return false;
        }

        switch (balancePayResultCode) {
            case "001708":
                alertAccountLocked(orderId, orderInfo.getResetPassScheme());
                return true;
            case "001709":
                alertPasswordNotSet(orderId, orderInfo.getResetPassScheme());
                return true;
        }
        return false;
    }

    /**
     * All three outcomes clear waitForThirdParty so the resume check stops. Failure and abort both
     * lead back to the cashier desk after the user acknowledges the status.
     */
    private PayCallback buildBizPayCallback(final String orderId) {
        return new PayCallback() {
            @Override
            public void onPaySuccess(String paySource, String payStype, String message) {
                waitForThirdParty = false;
                payStatusToastDialog.showPaymentStatus(selectMethod, 2, new PayStatusToastDialog.PayResultListener() {
                    @Override
                    public void onResult() {
                        launchOrderDetail(orderId, 1);
                    }
                });
            }

            @Override
            public void onPayFailure(String paySource, String payStype, String errorMessage) {
                waitForThirdParty = false;

                // For paySource "2" the text is "继续支付". Otherwise a message such as "timeout"
                // becomes "timeout,请重新支付", and an empty or null message is passed through
                // unchanged.
                String msg = "2".equals(paySource) ? "继续支付" : (StringUtils2.isNotEmpty(errorMessage) ? errorMessage + ",请重新支付" : errorMessage);

                payStatusToastDialog.showStatusWithCallback(3, msg, new PayStatusToastDialog.PayResultListener() {
                    @Override
                    public void onResult() {
                        prepay(orderId);
                    }
                });
            }

            @Override
            public void onPayAbort(String paySource, String payStype, String message) {
                waitForThirdParty = false;

                payStatusToastDialog.showStatusWithCallback(3, "继续支付", new PayStatusToastDialog.PayResultListener() {
                    @Override
                    public void onResult() {
                        prepay(orderId);
                    }
                });
            }
        };
    }

    private void performPasswordDialog(final String orderId, final String passwordToken, final int mode, final String resetPassUrl) {
        // Mode 0 skips the input entirely and shows the locked-account alert.
        if (mode == 0) {
            alertAccountLocked(orderId, resetPassUrl);
            return;
        }

        InputPasswordDialog2.OperationCallback callback = new InputPasswordDialog2.OperationCallback() {
            @Override
            public void onPasswordTyped(String password) {
                // The typed password is signed with the server-provided token, and only the signed
                // value goes into the retried direct-pay request.
                String encryptedPassword = SignUtils.sign(password, passwordToken);
                startDirectPay(orderId, encryptedPassword);
            }

            @Override
            public void onTimeout() {
                alertPayTimeOut(orderId);
            }

            @Override
            public void onForgetPassword() {
                openResetPasswordH5(resetPassUrl, orderId, 0);
            }

            @Override
            public void onManualCloseDialog() {
                // Closing the dialog by hand is treated like an abort: show the continue status,
                // then go to the cashier desk.
                payStatusToastDialog.showStatusWithCallback(3, "继续支付", new PayStatusToastDialog.PayResultListener() {
                    @Override
                    public void onResult() {
                        prepay(orderId);
                    }
                });
            }
        };

        // A new dialog is built only when none is showing; otherwise the current one is updated in
        // place with the new mode and callback.
        if (inputPasswordDialog == null || !inputPasswordDialog.isShowing()) {
            // Restaurant, cart and business type are read from the shared checkout info, which
            // must be present at this point.
            inputPasswordDialog = new InputPasswordDialog2(activity, CheckoutManager.getInstance().getCheckoutInfo().getRestaurantId(), CheckoutManager.getInstance().getCheckoutInfo().getCartId(), CheckoutManager.getInstance().getCheckoutInfo().getBusinessType(), callback);

            // The new dialog is registered as the countdown timer's callback.
            expireCountDownTimer.setCallback(inputPasswordDialog);
            inputPasswordDialog.show(mode, callback);
        } else {
            inputPasswordDialog.update(mode, callback);
        }

    }

    private void alertPasswordError(final String orderId, final String passwordToken, final int mode, final String resetPassUrl) {
        performPasswordDialog(orderId, passwordToken, mode, resetPassUrl);
    }

    /**
     * The password input is closed first so the alert is the only prompt. Its buttons lead to the
     * reset-password page or to the cashier desk.
     */
    private void alertPasswordNotSet(final String orderId, final String resetPassScheme) {
        if (inputPasswordDialog != null) {
            DialogUtils.dismiss(inputPasswordDialog);
        }

        new AlertDialog.Builder(activity)
                .setTitle("请设置支付密码")
                .setMessage("未设置支付密码无法使用账户余额支付")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openResetPasswordH5(resetPassScheme, orderId, 0);
                    }
                })
                .setNegativeButton("取消支付", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prepay(orderId);
                    }
                })
                .create()
                .show();
    }

    /**
     * Has a single button, and it always leads to the order detail, since an expired order cannot
     * be paid here.
     */
    private void alertPayTimeOut(final String orderId) {
        new AlertDialog.Builder(activity)
                .setTitle("订单超时")
                .setMessage("订单已超时，请重新下单。")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        launchOrderDetail(orderId, 0);
                    }
                })
                .create()
                .show();
    }

    /**
     * The alert is not cancelable, so the user must choose between cancelling the payment and
     * resetting the password.
     */
    private void alertAccountLocked(final String orderId, final String resetScheme) {
        if (inputPasswordDialog != null) {
            DialogUtils.dismiss(inputPasswordDialog);
        }

        new AlertDialog.Builder(activity)
                .setTitle("账户余额被锁定")
                .setMessage("您的账户余额支付功能暂时被锁定\n重置密码后可立即解锁")
                .setNegativeButton("取消支付", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> map = new HashMap<>(3);
                        map.put("restaurant_id", CheckoutManager.getInstance().getCheckoutInfo().getRestaurantId());
                        // The tracked biz_type is the checkout business type plus one.
                        map.put("biz_type", String.valueOf(CheckoutManager.getInstance().getCheckoutInfo().getBusinessType() + 1));
                        UTTrackerUtil.trackClick("button-cancelpay", map, new UTTrackerUtil.SpmSource() {
                            @Override
                            public String getSpmc() {
                                return "button-cancelpay";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });

                        payStatusToastDialog.showStatusWithCallback(3, "继续支付", new PayStatusToastDialog.PayResultListener() {
                            @Override
                            public void onResult() {
                                prepay(orderId);
                            }
                        });
                    }
                })
                .setPositiveButton("去重置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openResetPasswordH5(resetScheme, orderId, 0);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Fetches the booking to get the merchant id and order briefs the cashier desk needs; if the
     * fetch fails, the order detail opens instead.
     */
    private void prepay(final String orderId) {
        payService.fetchBookingAsync(userService.getUserId(), orderId, new BookingApi.BookingRequestCallback() {

            @Override
            public void onSuccess(OrderRequest checkOutResult) {
                launchCashierPay(orderId, checkOutResult.getMerchantId(), checkOutResult.getOrderBriefList());
            }

            @Override
            public void onFailure(String message) {
                launchOrderDetail(orderId, 0);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Cancels the timer, fetches the booking, then launches the home, order and pay chain. Once
     * that dispatch is done, it opens the reset scheme with the encoded redirect appended and
     * finishes the activity. Every caller shown passes 0 as the result code.
     */
    private void openResetPasswordH5(String resetPassScheme, final String orderId, final int payResultCode) {
        if (expireCountDownTimer != null) {
            expireCountDownTimer.cancel();
        }

        payService.fetchBookingAsync(userService.getUserId(), orderId, new BookingApi.BookingRequestCallback() {
            @Override
            public void onSuccess(OrderRequest checkOutResult) {
                BizPayLauncher.create(activity)
                        .setOrderId(orderId)
                        .setPayResultCode(payResultCode)
                        .setShopId(getRestaurantId())
                        .setOrderList(checkOutResult.getOrderBriefList())
                        .setMerchantId(checkOutResult.getMerchantId())
                        .launchHomeOrderThenPayWithCallback(new RouteRequest.DispatchListener() {
                            @Override
                            public void onDispatched() {
                                try {
                                    String encodedRedirect = URLEncoder.encode("&eleme_redirect=http://pay_cancel/", "utf-8");
                                    SchemeRouter.open(activity, resetPassScheme + encodedRedirect);
                                    activity.finish();
                                } catch (Exception e) {
                                    // Errors while opening the scheme or finishing are logged
                                    // rather than thrown, so the dispatch listener never crashes.
                                    Crashlytics.logException(new RuntimeException("finish occur exception when open reset h5", e));
                                }
                            }
                        });
            }

            @Override
            public void onFailure(String message) {
                launchOrderDetail(orderId, 0);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * payResultCode is 1 on the success path and 0 on every other path that reaches here.
     */
    private void launchOrderDetail(String orderId, int payResultCode) {
        if (expireCountDownTimer != null) {
            expireCountDownTimer.cancel();
        }

        BizPayLauncher.create(activity).setShopId(getRestaurantId()).setOrderId(orderId).setPayResultCode(payResultCode).launchHomeThenOrder();
        // finish() is guarded so that a failure after navigation is only logged.
        try {
            activity.finish();
        } catch (Exception e) {
            Crashlytics.logException(new RuntimeException("activity finish occur exception when launchOrderDetail", e));
        }
    }

    private void launchCashierPay(String orderId, String merchantId, List<OrderBrief> orderBriefList) {
        if (expireCountDownTimer != null) {
            expireCountDownTimer.cancel();
        }

        // Unlike prepay, this does not fetch anything; it relies on the merchant id and briefs
        // already loaded by the caller.
        BizPayLauncher.create(activity).setShopId(getRestaurantId()).setOrderId(orderId).setOrderList(orderBriefList).setMerchantId(merchantId).launchHomeOrderThenPay();
        try {
            activity.finish();
        } catch (Exception e) {
            Crashlytics.logException(new RuntimeException("activity finish occur exception when launchCashierPay", e));
        }
    }

    /**
     * If a third-party payment is pending when the activity resumes, the helper waits 3000 ms. For
     * example, a callback that arrives one second after return clears the flag, and the delayed
     * check does nothing. If no callback has come by then and the activity is still active, the
     * user is offered to continue at the cashier desk.
     */
    public void handleActivityOnResume(View decorView) {
        isActivityActive = true;
        if (!waitForThirdParty) {
            return;
        }

        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!waitForThirdParty || !isActivityActive) {
                    return;
                }

                // With no status dialog there is nothing to acknowledge, so it goes straight to
                // the cashier desk.
                if (payStatusToastDialog == null) {
                    prepay(orderId);
                } else {
                    payStatusToastDialog.showStatusWithCallback(3, "继续支付", new PayStatusToastDialog.PayResultListener() {
                        @Override
                        public void onResult() {
                            prepay(orderId);
                        }
                    });
                }

            }
        }, 3000L);
    }

    public void handleActivityOnPause() {
        isActivityActive = false;
    }

    /**
     * The restaurant id from the checkout info takes priority; the value set through
     * setRestaurantId is only a fallback. If both are empty, a log line is written and the empty
     * or null field is returned.
     */
    public String getRestaurantId() {
        if (StringUtils2.isNotEmpty(CheckoutManager.getInstance().getCheckoutInfo().getRestaurantId())) {
            return CheckoutManager.getInstance().getCheckoutInfo().getRestaurantId();
        }
        if (StringUtils2.isEmpty(restaurantId)) {
            CheckoutEventUtils.log("DirectPayHelper2", "getRestaurantId is empty");
        }
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }
}
