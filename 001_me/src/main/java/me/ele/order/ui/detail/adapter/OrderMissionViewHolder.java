/*
 * Creates a RecyclerView holder whose item view is a new OrderMissionView; binding passes the
 * order straight to that view's render method.
 */
package me.ele.order.ui.detail.adapter;

import android.view.View;
import android.view.ViewGroup;

import me.ele.order.biz.model.OrderDetail;

public class OrderMissionViewHolder extends BaseViewHolder {

    public static OrderMissionViewHolder create(ViewGroup parent) {
        OrderMissionView view = new OrderMissionView(parent.getContext());
        return new OrderMissionViewHolder(view);
    }

    private OrderMissionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindOrder(OrderDetail orderDetail) {
        ((OrderMissionView) itemView).render(orderDetail);
    }
}
