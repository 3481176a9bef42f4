/*
 * Shows a pay button for an unpaid order, which becomes a disabled expired label once the pay
 * countdown runs out. updateView stores the order and applies it. onAttachedToWindow applies the
 * stored order again, so the countdown state is rechecked each time the view is attached. While
 * time remains, a click sends the order's pay info to the injected PayService and logs two
 * tracking events.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ComponentInjector;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.order.R;
import me.ele.order.biz.model.Order;
import me.ele.order.listener.ViewClickListener;
import me.ele.order.ui.detail.adapter.OrderActionButton;
import me.ele.UserService;
import me.ele.service.booking.PayService;

public class CountDownPayOrderButton extends OrderActionButton {

    /**
     * Both services are filled by ComponentInjector.inject in the constructor; the click handler
     * uses payService.
     */
    @Inject
    public PayService payService;
    @Inject
    public UserService userService;

    /**
     * Last order passed to updateView; it stays null until then, and updateViewInternal does
     * nothing for a null order.
     */
    private Order order;

    public CountDownPayOrderButton(Context context) {
        super(context);
        ComponentInjector.inject((Object) this);
    }

    @NonNull
    public static CountDownPayOrderButton create(@NonNull Context context) {

        CountDownPayOrderButton textView = new CountDownPayOrderButton(context);
        textView.setTextColor(ResourceUtils.getColor(2131100313));
        textView.setBackgroundResource(R.drawable.od_list_item_action_red_bg);
        return textView;
    }

    public void updateView(Order order) {
        this.order = order;
        updateViewInternal(order);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplying the stored order here rechecks the countdown whenever the view is attached to
        // a window again.
        updateViewInternal(order);
    }

    private void updateViewInternal(Order order) {
        if (order == null) {
            return;
        }

        // A zero or negative countdown counts as expired: 0 shows the expired label and disables
        // the button, while 30 shows the pay label and binds the listener.
        if (order.getPayCountDown() <= 0) {
            showPayTimeOut();
        } else {
            setText("去支付");
            final String orderId = order.getOrderId();
            final String restaurantId = order.getRestaurantId();
            this.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Uses the order captured when the listener was bound, passing its pay info,
                    // restaurant id and order id.
                    payService.pay(order.getPayInfo(), restaurantId, orderId);
                    TrackUtils.trackEventParam(view, 745, "restaurant_id", restaurantId);

                    Map<String, String> params = new HashMap<>();
                    params.put("restaurant_id", restaurantId);
                    params.put("order_id", orderId);
                    UTTrackerUtil.trackClick(view, "Button_GoToPay", params, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "order";
                        }

                        @Override
                        public String getSpmd() {
                            return "pay";
                        }
                    });
                }
            });
        }
    }

    public void showPayTimeOut() {
        setText("支付失效");
        // A disabled view ignores clicks, so a pay listener bound earlier can no longer fire.
        setEnabled(false);
    }
}
