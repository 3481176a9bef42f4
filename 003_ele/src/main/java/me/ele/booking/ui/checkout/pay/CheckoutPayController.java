/*
 * Drives the payment step after an order is placed. `handlePayOrder` reads a validation response
 * and takes one of four routes: go straight to the result screen, submit a direct payment, ask for
 * a balance password, or load cashier-desk data. Each route ends in `launchOrderDetail`,
 * `launchCashierPay` or `openResetPasswordSite`, which cancel the shared `CheckoutTimeoutTask`,
 * start `PayResultNavigator` and finish the activity. `setCheckoutInfo` has to run before
 * `handlePayOrder`, because `selectedPayMethod` and `checkoutInfo` are read there and in every
 * navigation method. Later status messages go through the `payStatusDialog` made by
 * `showPayStatusDialog`, while `payInProgress` and `visible` let `onViewShown` spot a third-party
 * payment that never reported back.
 */
package me.ele.booking.ui.checkout.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ApiCallback;
import me.ele.ApiError2;
import me.ele.CollectionUtils;
import me.ele.DialogUtils;
import me.ele.FilterMembersInjectorFactory;
import me.ele.OrderActionService;
import me.ele.PasswordUtils;
import me.ele.PayCallback;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.ThirdPartyChannel;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UrlRouter3;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.booking.PaymentShardHelper;
import me.ele.booking.R;
import me.ele.booking.biz.PayResultNavigator;
import me.ele.booking.biz.api.PayApi;
import me.ele.booking.biz.biz.BookingService;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.PayMethod;
import me.ele.booking.biz.model.PaymentValidation;
import me.ele.booking.ui.checkout.CheckoutTimeoutTask;
import me.ele.booking.ui.checkout.dialog.InputPasswordDialog;
import me.ele.booking.ui.checkout.dialog.PayStatusToastDialog;
import me.ele.pay.thirdparty.ThirdPartyApi;
import me.ele.service.booking.model.CashierOrderInfo;
import me.ele.service.booking.model.OrderBrief;

public class CheckoutPayController {

    /**
     * Used to build every dialog and navigator, and finished once the flow hands off to another
     * screen.
     */
    private Activity activity;

    /**
     * Filled by `ViewInjector.inject` in the constructor; used only by `fetchCartOrder` to load
     * cashier-desk data.
     */
    @Inject
    protected OrderActionService cartService;
    /**
     * Supplies the user id for the cashier-desk query.
     */
    @Inject
    protected UserService userManager;
    /**
     * Carries the direct payment request built in `requestPay`.
     */
    @Inject
    protected BookingService payService;

    /**
     * Created for each online payment from the server's remind seconds and never created for
     * offline orders, so every navigation method null-checks it before cancelling.
     */
    private CheckoutTimeoutTask countdownTimer;
    /**
     * Shared by all status messages; `onViewShown` is the only reader that checks it for null.
     */
    private PayStatusToastDialog payStatusDialog;
    /**
     * Kept across password retries so that a dialog still showing gets the new error instead of
     * being rebuilt; dismissed before any other dialog or final result is shown.
     */
    private InputPasswordDialog passwordDialog;

    /**
     * Taken from `checkoutInfo`; its pay code and channel form the direct-pay body.
     */
    private PayMethod selectedPayMethod;
    /**
     * Stored so that the delayed check in `onViewShown` can still navigate for this order.
     */
    private String orderId;
    private CheckoutInfo checkoutInfo;
    /**
     * Set only after a third-party `api.pay` call returns, and cleared by every `PayCallback`
     * outcome, so it is true only while that payment has not reported back.
     */
    private boolean payInProgress = false;
    /**
     * Tracks whether the view is shown, so that a delayed check scheduled earlier does nothing
     * once the view is hidden again.
     */
    private boolean visible = false;

