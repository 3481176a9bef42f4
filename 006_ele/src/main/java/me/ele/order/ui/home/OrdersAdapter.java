/*
 * Shows a paged list of orders in a RecyclerView and fills it from OrderBizApi requests.
 * Swipe-to-refresh and refresh() request offset 0, while scroll paging requests from the current
 * list size, and both go through loadOrders. The loading flag lets only one request run at a time.
 * The callback either replaces or appends to orders, and its onFinish clears the flag and hides
 * the loading view, the swipe spinner and the more-progress indicator.
 */
package me.ele.order.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import me.ele.ApiError2;
import me.ele.base.ViewInjector;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.PageLoadTrigger;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.model.OrderInfo;
import me.ele.order.ui.home.adapter.OrderViewHolder;

public class OrdersAdapter extends RecyclerView.Adapter<OrderViewHolder> {
    /**
     * Serves as both the request limit and the page size handed to PageLoadTrigger.
     */
    private static final int PAGE_SIZE = 10;
    private final EMRecyclerView recyclerView;
    private final EMSwipeRefreshLayout swipeRefresh;
    private final ContentLoadingActivity activity;
    /**
     * Changed only inside the request callback, with notifyDataSetChanged called after each
     * change.
     */
    private List<OrderInfo> orders;
    /**
     * Set before a request and cleared in onFinish; while it is true, further loadOrders calls are
     * dropped rather than queued.
     */
    private boolean loading;

    @Inject
    protected OrderBizApi orderService;

    public OrdersAdapter(
            final ContentLoadingActivity activity,
            EMRecyclerView recyclerView,
            EMSwipeRefreshLayout swipeRefresh) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.orders = new LinkedList<>();
        // orderService stays null until this runs, so injection comes before the listeners that
        // can call loadOrders.
        ViewInjector.inject(this);
        swipeRefresh.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh start from the first one.
                loadOrders(0);
            }
        });

        // The page argument is ignored; with 20 orders held, the next request starts at offset 20
        // and asks for 10.
        recyclerView.setOnMoreListener(new PageLoadTrigger(recyclerView, PAGE_SIZE) {
            @Override
            public void onLoadMore(int page) {
                // load more start from the current size of Orders, so we won't have duplicate items in the list;
                loadOrders(orders.size());
            }
        });
        recyclerView.setItemsLeftToLoadMore(1);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OrderViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        OrderInfo orderInfo = orders.get(position);
        holder.bind(orderInfo, position, 0, null);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public void refresh() {
        // The loading view shown here is hidden again in the callback's onFinish.
        activity.showLoading();
        loadOrders(0);
    }

    public void loadMore() {
        loadOrders(0);
    }

    private void loadOrders(int offset) {
        if (loading) {
            return;
        }

        // Offset 0 is treated as a refresh, and that alone decides whether results replace or
        // extend the list.
        final boolean refreshing = (offset == 0);
        loading = true;
        // load more or refresh
        OrderBizErrorCallback<List<OrderInfo>> callback = new OrderBizErrorCallback<List<OrderInfo>>() {
            @Override
            protected void onSuccess(List<OrderInfo> orderInfos) {
                if (refreshing) {
                    // An empty refresh finishes the activity without touching the list; an empty
                    // load-more appends nothing but still notifies.
                    if (orderInfos.isEmpty()) {
                        // nothing to show, so close the screen.
                        activity.finish();
                        return;
                    } else {
                        // a refresh replaces the old data.
                        orders.clear();
                    }
                }

                orders.addAll(orderInfos);
                notifyDataSetChanged();
            }

            @Override
            protected void showErrorMessage(boolean showError, ApiError2 error) {
                // When showError is true, the network error view is used instead of the superclass
                // handling.
                if (showError) {
                    activity.showNetworkErrorView();
                } else {
                    super.showErrorMessage(false, error);
                }
            }

            @Override
            protected void onFinish() {
                // Clearing the flag here is what lets the next refresh or page load go through.
                loading = false;
                activity.hideLoading();
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                recyclerView.hideMoreProgress();
            }
        };
        callback.bind(activity);
        // Requests PAGE_SIZE orders starting at offset, delivering results to the callback above.
        orderService.loadMoreComments(PAGE_SIZE, offset, callback);
    }
}
