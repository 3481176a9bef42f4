/*
 * Runs a payment screen for one order: it is built from a JSON-serialized order-brief request,
 * wires five UI controllers to the inflated layout, and relays payment callbacks from PayManager
 * and PayManager2 to optional host listeners or to an activity that implements the same interface.
 * The fragment parses the entry in onCreate, builds the controllers in onCreateView, and then
 * either rebinds a saved order or resets the managers and reports that there is no order. A
 * successful order query sets an absolute deadline and starts the timeout countdown. Confirming
 * hands the selected pay requests to PayManager2, and later callbacks restore the confirm button
 * and notify the host. The fields deadline, orderResult and payEntry are shared across these steps
 * and saved with the instance state, and onResume and onPause attach and detach the fragment from
 * PayManager.
 */
package me.ele.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.List;

import me.ele.R;
import me.ele.naivetoast.NaiveToast;
import me.ele.pay.PayCallback;
import me.ele.pay.PayManager;
import me.ele.pay.PayManager2;
import me.ele.pay.api2.AmountUtils;
import me.ele.pay.api2.GsonProvider;
import me.ele.pay.model.OrderBriefRequest;
import me.ele.pay.model.PayBizCommonError;
import me.ele.pay.model.PayFailure;
import me.ele.pay.model.PayInfo;
import me.ele.pay.model.PayMethod;
import me.ele.pay.model.PayOrder;
import me.ele.pay.model.PayRequest2;
import me.ele.pay.model.PasswordIncorrectMessage;
import me.ele.pay.model.PaymentOption;
import me.ele.pay.order.OrderResponse;
import me.ele.pay.ui.controller.ConfirmButtonController;
import me.ele.pay.ui.controller.ConfirmButtonController.ConfirmListener;
import me.ele.pay.ui.controller.OrderNameController;
import me.ele.pay.ui.controller.PayBannerController;
import me.ele.pay.ui.controller.ThirdPartyPayController;
import me.ele.pay.ui.controller.ThirdPartyPayController.OnPayMethodChangeListener;
import me.ele.pay.ui.controller.TimeoutController;
import me.ele.pay.ui.util.CountdownTimer;
import me.ele.pay.ui.view.ErrorDialogFragment;
import me.ele.pay.ui.view.PasswordFreezedDialogFragment;
import me.ele.pay.ui.view.PasswordIncorrectDialogFragment;
import me.ele.pay.ui.view.SetPasswordDialogFragment;

import static me.ele.pay.api2.TimeUtils2.monotonicMillis;
import static me.ele.pay.thirdparty.DefaultThirdPartyPayer.getInstance;
import static me.ele.pay.ui.controller.ConfirmButtonController.ButtonState.DISABLED;
import static me.ele.pay.ui.controller.ConfirmButtonController.ButtonState.PAYING;
import static me.ele.pay.ui.controller.ConfirmButtonController.ButtonState.READY;

