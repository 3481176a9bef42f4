/*
 * Shows a cashier's payment options as one fixed top card plus further cards in a container, and
 * keeps their selection and lock state in step. render filters the order's options, picks an
 * initial selection and reports it straight to the outer listener, then builds the cards. When any
 * option is collapsed, only non-collapsed ones get cards until the show-more view is tapped. Every
 * card reports taps back to this view, which clears the uiSelected flag on all options, refreshes
 * every card and forwards the choice outward. The option list and card list are shared by render,
 * the lock methods and the selection callback, so render must run before the others.
 */
package me.ele.pay.uiv2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.pay.TrackingHelper;
import me.ele.pay.api2.AmountUtils;
import me.ele.pay.api2.PayLogger;
import me.ele.pay.model.CampaignInfo;
import me.ele.pay.model.OrderBriefRequest;
import me.ele.pay.model.PayOrder;
import me.ele.pay.model.PaymentOption;

public class PayMethodListView extends LinearLayout implements OnSelectPayMethodListener {

    private static final String TAG = "PayMethodListView";

    /**
     * Every card rendered since the last render call, in insertion order; the first card added by
     * a render is topPayMethod.
     */
    private List<PayMethodInfoView> payMethodInfoViewList = new ArrayList<>();
    private PayMethodInfoView topPayMethod;
    private LinearLayout othersPayMethodContainer;
    private TextView showOtherView;

    /**
     * Filtered options from the last render; null until render runs, so lockElemePay,
     * unlockElemePay and onSelectPayMethod need a prior render.
     */
    private List<PaymentOption> paymentTypes;

    private OnSelectPayMethodListener onSelectPayMethodListener;
    private CampaignInfo selectedPromotion;

    private OrderBriefRequest payEntry;
    private boolean hasAlreadyPaid;

    /**
     * Lock flag and duration passed into every card render and refresh; set by lockElemePay and
     * cleared by unlockElemePay.
     */
    private boolean lockElemePay;
    private long lockElemePayDuration;

    public PayMethodListView(Context context) {
        this(context, null);
    }

    public PayMethodListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayMethodListView(Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups need the inflated layout to contain all three ids; only the top card is
        // wired here, while generated cards get the listener in generatePayMethodInfoView.
        topPayMethod = (PayMethodInfoView) this.findViewById(R.id.pay_top_pay_card);
        othersPayMethodContainer = (LinearLayout) this.findViewById(R.id.pay_others_pay_card);
        showOtherView = (TextView) this.findViewById(R.id.pay_action_show_others);
        topPayMethod.setOnSelectPayMethodListener(this);
    }

    /**
     * Resets the promotion and drops generated cards, then rebuilds from payOrder. The outer
     * listener must be set first, because selectPayMethods calls it directly.
     */
    public void render(OrderBriefRequest payEntry, PayOrder payOrder) {
        this.payEntry = payEntry;
        selectedPromotion = null;

        payMethodInfoViewList.clear();
        othersPayMethodContainer.removeAllViews();

        paymentTypes = getPaymentTypeList(payOrder);

        // Selection runs before any card is built, so a uiSelected flag it sets is already on the
        // option when that option's card renders.
        selectPayMethods(paymentTypes);
        hasAlreadyPaid = isPaid(paymentTypes);

        // Any collapsed option switches to the two-step layout with a show-more view; otherwise
        // every option gets a card at once.
        if (hasCollapsedMethod(paymentTypes)) {
            renderWithNormal(paymentTypes);
        } else {
            renderAll(paymentTypes);
        }
    }

    /**
     * Keeps each option that has a pay method. Balance options are kept only with a positive
     * account amount, and are marked invalid when that amount is below the converted pay amount.
     * Example: account amount 500 against a pay amount of 800 is kept but invalid. The invalid
     * flag is set on the order's own option objects.
     */
    private List<PaymentOption> getPaymentTypeList(PayOrder payOrder) {

        List<PaymentOption> paymentTypeList = new ArrayList<>();
        long amountCents = AmountUtils.fenToYuan(payOrder.getPayAmount());
        PaymentOption[] allPaymentOptions = payOrder.getPaymentOptions();
        for (PaymentOption option : allPaymentOptions) {

            if (option.getPayMethod() == null) {
                continue;
            }

            if (option.isBalancePay()) {
                // 对余额做个二次处理：
                // 1. 如果余额为0，不展示
                if (option.getAcctAmount() > 0) {
                    paymentTypeList.add(option);
                }
                // 2. 如果余额不够，置为不可用
                if (option.getAcctAmount() < amountCents) {
                    option.setInvalid(true);
                }
            } else {
                paymentTypeList.add(option);
            }
        }

        return paymentTypeList;
    }

