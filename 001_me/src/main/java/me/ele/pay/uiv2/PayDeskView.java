/*
 * Implements a checkout view that shows an order, lets the user pick a payment method and possibly
 * a bank promotion, and starts payment through PayManager2. prepare passes this view to
 * PayManager.init as its PayCallback. It also registers the request with the PayManager2
 * singleton. onQueryOrderSucceed then renders the order and starts a deadline countdown. Selecting
 * a method records currentPayment and selectBankPromotion and enables the confirm button, and
 * confirming turns them into PayRequest2 objects. The PayCallback methods then move the button
 * between enabled and disabled, open password, lock, timeout and failure dialogs, and forward
 * outcomes to the optional business-side listeners.
 */
package me.ele.pay.uiv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.naivetoast.NaiveToast;
import me.ele.pay.PayCallback;
import me.ele.pay.PayManager;
import me.ele.pay.PayManager2;
import me.ele.pay.TrackingHelper;
import me.ele.pay.api2.AmountUtils;
import me.ele.pay.api2.PayLogger;
import me.ele.pay.api2.ResultFormatter;
import me.ele.pay.api2.TimeUtils2;
import me.ele.pay.callback.PayResultCallback;
import me.ele.pay.callback.OnConfirmListener;
import me.ele.pay.callback.PayListener;
import me.ele.pay.callback.QueryOrderListener;
import me.ele.pay.model.CampaignInfo;
import me.ele.pay.model.OrderBrief;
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
import me.ele.pay.ui.AgreementListener;
import me.ele.pay.ui.config.PennyPartnerIdConfig;
import me.ele.pay.ui.config.PennyPostRenderConfig;
import me.ele.pay.ui.controller.ConfirmButtonController;
import me.ele.pay.ui.util.CountdownTimer;
import me.ele.pay.uiv2.dialog.MessageDialogHelper;
import me.ele.pay.uiv2.dialog.PasswordLockDialog;
import me.ele.pay.uiv2.dialog.PayConfirmPasswordDialog;
import me.ele.pay.uiv2.dialog.PayPasswordIncorrectDialog;
import me.ele.pay.uiv2.dialog.PaySetPasswordDialog;

/**
 * One object is the confirm button's click listener, the PayCallback handed to PayManager.init,
 * and the method list's selection listener, so all three event streams read and write the same
 * payment fields below.
 */
public class PayDeskView extends LinearLayout implements View.OnClickListener, PayCallback, OnSelectPayMethodListener {
    /**
     * Static hook consulted at the top of each method.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "PayDeskView";
    /**
     * Set by prepare; handleTimeout and onQueryOrderFailed use it as the dialog context and fall
     * back to getContext() while it is still null.
     */
    private Activity hostActivity;
    /**
     * Null until prepare runs; handleConfirmPay, enterPassword and commonPayBizError call it
     * without a null check, so they rely on prepare having been called first.
     */
    private PayManager2 payManager;

    /**
     * Optional; showProgressDialog and hideProgressDialog do nothing while it is null.
     */
    private AgreementListener loadingCallback;

    // in biz-side
    private PayListener bizTransactListener;
    /**
     * These business-side listeners are optional; direct calls on them are guarded by null checks,
     * while bizPayResultListener and bizTransactListener are also passed as-is into dialogs.
     */
    private QueryOrderListener bizQueryOrderListener;
    private PayResultCallback bizPayResultListener;
    private OnConfirmListener bizOnConfirmListener;

    // self
    private PayOrderInfoView payOrderInfoView;
    private PayMethodListView payMethodListView;
    private TextView friendlyTipsView;
    private Button payConfirmBtn;
    /**
     * Shared by the order deadline countdown and the password-lock countdown; ticked on attach,
     * cancelled on detach, and stopped once a payment succeeds or the order query fails.
     */
    private CountdownTimer countdownTimer;

    // prepare data
    private PayOrder orderResult;
    /**
     * Null until the user selects a method, and cleared again by commonPayBizError;
     * handleConfirmPay refuses to pay while it is null, but onPasswordLocked and enterPassword
     * dereference it directly.
     */
    private PaymentOption currentPayment;
    /**
     * Optional promotion picked alongside the method; when set, confirm sends two requests, and it
     * decides whether the penny post-render disables the button.
     */
    private CampaignInfo selectBankPromotion;
    /**
     * Absolute deadline on the monotonic clock, not a duration: with monotonicMillis() at
     * 1,000,000 and a countdown of 900,000 ms it holds 1,900,000. The password dialog receives the
     * same value.
     */
    private long countDownEndTime;