public class PayFragment extends Fragment implements PayCallback, ConfirmListener, OnPayMethodChangeListener {
    /**
     * Stores the entry as JSON in the arguments under "pay_entry", so it survives recreation;
     * onCreate reads it back only when there is no saved state.
     */
    public static PayFragment newInstance(OrderBriefRequest payEntry) {
        final PayFragment fragment = new PayFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("pay_entry", gson.toJson(payEntry));
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setMethodsListener(MethodsListener listener) {
        this.methodsListener = listener;
    }

    /**
     * The agreement listener becomes the progress-dialog host, which showProgressDialog and
     * hideProgressDialog try before falling back to the activity.
     */
    public void setAgreementListener(AgreementListener listener) {
        this.progressDialogHost = listener;
    }

    public void setResultListener(PayResultListener listener) {
        this.resultListener = listener;
    }

    public void setQueryListener(QueryListener listener) {
        this.queryListener = listener;
    }

    public void setTransactListener(TransactListener listener) {
        this.transactListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the entry comes from the arguments. On recreation only the deadline is
        // read here; payEntry is restored later in restoreState from KEY_PAY_ENTRY.
        if (savedInstanceState == null) {
            PayFragment.this.payEntry = gson.fromJson(getArguments().getString("pay_entry"), OrderBriefRequest.class);
            assert (payEntry != null);
        } else {
            deadline = savedInstanceState.getLong(KEY_TIME);
        }
        // A fresh timer is made on every creation; startCountdown and startPasswordCountdown add
        // countdowns to it later.
        countdownTimer = new CountdownTimer();

        assert (payEntry != null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The deadline is an absolute monotonic time, so a restored countdown continues from where
        // it was instead of restarting.
        outState.putLong(KEY_TIME, deadline);

        outState.putString(KEY_PAY_ENTRY, gson.toJson(payEntry));
        outState.putString(KEY_ORDER_RESULT, gson.toJson(orderResult));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_pay, container, false);

        payInfoController = new PayBannerController(view);
        countdownController = new TimeoutController(getActivity(), view);
        orderInfoController = new OrderNameController(getActivity(), view);
        payButtonController = new ConfirmButtonController(getActivity(), view);

        // The pay-method controller receives payEntry at construction, so payEntry must already be
        // set when the view is created.
        paymentMethodController = new ThirdPartyPayController(getActivity(), view, payEntry);
        // Both listeners are set before restoreState, because the restore path calls
        // updatePayButton and binds the pay-method controller.
        payButtonController.setListener(this);
        paymentMethodController.setListener(this);

        // Runs only after every controller exists, because both branches of restoreState use them.
        restoreState(savedInstanceState);

        return view;
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            orderResult = gson.fromJson(savedInstanceState.getString(KEY_ORDER_RESULT), OrderResponse.class);
            payEntry = gson.fromJson(savedInstanceState.getString(KEY_PAY_ENTRY), OrderBriefRequest.class);

            // Both the saved order and the saved entry must parse to non-null values; otherwise
            // the reset path below runs.
            if (orderResult != null && payEntry != null) {
                // Re-registers the entry and the order with the PayManager2 singleton before
                // rebinding each controller from the saved order.
                payManager = PayManager2.getInstance();
                payManager.addObserver(payEntry);
                payManager.addPayEvent(orderResult);

                payInfoController.updateBanner(orderResult);
                orderInfoController.bindPayOrder(orderResult);
                paymentMethodController.setUserInfo(payEntry);
                paymentMethodController.bind(orderResult);
                updatePayButton();
                // Resumes the timeout countdown against the deadline read in onCreate, then the
                // password-lock countdown if PayManager2 still holds an expiry.
                startCountdown();

                startPasswordCountdown();

                return;
            }
        }

        // Reset path: clears PayManager and the third-party payer's parameters, then registers the
        // entry and resets PayManager2.
        PayManager.reset();
        getInstance().setPayParam(null);
        payManager.addObserver(payEntry);
        payManager.reset();

        // Tells the host that no order is bound yet.
        if (queryListener != null) {
            queryListener.onNoOrder();
        }
    }

    @Override
    public void onChanged(ThirdPartyPayController controller) {
        updatePayButton();
    }

    private void updatePayButton() {
        // The button is READY only when at least one payment option is selected; an empty
        // selection leaves it DISABLED.
        payButtonController.updateState(paymentMethodController.getSelectedPayMethods2().isEmpty() ? DISABLED : READY);
    }