    void setOnSelectPayMethodListener(OnSelectPayMethodListener onSelectPayMethodListener) {
        this.onSelectPayMethodListener = onSelectPayMethodListener;
    }

    private void renderAll(List<PaymentOption> paymentTypeList) {
        showOtherView.setVisibility(View.GONE);
        for (PaymentOption paymentOption : paymentTypeList) {

            // The first option fills the fixed top card instead of a new view; later ones become
            // generated cards in the container.
            if (payMethodInfoViewList.isEmpty()) {
                topPayMethod.render(payEntry, paymentOption, hasAlreadyPaid, lockElemePay,
                        lockElemePayDuration, selectedPromotion);
                payMethodInfoViewList.add(topPayMethod);
                continue;
            }

            addPayInfoView(generatePayMethodInfoView(paymentOption));
        }
    }

    private void addPayInfoView(PayMethodInfoView payMethodInfoView) {
        payMethodInfoViewList.add(payMethodInfoView);
        othersPayMethodContainer.addView(payMethodInfoView);
    }

    /**
     * index is the option's position in the full list; one is subtracted because position 0 is
     * held by the top card, which sits outside the container. Example: options A, B (collapsed), C
     * give top A and container [C]; tapping show-more inserts B at i = 1, container index 0,
     * giving [B, C].
     */
    private void addPayInfoView(PayMethodInfoView payMethodInfoView, int index) {
        payMethodInfoViewList.add(payMethodInfoView);
        othersPayMethodContainer.addView(payMethodInfoView, index - 1);
    }


