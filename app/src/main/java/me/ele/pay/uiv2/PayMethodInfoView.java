/*
 * Renders one payment option row in the cashier: a title tip, icon, name, a status text or
 * checkbox, a descriptive or marketing message, and an expandable list of BankPromotionView rows
 * for bank campaigns. render must run before refresh, onClick or postRenderForPenny, since those
 * read the paymentType and payEntry it stores. render rebuilds the campaign rows only for
 * available options with promotion tips; both render and refresh then push the chosen campaign to
 * every child row. Row taps report the option with no campaign, indicator taps toggle the campaign
 * list, and the same listener is handed down to each campaign row.
 */
package me.ele.pay.uiv2;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.pay.TrackingHelper;
import me.ele.pay.model.CampaignInfo;
import me.ele.pay.model.OrderBriefRequest;
import me.ele.pay.model.PaymentOption;
import me.ele.pay.ui.util.DimenUtils;
import me.ele.pay.ui.util.MoneyFormatter;
import me.ele.pay.ui.util.TimeFormatter;
import me.ele.pay.ui.view.RoundedBackgroundSpan;

public class PayMethodInfoView extends LinearLayout implements View.OnClickListener {

    private View payMethodContainer;
    private TextView payMethodExtraTitle;
    private View titleDivider;
    private ImageView payMethodIcon;
    private TextView payMethodName;
    private TextView payMethodMessage;
    private CheckBox payMethodCheckBox;
    private TextView payMethodStatus;
    /**
     * Tappable text that toggles promotionActivityContainer and shows an up or down arrow matching
     * its state.
     */
    private TextView promotionActivityIndicator;
    private LinearLayout promotionActivityContainer;
    private PaymentOption paymentType;
    private OnSelectPayMethodListener onSelectPayMethodListener;
    /**
     * Used only to supply the user and merchant ids for the tracking event sent when the indicator
     * is tapped.
     */
    private OrderBriefRequest payEntry;

    public PayMethodInfoView(Context context) {
        this(context, null);
    }

