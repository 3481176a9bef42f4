/*
 * Wraps an OrderStatusView in a BaseViewHolder: create builds the view from the parent's context,
 * and bindOrder later casts itemView back and passes the OrderDetail to its render method.
 */
package me.ele.order.ui.detail.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.biz.model.OrderDetail;

public class OrderStatusViewHolder extends BaseViewHolder {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1504101883);
    }

    /**
     * Private, so create is the only way to build this holder, and itemView is therefore always an
     * OrderStatusView.
     */
    private OrderStatusViewHolder(View itemView) {
        super(itemView);
    }

    public static OrderStatusViewHolder create(final ViewGroup viewGroup) {
        IpChange change = $ipChange;
        // When a replacement is registered in $ipChange for this method, the call is forwarded to
        // it and the code below is skipped. Every method here follows the same pattern.
        if (AndroidInstantRuntime.support(change, "40903")) {
            return (OrderStatusViewHolder) change.ipc$dispatch("40903", new Object[]{viewGroup});
        }
        OrderStatusView orderMineView = new OrderStatusView(viewGroup.getContext());
        return new OrderStatusViewHolder(orderMineView);
    }

    @Override
    public void bindOrder(final OrderDetail orderDetail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40905")) {
            change.ipc$dispatch("40905", new Object[]{this, orderDetail});
            return;
        }
        // This cast is sound only because create is the only way to build the holder.
        OrderStatusView statusView = (OrderStatusView) itemView;
        statusView.render(orderDetail);
    }
}