    private void renderWithNormal(final List<PaymentOption> paymentTypeList) {
        for (PaymentOption paymentOption : paymentTypeList) {
            if (paymentOption.isCollapsed()) {
                continue;
            }

            if (payMethodInfoViewList.isEmpty()) {
                topPayMethod.render(payEntry, paymentOption, hasAlreadyPaid, lockElemePay,
                        lockElemePayDuration, selectedPromotion);
                payMethodInfoViewList.add(topPayMethod);
                continue;
            }

            addPayInfoView(generatePayMethodInfoView(paymentOption));
        }

        // Exposure of the show-more view is tracked with the user and merchant ids each time this
        // layout is rendered.
        Map<String, String> params = new HashMap<>(3);
        params.put("user_id", payEntry.getUserId());
        params.put("merchant_id", payEntry.getMerchantId());
        TrackingHelper.trackExposure(showOtherView, "Page_Cashier_exposure-show_more_payment", params,"a2ogi.12834840.payment.1");

        showOtherView.setVisibility(View.VISIBLE);
        // The listener captures this render's option list, so a tap reveals the collapsed options
        // of that list.
        showOtherView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>(3);
                params.put("user_id", payEntry.getUserId());
                params.put("merchant_id", payEntry.getMerchantId());
                TrackingHelper.sendControlEvent("Page_Cashier",
                        "button-click_more_payment", params,"a2ogi.12834840.payment.1");

                // Hiding the view before adding cards means its tap can reveal the collapsed
                // options only once per render.
                showOtherView.setVisibility(View.GONE);
                renderWithCollapsed(paymentTypeList);
            }
        });
    }

    /**
     * Adds only collapsed options and passes each one's list index for placement; non-collapsed
     * ones already have cards.
     */
    void renderWithCollapsed(List<PaymentOption> paymentTypeList) {
        for (int i = 0, size = paymentTypeList.size(); i < size; i ++) {
            PaymentOption paymentOption = paymentTypeList.get(i);
            if (!paymentOption.isCollapsed()) {
                continue;
            }
            addPayInfoView(generatePayMethodInfoView(paymentOption), i);
        }
    }

    private PayMethodInfoView generatePayMethodInfoView(PaymentOption paymentOption) {
        PayMethodInfoView payMethodInfoView = new PayMethodInfoView(getContext());
        payMethodInfoView.setOrientation(VERTICAL);
        payMethodInfoView.render(payEntry, paymentOption, hasAlreadyPaid, lockElemePay,
                lockElemePayDuration, selectedPromotion);
        payMethodInfoView.setOnSelectPayMethodListener(this);

        return payMethodInfoView;
    }

    private boolean hasCollapsedMethod(List<PaymentOption> paymentTypeList) {
        for (PaymentOption option : paymentTypeList) {
            if (option.isCollapsed()) {
                return true;
            }
        }
        return false;
    }

    private boolean isPaid(List<PaymentOption> paymentTypeList) {
        for (PaymentOption option : paymentTypeList) {
            if (option.getPaidBalance() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the initial option: the first already flagged uiSelected, else the first available
     * one, which is then flagged. Either way the outer listener receives it with no promotion; if
     * none is available, nothing is selected or reported.
     */
    private void selectPayMethods(List<PaymentOption> paymentTypeList) {
        if (paymentTypeList.isEmpty()) {
            PayLogger.error(TAG, "paymentTypeList isEmpty, return");
            return;
        }

        // 首先，查找已选中的支付方式
        for (PaymentOption paymentOption : paymentTypeList) {
            if (paymentOption.isUiSelected()) {
                onSelectPayMethodListener.onSelectPayMethod(paymentOption, null);
                return;
            }
        }

        // 然后，查找第一个可用的支付方式
        PaymentOption firstAvailablePayOption = null;
        for (PaymentOption paymentOption : paymentTypeList) {
            if (!paymentOption.isUnavailable()) {
                firstAvailablePayOption = paymentOption;
                break;
            }
        }
        if (firstAvailablePayOption != null) {
            firstAvailablePayOption.setUiSelected(true);
            onSelectPayMethodListener.onSelectPayMethod(firstAvailablePayOption, null);
        }
    }

	public List<PaymentOption> getPaymentTypes() {
		return paymentTypes;
	}

    /**
     * Marks every balance option invalid and refreshes existing cards with the lock flag and
     * duration; cards built afterward also read these fields.
     */
    public void lockElemePay(long lockElemePayDuration) {
        this.lockElemePayDuration = lockElemePayDuration;

        lockElemePay = true;
        for (PaymentOption paymentOption : paymentTypes) {
            if (paymentOption.isBalancePay()) {
                paymentOption.setInvalid(lockElemePay);
            }
        }

        for (PayMethodInfoView payMethodInfoView : payMethodInfoViewList) {
            payMethodInfoView.refresh(hasAlreadyPaid, lockElemePay,
                    this.lockElemePayDuration, selectedPromotion);
        }
    }

    /**
     * Resets the lock fields to false and 0, clears the invalid flag on every balance option and
     * refreshes all cards.
     */
    public void unlockElemePay() {
        lockElemePay = false;
        lockElemePayDuration = 0;
        for (PaymentOption paymentOption : paymentTypes) {
            if (paymentOption.isBalancePay()) {
                paymentOption.setInvalid(lockElemePay);
            }
        }

        for (PayMethodInfoView payMethodInfoView : payMethodInfoViewList) {
            payMethodInfoView.refresh(hasAlreadyPaid, lockElemePay,
                    this.lockElemePayDuration, selectedPromotion);
        }
    }

    @Override
    public void onSelectPayMethod(PaymentOption paymentOption, CampaignInfo promotion) {
        // Called by any card. A non-null promotion leaves every option unselected, so the choice
        // is carried by selectedPromotion instead; all cards refresh against that state before the
        // choice is forwarded outward.
        this.selectedPromotion = promotion;

        for (PaymentOption option : paymentTypes) {
            option.setUiSelected(false);
        }
        if (promotion == null) {
            paymentOption.setUiSelected(true);
        }

        for (PayMethodInfoView payMethodInfoView : payMethodInfoViewList) {
            payMethodInfoView.refresh(hasAlreadyPaid, lockElemePay,
                    this.lockElemePayDuration, selectedPromotion);
        }

        onSelectPayMethodListener.onSelectPayMethod(paymentOption, promotion);
    }

    /**
     * Null checks let this be called before onFinishInflate has assigned the views; the top card
     * stays visible, while the container and the show-more view are hidden.
     */
    public void postRenderForPenny() {
        if (topPayMethod != null) topPayMethod.postRenderForPenny();
        if (othersPayMethodContainer != null) othersPayMethodContainer.setVisibility(View.GONE);
        if (showOtherView != null) showOtherView.setVisibility(View.GONE);
    }
}
