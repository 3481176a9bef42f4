/*
 * Builds the white-text button that confirms a meal pickup. create styles it and sets its fixed
 * label, and updateView attaches a click listener. The listener runs OrderAction on the order id
 * and logs a click event. When the action reports done, an OrderRefreshEvent is posted so that
 * subscribers reload the order.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.order.R;
import me.ele.order.action.OrderAction;
import me.ele.order.event.OrderRefreshEvent;
import me.ele.order.listener.ViewClickListener;
import me.ele.order.ui.detail.adapter.OrderActionButton;

public class ConfirmTakeMealButton extends OrderActionButton {


    public ConfirmTakeMealButton(Context context) {
        super(context);
    }

    @NonNull
    public static ConfirmTakeMealButton create(@NonNull Context context) {

        ConfirmTakeMealButton textView = new ConfirmTakeMealButton(context);
        textView.setTextColor(ResourceUtils.getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.od_list_item_action_bg_mix);
        // The label is fixed here rather than in updateView, so updateView only rebinds the click
        // and each call replaces the previous listener.
        textView.setText("确认取餐");
        return textView;
    }

    public void updateView(final String orderId, final String restaurantId) {
        this.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                OrderAction.OrderActionCallback orderActionCallback = new OrderAction.OrderActionCallback() {
                    @Override
                    public void onDone() {
                        // Posted on the shared EventBus2 instance; nothing refreshes until
                        // OrderAction calls onDone.
                        EventBus2.getInstance().post(new OrderRefreshEvent());
                    }
                };
                new OrderAction(orderActionCallback)
                        .perform(getContext(), orderId);

                // The click is logged right after perform is called, whether or not the action
                // later completes.
                Map<String, String> params = new HashMap<>();
                params.put("restaurant_id", restaurantId);
                params.put("order_id", orderId);
                UTTrackerUtil.trackClick(view, "Button_ConfirmPickup", params, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "order";
                    }

                    @Override
                    public String getSpmd() {
                        return "confirmPickup";
                    }
                });
            }
        });
    }
}