    public CheckoutPayController(Activity activity) {
        this.activity = activity;
        // Must run before any service field is read, since all three are null until injected.
        ViewInjector.inject(this);
    }

    /**
     * Must be called before `handlePayOrder`; it also fixes which pay method is used for the whole
     * flow.
     */
    public void setCheckoutInfo(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
        this.selectedPayMethod = checkoutInfo.getSelectedPayMethod();
    }

    /**
     * Builds a new dialog on each call and replaces the reference, so later status updates go to
     * the newest dialog; status 1 with no callback just shows the pending state.
     */
    public void showPayStatusDialog() {
        payStatusDialog = new PayStatusToastDialog(activity);
        payStatusDialog.showStatus(selectedPayMethod, 1, null);
    }

    public void dismissPayStatusDialog() {
        DialogUtils.dismiss(payStatusDialog);
    }

    /**
     * Example: a next step of `BALANCE_PAY` with result code "001709" makes
     * `handleBalancePayResult` show the set-password dialog and return true, so no password prompt
     * opens. An empty code returns false instead, and `promptPassword` opens the input with error
     * type -1.
     */
    public void handlePayOrder(PaymentValidation response) {
        final String orderId = response.getOrderId();
        this.orderId = orderId;
        // Offline payment skips the shard, the timer and any request, and goes straight to the
        // result screen with status 1.
        if (selectedPayMethod.isOfflinePay()) {
            launchOrderDetail(orderId, 1);
        } else {
            // Runs before the timer and any payment call, so every online route has the order id
            // applied through `PaymentShardHelper`.
            PaymentShardHelper.applyShard(FilterMembersInjectorFactory.builder().orderId(orderId).build());
            PaymentValidation.NextStep nextStep = response.getNextStep();
            // The timer starts with no listener; `promptPassword` attaches a password dialog to it
            // later if one is needed.
            countdownTimer = new CheckoutTimeoutTask(response.getPayRemindSeconds(), null);
            countdownTimer.start();
            if (nextStep == PaymentValidation.NextStep.DIRECT_PAY) {
                requestPay(orderId, (String) null);
            } else if (nextStep == PaymentValidation.NextStep.BALANCE_PAY
                    || nextStep == PaymentValidation.NextStep.GIFT_CARD_PAY) {
                // Hides the pending status so that the password dialog or account dialog is the
                // only one on screen.
                dismissPayStatusDialog();
                if (!handleBalancePayResult(orderId, response)) {
                    // Error type -1 is not 0, so `promptPassword` opens the input instead of the
                    // locked-account dialog.
                    promptPassword(orderId, response.getPasswordToken(),
                            -1, response.getResetPassScheme());
                }
            } else if (nextStep == PaymentValidation.NextStep.CASHIER_DESK) {
                fetchCartOrder(orderId);
            } else {
                // Any other next step, including null (the `==` checks all fail), ends at the
                // result screen with status 0.
                launchOrderDetail(orderId, 0);
            }
        }
    }


    /**
     * `password` is null for a direct payment and the encrypted input on password retries. Success
     * goes to `handlePayResponse`. Failure closes any password dialog, shows the failure message,
     * then navigates with status 0.
     */
    private void requestPay(final String orderId, String password) {
        ApiCallback<PayApi.DirectPayResult> payCallback =
                new ApiCallback<PayApi.DirectPayResult>() {
                    @Override
                    protected void onSuccess(PayApi.DirectPayResult result) {
                        super.onSuccess(result);
                        handlePayResponse(orderId, result);
                    }

                    @Override
                    protected void onFailure(ApiError2 apiError) {
                        super.onFailure(apiError);
                        if (passwordDialog != null) {
                            DialogUtils.dismiss(passwordDialog);
                        }
                        payStatusDialog.showStatus(3, ResourceUtils.getString(R.string.bk_pay_fail),
                                new PayStatusToastDialog.PayStatusCallback() {
                                    @Override
                                    public void onFinished() {
                                        launchOrderDetail(orderId, 0);
                                    }
                                });
                    }
                };

        PayApi.DirectPayBody body =
                new PayApi.DirectPayBody(selectedPayMethod.getPayCode(), selectedPayMethod.getPayChannel(), password);
        // The body carries the method's pay code, its channel and the password, which may be null.
        payService.queryDiscount(orderId, body, payCallback);
    }