    public PayMethodInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayMethodInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.pay_v2_paymethod_info_view_layout, this);
        payMethodContainer = findViewById(R.id.pay_method_container);
        titleDivider=findViewById(R.id.title_divider);
        payMethodExtraTitle = (TextView) findViewById(R.id.pay_method_extra_title);
        payMethodIcon = (ImageView) findViewById(R.id.online_paymethod_icon);
        payMethodName = (TextView) findViewById(R.id.online_paymethod_name);
        payMethodMessage = (TextView) findViewById(R.id.online_paymethod_message);
        payMethodStatus = (TextView) findViewById(R.id.pay_method_status);
        payMethodCheckBox = (CheckBox) findViewById(R.id.online_paymethod_checkbox);
        // Row clicks are wired on the inner container, so disabling that container in render or
        // postRenderForPenny blocks row taps.
        payMethodContainer.setOnClickListener(this);

        promotionActivityIndicator = (TextView) findViewById(R.id.promotion_activity_indicator);
        promotionActivityIndicator.setOnClickListener(this);
        promotionActivityContainer = (LinearLayout) findViewById(R.id.bank_promotion_activity_container);
    }

    public void render(OrderBriefRequest payEntry, PaymentOption paymentType, boolean showEleAmount, boolean isElemelocked, long gmtRelieved,
                       CampaignInfo bankPromotionInfo) {
        this.payEntry = payEntry;
        this.paymentType = paymentType;
        payMethodContainer.setEnabled(!paymentType.isUnavailable());

        // The extra title and its divider are shown or hidden together, based on the pay code
        // tips.
        if (TextUtils.isEmpty(paymentType.getPayCodeTips())) {
            payMethodExtraTitle.setVisibility(GONE);
            titleDivider.setVisibility(GONE);
        } else {
            payMethodExtraTitle.setText(paymentType.getPayCodeTips());
            payMethodExtraTitle.setVisibility(VISIBLE);
            titleDivider.setVisibility(VISIBLE);
        }

        // bank promotion activity
        if (!TextUtils.isEmpty(paymentType.getPromotionTips()) && !paymentType.isUnavailable()) {
            promotionActivityIndicator.setText(paymentType.getPromotionTips());
            promotionActivityIndicator.setVisibility(VISIBLE);
            initPromotionActivityContainer();
        } else {
            promotionActivityIndicator.setVisibility(GONE);
        }

        payMethodName.setText(paymentType.getPayCodeTitle());
        // Alipay password-free account
        if (!TextUtils.isEmpty(paymentType.getAlipayAccount())) {
            payMethodName.setText(String.format("支付宝免密支付 (%s)", paymentType.getAlipayAccount()));
        }

        // When there is a message, the name drops to 14sp and the message colour comes from
        // getMessageColor; an unavailable option then overrides both colours with the grey below.
        CharSequence message = getMessage(paymentType);
        if (!TextUtils.isEmpty(message)) {
            payMethodMessage.setVisibility(VISIBLE);
            payMethodMessage.setText(message);
            payMethodMessage.setTextColor(getMessageColor(paymentType, getContext()));
            payMethodName.setTextSize(14);
        } else {
            payMethodMessage.setVisibility(GONE);
            payMethodMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        }

        payMethodCheckBox.setChecked(paymentType.isUiSelected());
        // Unavailable options get a 0x4D-alpha black name and message and the disabled icon;
        // available ones restore the black name colour but keep the message colour set above.
        if (paymentType.isUnavailable()) {
            payMethodName.setTextColor(Color.parseColor("#4D000000"));
            payMethodMessage.setTextColor(Color.parseColor("#4D000000"));
            payMethodIcon.setImageResource(paymentType.getPayMethod().getIconDisabled());

        } else {
            payMethodName.setTextColor(getResources().getColor(R.color.pay_text_black));
            payMethodIcon.setImageResource(paymentType.getPayMethod().getIcon());
        }

        // Status and checkbox never show together. A locked account shows the lock text, with a
        // formatted duration when gmtRelieved is positive. showEleAmount with a positive UI pay
        // amount shows the status view, whose text is not set here. In every other case only the
        // checkbox is visible.
        if (isElemelocked) {
            payMethodStatus.setVisibility(VISIBLE);
            if (gmtRelieved > 0) {
                payMethodStatus.setText(getContext().getString(R.string.pay_eleme_locked_with_time,
                        TimeFormatter.formatDuration(gmtRelieved)));
            } else {
                payMethodStatus.setText(getContext().getString(R.string.pay_eleme_locked));
            }
            payMethodCheckBox.setVisibility(GONE);
        } else if (showEleAmount && paymentType.getUiPayAmount() > 0) {
            payMethodStatus.setVisibility(VISIBLE);
            payMethodCheckBox.setVisibility(GONE);
        } else {
            payMethodStatus.setVisibility(GONE);
            payMethodCheckBox.setVisibility(VISIBLE);
        }

        // Pushes the selected campaign to each child row, so only the row holding that exact
        // instance stays checked.
        int childCount = promotionActivityContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = promotionActivityContainer.getChildAt(i);
            if (child instanceof BankPromotionView) {
                BankPromotionView bankPromotionView = (BankPromotionView) child;
                bankPromotionView.refresh(bankPromotionInfo);
            }
        }
    }

    /**
     * Updates only the checkbox and the campaign rows from stored state; texts, colours and
     * visibility stay as the last render left them.
     */
    void refresh(boolean showEleAmount, boolean isElemeLocked, long gmtRelieved, CampaignInfo bankPromotionInfo) {
        payMethodCheckBox.setChecked(paymentType.isUiSelected());

        int childCount = promotionActivityContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = promotionActivityContainer.getChildAt(i);
            if (child instanceof BankPromotionView) {
                BankPromotionView bankPromotionView = (BankPromotionView) child;
                bankPromotionView.refresh(bankPromotionInfo);
            }
        }
    }

    void setOnSelectPayMethodListener(OnSelectPayMethodListener onSelectPayMethodListener) {
        this.onSelectPayMethodListener = onSelectPayMethodListener;
    }

    /**
     * Picks the message by priority. Balance pay comes first, shown as the available amount
     * formatted from cents after a ￥ sign, plus the pay code description after " | " when present.
     * Next come the marketing labels, then the marketing description, and finally the pay code
     * description, which may be empty.
     */
    private CharSequence getMessage(PaymentOption payType) {
        if (payType.isBalancePay()) {
            String text = String.format("可用 ￥%s", MoneyFormatter.formatCents(payType.getAcctAmount()));
            if (!TextUtils.isEmpty(payType.getPayCodeDesc())) {
                text += " | " + payType.getPayCodeDesc();
            }
            return text;
        }
        if (payType.hasMarketing()) {
            return getMarketingInfo(payType);
        }
        if (!TextUtils.isEmpty(payType.getMarketingDesc())) {
            return payType.getMarketingDesc();
        }
        return payType.getPayCodeDesc();
    }

    /**
     * Joins the labels into one string and walks them with running offsets, so each label that has
     * a colour gets a rounded white-on-colour background over its own characters; e.g. labels "AB"
     * and "CDE" cover 0–2 and 2–5. The offsets assume each label appears in the joined text with
     * the length of its marketing description.
     */
    private CharSequence getMarketingInfo(PaymentOption payMethod) {
        SpannableString spannableString = new SpannableString(TextUtils.join("", payMethod.getMarketingInfoList()));
        Context context = getContext();
        float paddingHorizontal = DimenUtils.dpToPx(context, 3.0F);
        float paddingVertical = DimenUtils.dpToPx(context, 1.0F);
        float margin = DimenUtils.dpToPx(context, 1.0F);
        float radius = DimenUtils.dpToPx(context, 1.0F);
        int start = 0;
        int end = 0;
        PaymentOption.MarketingLabel[] marketingInfoList = payMethod.getMarketingInfoList();
        for (PaymentOption.MarketingLabel Label : marketingInfoList) {
            end = end + Label.getMarketingDesc().length();
            if (!TextUtils.isEmpty(Label.getMarketingColor())) {
                int backgroundColor = Color.parseColor(Label.getMarketingColor());
                int textColor = Color.WHITE;
                spannableString.setSpan(new RoundedBackgroundSpan(backgroundColor, textColor, backgroundColor, paddingHorizontal, paddingVertical, paddingVertical, margin, radius), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = end;
        }
        // A negative leading margin equal to the vertical padding is applied to the whole text,
        // pulling every line left by that many pixels.
        spannableString.setSpan(new LeadingMarginSpan.Standard(-(int) (paddingVertical), -(int) (paddingVertical)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private int getMessageColor(PaymentOption payMethod, Context context) {
        // The marketing colour is used only when the message came from getMarketingInfo, meaning
        // not balance pay and hasMarketing; grey otherwise.
        int resId = !payMethod.isBalancePay() && payMethod.hasMarketing() ?
                R.color.pay_method_text_marketing :
                R.color.pay_text_gray;
        return context.getResources().getColor(resId);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A row tap sends tracking event 1476 with the pay method, then reports the option with a
        // null campaign.
        if (viewId == R.id.pay_method_container) {
            {
                Map<String, Object> attributes = new HashMap<>();
                attributes.put("pay_type", paymentType.getPayMethod());
                TrackingHelper.sendEventWithParams("1476", attributes);
            }
            onSelectPayMethodListener.onSelectPayMethod(paymentType, null);
        } else if (viewId == R.id.promotion_activity_indicator) {
            HashMap<String, String> hashMap = new HashMap<>(3);
            hashMap.put("user_id", payEntry.getUserId());
            hashMap.put("merchant_id", payEntry.getMerchantId());
            TrackingHelper.sendControlEvent("Page_Cashier", "button-click_more_bankpayment", hashMap, "a2ogi.12834840.payment.1");
            // Toggles by current visibility; a container that is GONE or INVISIBLE counts as
            // hidden and gets shown.
            showOrHideBankPromotionActivity(!(promotionActivityContainer.getVisibility() == VISIBLE));

        }
    }

    private void showOrHideBankPromotionActivity(boolean isShow) {
        if (isShow) {
            promotionActivityContainer.setVisibility(VISIBLE);
            promotionActivityIndicator.setCompoundDrawablesWithIntrinsicBounds
                    (0, 0, R.drawable.pay_method_list_arrow_up, 0);
        } else {
            promotionActivityIndicator.setCompoundDrawablesWithIntrinsicBounds
                    (0, 0, R.drawable.pay_method_list_arrow_down, 0);
            promotionActivityContainer.setVisibility(GONE);
        }
    }

    /**
     * Old rows are cleared first so repeated render calls do not stack duplicates; a null or empty
     * list returns before visibility is set, leaving the container's visibility as it was.
     */
    private void initPromotionActivityContainer() {
        if (promotionActivityContainer.getChildCount() > 0) {
            promotionActivityContainer.removeAllViews();
        }
        List<CampaignInfo> promotionList = paymentType.getPromotionInfoList();
        if (null == promotionList || promotionList.isEmpty()) {
            return;
        }

        // If any non-null campaign is marked collapsed, the whole list starts hidden.
        boolean isDefaultHidden = false;
        for (CampaignInfo bankPromotionInfo : promotionList) {
            if (bankPromotionInfo != null && bankPromotionInfo.isCollapsed()) {
                isDefaultHidden = true;
                break;
            }
        }

        // Each row copies the current listener when it is created, so setOnSelectPayMethodListener
        // must be called before render for campaign taps to reach it.
        for (CampaignInfo bankPromotionInfo : promotionList) {
            BankPromotionView bankPromotionView = new BankPromotionView(getContext());
            bankPromotionView.setOrientation(HORIZONTAL);
            bankPromotionView.setGravity(Gravity.CENTER_VERTICAL);
            bankPromotionView.setOnSelectPayMethodListener(onSelectPayMethodListener);
            bankPromotionView.render(paymentType, bankPromotionInfo);
            promotionActivityContainer.addView(bankPromotionView);
        }
        showOrHideBankPromotionActivity(!isDefaultHidden);
    }

    /**
     * Opens the campaign list if needed and performs a click on the first campaign row, which
     * reports that campaign to the listener. It then disables and greys out the option row itself,
     * using the same colours and icon as an unavailable option.
     */
    public void postRenderForPenny() {
        if (promotionActivityContainer.getChildCount() > 0) {
            if (promotionActivityContainer.getVisibility() != View.VISIBLE) {
                showOrHideBankPromotionActivity(true);
            }
            View firstChild = promotionActivityContainer.getChildAt(0);
            if (firstChild instanceof BankPromotionView) {
                BankPromotionView bankPromotionView = (BankPromotionView) firstChild;
                bankPromotionView.performClick();
            }
        }
        payMethodContainer.setEnabled(false);
        payMethodName.setTextColor(Color.parseColor("#4D000000"));
        payMethodMessage.setTextColor(Color.parseColor("#4D000000"));
        payMethodIcon.setImageResource(paymentType.getPayMethod().getIconDisabled());
    }

}
