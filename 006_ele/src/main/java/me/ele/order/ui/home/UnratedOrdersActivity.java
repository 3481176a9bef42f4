/*
 * Lists unrated orders in a recycler view with pull to refresh, driven by an OrdersAdapter that
 * receives the list and the refresh layout. onCreate builds the list and starts a refresh, resumes
 * after the first call loadMore, and onReload refreshes again.
 */
package me.ele.order.ui.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import me.ele.component.ContentLoadingActivity;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.order.R;

public class UnratedOrdersActivity extends ContentLoadingActivity {

    @BindView(R.id.yesText)
    protected EMRecyclerView unratedOrderList;

    @BindView(R.id.btn_undo)
    protected EMSwipeRefreshLayout refreshLayout;

    /**
     * Cleared by the first onResume.
     */
    private boolean firstResume = true;
    private OrdersAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.od_activity_unrated_orders);
        setTitle(R.string.od_unrated_orders_title);
        initList();
    }

    private void initList() {
        unratedOrderList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter takes both views, so it is built only after setContentView and while both
        // fields are set.
        adapter = new OrdersAdapter(this, unratedOrderList, refreshLayout);
        unratedOrderList.setAdapter(adapter);
        adapter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is already loaded in onCreate, so only later resumes reload it
        if (firstResume) {
            firstResume = false;
        } else {
            adapter.loadMore();
        }
    }

    @Override
    public void onReload() {
        adapter.refresh();
    }
}