    /**
     * Success closes the password dialog and reuses the same success callback that third-party
     * payments use. A failure whose ext holds a known code is handled by `handleKnownPayError`.
     * Otherwise the result's next step picks between cashier desk, third-party payment and the
     * result screen. Example: no success, ext error code "001710" → the password prompt reopens
     * with the server's error type, and nothing else here runs.
     */
    private void handlePayResponse(final String orderId, PayApi.DirectPayResult result) {
        final PayCallback payCallback = createPayCallback(orderId);
        if (result.isPaySucceed()) {
            if (passwordDialog != null) {
                DialogUtils.dismiss(passwordDialog);
            }
            // An empty string is passed because the success path ignores the data argument.
            payCallback.onSuccess("");
        } else {
            PayErrorInfo ext = result.getExt();
            // Short-circuit evaluation means `handleKnownPayError`, which dereferences ext, is
            // reached only when ext is non-null.
            if (ext == null || !handleKnownPayError(orderId, result)) {
                if (passwordDialog != null) {
                    DialogUtils.dismiss(passwordDialog);
                }
                PayApi.NextStep nextStep = result.getNextStep();
                if (nextStep == PayApi.NextStep.CASHIER_DESK) {
                    fetchCartOrder(orderId);
                } else if (nextStep == PayApi.NextStep.THIRD_PAY) {
                    // The payment map is keyed by channel name; the loop below takes whichever key
                    // the map's iterator yields first, so the initial pay-code value is always
                    // replaced when the map is non-empty.
                    Map data = ext.getData();
                    if (data != null && !CollectionUtils.isEmpty(data)) {
                        ThirdPartyApi api;
                        String channel = selectedPayMethod.getPayCode();
                        for (Object key : data.keySet()) {
                            channel = key.toString();
                            break;
                        }
                        // Linear search for the enum constant whose `name()` equals the channel
                        // exactly; the comparison is case-sensitive.
                        ThirdPartyChannel[] values = ThirdPartyChannel.values();
                        int len = values.length;
                        api = null;
                        for (int i = 0; i < len; i++) {
                            ThirdPartyChannel enumChannel = values[i];
                            if (enumChannel.name().equals(channel)) {
                                api = enumChannel.getApi();
                                break;
                            }
                        }
                        // A channel name with no matching enum constant is treated as a payment
                        // failure.
                        if (api == null) {
                            payCallback.onFailure("支付失败");
                            return;
                        }
                        // The value stored under the chosen key is passed as the payment payload
                        // string; the result comes back through `payCallback`.
                        api.pay(activity, channel, null, data.get(channel).toString(), payCallback);
                        // Set after `pay` returns so that `onViewShown` can later detect a payment
                        // that never reported back.
                        payInProgress = true;
                        return;
                    }
                    // Reached when the map is null or empty.
                    payCallback.onFailure("支付失败");
                } else {
                    launchOrderDetail(orderId, 0);
                }
            }
        }
    }

    /**
     * Only called with a non-null ext. It returns true when one of three codes was handled by
     * opening a dialog, and false otherwise so that the caller falls through to its next-step
     * routing.
     */
    private boolean handleKnownPayError(String orderId, PayApi.DirectPayResult result) {
        PayErrorInfo extInfo = result.getExt();
        String errorCode = extInfo.getErrorCode();
        if (!StringUtils2.isEmpty(errorCode)) {
            switch (errorCode) {
                case "001708":
                    showAccountLockedDialog(orderId, extInfo.getResetPassScheme());
                    return true;
                case "001709":
                    showSetPasswordDialog(orderId, extInfo.getResetPassScheme());
                    return true;
                case "001710":
                    // Reopens the prompt with the server's error type; a type of 0 makes
                    // `promptPassword` show the locked-account dialog instead.
                    retryPasswordPrompt(orderId, extInfo.getPasswordToken(),
                            extInfo.getErrorType(), extInfo.getResetPassScheme());
                    return true;
            }
        }
        return false;
    }