    // prepare
    private OrderBriefRequest payEntry;

    public PayDeskView(Context context) {
        this(context, null);
    }

    public PayDeskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this LinearLayout and wires the children; the casts require the
     * layout to hold these ids with these view types, or construction fails before any listener is
     * set.
     */
    public PayDeskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.payv2_deskview_layout, this);
        payOrderInfoView = (PayOrderInfoView) findViewById(R.id.pay_order_info);
        payMethodListView = (PayMethodListView) findViewById(R.id.pay_method_list);
        friendlyTipsView = (TextView) findViewById(R.id.friendly_tips);
        payConfirmBtn = (Button) findViewById(R.id.pay_confirm);
        payMethodListView.setOnSelectPayMethodListener(this);
        payConfirmBtn.setOnClickListener(this);
        // Created here so onAttachedToWindow and onDetachedFromWindow always find a timer, even
        // before any countdown has been added.
        countdownTimer = new CountdownTimer();
    }

    public void setLoadingCallback(AgreementListener loadingCallback) {
        // When AndroidInstantRuntime.support accepts this method's id, the call and its arguments
        // go to ipc$dispatch and the body below is skipped; every method except the constructors
        // opens with this same check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83273")) {
            ipChange.ipc$dispatch("83273", new Object[]{this, loadingCallback});
            return;
        }
        this.loadingCallback = loadingCallback;
    }

    public void setBizTransactListener(PayListener bizTransactListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83264")) {
            ipChange.ipc$dispatch("83264", new Object[]{this, bizTransactListener});
            return;
        }
        this.bizTransactListener = bizTransactListener;
    }

    public void setBizQueryOrderListener(QueryOrderListener bizQueryOrderListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83259")) {
            ipChange.ipc$dispatch("83259", new Object[]{this, bizQueryOrderListener});
            return;
        }
        this.bizQueryOrderListener = bizQueryOrderListener;
    }

    public void setBizPayResultListener(PayResultCallback bizPayResultListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83252")) {
            ipChange.ipc$dispatch("83252", new Object[]{this, bizPayResultListener});
            return;
        }
        this.bizPayResultListener = bizPayResultListener;
    }

    public void setBizOnConfirmListener(OnConfirmListener bizOnConfirmListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83245")) {
            ipChange.ipc$dispatch("83245", new Object[]{this, bizOnConfirmListener});
            return;
        }
        this.bizOnConfirmListener = bizOnConfirmListener;
    }

    /**
     * Must run before any order callback can reach this view, and after the biz listeners are set,
     * because it is what emits onQueryOrderStart.
     */
    public void prepare(Activity hostActivity, OrderBriefRequest payEntry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83211")) {
            ipChange.ipc$dispatch("83211", new Object[]{this, hostActivity, payEntry});
            return;
        }
        this.hostActivity = hostActivity;
        this.payEntry = payEntry;

        // Passing this view as the PayCallback is what routes later query, transaction and
        // password events into the callback methods below.
        PayManager.init(hostActivity, this);
        payManager = PayManager2.getInstance();
        payManager.addObserver(payEntry);
        // reset is called on the shared instance after the observer is added, so each prepare
        // starts from the state reset leaves.
        payManager.reset();

        // Fires only if setBizQueryOrderListener was called before prepare; a listener set later
        // never sees the start event.
        if (bizQueryOrderListener != null) {
            bizQueryOrderListener.onQueryOrderStart();
        }
    }

    /**
     * Called only from onQueryOrderSucceed. The deadline is fixed and the countdown started before
     * the child views render. postRender runs inside try so a failure there is logged without
     * undoing the normal render.
     */
    private void render(PayOrder orderResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83216")) {
            ipChange.ipc$dispatch("83216", new Object[]{this, orderResult});
            return;
        }
        this.orderResult = orderResult;
        // Deadline is measured from the moment the query result arrives, not from when prepare was
        // called.
        this.countDownEndTime = TimeUtils2.monotonicMillis() + orderResult.getCountdownMillis();
        startCountDown();
        // selectBankPromotion is usually still null here; onSelectPayMethod renders the info view
        // again once a promotion is chosen.
        payOrderInfoView.render(orderResult, selectBankPromotion);
        payMethodListView.render(payEntry, orderResult);
        try {
            postRender(orderResult);
        } catch (Exception e) {
            PayLogger.error(TAG, "postRender error, e=" + e);
        }
    }

    private void postRender(PayOrder orderResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83200")) {
            ipChange.ipc$dispatch("83200", new Object[]{this, orderResult});
            return;
        }
        // A downgrade flag from config turns the whole penny handling off.
        boolean downgradeConfig = PennyPostRenderConfig.buildKey().isDowngrade();
        PayLogger.info(TAG, "postRender PayPennyPostRenderConfig.instance().isDowngrade()=" + downgradeConfig);
        if (downgradeConfig) {
            return;
        }
        // Only OrderResponse results carry merchant briefs; any other PayOrder skips the penny
        // check entirely.
        if (orderResult instanceof OrderResponse) {
            OrderResponse orderResponse = (OrderResponse) orderResult;
            OrderBrief[] orderBriefs = orderResponse.getTransOrderInfos();
            String pennyPartnerId = null;
            boolean isPenny = false;
            if (orderBriefs != null) {
                // The partner id is fetched only when there are briefs to compare. Otherwise it
                // stays null and isPenny stays false.
                pennyPartnerId = PennyPartnerIdConfig.refresh().getValue();
                for (OrderBrief orderBrief : orderBriefs) {
                    // TextUtils.equals treats two nulls as equal, so a brief without a merchant id
                    // matches when the config value is also null; the loop stops at the first
                    // match.
                    if (orderBrief != null && TextUtils.equals(orderBrief.getMerchantId(), pennyPartnerId)) {
                        isPenny = true;
                        break;
                    }
                }
            }
            PayLogger.info(TAG, "postRender isPenny=" + isPenny + " pennyPartnerId=" + pennyPartnerId + " orderBriefs=" + Arrays.toString(orderBriefs));
            if (isPenny) {
                // Posted to the view's message queue so it runs after the synchronous list render
                // in render has completed.
                post(new Runnable() {
                    private static transient IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "82925")) {
                            ipChange.ipc$dispatch("82925", new Object[]{this});
                            return;
                        }
                        try {
                            payMethodListView.postRenderForPenny();
                            // Without a selected promotion, the button is disabled and relabelled
                            // with a fixed text and a semi-transparent colour. With a promotion it
                            // keeps whatever state selection gave it.
                            if (selectBankPromotion == null) {
                                setStatus(ConfirmButtonController.ButtonState.DISABLED);
                                payConfirmBtn.setText("无法使用");
                                payConfirmBtn.setTextColor(Color.parseColor("#4D000000"));
                            }
                        } catch (Exception e) {
                            PayLogger.error(PayDeskView.TAG, "postRender penny postRunnable error, e=" + e);
                        }
                    }
                });
            }
        }
    }

    private void startCountDown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83294")) {
            ipChange.ipc$dispatch("83294", new Object[]{this});
            return;
        }
        // Registers a listener against the absolute deadline; each callback either updates the
        // displayed remaining time or ends the order.
        countdownTimer.addCountdown(countDownEndTime, new CountdownTimer.CountdownListener() {
            private static transient IpChange $ipChange;

            public void onCountdown(long millis, long currentTime) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "82945")) {
                    ipChange.ipc$dispatch("82945", new Object[]{this, millis, currentTime});
                } else if (currentTime > 0) {
                    payOrderInfoView.onCountdown(millis, currentTime);
                } else {
                    handleTimeout();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83116")) {
            ipChange.ipc$dispatch("83116", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Resumes countdown callbacks when the view returns to a window, pairing with cancel in
        // onDetachedFromWindow.
        if (countdownTimer != null) {
            countdownTimer.tick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83128")) {
            ipChange.ipc$dispatch("83128", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        if (countdownTimer != null) {
            // Cancelled on detach so timer callbacks do not keep updating a view that is off
            // screen.
            countdownTimer.cancel();
        }
    }

    /**
     * Called from wontResetPassword. It does nothing unless PayManager2 has a lock expiry set.
     */
    private void startPasswordLockedCountdown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83300")) {
            ipChange.ipc$dispatch("83300", new Object[]{this});
        } else if (PayManager2.hasExpireTimeSet()) {
            // An expiry of exactly 0 locks the balance option once with 0 and registers no
            // countdown.
            if (PayManager2.getExpireTime() == 0) {
                payMethodListView.lockElemePay(0);
            } else {
                // Otherwise it counts down to the stored expiry, using the same timer as the order
                // deadline.
                countdownTimer.addCountdown(PayManager2.getExpireTime(), new CountdownTimer.CountdownListener() {
                    private static transient IpChange $ipChange;

                    @Override // me.ele.pay.ui.util.CountdownTimer.CountdownListener
                    public void onCountdown(long totalTime, long leftTime) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "82913")) {
                            ipChange.ipc$dispatch("82913", new Object[]{this, Long.valueOf(totalTime), Long.valueOf(leftTime)});
                        } else if (leftTime < 0 || !PayManager2.hasExpireTimeSet()) {
                            payMethodListView.unlockElemePay();
                        } else {
                            payMethodListView.lockElemePay(leftTime);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reached from the order countdown. The order is marked failed and the button disabled, so the
     * user cannot confirm after the deadline, then a timeout message dialog is shown.
     */
    void handleTimeout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83011")) {
            ipChange.ipc$dispatch("83011", new Object[]{this});
            return;
        }
        Context activity = this.hostActivity;
        if (activity == null) {
            activity = getContext();
        }
        payOrderInfoView.setFailed();
        setStatus(ConfirmButtonController.ButtonState.DISABLED);
        new MessageDialogHelper(bizPayResultListener).showMessageDialog(activity, "订单超时", "订单已超时，请重新下单。");
    }

    @Override // me.ele.pay.uiv2.OnSelectPayMethodListener
    public void onSelectPayMethod(PaymentOption paymentOption, CampaignInfo bankPromotionInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83155")) {
            ipChange.ipc$dispatch("83155", new Object[]{this, paymentOption, bankPromotionInfo});
            return;
        }
        // The null check only chooses the log level; the code below still reads paymentOption.
        if (paymentOption != null && paymentOption.getPayMethod() != null) {
            PayLogger.info(TAG, "onSelectPayMethod, PayMethod: " + paymentOption.getPayMethod().name() + ", bankPromotionInfo not null: " + (bankPromotionInfo != null));
        } else {
            PayLogger.error(TAG, "onSelectPayMethod, should never happened");
        }
        // Any selection enables the button, including a re-selection after commonPayBizError
        // disabled it.
        setStatus(ConfirmButtonController.ButtonState.READY);
        // A promotion's button label takes precedence over the method's own label.
        if (bankPromotionInfo != null) {
            payConfirmBtn.setText(bankPromotionInfo.getConfirmPayButtonMsg());
        } else {
            payConfirmBtn.setText(paymentOption.getConfirmPayButtonMsg());
        }
        currentPayment = paymentOption;
        selectBankPromotion = bankPromotionInfo;
        // 8 and 0 are View.GONE and View.VISIBLE; the tip row is shown only for a promotion with
        // non-empty footer text.
        if (bankPromotionInfo == null || TextUtils.isEmpty(bankPromotionInfo.getFootToolTips())) {
            friendlyTipsView.setVisibility(8);
        } else {
            friendlyTipsView.setVisibility(0);
            friendlyTipsView.setText(bankPromotionInfo.getFootToolTips());
        }
        // Re-renders the order info so amounts reflect the newly chosen promotion, or its removal.
        payOrderInfoView.render(orderResult, selectBankPromotion);
    }

    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83122")) {
            ipChange.ipc$dispatch("83122", new Object[]{this, v});
        } else if (v.getId() == R.id.pay_confirm) {
            handleConfirmPay(v);
        }
    }

    private void handleConfirmPay(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82992")) {
            ipChange.ipc$dispatch("82992", new Object[]{this, view});
            return;
        }
        // Guards against confirming before a method is chosen or after commonPayBizError cleared
        // the selection.
        if (currentPayment == null) {
            PayLogger.error(TAG, "handleConfirmPay, currentPayment == null, return");
            NaiveToast.makeText(view.getContext(), "请选择支付方式", 1500).cancel();
            return;
        }
        PayLogger.info(TAG, "handleConfirmPay");
        // Disabled while paying. Only the result callbacks later restore the button through
        // resetConfirmButton or setStatus.
        setStatus(ConfirmButtonController.ButtonState.PAYING);
        List<PayRequest2> payRequests = new ArrayList<>();
        // With a promotion, two requests are built: the chosen method for the promotion's need-pay
        // amount, then the promotion's own pay code for the reduction, tagged with its campaign
        // id. Without one, a single request for the method is sent.
        if (selectBankPromotion != null) {
            // the bank promotion is paid as a second request next to the chosen pay method
            payRequests.add(new PayRequest2(currentPayment.getPayMethod(), selectBankPromotion.getNeedPayAmount(), null));
            payRequests.add(new PayRequest2(selectBankPromotion.getPayCode(), selectBankPromotion.getReduction(), selectBankPromotion.getCampaignId()));
        } else {
            payRequests.add(new PayRequest2(currentPayment.getPayMethod()));
        }
        // Balance payments go through addOrders; every other method first fires onTransactStart on
        // the biz listener and then goes through removeOrders.
        if (currentPayment.isBalancePay()) {
            payManager.addOrders(payRequests);
        } else {
            if (bizTransactListener != null) {
                bizTransactListener.onTransactStart();
            }
            payManager.removeOrders(payRequests);
        }
        if (bizOnConfirmListener != null) {
            // The confirm listener always receives a one-element list holding the current payment,
            // plus the promotion, which may be null.
            bizOnConfirmListener.onConfirm(Arrays.asList(new PaymentOption[]{currentPayment}), selectBankPromotion);
        }
        Map<String, String> params = new HashMap<>();
        params.put("pay_type", currentPayment.getPayMethod().name());
        // Tracking event carrying the chosen method's enum name as pay_type.
        TrackingHelper.sendEventWithParams("1477", params);
    }

    /**
     * READY enables the button, while DISABLED and PAYING both disable it, so the two look the
     * same on screen. Any other state leaves the button unchanged.
     */
    void setStatus(ConfirmButtonController.ButtonState status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83278")) {
            ipChange.ipc$dispatch("83278", new Object[]{this, status});
            return;
        }
        switch (status) {
            case READY:
                payConfirmBtn.setEnabled(true);
                return;
            case DISABLED:
            case PAYING:
                payConfirmBtn.setEnabled(false);
                return;
            default:
                return;
        }
    }

    /**
     * Restores the button after a payment flow ends: enabled only if the method list has a
     * non-null, non-empty set of payment types, otherwise disabled.
     */
    private void resetConfirmButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83226")) {
            ipChange.ipc$dispatch("83226", new Object[]{this});
        } else if (payMethodListView.getPaymentTypes() == null || payMethodListView.getPaymentTypes().isEmpty()) {
            setStatus(ConfirmButtonController.ButtonState.DISABLED);
        } else {
            setStatus(ConfirmButtonController.ButtonState.READY);
        }
    }

    @Override // me.ele.pay.PayCallback
    public void onQueryOrderSucceed(PayOrder result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83150")) {
            ipChange.ipc$dispatch("83150", new Object[]{this, result});
            return;
        }
        PayLogger.info(TAG, "onQueryOrderSucceed");
        render(result);
        hideProgressDialog();
        if (bizQueryOrderListener != null) {
            bizQueryOrderListener.onQueryOrderSucceed(result);
        }
    }

    @Override // me.ele.pay.PayCallback
    public void onQueryOrderFailed(PayFailure error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83141")) {
            ipChange.ipc$dispatch("83141", new Object[]{this, error});
            return;
        }
        PayLogger.warn(TAG, "---[onQueryOrderFailed]---------------------------------------------------");
        PayLogger.warn(TAG, "---[onQueryOrderFailed]---error:---" + ResultFormatter.format(error));

        Context appContext = this.hostActivity;
        if (appContext == null) {
            appContext = getContext();
        }

        if (countdownTimer != null) {
            // The deadline countdown is stopped so no timeout dialog can follow the failure
            // dialog.
            countdownTimer.stop();
        }
        // The message dialog needs a live Activity; if the context is not one, or the activity is
        // destroyed or finishing, it returns early and bizQueryOrderListener is not told about the
        // failure either.
        if (!(appContext instanceof Activity)) {
            PayLogger.warn(TAG, "---[onQueryOrderFailed]---appContext-is--not-Activity---");
            return;
        }
        Activity activity = (Activity) appContext;
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            PayLogger.warn(TAG, "---[onQueryOrderFailed]---activity-is-Destroyed---");
            return;
        } else if (activity.isFinishing()) {
            PayLogger.warn(TAG, "---[onQueryOrderFailed]---activity-is-isFinishing---");
            return;
        }

        // The dialog is shown before the biz listener is told, using the failure's own message
        // text.
        new MessageDialogHelper(bizPayResultListener).showMessageDialog(appContext, "支付失败", error.getMessage());
        if (bizQueryOrderListener != null) {
            bizQueryOrderListener.onQueryOrderFailed(error.getCode(), error.getMessage());
        }
    }

    @Override // me.ele.pay.PayCallback
    public void onTransactSucceed(PayInfo[] payInfos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83192")) {
            ipChange.ipc$dispatch("83192", new Object[]{this, payInfos});
            return;
        }
        PayLogger.info(TAG, "onTransactSucceed");
        if (bizTransactListener != null) {
            bizTransactListener.onTransactSucceed();
        }
    }

    @Override // me.ele.pay.PayCallback
    public void onTransactFailure(PayFailure error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83182")) {
            ipChange.ipc$dispatch("83182", new Object[]{this, error});
            return;
        }
        PayLogger.warn(TAG, "onTransactFailure, error: " + ResultFormatter.format(error));
        if (bizTransactListener != null) {
            bizTransactListener.onTransactFailed(error.getCode(), error.getMessage());
        }
    }

    @Override // me.ele.pay.PayCallback
    public void onTransactCancelled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83175")) {
            ipChange.ipc$dispatch("83175", new Object[]{this});
            return;
        }
        PayLogger.info(TAG, "onTransactCancelled");
        resetConfirmButton();
    }

    @Override // me.ele.pay.PayCallback
    public void onSucceed(PayMethod payMethod) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83166")) {
            ipChange.ipc$dispatch("83166", new Object[]{this, payMethod});
            return;
        }
        PayLogger.info(TAG, "onSucceed, payMethod: " + (payMethod != null ? payMethod.name() : "null"));
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        resetConfirmButton();
        if (bizPayResultListener != null) {
            bizPayResultListener.onPaySucceed(payMethod);
        }
    }

    @Override // me.ele.pay.PayCallback
    public void onCancelled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83118")) {
            ipChange.ipc$dispatch("83118", new Object[]{this});
            return;
        }
        PayLogger.info(TAG, "onCancelled");
        resetConfirmButton();
        if (bizPayResultListener != null) {
            bizPayResultListener.onPayFailed("10004", "用户取消");
        }
    }

    @Override // me.ele.pay.PayCallback
    public void onFailed(PayFailure error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83133")) {
            ipChange.ipc$dispatch("83133", new Object[]{this, error});
            return;
        }
        PayLogger.warn(TAG, "onFailed, reason: " + ResultFormatter.format(error));
        resetConfirmButton();
        if (bizPayResultListener != null) {
            bizPayResultListener.onPayFailed(error.getCode(), error.getMessage());
        }
    }

    @Override // me.ele.pay.PayCallback
    public void onPasswordLocked(PasswordIncorrectMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83137")) {
            ipChange.ipc$dispatch("83137", new Object[]{this, message});
            return;
        }
        PayLogger.info(TAG, "onPasswordLocked, message: " + message);
        // Reads the title from currentPayment, so it expects a method to be selected when the lock
        // is reported.
        new PasswordLockDialog(getContext(), bizPayResultListener).showLockedDialog(currentPayment.getPayCodeTitle(), message.getMessage(), message.getResetLink(), message.isLeave());
    }

    @Override // me.ele.pay.PayCallback
    public void toSetPassword(String setPasswordLink) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83304")) {
            ipChange.ipc$dispatch("83304", new Object[]{this, setPasswordLink});
            return;
        }
        PayLogger.info(TAG, "toSetPassword, url: " + setPasswordLink);
        // Restores the button before showing the set-password dialog, so the user can retry after
        // leaving it.
        resetConfirmButton();
        new PaySetPasswordDialog(getContext()).showSetPasswordDialog(setPasswordLink);
    }

    @Override // me.ele.pay.PayCallback
    public void wontSetPassword() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83312")) {
            ipChange.ipc$dispatch("83312", new Object[]{this});
        } else {
            // Only logs; the button keeps its current state.
            PayLogger.info(TAG, "wontSetPassword");
        }
    }

    @Override // me.ele.pay.PayCallback
    public void showProgressDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83289")) {
            ipChange.ipc$dispatch("83289", new Object[]{this});
            return;
        }
        PayLogger.info(TAG, "showProgressDialog, loadingCallback: " + loadingCallback);
        // Loading display is delegated entirely to the callback set by setLoadingCallback.
        if (loadingCallback != null) {
            loadingCallback.showLoading();
        }
    }

    @Override // me.ele.pay.PayCallback
    public void hideProgressDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83106")) {
            ipChange.ipc$dispatch("83106", new Object[]{this});
            return;
        }
        PayLogger.info(TAG, "hideProgressDialog, loadingCallback: " + loadingCallback);
        // Counterpart of showProgressDialog; onQueryOrderSucceed also calls this after rendering.
        if (loadingCallback != null) {
            loadingCallback.hideLoading();
        }
    }

    @Override // me.ele.pay.PayCallback
    public void enterPassword(String forgetPasswordLink) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82972")) {
            ipChange.ipc$dispatch("82972", new Object[]{this, forgetPasswordLink});
            return;
        }
        PayLogger.info(TAG, "enterPassword, link: " + forgetPasswordLink);
        String typeName = null;
        // The type name is passed only for balance payments; for other methods the dialog gets
        // null.
        if (currentPayment.isBalancePay()) {
            typeName = currentPayment.getPayCodeTitle();
        }
        // The dialog receives the total converted by AmountUtils.fenToYuan, the same deadline as
        // the order countdown, and a flag that is true when the order is not password-free.
        new PayConfirmPasswordDialog(getContext(), payManager, bizTransactListener).showConfirmDialog(typeName, AmountUtils.fenToYuan(orderResult.getTotalAmount()), countDownEndTime, !orderResult.isPasswordFree(), forgetPasswordLink);
    }

    @Override // me.ele.pay.PayCallback
    public void resetPassword(String resetPasswordLink) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83231")) {
            ipChange.ipc$dispatch("83231", new Object[]{this, resetPasswordLink});
            return;
        }
        PayLogger.info(TAG, "resetPassword, link: " + resetPasswordLink);
        // Clearing the expiry makes a running lock countdown unlock on its next tick, before the
        // web page for the link is opened through the WEB intent action.
        resetConfirmButton();
        PayManager2.clearExpireTime();
        getContext().startActivity(new Intent("me.ele.intent.action.WEB").putExtra("url", resetPasswordLink));
    }

    @Override // me.ele.pay.PayCallback
    public void wontResetPassword() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83308")) {
            ipChange.ipc$dispatch("83308", new Object[]{this});
            return;
        }
        PayLogger.info(TAG, "wontResetPassword");
        // Declining a reset starts the lock countdown, so the balance option shows as locked until
        // the expiry passes.
        startPasswordLockedCountdown();
    }

    @Override // me.ele.pay.PayCallback
    public void retryPassword(PasswordIncorrectMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83235")) {
            ipChange.ipc$dispatch("83235", new Object[]{this, message});
            return;
        }
        PayLogger.info(TAG, "retryPassword, message: " + message);
        // Shows the incorrect-password message and reset link; the button state is left as it is.
        new PayPasswordIncorrectDialog(getContext()).showIncorrectPasswordDialog(message.getMessage(), message.getResetLink());
    }

    @Override // me.ele.pay.PayCallback
    public void commonPayBizError(PayBizCommonError resultMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82965")) {
            ipChange.ipc$dispatch("82965", new Object[]{this, resultMsg});
            return;
        }
        PayLogger.error(TAG, "commonPayBizError, error: " + resultMsg);
        // Drops the selection and resets the manager, so handleConfirmPay refuses to pay until the
        // user picks a method again, which re-enables the button.
        setStatus(ConfirmButtonController.ButtonState.DISABLED);
        selectBankPromotion = null;
        currentPayment = null;
        payManager.reset();
        NaiveToast.makeActivityToast(resultMsg.getResultDesc(), 1500).cancel();
    }
}