    @Override
    public void onConfirm() {
        List<PayRequest2> requests2 = paymentMethodController.getSelectedPayTypes();

        // With no requests selected, a toast is shown and neither the button nor the managers
        // change.
        if (requests2.isEmpty()) {
            NaiveToast.makeText(getActivity(), "请选择支付方式", 1500).cancel();
        } else {
            // Selections are reported and passed to the methods listener before payment starts, so
            // the host learns the choice even if payment later fails.
            paymentMethodController.reportSelectedPayTypes();

            final List<PaymentOption> methods2 = paymentMethodController.getSelectedPayMethods2();
            notifyMethodsSelected(methods2);

            final boolean hasOnline = paymentMethodController.hasSelectedOnline();
            // Kept for onPasswordLocked, which reads the title of this method when building its
            // dialog.
            selectedMethod = paymentMethodController.getSelectedOnlineMethod();

            // The button stays in PAYING until a callback such as onSucceed, onFailed, onCancelled
            // or onTransactCancelled calls updatePayButton.
            showPaying();

            if (hasOnline) {
                // Selections that include an online method are added as orders; otherwise the
                // transact listener is told that payment has started before the requests are
                // removed.
                payManager.addOrders(requests2);
            } else {
                if (transactListener != null) {
                    transactListener.onPayStart();
                }
                payManager.removeOrders(requests2);
            }
        }
    }

    public void showPaying() {
        payButtonController.updateState(PAYING);
    }

    private void startCountdown() {
        // While remaining is above zero the countdown is shown. At zero or below, the text is
        // reset, the button is disabled, and a timeout dialog is shown whose listener is
        // resultListener.
        countdownTimer.addCountdown(deadline, new CountdownTimer.CountdownListener() {
            @Override
            public void onCountdown(long delta, long remaining) {
                if (remaining > 0) {
                    countdownController.showCountdown(remaining);
                } else {
                    countdownController.resetTimeoutText();
                    payButtonController.updateState(DISABLED);

                    ErrorDialogFragment.newInstance("订单超时", "订单已超时，请重新下单。")
                            .setListener(resultListener)
                            .show(getFragmentManager(), "timeout");
                }
            }
        });
    }

