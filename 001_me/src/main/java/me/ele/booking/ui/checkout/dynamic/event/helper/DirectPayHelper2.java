/*
 * Runs the payment step after an order is placed, choosing by the order's next step between a
 * direct payment, a balance or gift-card payment guarded by a password dialog, a hand-off to the
 * cashier through prepay, or the order detail page. Callers must call setBizPayMethod and
 * showPayLoading before pay, because selectMethod and payStatusToastDialog are read in the payment
 * callbacks without being created there. Each exit path (launchOrderDetail, launchCashierPay,
 * openResetPasswordH5) calls b() on expireCountDownTimer, and launchOrderDetail, launchCashierPay
 * and a dispatched reset page then finish the activity. A third-party payment sets
 * waitForThirdParty, and the resume and pause hooks use it to fall back to prepay when no callback
 * has arrived.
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
import me.ele.base.BaseApplication;
import me.ele.base.ab;
import me.ele.base.e_2;
import me.ele.base.http.j;
import me.ele.base.n.p;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ax;
import me.ele.base.utils.bb;
import me.ele.base.utils.bh;
import me.ele.base.utils.k;
import me.ele.base.utils.t;
import me.ele.booking.biz.api.d;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.booking.biz.model.b_2;
import me.ele.booking.biz.model.e;
import me.ele.booking.ui.checkout.dialog.PayStatusToastDialog;
import me.ele.booking.ui.checkout.dynamic.ui.dialog.InputPasswordDialog2;
import me.ele.service.account.o;
import me.ele.service.booking.c;
import me.ele.service.booking.model.m_2;
import me.ele.service.booking.model.n;

public class DirectPayHelper2 {

    /**
     * Set by pay and read by the delayed resume check, which has no order id of its own.
     */
    private String orderId;
    /**
     * 餐厅
     */
    private String restaurantId;
    /**
     * True from the moment a third-party payment is launched until one of the biz pay callbacks
     * runs; handleActivityOnResume uses it to decide whether to fall back to prepay.
     */
    private boolean waitForThirdParty = false;
    /**
     * Toggled by the resume and pause hooks so that the delayed fallback is skipped if the
     * activity has gone to the background meanwhile.
     */
    private boolean isActivityActive = false;

    /**
     * Payment method chosen by the user; its pay code and channel go into every direct-pay
     * request, and its pay code is the default third-party code.
     */
    private b_2 selectMethod;

    private Activity activity;
    private PayStatusToastDialog payStatusToastDialog;
    protected c payService;
    protected o userService;
    protected BookingBiz bookingBiz;
    private InputPasswordDialog2 inputPasswordDialog;

    /**
     * Created anew by each pay call from the order's payRemindSeconds; performPasswordDialog hands
     * new password dialogs to it, so pay must run before any password dialog is shown.
     */
    private me.ele.booking.ui.checkout.a_2 expireCountDownTimer;

    public DirectPayHelper2(Activity activity) {
        payService = BaseApplication.getInstance(c.class);
        userService = ab.a();
        bookingBiz = BaseApplication.getInstance(BookingBiz.class);

        this.activity = activity;
        e_2.a(this);
    }

    public void setBizPayMethod(b_2 bizPayMethod) {
        selectMethod = bizPayMethod;
    }

    public void showPayLoading() {
        payStatusToastDialog = new PayStatusToastDialog(activity);
        payStatusToastDialog.a(selectMethod, 1, null);
    }

    public void dismissPayLoading() {
        t.b(payStatusToastDialog);
    }

    /**
     * Stores the order id, starts the timer, then dispatches on the next step; any step other than
     * the four handled ones goes straight to order detail with result code 0.
     */
    public void pay(e orderInfo) {
        orderId = orderInfo.getOrderId();

        me.ele.booking.e.a(j.a().b(orderId).a());

        e.a_2 nextStep = orderInfo.getNextStep();

        expireCountDownTimer = new me.ele.booking.ui.checkout.a_2(orderInfo.getPayRemindSeconds(), null);
        expireCountDownTimer.c();

        if (nextStep == e.a_2.DIRECT_PAY) {
            startDirectPay(orderId, null);
        } else if (nextStep == e.a_2.BALANCE_PAY || nextStep == e.a_2.GIFT_CARD_PAY) {
            // The loading toast is removed before the balance path, which shows its own alert or
            // password dialog instead.
            dismissPayLoading();
            // If the order already carries a locked or no-password result code, the matching alert
            // has been shown and no password dialog is opened.
            boolean needReturn = handleBalancePayResultCode(orderId, orderInfo);
            if (needReturn) {
                return;
            }
            // Mode -1 is passed on the first attempt, so performPasswordDialog does not take its
            // mode 0 account-locked branch.
            performPasswordDialog(orderId, orderInfo.getPasswordToken(), -1, orderInfo.getResetPassScheme());
        } else if (nextStep == e.a_2.CASHIER_DESK) {
            prepay(orderId);
        } else {
            launchOrderDetail(orderId, 0);
        }
    }

    /**
     * Sends the direct-pay request with the selected method's code and channel; encryptedPassword
     * is null for a plain direct pay and set when retrying from the password dialog.
     */
    private void startDirectPay(final String orderId, String encryptedPassword) {
        p callback = new p<d.c>() {
            @Override
            public void onSuccess(me.ele.android.network.b_2 response, int statusCode, d.c result) {
                super.onSuccess(response, statusCode, result);
                handleDirectPayResponse(orderId, result);
            }

            @Override
            public void onFailure(me.ele.android.network.gateway.c.a_2 error) {
                super.onFailure(error);

                // On request failure the password dialog is passed to t.b before the failure
                // toast, whose animation end leads to order detail with code 0.
                if (inputPasswordDialog != null) {
                    t.b(inputPasswordDialog);
                }

                payStatusToastDialog.a(3, ax.b(R.string.bk_pay_fail), new PayStatusToastDialog.a_2() {
                    @Override
                    public void onAnimationEnd() {
                        launchOrderDetail(orderId, 0);
                    }
                });
            }
        };

        String payCode = selectMethod.getPayCode();
        String payChannel = selectMethod.getPayChannel();
        d.b_2 request = new d.b_2(payCode, payChannel, encryptedPassword);

        bookingBiz.directPay(orderId, request, callback);
    }

    /**
     * Routes a direct-pay response: when response.a() holds it reports success with result code 1,
     * otherwise it tries the balance result codes, optionally shows response.b() as a toast when
     * response.f() holds, and then follows the route from response.c().
     */
    private void handleDirectPayResponse(String orderId, d.c response) {
        me.ele.pay.b.b_2 payCallback = buildBizPayCallback(orderId);
        if (response.a()) {
            if (inputPasswordDialog != null) {
                t.b(inputPasswordDialog);
            }
            payCallback.onPaySuccess("1", "1", "");
            return;
        }

        me.ele.booking.ui.checkout.pay.a_2 payResult = response.d();

        // A handled result code (001708, 001709 or 001710) has already opened its own alert or
        // password dialog, so processing stops here and the password dialog is left to that
        // handler.
        if (payResult != null && handleBalancePayResultCode(orderId, response)) return;

        if (inputPasswordDialog != null) {
            t.b(inputPasswordDialog);
        }

        if (response.f()) {
            payStatusToastDialog.a(3, response.b());
        }

        //根据路由
        d.a_2 nextAction = response.c();
        // CASHIER_DESK 去收银台
        if (nextAction == d.a_2.CASHIER_DESK) {
            prepay(orderId);
        }
        // THIRDPAY 第三方下单
        else if (nextAction == d.a_2.THIRD_PAY) {
            // The map from payResult.a() holds third-party codes as keys and the payload to hand
            // over as values; an empty map is reported as a payment failure.
            Map map = payResult.a();
            if (map == null || k.a(map)) {
                payCallback.onPayFailure("0", "0", "支付失败");
                return;
            }
            //默认进二级收银台前的业务支付方式
            String thirdPartyCode = selectMethod.getPayCode();
            // Only the first key of the map is used; with a map like {"X": payload} the code
            // becomes "X", overriding the selected method's code.
            for (Object key : map.keySet()) {
                thirdPartyCode = key.toString();
                //只要有就去第一个的
                break;
            }

            me.ele.pay.thirdparty.e thirdPayApi = null;
            // The code is matched against the enum constant names; e.g. key "X" selects the
            // constant named X and its getApi(), and no match is reported as a failure.
            for (me.ele.pay.c.o thirdpay : me.ele.pay.c.o.values()) {
                if (thirdpay.name().equals(thirdPartyCode)) {
                    thirdPayApi = thirdpay.getApi();
                    break;
                }
            }
            if (thirdPayApi == null) {
                payCallback.onPayFailure("0", "0", "支付失败");
                return;
            }

            thirdPayApi.a(activity, thirdPartyCode, null, map.get(thirdPartyCode).toString(), payCallback);
            // Set after launching so the resume hook can tell that a third-party payment is in
            // progress.
            waitForThirdParty = true;
        }
        // 其他情况进入订单详情
        else {
            launchOrderDetail(orderId, 0);
        }
    }


    /**
     * Handles result codes from a direct-pay response: 001708 and 001709 open the locked and
     * no-password alerts, 001710 reopens the password dialog with payResult.c() as the token and
     * payResult.d() as the mode; any other code returns false so the caller continues.
     */
    private boolean handleBalancePayResultCode(String orderId, d.c response) {
        me.ele.booking.ui.checkout.pay.a_2 payResult = response.d();
        String code = payResult.b();
        if (bh.e(code)) {
            return false;
        }

        switch (code) {
            case "001708":
                alertAccountLocked(orderId, payResult.e());
                return true;
            case "001709":
                alertPasswordNotSet(orderId, payResult.e());
                return true;
            case "001710":
                alertPasswordError(orderId, payResult.c(), payResult.d(), payResult.e());
                return true;
        }
        return false;
    }

    /**
     * @return 是否已按余额支付结果码弹出提示
     */
    private boolean handleBalancePayResultCode(String orderId, e orderInfo) {
        // Only 001708 and 001709 are handled from order info; 001710 can only come back through a
        // direct-pay response.
        String balancePayResultCode = orderInfo.getBalancePayResultCode();
        if (bh.e(balancePayResultCode)) {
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
     * Builds the biz pay callback shared by direct and third-party payments; every branch clears
     * waitForThirdParty first so the resume fallback does not fire after a real result.
     */
    private me.ele.pay.b.b_2 buildBizPayCallback(final String orderId) {
        return new me.ele.pay.b.b_2() {
            @Override
            public void onPaySuccess(String paySource, String payStype, String message) {
                waitForThirdParty = false;
                payStatusToastDialog.a(selectMethod, 2, new PayStatusToastDialog.a_2() {
                    @Override
                    public void onAnimationEnd() {
                        launchOrderDetail(orderId, 1);
                    }
                });
            }

            @Override
            public void onPayFailure(String paySource, String payStype, String errorMessage) {
                waitForThirdParty = false;

                // Example: paySource "2" always shows "继续支付"; with paySource "1" and a message
                // that bh.d accepts, such as "余额不足", the text becomes "余额不足,请重新支付"; otherwise
                // errorMessage is shown as is.
                String msg = "2".equals(paySource) ? "继续支付" : (bh.d(errorMessage) ? errorMessage + ",请重新支付" : errorMessage);

                payStatusToastDialog.a(3, msg, new PayStatusToastDialog.a_2() {
                    @Override
                    public void onAnimationEnd() {
                        prepay(orderId);
                    }
                });
            }

            @Override
            public void onPayAbort(String paySource, String payStype, String message) {
                waitForThirdParty = false;

                payStatusToastDialog.a(3, "继续支付", new PayStatusToastDialog.a_2() {
                    @Override
                    public void onAnimationEnd() {
                        prepay(orderId);
                    }
                });
            }
        };
    }

    /**
     * Mode 0 means the account is locked and shows that alert instead of a password dialog; other
     * modes open or refresh the dialog.
     */
    private void performPasswordDialog(final String orderId, final String passwordToken, final int mode, final String resetPassUrl) {
        if (mode == 0) {
            alertAccountLocked(orderId, resetPassUrl);
            return;
        }

        InputPasswordDialog2.OperationCallback callback = new InputPasswordDialog2.OperationCallback() {
            @Override
            public void onPasswordTyped(String password) {
                // The typed password is combined with passwordToken through me.ele.pay.e.c.a and
                // the direct pay is sent again with the result.
                String encryptedPassword = me.ele.pay.e.c.a(password, passwordToken);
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
                payStatusToastDialog.a(3, "继续支付", new PayStatusToastDialog.a_2() {
                    @Override
                    public void onAnimationEnd() {
                        prepay(orderId);
                    }
                });
            }
        };

        // A dialog already on screen is updated in place with the new mode and callback rather
        // than stacked; only a freshly built one is registered with the timer.
        if (inputPasswordDialog == null || !inputPasswordDialog.isShowing()) {
            inputPasswordDialog = new InputPasswordDialog2(activity, me.ele.booking.ui.checkout.dynamic.b_2.a().d().getRestaurantId(), me.ele.booking.ui.checkout.dynamic.b_2.a().d().getCartId(), me.ele.booking.ui.checkout.dynamic.b_2.a().d().getBusinessType(), callback);

            expireCountDownTimer.a(inputPasswordDialog);
            inputPasswordDialog.show(mode, callback);
        } else {
            inputPasswordDialog.update(mode, callback);
        }

    }

    private void alertPasswordError(final String orderId, final String passwordToken, final int mode, final String resetPassUrl) {
        performPasswordDialog(orderId, passwordToken, mode, resetPassUrl);
    }

    /**
     * The positive button opens the reset-password page and the negative one goes to the cashier
     * through prepay.
     */
    private void alertPasswordNotSet(final String orderId, final String resetPassScheme) {
        if (inputPasswordDialog != null) {
            t.b(inputPasswordDialog);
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
     * Not cancelable, so the user must choose cancel or reset; cancel records a click with the
     * restaurant id and biz_type as business type plus one (type 0 is sent as "1") before the
     * continue-payment toast leads to prepay.
     */
    private void alertAccountLocked(final String orderId, final String resetScheme) {
        if (inputPasswordDialog != null) {
            t.b(inputPasswordDialog);
        }

        new AlertDialog.Builder(activity)
                .setTitle("账户余额被锁定")
                .setMessage("您的账户余额支付功能暂时被锁定\n重置密码后可立即解锁")
                .setNegativeButton("取消支付", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> map = new HashMap<>(3);
                        map.put("restaurant_id", me.ele.booking.ui.checkout.dynamic.b_2.a().d().getRestaurantId());
                        map.put("biz_type", String.valueOf(me.ele.booking.ui.checkout.dynamic.b_2.a().d().getBusinessType() + 1));
                        UTTrackerUtil.trackClick("button-cancelpay", map, new UTTrackerUtil.d() {
                            @Override
                            public String getSpmc() {
                                return "button-cancelpay";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });

                        payStatusToastDialog.a(3, "继续支付", new PayStatusToastDialog.a_2() {
                            @Override
                            public void onAnimationEnd() {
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
     * On success the m_2 result supplies the merchant id and order brief list for the cashier; on
     * failure the order detail page opens with code 0; onFinish does nothing.
     */
    private void prepay(final String orderId) {
        payService.a(userService.i(), orderId, new c.b_2() {

            @Override
            public void onSuccess(m_2 checkOutResult) {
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
     * Makes the same request as prepay, but on success builds the navigation with the order data
     * and, once it is dispatched, opens resetPassScheme with the URL-encoded redirect parameter
     * appended and finishes the activity.
     */
    private void openResetPasswordH5(String resetPassScheme, final String orderId, final int payResultCode) {
        if (expireCountDownTimer != null) {
            expireCountDownTimer.b();
        }

        payService.a(userService.i(), orderId, new c.b_2() {
            @Override
            public void onSuccess(m_2 checkOutResult) {
                me.ele.booking.biz.a_2.a(activity)
                        .b(orderId)
                        .a(payResultCode)
                        .a(getRestaurantId())
                        .a(checkOutResult.getOrderBriefList())
                        .c(checkOutResult.getMerchantId())
                        .b(new me.ele.o.o.b_2() {
                            @Override
                            public void onDispatched() {
                                try {
                                    String encodedRedirect = URLEncoder.encode("&eleme_redirect=http://pay_cancel/", "utf-8");
                                    bb.a(activity, resetPassScheme + encodedRedirect);
                                    activity.finish();
                                } catch (Exception e) {
                                    // A failure while opening the page or finishing is logged to
                                    // Crashlytics and not rethrown, so the activity stays open.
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
     * payResultCode is 1 only from the success callback and 0 from every other path.
     */
    private void launchOrderDetail(String orderId, int payResultCode) {
        if (expireCountDownTimer != null) {
            expireCountDownTimer.b();
        }

        me.ele.booking.biz.a_2.a(activity).a(getRestaurantId()).b(orderId).a(payResultCode).a();
        try {
            activity.finish();
        } catch (Exception e) {
            Crashlytics.logException(new RuntimeException("activity finish occur exception when launchOrderDetail", e));
        }
    }

    private void launchCashierPay(String orderId, String merchantId, List<n> orderBriefList) {
        if (expireCountDownTimer != null) {
            expireCountDownTimer.b();
        }

        me.ele.booking.biz.a_2.a(activity).a(getRestaurantId()).b(orderId).a(orderBriefList).c(merchantId).b();
        try {
            activity.finish();
        } catch (Exception e) {
            Crashlytics.logException(new RuntimeException("activity finish occur exception when launchCashierPay", e));
        }
    }

    /**
     * When a third-party payment is pending, waits 3000 ms after resume; if no callback has
     * cleared waitForThirdParty and the activity is still active, it falls back to prepay, through
     * the continue-payment toast when one exists.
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

                if (payStatusToastDialog == null) {
                    prepay(orderId);
                } else {
                    payStatusToastDialog.a(3, "继续支付", new PayStatusToastDialog.a_2() {
                        @Override
                        public void onAnimationEnd() {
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
     * Prefers the restaurant id from b_2.a().d() when bh.d accepts it, and otherwise returns the
     * field set by setRestaurantId, logging through the util class when bh.e holds for that field.
     */
    public String getRestaurantId() {
        if (bh.d(me.ele.booking.ui.checkout.dynamic.b_2.a().d().getRestaurantId())) {
            return me.ele.booking.ui.checkout.dynamic.b_2.a().d().getRestaurantId();
        }
        if (bh.e(restaurantId)) {
            me.ele.booking.ui.checkout.dynamic.util.a_2.a("DirectPayHelper2", "getRestaurantId is empty");
        }
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }
}
