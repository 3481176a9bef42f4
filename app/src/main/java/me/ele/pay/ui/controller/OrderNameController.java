/*
 * Shows an order's name and amount in the payment header and opens a detail dialog with the order
 * description when the header row is tapped. bindPayOrder stores the order and fills the views,
 * and onClick and showDetailDialog then read that stored order, so taps before binding do nothing.
 * Each method first checks the static $ipChange hook; when the hook supports the method's id, the
 * call goes to the hook and the method's own body is skipped.
 */
package me.ele.pay.ui.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.pay.TrackingHelper;
import me.ele.pay.api2.AmountUtils;
import me.ele.pay.model.PayOrder;
import me.ele.pay.ui.util.MoneyFormatter;

public class OrderNameController extends BaseController implements View.OnClickListener {

    private Activity activity;

    private PayOrder payOrder;
    private TextView orderNameView;
    private TextView amountView;
    private View container;
    private View expandView;

    public OrderNameController(Activity activity, View parent) {
        super(activity);
        this.activity = activity;

        orderNameView = (TextView) parent.findViewById(R.id.pay_order_name);
        amountView = (TextView) parent.findViewById(R.id.pay_amount);
        container = parent.findViewById(R.id.container_order_name);
        expandView = parent.findViewById(R.id.expand_order_desc);

        // The whole name row is the tap target, not only the expand indicator.
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82666")){
            change.ipc$dispatch("82666",new Object[]{this,v});
            return;
        }
        // payOrder is set only by bindPayOrder, so taps before binding are ignored.
        if (payOrder == null) {
            return;
        }
        // The dialog and its tracking event fire only when there is a description to show; this
        // check does not look at the order name.
        if (!TextUtils.isEmpty(payOrder.getOrderDesc())) {
            showDetailDialog();
            TrackingHelper.sendEvent("1478");
        }
    }

    private void showDetailDialog() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82679")){
            change.ipc$dispatch("82679",new Object[]{this});
            return;
        }
        // Any exception from building or showing the fragment is dropped, so a failed show leaves
        // the screen as it was.
        try {
            PayDetailFragment fragment
                    = PayDetailFragment.newInstance(payOrder.getOrderName(), payOrder.getOrderDesc());
            fragment.show(activity.getFragmentManager(), "payDetail");
        } catch (Exception ignored) {
        }
    }

    private void setExpandVisible(boolean isShow) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82670")){
            change.ipc$dispatch("82670",new Object[]{this,isShow});
            return;
        }
        expandView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void bindPayOrder(PayOrder payOrder) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82676")){
            change.ipc$dispatch("82676",new Object[]{this,payOrder});
            return;
        }
        this.payOrder = payOrder;
        amountView.setText(getContext11().getString(R.string.pay_order_amount_format,
            MoneyFormatter.formatCents(AmountUtils.fenToYuan(payOrder.getAmount()))));
        // With no name, the description takes its place as the title and the expand indicator is
        // hidden, since nothing extra is left to show. With a name, the indicator appears only
        // when a description exists. For example, an empty name with description "x" shows "x" and
        // no indicator.
        if (TextUtils.isEmpty(payOrder.getOrderName())) {
            orderNameView.setText(payOrder.getOrderDesc());
            setExpandVisible(false);
        } else {
            orderNameView.setText(payOrder.getOrderName());
            setExpandVisible(!TextUtils.isEmpty(payOrder.getOrderDesc()));
        }
    }

    private static transient IpChange $ipChange;
}
