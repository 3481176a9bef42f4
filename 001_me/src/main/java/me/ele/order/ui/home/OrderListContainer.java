/*
 * Hosts the order list: a swipe-refresh layout around a RecyclerView, plus a reminder bar inflated
 * from a ViewStub by RemindBarHelper. When the bar shows, the list gets 36dp of top padding and
 * the refresh indicator gets an equal extra offset, so neither is covered. Both are reset to 0
 * when the bar hides. List refreshes go through OrderListAdapter, which is built with this
 * container.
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
import me.ele.base.image.ImageLoadScrollListener;
import me.ele.components.refresh.ClockRefreshManager;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.order.R;
import me.ele.order.ui.home.adapter.OrderItemDecoration;
import me.ele.order.ui.home.adapter.OrderListAdapter;

public class OrderListContainer extends FrameLayout {

    private EMSwipeRefreshLayout refreshLayout;
    private RecyclerView listView;
    private ViewStub remindBarStub;
    private OrderListAdapter adapter;
    private OrdersFragment fragment;
    private RemindBarHelper remindBarHelper = new RemindBarHelper();

    public OrderListContainer(@NonNull Context context) {
        this(context, null);
    }

    public OrderListContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.od_view_order_list_container, this);
        refreshLayout = (EMSwipeRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (RecyclerView) findViewById(R.id.list_view);
        remindBarStub = (ViewStub) findViewById(R.id.remind_bar_stub);
        adapter = new OrderListAdapter(this);
        // Passes list scroll state to the image loader.
        listView.addOnScrollListener(new ImageLoadScrollListener(context));
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        listView.addItemDecoration(new OrderItemDecoration());

        remindBarHelper.attach(remindBarStub);
        remindBarHelper.setListener(new RemindBarHelper.Listener() {
            // Converted once per listener, so the padding and the refresh offset always match.
            private final int padding = DisplayUtils.dp2px(36);

            @Override
            public void onRemindBarShown() {
                ((ClockRefreshManager) refreshLayout.getRefreshManager()).setExtraOffset(padding);
                listView.setPadding(0, padding, 0, 0);
            }

            @Override
            public void onRemindBarHidden() {
                ((ClockRefreshManager) refreshLayout.getRefreshManager()).setExtraOffset(0);
                listView.setPadding(0, 0, 0, 0);
            }
        });
    }

    /**
     * 刷新列表
     */
    void refreshOrders(boolean reload) {
        if (adapter != null) {
            adapter.refresh(reload);
        }
    }

    void setFragment(OrdersFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 刷新提醒栏
     */
    void refreshReminders() {
        // Refreshes the adapter's reminder data first, then the bar itself.
        adapter.refreshRemind();
        remindBarHelper.refresh();
    }

    /**
     * 已在列表顶部时刷新，否则滚动到列表顶部
     */
    void scrollOrRefresh() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
        // Any value other than 0, including -1 when no item is fully visible, only scrolls to the
        // top. For example, at position 3 the list scrolls, while at position 0 it shows the
        // spinner and calls refresh(false).
        if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            listView.scrollToPosition(0);
        } else {
            refreshLayout.setRefreshing(true);
            adapter.refresh(false);
        }
    }

    public EMSwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getListView() {
        return listView;
    }

    public ViewStub getRemindBarStub() {
        return remindBarStub;
    }

    public OrdersFragment getFragment() {
        return fragment;
    }

    public RemindBarHelper getRemindBarHelper() {
        return remindBarHelper;
    }
}