    /**
     * Handles only two codes; "001710" is not checked here, so that code leads to the ordinary
     * password prompt.
     */
    private boolean handleBalancePayResult(String orderId, PaymentValidation paymentValidation) {
        String errorCode = paymentValidation.getBalancePayResultCode();

        if (!StringUtils2.isEmpty(errorCode)) {
            switch (errorCode) {
                case "001708":
                    showAccountLockedDialog(orderId, paymentValidation.getResetPassScheme());
                    return true;
                case "001709":
                    showSetPasswordDialog(orderId, paymentValidation.getResetPassScheme());
                    return true;
            }
        }
        return false;
    }

    /**
     * Each outcome clears `payInProgress` before showing status 3 (or 2 for success), so a pending
     * `onViewShown` check does nothing. Success ends with status 1, `onAbort` with status 0, and
     * `onFailure` with status 2 only when the message equals the exact cancel literal, otherwise
     * 0.
     */
    private PayCallback createPayCallback(final String orderId) {
        return new PayCallback() {
            @Override
            public void onSuccess(String bizSuccessData) {
                payInProgress = false;
                payStatusDialog.showStatus(selectedPayMethod, 2,
                        new PayStatusToastDialog.PayStatusCallback() {
                            @Override
                            public void onFinished() {
                                launchOrderDetail(orderId, 1);
                            }
                        });
            }

            @Override
            public void onFailure(final String errorMessage) {
                payInProgress = false;
                payStatusDialog.showStatus(3, errorMessage,
                        new PayStatusToastDialog.PayStatusCallback() {
                            @Override
                            public void onFinished() {
                                // Exact string match; any other message, including null, leads to
                                // status 0.
                                if ("用户取消".equals(errorMessage)) {
                                    launchOrderDetail(orderId, 2);
                                } else {
                                    launchOrderDetail(orderId, 0);
                                }
                            }
                        });
            }

            public void onAbort(final String errorMessage) {
                payInProgress = false;
                payStatusDialog.showStatus(3, errorMessage,
                        new PayStatusToastDialog.PayStatusCallback() {
                            @Override
                            public void onFinished() {
                                launchOrderDetail(orderId, 0);
                            }
                        });
            }
        };
    }

    /**
     * Error type 0 shows the locked-account dialog and stops. Otherwise a submit encrypts the text
     * with `passwordToken` and calls `requestPay` again, so each retry loops back through
     * `handlePayResponse`. Forgetting the password opens the reset site, and closing shows the
     * cancel message then navigates with status 2.
     */
    private void promptPassword(final String orderId, final String passwordToken, int errorType, final String setPasswordScheme) {
        if (errorType == 0) {
            showAccountLockedDialog(orderId, setPasswordScheme);
            return;
        }
        InputPasswordDialog.PasswordCallback listener = new InputPasswordDialog.PasswordCallback() {
            @Override
            public void onSubmit(String text) {
                String encryptedPassword = PasswordUtils.encrypt(text, passwordToken);
                requestPay(orderId, encryptedPassword);
            }

            @Override
            public void onCountdownFinished() {
                showOrderTimeoutDialog(orderId);
            }

            @Override
            public void onForget() {
                openResetPasswordSite(setPasswordScheme, orderId, 0);
            }

            @Override
            public void onClose() {
                payStatusDialog.showStatus(3,
                        "您已取消支付", new PayStatusToastDialog.PayStatusCallback() {
                            @Override
                            public void onFinished() {
                                launchOrderDetail(orderId, 2);
                            }
                        });
            }
        };
        // Only a newly built dialog is attached to `countdownTimer`; a dialog that is still
        // showing keeps its attachment and just receives the new error type.
        if (passwordDialog == null || !passwordDialog.isShowing()) {
            passwordDialog = new InputPasswordDialog(activity, checkoutInfo.getServerCartId(), listener);
            countdownTimer.setListener(passwordDialog);
            passwordDialog.onPasswordError(errorType, listener);
        } else {
            passwordDialog.showPasswordError(errorType, listener);
        }
    }

