/*
 * Contract for a view that renders an order action and shows a count.
 */
package me.ele.order.ui.detail.status;

import me.ele.order.ui.detail.adapter.OrderActionItem;

public interface StatusButtonView {
    void render(OrderActionItem actionItem);

    void updateView(int msgCount);
}