    @Override
    public void showProgressDialog() {
        // Tries the registered host first, then the activity if it implements AgreementListener;
        // if neither is available, nothing happens. The hide, methods and result notifiers below
        // use the same fallback.
        if (progressDialogHost != null) {
            progressDialogHost.showLoading();
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof AgreementListener) {
                ((AgreementListener) activity).showLoading();
            }
        }
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialogHost != null) {
            progressDialogHost.hideLoading();
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof AgreementListener) {
                ((AgreementListener) activity).hideLoading();
            }
        }
    }

    private void notifyMethodsSelected(List<PaymentOption> methods2) {
        if (methodsListener != null) {
            methodsListener.onMethodsChanged(methods2);
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof MethodsListener) {
                ((MethodsListener) activity).onMethodsChanged(methods2);
            }
        }
    }

    @Override
    public void onSucceed(final PayMethod method) {
        // The countdown timer is stopped before the button is updated and success is reported.
        countdownTimer.stop();
        updatePayButton();
        notifySucceeded(method);
    }

    @Override
    public void onCancelled() {
        updatePayButton();
        // A cancellation is reported through onPayFailed with the fixed code "10004" and its
        // message, not through onPayCancelled.
        notifyFailed("10004", "用户取消");
    }

    @Override
    public void onFailed(PayFailure failure) {
        updatePayButton();
        notifyFailed(failure.getCode(), failure.getMessage());
    }

    @Override
    public void onTransactCancelled() {
        // A cancelled transaction only restores the button; no listener is notified.
        updatePayButton();
    }

    private void notifySucceeded(PayMethod method) {
        if (resultListener != null) {
            resultListener.onSucceeded(method);
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof PayResultListener) {
                ((PayResultListener) activity).onSucceeded(method);
            }
        }
    }

    private void notifyFailed(String code, String message) {
        if (resultListener != null) {
            resultListener.onPayFailed(code, message);
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof PayResultListener) {
                ((PayResultListener) activity).onPayFailed(code, message);
            }
        }
    }

    @Override
    public void toSetPassword(String resetUrl) {
        // The button is restored first, because the set-password dialog ends the current attempt.
        updatePayButton();

        SetPasswordDialogFragment.newInstance(resetUrl).show(getFragmentManager(), "setPassword");
    }

    @Override
    public void wontSetPassword() {
        // Declining to set a password reloads the pay methods so the controller's list reflects
        // the refusal.
        paymentMethodController.refreshPayMethods();
    }

    @Override
    public void enterPassword(String resetUrl) {
        // This reads orderResult, so an order must already be bound. The amount is converted from
        // fen to yuan, the fourth argument is true unless the order allows partial pay, payManager
        // receives the dialog's result, and transactListener receives the transaction outcome.
        ConfirmPasswordFragment.newInstance(
                paymentMethodController.getSelectedOnlineId(),
                AmountUtils.fenToYuan(orderResult.getAmount()),
                deadline,
                !orderResult.isPartialPay(),
                resetUrl)
                .setDialogCallback(payManager)
                .setResultListener(transactListener)
                .show(getFragmentManager(), "confirmPassword");
    }

    @Override
    public void resetPassword(String url) {
        updatePayButton();
        // Clearing the expiry makes startPasswordCountdown return early until PayManager2 is given
        // a new expiry.
        PayManager2.clearExpireTime();

        startActivity(new Intent("me.ele.intent.action.WEB").putExtra("url", url));
    }

    @Override
    public void wontResetPassword() {
        // If the user declines to reset, the lock countdown resumes from PayManager2's stored
        // expiry.
        startPasswordCountdown();
    }

    @Override
    public void retryPassword(PasswordIncorrectMessage incorrectMessage) {
        // Shows the message and reset link carried by the incorrect-password result.
        PasswordIncorrectDialogFragment.newInstance(incorrectMessage.getMessage(), incorrectMessage.getResetLink())
                .show(getFragmentManager(), "passwordIncorrect");
    }

    private void startPasswordCountdown() {
        // With no expiry set, nothing is locked. An expiry of exactly zero locks once with zero
        // and adds no countdown.
        if (!PayManager2.hasExpireTimeSet()) {
            return;
        }

        if (PayManager2.getExpireTime() == 0) {
            paymentMethodController.lockAfterPay(0);
            return;
        }

        countdownTimer.addCountdown(PayManager2.getExpireTime(), new CountdownTimer.CountdownListener() {
            @Override
            public void onCountdown(long delta, long remaining) {
                // Each tick keeps the methods locked with the remaining time while it is not
                // negative and the expiry is still set. Once either check fails, for example after
                // resetPassword clears the expiry, the methods are unlocked.
                if (remaining >= 0 && PayManager2.hasExpireTimeSet()) {
                    paymentMethodController.lockAfterPay(remaining);
                } else {
                    paymentMethodController.unlockPayMethods();
                }
            }
        });
    }

    @Override
    public void commonPayBizError(PayBizCommonError error) {
    }

    @Override
    public void onPasswordLocked(PasswordIncorrectMessage message) {
        // Relies on selectedMethod set in onConfirm, so a lock is expected only after a confirmed
        // online payment.
        PasswordFreezedDialogFragment.newInstance(
                selectedMethod.getPayCodeTitle(),
                message.getMessage(),
                message.getResetLink(),
                message.isLeave())
                .setListener(resultListener)
                .show(getFragmentManager(), "passwordFrozen");
    }

    @Override
    public void onResume() {
        super.onResume();
        payInfoController.resumeAutoScroll();
        // Registers this fragment as the callback for PayManager while it is resumed; onPause
        // passes null for both arguments.
        PayManager.init(getActivity(), PayFragment.this);
        // Ticking on resume and cancelling on pause limit timer updates to the time the fragment
        // is resumed.
        countdownTimer.tick();
    }

    @Override
    public void onPause() {
        super.onPause();
        payInfoController.pauseAutoScroll();
        PayManager.init((Activity) null, null);
        countdownTimer.cancel();
    }

    @Override
    public void onQueryOrderSucceed(PayOrder result) {
        orderResult = result;
        // Example: if monotonicMillis returns 1,000,000 and the remaining time is 900,000, the
        // deadline is 1,900,000. Because that value is saved, a recreated fragment counts down
        // against the same clock.
        deadline = monotonicMillis() + orderResult.getRemainingTime();

        payInfoController.updateBanner(orderResult);
        paymentMethodController.bind(orderResult);
        orderInfoController.bindPayOrder(orderResult);
        // The progress dialog is hidden only after every controller is bound, so the screen is
        // complete when it appears.
        hideProgressDialog();
        startCountdown();

        if (queryListener != null) {
            queryListener.onQuerySucceeded(orderResult);
        }
    }

    @Override
    public void onQueryOrderFailed(PayFailure failure) {
        // A failed query ends the screen: the timer stops, the timeout text resets, the button is
        // disabled, an error dialog is shown, and the query listener is told.
        countdownTimer.stop();
        countdownController.resetTimeout();
        payButtonController.updateState(DISABLED);

        ErrorDialogFragment.newInstance("支付失败", failure.getMessage())
                .setListener(resultListener)
                .show(getFragmentManager(), "queryOrderError");

        if (queryListener != null) {
            queryListener.onQueryFailed(failure.getCode(), failure.getMessage());
        }
    }

    @Override
    public void onTransactSucceed(final PayInfo[] payInfos) {
        // Transaction results are passed only to transactListener, if set; the UI is not changed
        // here.
        if (transactListener != null) {
            transactListener.onTransactSucceeded();
        }
    }

    @Override
    public void onTransactFailure(PayFailure failure) {
        if (transactListener != null) {
            transactListener.onTransactFailed(failure.getCode(), failure.getMessage());
        }
    }

    /**
     * Keys for the saved instance state; the arguments use the separate key "pay_entry".
     */
    private static final String KEY_ORDER_RESULT = "orderResult";
    private static final String KEY_PAY_ENTRY = "payEntry";
    private static final String KEY_TIME = "time";

    /**
     * One shared Gson serializes the entry in the arguments and the entry and order in the saved
     * state.
     */
    private static Gson gson = GsonProvider.get();

    /**
     * Taken from the singleton when the fragment is constructed; restoreState assigns the same
     * getter again before use.
     */
    private PayManager2 payManager = PayManager2.getInstance();
    private PayBannerController payInfoController;
    private CountdownTimer countdownTimer;
    private TimeoutController countdownController;
    private OrderNameController orderInfoController;
    private ConfirmButtonController payButtonController;
    private ThirdPartyPayController paymentMethodController;

    private AgreementListener progressDialogHost;
    private MethodsListener methodsListener;
    private PayResultListener resultListener;
    private QueryListener queryListener;
    private TransactListener transactListener;

    /**
     * Stays null until an order query succeeds or a saved order is restored.
     */
    protected PayOrder orderResult;
    private OrderBriefRequest payEntry;

    private PaymentOption selectedMethod;
    /**
     * An absolute monotonic time in milliseconds, set from the query result and carried across
     * recreation.
     */
    private long deadline;

    /**
     * onNoOrder comes from the reset path of restoreState; the other two methods come from the
     * order-query callbacks.
     */
    public interface QueryListener {
        void onNoOrder();

        void onQuerySucceeded(PayOrder order);

        void onQueryFailed(String code, String message);
    }

    /**
     * onPayStart fires only for confirmations without an online method; the listener is also
     * passed to the password-confirmation dialog.
     */
    public interface TransactListener {
        void onPayStart();

        void onTransactSucceeded();

        void onTransactFailed(String code, String message);
    }

    /**
     * Used directly when set, otherwise through an activity that implements it; it is also given
     * to the timeout, error and frozen-password dialogs.
     */
    public interface PayResultListener {
        void onSucceeded(PayMethod method);

        void onPayFailed(String code, String message);

        void onPayCancelled();
    }

    /**
     * Receives the selected options on every confirm that has at least one selected request.
     */
    public interface MethodsListener {
        void onMethodsChanged(List<PaymentOption> methods);
    }
}
