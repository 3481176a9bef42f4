/*
 * Shows an order's title, the amount to pay and a payment countdown in an inflated layout. render
 * takes the amount from a selected promotion when one is given, else from the order, and styles
 * the first character of the formatted text. The countdown text is updated through the
 * CountdownTimer callback, and setFailed replaces it with a placeholder.
 */
package me.ele.pay.uiv2;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.pay.api2.AmountUtils;
import me.ele.pay.model.CampaignInfo;
import me.ele.pay.model.PayOrder;
import me.ele.pay.ui.util.CountdownTimer;
import me.ele.pay.ui.util.MoneyFormatter;
import me.ele.pay.ui.util.TimeFormatter;

public class PayOrderInfoView extends LinearLayout implements CountdownTimer.CountdownListener {

    private TextView orderTitle;
    private TextView amountPay;
    private TextView payTimeCount;
    public PayOrderInfoView(Context context) {
        this(context, null);
    }

    public PayOrderInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayOrderInfoView(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.payv2_order_info_view_layout, this);
        orderTitle = (TextView) findViewById(R.id.order_title);
        amountPay = (TextView) findViewById(R.id.pay_amount);
        payTimeCount = (TextView) findViewById(R.id.pay_count_down);
    }

    void render(PayOrder payOrder, CampaignInfo selectedPromotion) {
        // The title is cut by MoneyFormatter.ellipsize with a limit of 18.
        orderTitle.setText(MoneyFormatter.ellipsize(payOrder.getTitle(), 18));

        long needPayCents;
        // A promotion's need-pay amount takes precedence over the order's pay amount, so the shown
        // total follows whichever promotion is passed in.
        if (selectedPromotion != null) {
            needPayCents = AmountUtils.fenToYuan(selectedPromotion.getNeedPayAmount());
        } else {
            needPayCents = AmountUtils.fenToYuan(payOrder.getPayAmount());
        }

        String amountText = getContext().getString(R.string.pay_order_amount_format,
                MoneyFormatter.formatCents(needPayCents));

        // 加元字样添加个样式
        AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan(24, true);
        SpannableString sb = new SpannableString(amountText);
        // The span covers only the first character, from 0 up to 1; the size of 24 is in
        // density-independent pixels because the span's second argument is true.
        sb.setSpan(smallSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        amountPay.setText(sb);
    }

    void setFailed() {
        payTimeCount.setText("--:--");
    }

    @Override
    public void onCountdown(long height, long interval) {
        Context context = getContext();
        payTimeCount.setText(context.getString(R.string.pay_timer,
                TimeFormatter.formatCountdown(interval)));
    }
}
