/*
 * Holder whose item view is an OrderStatusView built in code rather than inflated; bind hands the
 * order to that view's bindOrder, and the cast holds because create builds that view.
 */
package me.ele.order.ui.detail.adapter;

import android.view.View;
import android.view.ViewGroup;

import me.ele.order.biz.model.OrderDetail2;

class OrderStatusViewHolder extends DeliverHolderBase {

    public static OrderStatusViewHolder create(ViewGroup parent) {
        OrderStatusView view = new OrderStatusView(parent.getContext());
        return new OrderStatusViewHolder(view);
    }

    private OrderStatusViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(OrderDetail2 order) {
        ((OrderStatusView) itemView).bindOrder(order);
    }

}
