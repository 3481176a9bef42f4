/*
 * Builds the order list screen: a swipe refresh layout around a RecyclerView fed by
 * OrderListAdapter2, plus a remind bar that is inflated later from a stub. The constructor
 * inflates the layout, wires the list and gives the stub and a listener to its RemindBarHelper.
 * The listener moves the list and the refresh indicator down while the bar is visible. Callers
 * drive loading through loadOrders, refresh and scrollToTopOrRefresh, and the getters expose the
 * parts and the fragment set by setFragment.
 */
package me.ele.order.ui.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.FrameLayout;

import me.ele.DisplayUtils;
import me.ele.base.image.ImageScrollListener;
import me.ele.components.refresh.ClockRefreshManager;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.order.R;
import me.ele.order.ui.home.adapter.OrderListAdapter2;
import me.ele.order.ui.home.adapter.OrderListDivider;

public class OrderListContainer extends FrameLayout {

    private EMSwipeRefreshLayout refreshLayout;
    private RecyclerView listView;
    private ViewStub remindBarStub;
    private OrderListAdapter2 adapter;
    private RemindBarHelper remindBarHelper = new RemindBarHelper();
    private OrdersFragment fragment;

    public OrderListContainer(@NonNull Context context) {
        this(context, null);
    }

    public OrderListContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The inflate must come before the lookups below; without it findViewById finds nothing,
        // and listView would be null when it is configured.
        inflate(context, R.layout.od_view_order_list_container, this);

        refreshLayout = (EMSwipeRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (RecyclerView) findViewById(R.id.list_view);
        remindBarStub = (ViewStub) findViewById(R.id.remind_bar_stub);

        // The adapter receives this container, so it is created only after the views it can reach
        // through the getters have been found.
        adapter = new OrderListAdapter2(this);

        listView.addOnScrollListener(new ImageScrollListener(context));
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        listView.addItemDecoration(new OrderListDivider());

        // The stub must be handed over before anything asks the helper to show a bar, because the
        // helper inflates it on the first show.
        remindBarHelper.setStub(remindBarStub);
        remindBarHelper.setListener(new RemindBarHelper.RemindBarListener() {
            // The dp value is converted once per listener and used both as the refresh offset and
            // as the list's top padding.
            private final int padding = DisplayUtils.dp2px(36.0F);

            // Pushes the list and the refresh indicator below the remind bar while it is shown
            @Override
            public void onShow() {
                ((ClockRefreshManager) refreshLayout.getRefreshManager()).setOffset(padding);
                listView.setPadding(0, padding, 0, 0);
            }

            @Override
            public void onHide() {
                ((ClockRefreshManager) refreshLayout.getRefreshManager()).setOffset(0);
                listView.setPadding(0, 0, 0, 0);
            }
        });
    }

    /**
     * force is passed to the adapter unchanged.
     */
    void loadOrders(boolean force) {
        if (adapter != null) {
            adapter.reload(force);
        }
    }

    void setFragment(OrdersFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Empties and reloads the list, then hides any visible remind bar. The bar's listener then
     * removes the top padding and offset.
     */
    void refresh() {
        adapter.clearAndRefresh();
        remindBarHelper.hideRemindBar();
    }

    /**
     * If the first item is not fully visible, the list only scrolls to it. Only when the top is
     * already in view does it show the spinner and reload without forcing.
     */
    void scrollToTopOrRefresh() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
        // This is -1 when no item is completely visible, which also leads to a scroll rather than
        // a refresh.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            listView.scrollToPosition(0);
        } else {
            refreshLayout.setRefreshing(true);
            adapter.reload(false);
        }
    }

    public EMSwipeRefreshLayout getRefreshLayout() {
        return this.refreshLayout;
    }

    public RecyclerView getListView() {
        return this.listView;
    }

    public ViewStub getRemindBarStub() {
        return this.remindBarStub;
    }

    public OrdersFragment getFragment() {
        return this.fragment;
    }

    public RemindBarHelper getRemindBarHelper() {
        return this.remindBarHelper;
    }
}
