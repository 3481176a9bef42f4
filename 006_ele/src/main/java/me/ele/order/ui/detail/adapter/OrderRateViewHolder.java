/*
 * Card that opens the rating flow for an order. bind captures the order id and the restaurant id
 * from the order's content. It sets a click listener on the whole card that starts the rate screen
 * with those ids and then records tracking.
 */
package me.ele.order.ui.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.ClickTracker;
import me.ele.TrackUtils;
import me.ele.order.R;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.utils.OrderNavigator;

class OrderRateViewHolder extends DeliverHolderBase {

    public static OrderRateViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_order_detail_rate, parent, false);
        return new OrderRateViewHolder(view);
    }

    private OrderRateViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(OrderDetail2 order) {
        // Both ids are read once at bind time and held in final locals, so the listener uses the
        // values from the most recent bind.
        final String orderId = order.getContent().getId();
        final String restaurantId = order.getContent().getRestaurantId();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderNavigator.startOrderRate(v.getContext(), orderId, restaurantId);

                TrackUtils.trackEvent(v, 1112);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
