/*
 * Shows the order's name and formatted amount on the payment page, and lets a tap on the name area
 * open a detail dialog when the order has a description. bind stores the order result that onClick
 * later reads, so a tap before the first bind does nothing. The expand indicator appears only when
 * both a name and a description exist, which signals that the tap has more to show.
 */
package me.ele.pay.ui.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.pay.AnalyticsTracker;
import me.ele.pay.model.OrderResult;
import me.ele.pay.ui.log.FormatUtils;
import me.ele.pay.util.AmountUtils;

public class OrderController extends BaseController implements View.OnClickListener {
    private static transient IpChange $ipChange;

    private Activity activity;
    private OrderResult paymentData;
    private View container;
    private TextView orderNameView;

    private TextView amountView;
    private View expandView;

    public OrderController(Activity activity, View parent) {
        super(activity);
        this.activity = activity;

        orderNameView = parent.findViewById(R.id.pay_order_name);
        amountView = parent.findViewById(R.id.pay_amount);
        container = parent.findViewById(R.id.container_order_name);
        expandView = parent.findViewById(R.id.expand_order_desc);

        container.setOnClickListener(this);
    }

    private void showDetailDialog() {
        if (AndroidInstantRuntime.support($ipChange, "66998")) {
            $ipChange.ipc$dispatch("66998", new Object[]{this});
            return;
        }
        // Showing the fragment can throw if the fragment manager refuses the transaction. The
        // exception is swallowed, so a failed dialog leaves the page as it was.
        try {
            PayDetailFragment fragment = PayDetailFragment.newInstance(paymentData.getOrderName(), paymentData.getOrderDesc());
            fragment.show(activity.getFragmentManager(), "payDetail");
        } catch (Exception e) {
            // the dialog is simply not shown
        }
    }

    private void setExpandVisible(boolean visible) {
        if (AndroidInstantRuntime.support($ipChange, "66987")) {
            $ipChange.ipc$dispatch("66987", new Object[]{this, Boolean.valueOf(visible)});
            return;
        }
        expandView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void bind(OrderResult paymentData) {
        if (AndroidInstantRuntime.support($ipChange, "66991")) {
            $ipChange.ipc$dispatch("66991", new Object[]{this, paymentData});
            return;
        }
        this.paymentData = paymentData;
        // The raw amount is scaled by AmountUtils.divideByTenThousand, formatted as money, and
        // then placed into the pay_order_amount_format string.
        String amount = FormatUtils.formatMoney(AmountUtils.divideByTenThousand(paymentData.getAmount()));
        amountView.setText(getContext().getString(R.string.pay_order_amount_format, amount));

        // With no name, the description fills the name slot and the indicator stays hidden because
        // nothing extra remains. With a name, the indicator appears only if a description exists.
        if (TextUtils.isEmpty(paymentData.getOrderName())) {
            orderNameView.setText(paymentData.getOrderDesc());
            setExpandVisible(false);
        } else {
            orderNameView.setText(paymentData.getOrderName());
            setExpandVisible(!TextUtils.isEmpty(paymentData.getOrderDesc()));
        }
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "66983")) {
            $ipChange.ipc$dispatch("66983", new Object[]{this, v});
            return;
        }
        // Ignores taps that arrive before bind has stored an order result.
        if (paymentData == null) {
            return;
        }
        // Both the dialog and its analytics event fire only when there is a description to
        // display.
        if (!TextUtils.isEmpty(paymentData.getOrderDesc())) {
            showDetailDialog();
            AnalyticsTracker.trackEvent("1478");
        }

    }
}
