/*
 * Wraps an OrderListContainer taken from its inflated layout and forwards the fragment's load,
 * fragment, refresh and scroll calls to it unchanged, so the fragment never touches the list
 * directly.
 */
package me.ele.order.ui.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.ele.order.R;

public class OrdersHomeContentView extends FrameLayout {

    private OrderListContainer listContainer;

    public OrdersHomeContentView(@NonNull Context context) {
        this(context, null);
    }

    public OrdersHomeContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.od_view_orders_home_content, this);

        // Every forwarding method below uses this reference without a null check, so the layout
        // must contain a view with this id.
        listContainer = (OrderListContainer) findViewById(R.id.order_list_container);
    }

    void loadOrders(boolean force) {
        listContainer.loadOrders(force);
    }

    void setFragment(OrdersFragment fragment) {
        listContainer.setFragment(fragment);
    }

    void refresh() {
        listContainer.refresh();
    }

    void scrollToTopOrRefresh() {
        listContainer.scrollToTopOrRefresh();
    }

}