    /**
     * Delegates unchanged to `promptPassword`.
     */
    private void retryPasswordPrompt(final String orderId, final String passwordToken, int errorType, final String setPasswordScheme) {
        promptPassword(orderId, passwordToken, errorType, setPasswordScheme);
    }

    /**
     * Its only button navigates to the result screen with status 0.
     */
    private void showOrderTimeoutDialog(final String orderId) {
        new AlertDialog.Builder(activity)
                .setTitle("订单超时")
                .setMessage("订单已超时，请重新下单。")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        launchOrderDetail(orderId, 0);
                    }
                })
                .create().show();
    }

    /**
     * Closes any password dialog first. "Go set" opens the reset site with status 0, and "cancel
     * payment" navigates with status 2.
     */
    private void showSetPasswordDialog(final String orderId, final String setPasswordScheme) {
        if (passwordDialog != null) {
            DialogUtils.dismiss(passwordDialog);
        }
        new AlertDialog.Builder(activity)
                .setTitle("请设置支付密码")
                .setMessage("未设置支付密码无法使用账户余额支付")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        openResetPasswordSite(setPasswordScheme, orderId, 0);
                    }
                })
                .setNegativeButton("取消支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launchOrderDetail(orderId, 2);
                    }
                })
                .create().show();
    }

    /**
     * Not cancelable, so a back press cannot dismiss it and the user has to pick a button. Each
     * button records a tracking event carrying the server cart id before moving on.
     */
    private void showAccountLockedDialog(final String orderId, final String setPasswordScheme) {
        if (passwordDialog != null) {
            DialogUtils.dismiss(passwordDialog);
        }
        new AlertDialog.Builder(activity)
                .setTitle("账户余额被锁定")
                .setMessage("您的账户余额支付功能暂时被锁定\n重置密码后可立即解锁")
                .setNegativeButton("取消支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, Object> props = new HashMap<String, Object>();
                        props.put("cart_id", checkoutInfo.getServerCartId());
                        TrackUtils.track(activity, 102284, props);
                        launchOrderDetail(orderId, 2);
                    }
                })
                .setPositiveButton("去重置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, Object> props = new HashMap<String, Object>();
                        props.put("cart_id", checkoutInfo.getServerCartId());
                        TrackUtils.track(activity, 102285, props);
                        openResetPasswordSite(setPasswordScheme, orderId, 0);
                    }
                }).setCancelable(false)
                .create().show();
    }

    /**
     * On success the returned merchant id and order briefs go to the cashier screen; on failure
     * the result screen opens with status 0. `onFinish` does nothing.
     */
    private void fetchCartOrder(final String orderId) {
        cartService.queryCartOrder(userManager.getUserId(), orderId, new OrderActionService.CartOrderCallback() {
            @Override
            public void onSuccess(CashierOrderInfo result) {
                launchCashierPay(orderId, result.getMerchantId(), result.getOrderBriefList());
            }

            @Override
            public void onFailure(String error) {
                launchOrderDetail(orderId, 0);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * `status` goes to the navigator. The router callback then opens `scheme` with an encoded
     * redirect appended and finishes the activity, and any exception there is logged to
     * Crashlytics rather than rethrown.
     */
    private void openResetPasswordSite(final String scheme, String oid, int status) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        PayResultNavigator.builder(activity)
                .orderId(oid)
                .shopId(checkoutInfo.getShopId())
                .status(status)
                .start(new UrlRouter.UrlRouterCallback() {
                    @Override
                    public void onAction() {
                        try {
                            // Encoding turns "&" into "%26", "=" into "%3D", ":" into "%3A" and
                            // "/" into "%2F", so the whole redirect is appended as one encoded
                            // value. The try also covers the checked encoding exception.
                            String redirect = URLEncoder.encode("&eleme_redirect=http://pay_cancel/", "utf-8");
                            UrlRouter3.open(activity, scheme + redirect);
                            activity.finish();
                        } catch (Exception e) {
                            Crashlytics.logException(new RuntimeException("activity finish occur exception when openResetPwdSite",
                                    e));
                        }
                    }
                });
    }

    /**
     * Cancels the timer so that it cannot fire after leaving, starts the result screen, then
     * finishes this activity; a failing `finish` is logged and not rethrown.
     */
    private void launchOrderDetail(final String orderId, int status) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        PayResultNavigator.builder(activity)
                .shopId(checkoutInfo.getShopId())
                .orderId(orderId)
                .status(status)
                .start();
        try {
            activity.finish();
        } catch (Exception e) {
            Crashlytics.logException(new RuntimeException("activity finish occur exception when launchOrderDetail", e));
        }
    }

    /**
     * Same hand-off as `launchOrderDetail`, but opens the cashier screen with the merchant id and
     * order briefs.
     */
    private void launchCashierPay(final String orderId, String merchantId, List<OrderBrief> orderBriefList) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        PayResultNavigator.builder(activity)
                .shopId(checkoutInfo.getShopId())
                .orderId(orderId)
                .foods(orderBriefList)
                .merchantId(merchantId)
                .startCashierPay();
        try {
            activity.finish();
        } catch (Exception e) {
            Crashlytics.logException(new RuntimeException("activity finish occur exception when launchCashierPay", e));
        }
    }

    /**
     * The listener waits until `scrollY` reaches 0, then 50 ms later expands the app bar and
     * removes itself. The three scroll calls that follow move the list toward the top.
     */
    public void scrollCheckoutToTop(View view) {
        final AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        final NestedScrollView checkoutContainer = (NestedScrollView) view.findViewById(R.id.checkout_container);
        //hack方法，保证滚动列表到顶部的过程中打开appbarlayout
        checkoutContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(final NestedScrollView v, int scrollX, final int scrollY,
                    int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    v.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            appBarLayout.setExpanded(true);
                            checkoutContainer.setOnScrollChangeListener(null);
                        }
                    }, 50);
                }
            }
        });
        checkoutContainer.scrollTo(0, 0);
        checkoutContainer.fullScroll(NestedScrollView.FOCUS_UP);
        checkoutContainer.smoothScrollTo(0, 0);
    }

    /**
     * When a third-party payment is still pending as the view comes back, it waits 3000 ms. This
     * gives the payment callback time to clear `payInProgress`. If the payment is still pending
     * and the view still shown, it is treated as cancelled: status 2, shown through the status
     * dialog when one exists.
     */
    public void onViewShown(View view) {
        visible = true;
        if (payInProgress) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (payInProgress && visible) {
                        if (payStatusDialog == null) {
                            launchOrderDetail(orderId, 2);
                        } else {
                            payStatusDialog.showStatus(3,
                                    "用户取消", new PayStatusToastDialog.PayStatusCallback() {
                                        @Override
                                        public void onFinished() {
                                            launchOrderDetail(orderId, 2);
                                        }
                                    });
                        }
                    }
                }
            }, 3000);
        }
    }

    /**
     * A delayed check scheduled by `onViewShown` sees this and skips its cancel handling.
     */
    public void onViewHidden() {
        visible = false;
    }
}
